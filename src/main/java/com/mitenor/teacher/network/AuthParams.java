/*
 * Builds JSON request bodies by string concatenation from the stored user name and password,
 * passing each password through EncryptUtils.encrypt. Missing stored values default to an empty
 * string, giving for example "authname":"".
 */
package com.mitenor.teacher.network;

import com.google.gson.Gson;
import com.mitenor.teacher.utils.EncryptUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;

public class AuthParams {

	private Gson gson = new Gson();

	public String getAuthFragment() {
		// The fragment has no braces so it can be spliced into larger objects, as getUserAuthJson
		// and getRegisterJson do.
		String jsonFragment = "\"authname\":\""
				+ SharedPrefsUtil.getValue("use_name", "") + "\","
				+ "\"authpw\":\""
				+ EncryptUtils.encrypt(SharedPrefsUtil.getValue(
						"use_password", "")) + "\"";

		return jsonFragment;
	}

	public String getAuthJson() {
		String authJson = "{" + "\"authname\":\""
				+ SharedPrefsUtil.getValue("use_name", "") + "\","
				+ "\"authpw\":\""
				+ EncryptUtils.encrypt(SharedPrefsUtil.getValue(
						"use_password", "")) + "\"}";

		return authJson;
	}
	public String getLoginJson() {
		String authJson = "{" + "\"username\":\""
				+ SharedPrefsUtil.getValue("use_name", "") + "\","
				+ "\"password\":\""
				+ EncryptUtils.encrypt(SharedPrefsUtil.getValue(
						"use_password", "")) + "\"}";

		return authJson;
	}

	
	public String getUserAuthJson(int user_id) {
		StringBuffer sbJson = new StringBuffer();
		// user_id is written as a quoted string: for 7 the result is
		// {"authname":"…","authpw":"…","user_id":"7"}.
		sbJson.append("{" + getAuthFragment() + "," + "\"user_id\":\""
				+ user_id + "\"}");

		return sbJson.toString();
	}

	public String getRegisterJson(String registerName,
			String registerPassword, String telephone) {
		StringBuffer sbJson = new StringBuffer();
		sbJson.append("{" + getAuthFragment() + "," + "\"username\":\""
				+ registerName + "\"," + "\"password\":\""
				+ EncryptUtils.encrypt(registerPassword) + "\","
				+ "\"tel\":\""+telephone+"\""
				+  "}");

		return sbJson.toString();
	}
}
