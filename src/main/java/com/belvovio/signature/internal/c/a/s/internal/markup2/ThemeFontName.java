package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Class ThemeFontName
 */
public class ThemeFontName {

    /**
     * Theme font table
     */
    private static final NameTable themeFontTable = new NameTable(1,
            new String[]{"majorEastAsia", "majorBidi", "majorAscii", "majorHAnsi", "minorEastAsia", "minorBidi", "minorAscii", "minorHAnsi"});


    /**
     * Parses the specified string.
     *
     * @param str The string.
     * @return Index of value
     */
    public static int parse(String str) {
        // A name that is not in the table parses as 0, rather than relying on what indexOf returns
        // for a missing name.
        return themeFontTable.contains(str) ? themeFontTable.indexOf(str) : 0;
    }

    /**
     * Formats the specified value.
     *
     * @param value The value.
     * @return Format string
     */
    public static String format(int value) {
        return themeFontTable.nameAt(value);
    }
}
