/*
 * Maps scale-mode names to int codes and back through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScaleMode {
    private static final NameTable scaleNames = new NameTable(1, new String[]{"none", "linear", "sigma", "any", "linear sigma"});

    /**
     * A name that is not in the table gives 0, so unknown text never throws here; "linear sigma"
     * is matched as one whole name.
     */
    public static int parseScaleMode(String name) {
        return scaleNames.contains(name) ? scaleNames.indexOf(name) : 0;
    }

    public static String formatScaleMode(int value) {
        return scaleNames.nameAt(value);
    }
}
