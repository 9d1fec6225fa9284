/*
 * Converts time-unit keywords, seconds through years, to integer codes and back through one static
 * name table; parse returns 0 for any string not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TimeUnitEnum {
    private static final NameTable timeUnitMap = new NameTable(1, new String[]{"seconds",
            "minutes", "hours", "days", "months", "quarters", "years"});

    public static int parse(String value) {
        return !timeUnitMap.contains(value) ? 0 : timeUnitMap.indexOf(value);
    }

    public static String format(int value) {
        return timeUnitMap.nameAt(value);
    }
}
