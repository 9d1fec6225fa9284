/*
 * Maps the names auto and custom to int codes through a NameTable and back; parse returns 0 for
 * any string the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AutoCustomType {
    public static int parse(String value) {
        return NAMES.contains(value)
                ? NAMES.indexOf(value)
                : 0;
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1,
            new String[]{
                    "auto",
                    "custom"});
}
