/*
 * Maps the size names narrow, medium and wide to and from integer codes held in one NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SizeValues {
    private final static NameTable SIZE_NAMES = new NameTable(1, new String[]{
            "narrow",
            "medium",
            "wide"
    });

    public static int sizeFromName(String name) {
        // Any name not in the table yields 0 instead of an index.
        return SIZE_NAMES.contains(name) ? SIZE_NAMES.indexOf(name) : (int)0;
    }

    public static String sizeToName(int size) {
        return SIZE_NAMES.nameAt(size);
    }
}
