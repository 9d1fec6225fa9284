/*
 * Maps field type names to integer codes and back through one NameTable, and parseFieldType
 * returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FieldTypeMapper {
    private static final NameTable FIELD_TYPES = new NameTable(1, new String[]{"regular", "number", "date", "currentTime", "currentDate", "calculated"});

    public static int parseFieldType(String str) {
        return FIELD_TYPES.contains(str) ? FIELD_TYPES.indexOf(str) : 0;
    }

    public static String formatFieldType(int i) {
        return FIELD_TYPES.nameAt(i);
    }
}
