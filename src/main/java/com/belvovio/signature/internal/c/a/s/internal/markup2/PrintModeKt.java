/*
 * Maps print mode names to int codes and back through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PrintModeKt {
    private static final NameTable modes = new NameTable(1, new String[]{"standard", "double-sided"});

    public static int modeFromName(String name) {
        // Names not in the table yield 0 rather than an error.
        int mode = 0;
        if (modes.contains(name)) {
            mode = modes.indexOf(name);
        }

        return mode;
    }

    public static String modeToName(int mode) {
        return modes.nameAt(mode);
    }
}
