/*
 * Converts display-unit names to their index in a fixed NameTable and back. parseIndex returns 0
 * for any name the table does not contain, and nameOf reads the name stored at an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DisplayUnitMapper {
    private static final NameTable DISPLAY_UNITS = new NameTable(1, new String[]
            {"hundreds", "thousands", "tenThousands", "hundredThousands", "millions", "tenMillions", "hundredMillions", "billions", "trillions", "percentage"});

    public static int parseIndex(String name) {
        return DISPLAY_UNITS.contains(name) ? DISPLAY_UNITS.indexOf(name) : 0;
    }

    public static String nameOf(int index) {
        return DISPLAY_UNITS.nameAt(index);
    }
}
