/*
 * Converts alignment keywords to integer codes and back through one static NameTable: parse looks
 * a keyword up, and format returns the keyword stored at a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentType {
    static final NameTable lookup = new NameTable(new String[] {
            "l",
            "ctr",
            "r",
            "dec"});

    public static int parse(String value) {
        return lookup.indexOf(value);
    }

    public static String format(int value) {
        return lookup.nameAt(value);
    }
}
