/*
 * Maps the keywords sib and tree to integer codes and back through a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TreeKinds {
    private static final NameTable lookup =
            new NameTable(1, new String[]
                    {
                            "sib",
                            "tree"
                    });

    public static int parseTree(String name) {
        // A name outside the table yields 0 instead of an error.
        return lookup.contains(name) ? lookup.indexOf(name) : 0;
    }

    public static String formatTree(int value) {
        return lookup.nameAt(value);
    }
}
