/*
 * Maps text-overflow names to byte codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextOverflow {
    private static final NameTable overflowNames = new NameTable(new String[]{"overflow", "ellipsis", "clip"});

    public static byte parseTextOverflow(String name) {
        // There is no contains check, so the result for an unknown name is whatever indexOf
        // returns, narrowed to byte.
        return (byte) overflowNames.indexOf(name);
    }

    /**
     * The byte is passed to nameAt unchanged.
     */
    public static String formatTextOverflow(byte value) {
        return overflowNames.nameAt(value);
    }
}
