/*
 * Maps vertical alignment keywords to indexes and back through one shared name table: parse looks
 * a keyword up in the table, and format returns the name stored at an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Type for the vertical alignment attribute.
 */

public class VerticalAlignment3 {

    static final NameTable valueTable = new NameTable(new String[]{"auto", "t", "ctr", "b", "base"});

    public static int parse(String str) {
        return VerticalAlignment3.valueTable.indexOf(str);
    }

    public static String format(int value) {
        return VerticalAlignment3.valueTable.nameAt(value);
    }
}
