/*
 * Maps length-format names to integer codes through one NameTable and back; parsing a string that
 * is not in the table yields 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LengthFormat {
    private final static NameTable LENGTH_FORMAT_NAMES = new NameTable(1, new String[]{"short", "medium", "long"});

    public static int parseLengthFormat(String s) {
        return (LENGTH_FORMAT_NAMES.contains(s)) ? LENGTH_FORMAT_NAMES.indexOf(s) : 0;
    }

    public static String formatLengthFormat(int i) {
        return LENGTH_FORMAT_NAMES.nameAt(i);
    }

}
