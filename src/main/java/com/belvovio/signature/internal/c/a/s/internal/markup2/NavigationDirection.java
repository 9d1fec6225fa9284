/*
 * Converts the navigation direction names previous and next to int codes through a NameTable, and
 * converts codes back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Navigation direction
 */
public class NavigationDirection {
    private static final NameTable directions = new NameTable(1, new String[]{
            "previous",
            "next",
    });

    public static int parse(String value) {
        // A name not in the table yields 0 instead of whatever indexOf would report for it.
        return directions.contains(value) ? directions.indexOf(value) : 0;
    }

    public static String format(int value) {
        return directions.nameAt(value);
    }
}
