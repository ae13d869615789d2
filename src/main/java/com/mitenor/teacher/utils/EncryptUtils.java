/*
 * Hashes text with MD5 and spells the 16-byte digest as 32 lowercase hex characters.
 */
package com.mitenor.teacher.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具: 密码以MD5摘要(32位小写十六进制)提交
 */
public class EncryptUtils {

    /** 文本(UTF-8)的MD5摘要, 32位小写十六进制; null 按空串处理 */
    public static String encrypt(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift gives 0-15 even for negative bytes; for example, byte -1
                // (0xFF) becomes "ff", and forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
                sb.append(Character.forDigit(b & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked; MD5 and UTF-8 are both required to
            // be available on Java platforms.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
