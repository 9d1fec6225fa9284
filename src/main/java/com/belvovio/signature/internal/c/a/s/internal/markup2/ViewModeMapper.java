/*
 * Maps view mode names to indices and back through a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ViewModeMapper {
    private static final NameTable NAMES = new NameTable(1, new String[]{"wide", "high", "balanced", "custom"});

    public static int parse(String name) {
        // Names not in the table become 0 instead of going to indexOf.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String format(int index) {
        return NAMES.nameAt(index);
    }
}
