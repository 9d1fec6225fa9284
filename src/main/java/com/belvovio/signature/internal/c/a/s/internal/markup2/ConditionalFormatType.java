package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ConditionalFormatType {
    private static final NameTable FORMAT_TYPES = new NameTable(1, new String[]{"expression", "cellIs", "colorScale", "dataBar", "iconSet", "top10", "uniqueValues", "duplicateValues", "containsText", "notContainsText", "beginsWith", "endsWith", "containsBlanks", "notContainsBlanks", "containsErrors", "notContainsErrors", "timePeriod", "aboveAverage"});

    /**
     * Names not in FORMAT_TYPES parse to 0. Otherwise the result is the array index, so inserting
     * or reordering names changes every value after that point.
     */
    public static int parseConditionalFormatType(String value) {
        return FORMAT_TYPES.contains(value)?FORMAT_TYPES.indexOf(value):0;
    }

    public static String formatConditionalFormatType(int value) {
        return FORMAT_TYPES.nameAt(value);
    }
}
