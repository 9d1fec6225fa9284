/*
 * Maps the keywords none, small and all to byte codes by their position in a name table; format
 * looks up the keyword for a given code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShowModeValues2 {
    private static final NameTable VALUES = new NameTable(new String[]{"none", "small", "all"});

    public static byte parse(String str) {
        return (byte) (VALUES.indexOf(str));
    }

    public static String format(byte value) {
        return VALUES.nameAt(value);
    }
}
