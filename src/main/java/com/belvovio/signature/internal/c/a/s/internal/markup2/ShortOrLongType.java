/*
 * Converts the keywords short and long to integer codes and back; parse gives 0 for any value the
 * NameTable does not contain instead of using indexOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShortOrLongType {
    private static final NameTable lookup = new NameTable(1, new String[] {
            "short",
            "long"});

    public static int parse(String value) {
        return lookup.contains(value) ?
                lookup.indexOf(value) :
                0;
    }

    public static String format(int value) {
        return lookup.nameAt(value);
    }
}
