package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts an object type name to constant and back.
 */
public class ObjectTypeMap {
    /**
     * Table of object type names.
     */
    private static final NameTable names = new NameTable(
        1,
        new String[]{"text", "table", "text-box", "image", "object"});

    /**
     * Parses an object type name.
     * @param value  Object type name.
     * @return Numeric constant representing the object type.
     */
    public static int parseType(String value) {
        // Names not in the table give 0 rather than an exception.
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    /**
     * Formats an object type.
     * @param value  Numeric constant representing the object type.
     * @return String representing the object type.
     */
    public static String formatType(int value) {
        // Inverse of parseType for values that came from it.
        return names.nameAt(value);
    }
}
