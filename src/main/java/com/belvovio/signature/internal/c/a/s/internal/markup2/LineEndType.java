/*
 * Converts line end type names to numeric codes and back, so callers can store the value as an int
 * and write it out as text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineEndType {

    // values are numbered from 1; unknown names map to 0
    private static final NameTable VALUE_TABLE = new NameTable(1, new String[]{
            "none", "block", "classic", "oval", "diamond", "open"});

    public static int parse(String value) {
        // Checks contains first, so an unknown name reaches the 0 fallback and does not go through
        // indexOf.
        return VALUE_TABLE.contains(value) ? VALUE_TABLE.indexOf(value) : 0;
    }

    public static String format(int index) {
        // Passes the index straight to nameAt, with no range check here.
        return VALUE_TABLE.nameAt(index);
    }

}
