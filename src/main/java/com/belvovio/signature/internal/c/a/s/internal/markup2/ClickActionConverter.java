/*
 * Converts click-action keywords to byte codes and back: parse narrows the table index to a byte,
 * and format reads the name at that byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ClickActionConverter {
    private static final NameTable values = new NameTable(new String[]{"sameClick", "lastClick", "nextClick"});

    public static byte parse(String str) {
        return (byte) values.indexOf(str);
    }

    public static String format(byte b) {
        return values.nameAt(b);
    }
}
