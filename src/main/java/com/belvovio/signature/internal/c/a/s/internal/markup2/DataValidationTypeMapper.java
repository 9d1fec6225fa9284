/*
 * Maps data-validation type names to their positions in a fixed name table and back; a name that
 * the table lacks maps to 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DataValidationTypeMapper {
    private static final NameTable TYPE_NAMES = new NameTable(1, new String[]{"none", "whole", "decimal", "list", "date", "time", "textLength", "custom"});

    public static int getTypeIndex(String typeName) {
        return TYPE_NAMES.contains(typeName) ? TYPE_NAMES.indexOf(typeName) : 0;
    }

    public static String getTypeName(int typeIndex) {
        return TYPE_NAMES.nameAt(typeIndex);
    }
}
