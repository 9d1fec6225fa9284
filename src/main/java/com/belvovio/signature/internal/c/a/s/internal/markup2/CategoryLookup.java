/*
 * Maps the single category keyword "cat" to its NameTable index and back; parseCategory turns any
 * string the table lacks into 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CategoryLookup {
    private final static NameTable lookup = new NameTable(1, new String[]{"cat"});

    public static int parseCategory(String value) {
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    public static String formatCategory(int value) {
        return lookup.nameAt(value);
    }
}
