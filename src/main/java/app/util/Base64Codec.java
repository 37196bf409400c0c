/*
 * Converts bytes to and from standard Base64 text: letters, digits, '+' and '/', with '=' padding.
 * A static initializer builds the encode table and its inverse decode table once. Every decode
 * method ends in decodeRange, and every encode method ends in encodeRange. decodeLenient strips
 * whitespace and pads the input before decoding. encodeChunked splits the input into line-sized
 * slices, encodes each one and appends a separator after it.
 */
package app.util;

public class Base64Codec {
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Maps a 6-bit value 0..63 to its character, filled in the order upper case, lower case,
     * digits, '+', '/'.
     */
    private static char[] encodeTable = new char[64];
    /**
     * Inverse of encodeTable over codes 0..127: alphabet characters map to their 6-bit value and
     * every other code holds -1, which decodeRange rejects.
     */
    private static byte[] decodeTable;

    static {
        int i = 0;
        for ( char c = 'A' ; c <=  'Z' ; c++ ){
            encodeTable[i++] = c;
        }
        for ( char c = 'a' ; c <=  'z' ; c++ ){
            encodeTable[i++] = c;
        }

        for ( char c = '0' ; c <=  '9' ; c++ ){
            encodeTable[i++] = c;
        }

        encodeTable[i++] = '+';
        encodeTable[i++] = '/';

        decodeTable = new byte[128];
        for (int j = 0; j < decodeTable.length; j++){
            decodeTable[j] = -1;
        }

        for (int k = 0; k < 64; k++){
            decodeTable[encodeTable[k]] = (byte) k;
        }
    }

    private Base64Codec(){
    }

    public static byte[] decode(String str){
        return decodeChars(str.toCharArray());
    }

    public static byte[] decodeChars(char[] cs){
        return decodeRange(cs, 0, cs.length);
    }

    public static byte[] decodeRange(char[] cs, int i, int j){
        
        // The length must already include padding, so "QQ" alone is rejected here, while
        // decodeLenient pads it to "QQ==" first.
        if (j % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        
        // Trailing '=' are dropped so j counts only data characters; for "QQ==", j goes from 4 to
        // 2 and k = 2*3/4 = 1 byte.
        while (j > 0 && cs[i + j - 1] == '='){
            j--;
        }

        int k = j * 3 / 4;
        byte[] bits = new byte[k];

        int i1;
        byte byte5;
        byte byte7;
        byte byte0;
        byte byte1;
        byte byte2;
        byte byte3;
        // j becomes an absolute end index, and i advances four characters per pass, or fewer in
        // the last padded group.
        for (i1 = 0, j += i; i < j; ) {
            char c1 = cs[i++];
            char c2 = cs[i++];
            char c5;
            if (i < j){
                c5 = cs[i++];
            } else {
                // A missing third or fourth character is treated as 'A' (value 0), adding only
                // zero bits, which the i1 < k checks then leave out.
                c5 = 65;
            }
            char c6;
            if (i < j){
                c6 = cs[i++];
            } else {
                c6 = 65;
            }

            // Checked before indexing because decodeTable has only 128 entries.
            if (c1 > 127 || c2 > 127 || c5 > 127 || c6 > 127){
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            byte0 = decodeTable[c1];
            byte1 = decodeTable[c2];
            byte2 = decodeTable[c5];
            byte3 = decodeTable[c6];

            if (byte0 < 0 || byte1 < 0 || byte2 < 0 || byte3 < 0){
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // Four 6-bit values become three bytes, split as 6+2, 4+4 and 2+6 bits.
            byte byte4 = (byte) ((byte0 << 2) | (byte1 >>> 4));
            byte5 = (byte) (((byte1 & 15) << 4) | (byte2 >>> 2));
            byte7 = (byte) (((byte2 & 3) << 6) | byte3);
            bits[i1++] = byte4;
            if (i1 < k){
                bits[i1++] = byte5;
            }
            if (i1 < k){
                bits[i1++] = byte7;
            }
        }

        return bits;
    }

    public static byte[] decodeLenient(String str){
        // The three spare slots leave room for up to three '=' pad characters after whitespace is
        // removed.
        char[] cs = new char[str.length() + 3];
        int i1 = 0;
        for (int i = 0; i < str.length(); i++) {
            char c1 = str.charAt(i);
            if (c1 == ' ' || c1 == '\r' || c1 == '\n' || c1 == '\t'){
                continue;
            }
            cs[i1++] = c1;
        }
        while (i1 % 4 != 0){
            cs[i1++] = '=';
        }
        return decodeRange(cs, 0, i1);
    }

    public static String decodeToString(String str){
        // The bytes become text through the platform default charset.
        return new String(decode(str));
    }

    public static char[] encode(byte[] bits){
        return encodeRange(bits, 0, bits.length);
    }

    public static char[] encodeLength(byte[] bits, int offset){
        return encodeRange(bits, 0, offset);
    }


    public static char[] encodeRange(byte[] bits, int i, int len){
        // j counts the significant output characters, and positions at or past j become '='. For
        // len=1, j=2 and the output ends in "=="; for len=2, j=3 and one '=' follows.
        int j = (len * 4 + 2) / 3;
        char[] cs = new char[4 * ((len + 2) / 3)];

        int i1 = i + len;
        int k = 0;
        while (i < i1) {
            byte byte2;
            byte byte3;
            byte byte0 = bits[i++];
            byte byte1;
            if (i < i1){
                byte1 = bits[i++];
            } else {
                // Missing trailing bytes count as zero so the group still splits into four
                // indices.
                byte1 = 0;
            }

            if (i < i1){
                byte2 = bits[i++];
            } else {
                byte2 = 0;
            }

            // The & 255 removes sign extension so the shifts see each byte as 0..255.
            int l = (byte0 & 255) >>> 2;
            int i2 = (byte0 & 3) << 4 | (char) ((byte1 & 255) >>> 4);
            int j2 = (byte1 & 15) << 2 | (char) ((byte2 & 255) >>> 6);
            int k2 = byte2 & 63;
            cs[k++] = encodeTable[l];
            cs[k++] = encodeTable[i2];
            if (k < j){
                cs[k++] = encodeTable[j2];
            } else {
                cs[k++] = '=';
            }
            if (k < j){
                cs[k++] = encodeTable[k2];
            } else {
                cs[k++] = '=';
            }
        }
        return cs;
    }

    public static String encodeLines(byte[] bs){
        return encodeChunked(bs, 0, bs.length, 76, lineSeparator);
    }

    public static String encodeChunked(byte[] bs, int i, int j, int k, String lineSep) {
        // l is the number of input bytes per line; for 76-character lines, 76*3/4 = 57 bytes
        // encode to exactly 76 characters. A k below 2 gives l = 0 and is rejected.
        int l = k * 3 / 4;
        if (l <= 0){
            throw new IllegalArgumentException();
        }
        int i1 = (j + l - 1) / l;
        StringBuilder stringbuffer = new StringBuilder(4 * ((j + 2) / 3) + i1 * lineSep.length());
        for (int j1 = 0; j1 < j; j1 += l) {
            stringbuffer.append(encodeRange(bs, i + j1, Math.min(j - j1, l)));
            // A separator follows every line including the last, and an empty input gives an empty
            // string.
            stringbuffer.append(lineSep);
        }
        return stringbuffer.toString();
    }

    public static String encodeString(String string){
        // The string's bytes are taken in the platform default charset.
        return new String(encode(string.getBytes()));
    }
}
