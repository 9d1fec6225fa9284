/*
 * Maps element names to integer indexes and back through one shared static NameTable; indexOf
 * checks membership first, so an unknown name never reaches the table's own index lookup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ElementNameLookup {
    // Unknown names map to 0
    public static int indexOf(String name) {
        return names.contains(name) ? names.indexOf(name) : 0;
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }

    /**
     * Built once at class load and used by both lookups.
     */
    private static final NameTable names =
            new NameTable(1, new String[]{"page", "page-content", "frame", "frame-content",
                    "paragraph", "paragraph-content", "char", "line",
                    "baseline", "text"});
}
