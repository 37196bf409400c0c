/*
 * Encrypts text with AES using the transformation and charset that CryptoConstants names. The
 * key's bytes in that charset are the raw key, and the cipher bytes come back Base64-encoded.
 */
package app.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES as CryptoConstants names it; the cipher text travels as Base64.
 */
public class AesUtil {

    public static String encrypt(String plainText, String key) {
        try {
            Charset charset = Charset.forName(CryptoConstants.CHARSET_NAME);
            Cipher cipher = Cipher.getInstance(CryptoConstants.AES_TRANSFORMATION);
            // The key's byte length must be 16, 24 or 32. Any other length, like every other
            // failure here, comes out as an IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"));
            return new String(Base64Codec.encode(cipher.doFinal(plainText.getBytes(charset))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
