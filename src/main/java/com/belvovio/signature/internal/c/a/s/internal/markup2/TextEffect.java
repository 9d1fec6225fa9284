/*
 * Converts the names none, embossed and engraved to integer codes and back through a fixed
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextEffect {
    private static final NameTable NAMES = new NameTable(1, new String[] { "none", "embossed", "engraved" });

    /**
     * Unknown names give 0 rather than the result of indexOf.
     */
    public static int fromName(String name) {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int code) {
        return NAMES.nameAt(code);
    }
}
