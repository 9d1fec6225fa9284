package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Line style names and values.
 */
public class LineStyle2 {
    /**
     * Names of line style.
     */
    private static final NameTable NAMES = new NameTable(1, new String[]{"none", "dash", "solid",});

    /**
     * Converts string line style to its integer value.
     *
     * @param name String value of line style.
     * @return Integer value of line style.
     */
    public static int parseStyle(String name) {
        // A name that is not in the table maps to 0.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    /**
     * Converts integer line style to string.
     *
     * @param type Integer line style.
     * @return String line style.
     */
    public static String formatStyle(int type) {
        // Returns the name for a style value. The mapping is the same one parseStyle uses, in
        // reverse.
        return NAMES.nameAt(type);
    }

}
