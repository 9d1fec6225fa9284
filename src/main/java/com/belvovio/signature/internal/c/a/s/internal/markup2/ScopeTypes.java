/*
 * Converts between the scope keywords document, chapter and page and integer codes through a
 * NameTable; unknown names map to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScopeTypes {
    /**
     * The trailing comma after page is legal Java and adds no entry, so the table holds three
     * names.
     */
    private static final NameTable lookup =
            new NameTable(1, new String[]
                    {
                            "document",
                            "chapter",
                            "page",
                    });

    public static int parseScope(String name) {
        return lookup.contains(name) ? lookup.indexOf(name) : 0;
    }

    public static String formatScope(int value) {
        return lookup.nameAt(value);
    }
}
