/*
 * Turns Volley errors into user-facing text. Server and auth failures with status 404, 422 or 401
 * yield the server's "error" JSON field when present. Every other case yields one fixed network
 * message.
 */
package com.mitenor.teacher.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class NetworkErrorMessages {

	public static String getErrorMessage(Object error, Context context) {
		String errorMessage;
		if (error instanceof TimeoutError) {
			errorMessage = "网络不给力,请检查网络！";
		} else if (isServerError(error)) {
			errorMessage = getServerErrorMessage(error, context);
		} else if (isNetworkError(error)) {
			errorMessage = "网络不给力,请检查网络！";
		} else {
			errorMessage = "网络不给力,请检查网络！";
		}
		return errorMessage;
	}

	public static String getErrorMessage(VolleyError error) {
		String errorMessage;
		if (error instanceof TimeoutError) {
			errorMessage = "网络不给力,请检查网络！";
		} else {
			int statusCode;
			if (error.networkResponse != null) {
				statusCode = error.networkResponse.statusCode;
			} else if (isNetworkError(error)) {
				errorMessage = "网络不给力,请检查网络！";
			}
		}

		// Whatever branch ran above, this assignment makes the fixed network message the result.
		errorMessage = "网络不给力,请检查网络！";

		return errorMessage;
	}

	private static boolean isNetworkError(Object error) {
		if ((error instanceof NetworkError)
				|| (error instanceof NoConnectionError)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isServerError(Object error) {
		if ((error instanceof ServerError)
				|| (error instanceof AuthFailureError)) {
			return true;
		} else {
			return false;
		}
	}

	private static String getServerErrorMessage(Object error, Context context) {
		String errorMessage;
		// Only reached after isServerError matched, so the object is a VolleyError.
		VolleyError volleyError = (VolleyError) error;
		NetworkResponse networkResponse = volleyError.networkResponse;
		if (networkResponse != null) {
			switch (networkResponse.statusCode) {
			case 404:
			case 422:
			case 401:
				// A body such as {"error":"bad token"} yields "bad token"; a map without that key,
				// or a body that fails to parse, falls back to the error's own message, which may
				// be null.
				try {
					String errorJson = new String(networkResponse.data);
					Gson jsonParser = new Gson();
					Map<String, String> errorMap = jsonParser.fromJson(
							errorJson, new TypeToken<Map<String, String>>() {
							}.getType());
					if (errorMap != null && errorMap.containsKey("error")) {
						errorMessage = errorMap.get("error");
					} else {
						errorMessage = volleyError.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = volleyError.getMessage();
				}
				break;
			default:
				errorMessage = "网络不给力,请检查网络！";
				break;
			}
		} else {
			errorMessage = "网络不给力,请检查网络！";
		}
		return errorMessage;
	}
}
