package com.aldafen.library.utils;

import com.aldafen.library.constant.Constants;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text, as Base64, with the key {@link Constants#desKey}.
 * The app encrypts every jsonstr with it and ZyHttpInterceptor decrypts every reply; the server uses the same class.
 */
public class DESUtils {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final DESUtils INSTANCE = new DESUtils();

    private DESUtils() {
    }

    public static DESUtils getInstance() {
        return INSTANCE;
    }

    /** Encrypts text; returns Base64 without line breaks. */
    public String encrypt(String plain) {
        if (plain == null) {
            plain = "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    /**
     * Decrypts Base64 cipher text. Text that is not cipher text under this key (a plain error page,
     * plain JSON) comes back unchanged, so the caller still sees it.
     */
    public String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return cipherText;
        }
        try {
            byte[] in = Base64.getDecoder().decode(cipherText.trim());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return cipherText;
        }
    }

    private static SecretKey key() throws Exception {
        byte[] raw = Constants.desKey.getBytes(StandardCharsets.UTF_8);
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(raw));
    }
}
