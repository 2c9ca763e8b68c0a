/*
 * Hashes a byte array with MD5 and writes each digest byte as two hex digits, giving 32
 * characters; any exception yields null.
 */
package com.zallalor.android.jieke.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回小写十六进制字符串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte such as -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
