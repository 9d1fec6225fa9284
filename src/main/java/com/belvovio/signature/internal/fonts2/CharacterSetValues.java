/*
 * Maps a CharacterSet value to a numeric code by array index: getCharsetCode(2) returns 78, and an
 * index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.fonts2;

public class CharacterSetValues {
    private static String[] charsetNames = new String[]{"Roman-8", "ISO8859/1 Latin 1", "ISO8859/2 Latin 2", "ISO8859/9 Latin 5", "PC-8 Code Page 437", "ISO69: French", "ISO6 ASCII", "LEGAL", "Windows 3.1 Latin 1"};
    private static int[] codes = new int[]{227, 14, 78, 174, 341, 38, 21, 53, 629};

    public static int getCharsetCode(int value) {
        return codes[value];
    }
}
