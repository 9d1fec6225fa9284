/*
 * Maps the single field-type name to an int code and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SimpleFieldType {
    private static final NameTable simpleNames = new NameTable(1, new String[]{"simple"});

    /**
     * Any text other than "simple" gives 0.
     */
    public static int parseSimpleFieldType(String name) {
        return simpleNames.contains(name) ? simpleNames.indexOf(name) : 0;
    }

    public static String formatSimpleFieldType(int value) {
        return simpleNames.nameAt(value);
    }
}
