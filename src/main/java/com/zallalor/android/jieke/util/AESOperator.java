/*
 * Encrypts and decrypts strings as UTF-8 text carried in Base64. A fresh Cipher is built for every
 * call, so no cipher state is shared between calls or threads.
 */
package com.zallalor.android.jieke.util;

import android.util.Base64;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，16 字节密钥取自 R.string.aes_key，密文为 Base64（NO_WRAP）文本。
 * 请求数据、返回 body 与本地缓存都用它；服务器使用同一方案与密钥。
 */
public class AESOperator {

    private static Cipher getCipher(int mode) throws Exception {
        String key = MyApplication.getInstance().getString(R.string.aes_key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's byte length must be 16, 24 or 32, or init throws; every exception propagates
        // to the caller.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    public static String encrypt(String src) throws Exception {
        byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes("UTF-8"));
        // Example: 5 bytes of text pad to one 16-byte block, which encodes to 24 Base64
        // characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String src) throws Exception {
        byte[] data = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }
}
