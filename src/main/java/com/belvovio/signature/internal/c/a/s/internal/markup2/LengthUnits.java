/*
 * Maps length unit keywords to integer codes through a shared name table and back; parseUnit falls
 * back to 0 for any keyword the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LengthUnits {
    private static final NameTable UNITS =
        new NameTable(1, new String[]{"automatic", "mm", "cm", "m", "km", "pt", "pc", "inch", "ft", "mi"});

    public static int parseUnit(String value) {
        return UNITS.contains(value) ? UNITS.indexOf(value) : 0;
    }

    public static String formatUnit(int value) { return UNITS.nameAt(value); }
}
