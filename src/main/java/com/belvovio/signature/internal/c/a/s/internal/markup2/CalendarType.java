/*
 * Maps the calendar names in a NameTable, such as "hijri" or "thai", to their table indexes and
 * back. parse returns 0 for any string the table lacks, and format returns the table's name for an
 * index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CalendarType {
    private static final NameTable TYPES = new NameTable(1, new String[]{
            "gregorian",
            "hijri",
            "hebrew",
            "taiwan",
            "japan",
            "thai",
            "korea",
            "saka",
            "gregorianXlitEnglish",
            "gregorianXlitFrench"});

    public static int parse(String value) {
        return TYPES.contains(value) ? TYPES.indexOf(value) : 0;
    }

    public static String format(int value) {
        return TYPES.nameAt(value);
    }
}
