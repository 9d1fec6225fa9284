/*
 * Maps number-format keywords to int codes and back through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Number format
 */
public class NumberFormatCodec {

    /**
     * Number format parser
     */
    public static int parse(String value) {
        // Strings not in the table map to 0.
        return codec.contains(value) ? codec.indexOf(value) : 0;
    }

    /**
     * Number format formatter
     */
    public static String format(int enumValue) {
        // Reverses parse by looking the code up in the same table.
        return codec.nameAt(enumValue);
    }

    private static final NameTable codec = new NameTable(
            1,
            new String[]{
                    "name",
                    "number",
                    "number-and-name",
            });
}
