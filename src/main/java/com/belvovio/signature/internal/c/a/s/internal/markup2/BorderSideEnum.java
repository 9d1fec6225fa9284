/*
 * Converts between five side names and integer indices in both directions through one static
 * NameTable shared by both methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BorderSideEnum {
    private static final NameTable names = new NameTable(new String[]{"b", "l", "r", "t", "tr"});

    public static int indexOf(String name) {
        return names.indexOf(name);
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}
