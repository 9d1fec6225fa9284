/*
 * Maps diagram-type keywords to integers and back through a name table; parse checks membership
 * first and yields 0 for unknown keywords, and format returns the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DiagramTypeConverter {
    private static final NameTable values = new NameTable(1, new String[]{"canvas", "orgchart", "radial", "cycle", "stacked", "venn", "bullseye"});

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
