/*
 * Stand-in for the sortlistview demo's CharacterParser: turns Chinese characters into their
 * pinyin (lower case, no tones, no spaces) with ICU's Han-Latin transliterator; other characters
 * are kept.
 */
package com.sortlistview;

import android.icu.text.Transliterator;

public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); ) {
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.append(transliterator.transliterate(ch).trim().toLowerCase());
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
