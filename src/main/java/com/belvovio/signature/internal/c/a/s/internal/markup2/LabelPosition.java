/*
 * Converts label position names to their table indexes and back, for parsing and writing attribute
 * values.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LabelPosition {

    private static final NameTable VALUE_TABLE = new NameTable(1, new String[]{
            "automatic", "above", "below", "center"});

    public static int parse(String value) {
        // A name that is not in the table gives 0 instead of an error.
        return VALUE_TABLE.contains(value) ? VALUE_TABLE.indexOf(value) : 0;
    }

    public static String format(int index) {
        return VALUE_TABLE.nameAt(index);
    }

}
