/*
 * Converts between page-mode keywords and int codes using a single name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Page mode
 */
public class PageModeCodec {

    /**
     * Page kind parser
     */
    public static int parse(String value) {
        // Any string other than auto or page yields 0.
        return codec.contains(value) ? codec.indexOf(value) : 0;
    }

    /**
     * Page kind formatter
     */
    public static String format(int enumValue) {
        // Looks up the keyword for a code returned by parse.
        return codec.nameAt(enumValue);
    }

    private static final NameTable codec = new NameTable(
            1,
            new String[]{
                    "auto",
                    "page",
            });
}
