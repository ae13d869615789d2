package com.mitenor.teacher.utils;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址工具
 */
public class UrlUtils {

    /**
     * GET 请求把参数拼成查询串加在地址后面 (键和值都按UTF-8编码), 如 url?a=1&b=2;
     * 地址里已有 "?" 时用 "&" 连接. 其他请求方式或没有参数时返回原地址.
     */
    public static String getUrlWithParams(int method, String url, Map<String, ?> params) {
        if (method != Request.Method.GET || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // 第一个参数前的分隔符: 没有 "?" 时加 "?", 已以 "?" 或 "&" 结尾时不加
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(separator);
            separator = "&";
            Object value = entry.getValue();
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
