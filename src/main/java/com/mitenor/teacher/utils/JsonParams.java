package com.mitenor.teacher.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体的JSON参数: put 键值后用 toJson()/build() 得到JSON文本
 */
public class JsonParams {

    private final JSONObject json = new JSONObject();

    public JsonParams put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public String toJson() {
        return json.toString();
    }

    public String build() {
        return toJson();
    }
}
