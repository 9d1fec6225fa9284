/*
 * Maps boolean-like words to integers through a name table and back; parse returns 0 for any word
 * the table does not contain instead of looking it up.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BooleanTextConverter {
    private static final NameTable values = new NameTable(1, new String[]{"true", "false", "on", "off", "0", "1"});

    public static int parse(String str) {
        if (values.contains(str)) {
            return values.indexOf(str);
        }
        return 0;
    }

    public static String format(int i) {
        return values.nameAt(i);
    }
}
