package com.mitenor.teacher.utils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否为空: null 或长度为0 (空格不算空, 字符串"null"也不算空)
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 金额去掉小数末尾多余的0: "20.00" -> "20", "20.50" -> "20.5", "0.00" -> "0"
     * 不是数字时原样返回
     */
    public static String chooseNum(String num) {
        if (isEmpty(num)) {
            return num;
        }
        try {
            BigDecimal value = new BigDecimal(num.trim());
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /**
     * 月份/日期补足两位: 5 -> "05", 12 -> "12"
     */
    public static String getYesNum(int num) {
        return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
    }

    /**
     * 服务器以字符串形式保存的JSON数组, 转成可以直接拼接进JSON的文本:
     * 空值为 "[]"; 被引号包住或带转义引号的, 还原成原本的JSON
     */
    public static String getRealJson(String json) {
        if (json == null || json.trim().length() == 0 || "null".equals(json.trim())) {
            return "[]";
        }
        String real = json.trim();
        if (isValidJson(real)) {
            // 整个是一个JSON字符串时, 取出其中的内容
            if (real.startsWith("\"")) {
                try {
                    return getRealJson(JsonParser.parseString(real).getAsString());
                } catch (RuntimeException e) {
                    return real;
                }
            }
            return real;
        }
        String unescaped = real.replace("\\\"", "\"");
        if (isValidJson(unescaped)) {
            return unescaped;
        }
        return real;
    }

    private static boolean isValidJson(String json) {
        try {
            JsonParser.parseString(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }
}
