package app.util;

import java.io.UnsupportedEncodingException;

/**
 * How network reads are done and counted.
 */
public class NetworkPolicy {

    /**
     * Runs before a connection is opened. Connections use the platform's defaults here, so there
     * is nothing to set up.
     */
    public static void check() {
    }

    /**
     * The number of bytes the text takes in the given charset.
     */
    public static long byteLength(String text, String charset) throws UnsupportedEncodingException {
        // Throws for an unknown charset name. For example, "é" takes 2 bytes in UTF-8 and 1 in
        // ISO-8859-1.
        return text.getBytes(charset).length;
    }
}
