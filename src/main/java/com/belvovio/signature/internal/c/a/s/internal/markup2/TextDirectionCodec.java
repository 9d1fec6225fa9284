/*
 * Converts the rotation direction keywords cw and ccw to int codes and back through a shared name
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Rotation direction (clockwise or counter-clockwise)
 */
public class TextDirectionCodec {

    /**
     * Direction parser
     */
    public static int parse(String value) {
        // An unrecognized string yields 0 rather than an error.
        return codec.contains(value) ? codec.indexOf(value) : 0;
    }

    /**
     * Direction formatter
     */
    public static String format(int enumValue) {
        // Reverse lookup in the same table used by parse.
        return codec.nameAt(enumValue);
    }

    private static final NameTable codec = new NameTable(
            1,
            new String[]{
                    "cw",
                    "ccw",
            });
}
