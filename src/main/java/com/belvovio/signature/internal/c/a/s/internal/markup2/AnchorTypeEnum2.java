/*
 * Converts between anchor-type keywords and their positions in a shared NameTable. A name the
 * table does not contain parses to 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AnchorTypeEnum2 {
    private static final NameTable names = new NameTable(1,
            new String[] { "page", "frame", "paragraph", "char", "as-char" });

    public static int parseAnchorType(String name) {
        return names.contains(name) ? names.indexOf(name) : 0;
    }

    public static String formatAnchorType(int value) {
        return names.nameAt(value);
    }
}
