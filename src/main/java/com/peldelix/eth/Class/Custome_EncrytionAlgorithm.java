package com.peldelix.eth.Class;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the parts of the Progress Card key. The server checks the key with the same function.
 */
public class Custome_EncrytionAlgorithm {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public Custome_EncrytionAlgorithm() {
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of text as 32 lowercase hex characters, so callers can
     * cut it at 16 and 32. A null text is hashed as the empty string.
     */
    public String getEncryptedKey(String text) {
        if (text == null) {
            text = "";
        }
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
        // Built by hand rather than with String.format, whose digits follow the device locale.
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            int b = digest[i] & 0xff;
            hex[i * 2] = HEX_DIGITS[b >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[b & 0x0f];
        }
        return new String(hex);
    }
}
