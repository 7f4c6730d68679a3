/*
 * Encryption and hashing helpers for the HTTP code. A caller creates a random key with
 * getCharAndNumr, encrypts a request body with encryptByt, and decrypts the reply with decryptByte
 * under that same key. Both cipher methods derive the key bytes through buildKey. md5Decode is a
 * separate hex-digest helper.
 */
package com.galvelin.daluandou.android.versionupgrade;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加解密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节右补 '0' 到 16 字节（超出截断），
 * 密文为原始字节（不做 Base64）
 */
public class AesEncryptUtil {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 62 characters; getCharAndNumr draws each output character uniformly from them.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定长度的随机字母数字串
     */
    public static String getCharAndNumr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static byte[] encryptByt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
        // Returns a whole number of 16-byte blocks, e.g. a 20-byte UTF-8 body pads to 32 bytes.
        return cipher.doFinal(content.getBytes("UTF-8"));
    }

    public static String decryptByte(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
        // doFinal throws if data is not whole 16-byte blocks or the padding does not check out, as
        // happens when it is decrypted with a different key.
        return new String(cipher.doFinal(data), "UTF-8");
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5Decode(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The & 0x0f masks undo sign extension: byte 0xA3 is -93 in Java, yet it yields
                // 'a' then '3'.
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (Exception e) {
            // Java guarantees MD5 and UTF-8, so this only turns the checked exceptions into an
            // unchecked one.
            throw new RuntimeException(e);
        }
    }

    private static SecretKeySpec buildKey(String key) throws Exception {
        byte[] src = key.getBytes("UTF-8");
        byte[] raw = new byte[16];
        Arrays.fill(raw, (byte) '0');
        // A 9-char key from getCharAndNumr(9) fills bytes 0 to 8 and leaves seven '0' bytes; a
        // 20-byte key keeps only its first 16 bytes.
        System.arraycopy(src, 0, raw, 0, Math.min(src.length, 16));
        return new SecretKeySpec(raw, ALGORITHM);
    }
}
