/*
 * Holds Cipher transformation strings for AES and RSA and the UTF-8 charset name.
 */
package app.util;

/**
 * AES+RSA 加密解密常量
 */
public class CryptoConstants {

    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static final String CHARSET_NAME = "UTF-8";

}
