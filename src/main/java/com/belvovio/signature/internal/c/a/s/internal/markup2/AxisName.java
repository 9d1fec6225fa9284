package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Axis Names (Value as String)
 */
public class AxisName {
    /**
     * parse and nameOf share this table, so an index from parse writes back as the same axis name.
     */
    private static final NameTable names = new NameTable(1,
            new String[]{"x", "y", "z"});

    // Returns 0 for names not in the table.
    public static int parse(String value) {
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}
