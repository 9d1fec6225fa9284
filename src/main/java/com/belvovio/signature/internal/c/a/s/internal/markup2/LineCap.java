/*
 * Maps the line cap names round, square and flat to byte codes with NameTable.indexOf, and maps
 * codes back with nameAt.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Line cap
 */
public class LineCap {
    private static final NameTable caps = new NameTable(new String[]{
            "round",
            "square",
            "flat",
    });

    public static byte parse(String value) {
        // The index is narrowed to byte without the membership check that the int converters in
        // this package perform.
        return (byte) caps.indexOf(value);
    }

    public static String format(byte value) {
        return caps.nameAt(value);
    }
}
