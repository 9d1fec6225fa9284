/*
 * Maps anchor-type spellings to integer codes and back through one shared name table, so parse and
 * format agree on the index for each spelling.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AnchorTypes
{
    private final static NameTable lookup = new NameTable(1,
        new String[]
        {
            "page",
            "page-content",
            "page-start-margin",
            "page-end-margin",
            "frame",
            "frame-content",
            "frame-start-margin",
            "frame-end-margin",
            "paragraph",
            "paragraph-content",
            "paragraph-start-margin",
            "paragraph-end-margin",
            "char"
        }
    );

    public static int parse(String value)
    {
        // A string not in the table falls back to 0 instead of failing.
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    public static String format(int value)
    {
        return lookup.nameAt(value);
    }
}
