/*
 * Maps the six date-part names to integer codes through a NameTable and back; parseDateField
 * returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Date and time field names.
 */
public class DateFieldNames {
    private static final NameTable fieldNames = new NameTable(
            1, new String[]{"year", "month", "day", "hour", "minute", "second"});

    public static int parseDateField(String value) {
        return fieldNames.contains(value) ? fieldNames.indexOf(value) : 0;
    }

    public static String formatDateField(int value) {
        return fieldNames.nameAt(value);
    }
}
