/*
 * Maps five value type names to NameTable indexes and back; parseValueType returns 0 for any
 * string the table lacks, and formatValueType does the reverse.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ValueTypeLookup {
    private final static NameTable lookup = new NameTable(1, new String[]{"float", "date", "time", "boolean", "string"});

    public static int parseValueType(String value) {
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    public static String formatValueType(int value) {
        return lookup.nameAt(value);
    }
}
