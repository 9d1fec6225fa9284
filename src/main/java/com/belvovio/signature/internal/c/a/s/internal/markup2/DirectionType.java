/*
 * Converts the direction keywords none, x, y and xy to integer codes and back through one private
 * NameTable; parse looks up by name and format by code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionType {
    private static final NameTable lookup = new NameTable(new String[] {
            "none",
            "x",
            "y",
            "xy"});

    public static int parse(String value) {
        return lookup.indexOf(value);
    }

    public static String format(int value) {
        return lookup.nameAt(value);
    }
}
