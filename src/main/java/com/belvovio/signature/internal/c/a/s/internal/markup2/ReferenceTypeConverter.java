/*
 * Maps reference-type keywords to integers and back through a name table; a keyword absent from
 * the table parses to 0, and format returns the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ReferenceTypeConverter {
    private static final NameTable values = new NameTable(1, new String[]{"text", "page", "section", "document"});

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
