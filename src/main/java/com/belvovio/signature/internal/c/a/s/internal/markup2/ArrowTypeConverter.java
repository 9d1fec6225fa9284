/*
 * Converts arrow-type keywords to byte codes and back through one static name table: parse narrows
 * the table index to a byte, and format reads the name at that index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ArrowTypeConverter {
    private static final NameTable values = new NameTable(new String[]{"none", "triangle", "stealth", "diamond", "oval", "arrow"});

    public static byte parse(String str) {
        return (byte) values.indexOf(str);
    }

    public static String format(byte b) {
        return values.nameAt(b);
    }
}
