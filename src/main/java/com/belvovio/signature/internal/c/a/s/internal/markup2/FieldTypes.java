/*
 * Converts field-type keywords to integer codes and back through one shared NameTable; any string
 * the table lacks parses to 0, and formatting returns the name the table stores for the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FieldTypes
{
    private static final NameTable FIELD_NAMES;

    public static int parseFieldType(final String value) {
        return FieldTypes.FIELD_NAMES.contains(value) ? FieldTypes.FIELD_NAMES.indexOf(value) : 0;
    }

    public static String formatFieldType(final int type) {
        return FieldTypes.FIELD_NAMES.nameAt(type);
    }

    static {
        FIELD_NAMES = new NameTable(1, new String[] { "page", "chapter", "direction", "text" });
    }
}
