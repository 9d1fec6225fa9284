/*
 * Maps blend-mode names to int codes and back through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BlendMode2 {
    private static final NameTable blendNames = new NameTable(1, new String[]{"replace", "modulate", "blend"});

    /**
     * A name that is not in the table gives 0 and throws nothing; a known name gives the table's
     * index for it.
     */
    public static int parseBlendMode(String name) {
        return blendNames.contains(name) ? blendNames.indexOf(name) : 0;
    }

    public static String formatBlendMode(int value) {
        return blendNames.nameAt(value);
    }
}
