/*
 * Maps orientation keywords to integer codes and back, using one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class Orientation {
    private static final NameTable ORIENTATIONS = new NameTable(1, new String[] { "horizontal", "vertical", "both",
            "none" });

    public static int parseOrientation(String orientation) {
        // A name the table does not contain maps to 0 instead of failing.
        return ORIENTATIONS.contains(orientation) ? ORIENTATIONS.indexOf(orientation) : 0;
    }

    public static String formatOrientation(int orientation) {
        return ORIENTATIONS.nameAt(orientation);
    }
}
