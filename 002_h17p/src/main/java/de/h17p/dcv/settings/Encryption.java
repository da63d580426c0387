package de.h17p.dcv.settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the mail password kept in the settings file: AES with a key built into
 * the program, a random IV in front of the cipher text, all as Base64 text.
 */
public class Encryption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final byte[] KEY = {
            0x44, 0x43, 0x56, 0x2d, 0x42, 0x6f, 0x6f, 0x6b, 0x69, 0x6e, 0x67, 0x2d, 0x6b, 0x65, 0x79, 0x31 };

    private static final int IV_LENGTH = 16;

    private Encryption() {
    }

    public static String encrypt(String text) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }

    /**
     * Null (no password saved yet) gives null.
     */
    public static String decrypt(String encryptedText) throws GeneralSecurityException, IOException {
        if (encryptedText == null) {
            return null;
        }
        byte[] data = Base64.getDecoder().decode(encryptedText);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(decrypted, "UTF-8");
    }
}
