/*
 * Maps condition names to integer codes through a shared NameTable and back, with
 * parseConditionType returning 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ConditionType {
    private static final NameTable VALUES = new NameTable(1,
            new String[]{"true", "none", "condition"});

    public static int parseConditionType(String name) {
        return (VALUES.contains(name)) ? VALUES.indexOf(name) : 0;
    }

    public static String formatConditionType(int value) {
        return VALUES.nameAt(value);
    }
}
