/*
 * Converts between text wrap mode names and integer codes, using the same parse-with-fallback and
 * format pattern over one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WrapTextMode {

    private static final NameTable modes;

    /**
     * Parses a value; unknown values give 0.
     */
    public static int parse(String wrapTextMode) {
        if (modes.contains(wrapTextMode))
            return modes.indexOf(wrapTextMode);
        else
            return 0;
    }

    /**
     * Formats a value.
     */
    public static String format(int value) {
        return modes.nameAt(value);
    }

    static {
        // Codes come from this order, and parse returns 0 for any name not listed here.
        modes =
                new NameTable(1, new String[]
                        {
                                "full",
                                "outside"
                        });
    }
}
