/*
 * Converts between boolean words and integer codes through a NameTable: parse turns any word not
 * in the table into 0 instead of looking it up, and format returns the name stored at a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Defines possible boolean values.
 */
public class BooleanFlag {
    private static final NameTable values = new NameTable(1, new String[]{
            "false",
            "true",
    });

    public static int parse(String value) {
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String format(int value) {
        return values.nameAt(value);
    }
}
