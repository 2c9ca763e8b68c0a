/*
 * Scans text one char at a time and returns true at the first char in the listed ranges; null
 * input throws.
 */
package com.zallalor.android.jieke.util;

/**
 * 输入过滤用：判断文字中是否含有表情符号（代理对与常见符号区）。
 */
public class EmojiUtil {

    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); i++) {
            if (containsEmojiLength1(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsEmojiLength1(char c) {
        // Any surrogate matches, so every character outside the Basic Multilingual Plane counts,
        // not only emoji.
        return Character.isSurrogate(c) || (c >= 0x2100 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x3030 || c == 0x303D || c == 0x3297 || c == 0x3299 || c == 0xFE0F;
    }
}
