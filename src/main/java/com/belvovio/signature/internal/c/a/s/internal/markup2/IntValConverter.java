/*
 * Converts between the keywords "centered" and "match" and their int codes in a NameTable; parse
 * gives 0 for any string not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class IntValConverter {
    private static final NameTable VALUES = new NameTable(1,
            new String[]{
                    "centered",
                    "match"});

    public static int parse(String _value) {
        return VALUES.contains(_value) ? VALUES.getValue(_value) : 0;
    }

    public static String toName(int _value) {
        return VALUES.getName(_value);
    }
}
