/*
 * Maps reference-field keywords to integers through a name table and back; parse returns 0 when
 * the keyword is not in the table, and format returns the name stored at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ReferenceFieldConverter {
    private static final NameTable values = new NameTable(1, new String[]{"page", "chapter", "direction", "text", "category-and-value", "caption", "value"});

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
