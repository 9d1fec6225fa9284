/*
 * Parses emphasis keywords to their NameTable positions, with 0 for anything unlisted, and formats
 * a position back to its keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EmphasisEnum {
    private static final NameTable names = new NameTable(1, new String[] { "stroke", "pinYin", "none" });

    public static int parseEmphasis(String name) {
        return names.contains(name) ? names.indexOf(name) : 0;
    }

    public static String formatEmphasis(int value) {
        return names.nameAt(value);
    }
}
