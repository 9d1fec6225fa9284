/*
 * Converts alignment names to integer codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAnchor
{
    private final static NameTable alignmentValues = new NameTable(1, new String[]{"center", "start", "end", "top", "bottom"});

    /**
     * Any name not in the table, for example "middle", yields 0 without an index lookup.
     */
    public static int parseAlignment(String value)
    {
        return alignmentValues.contains(value) ? alignmentValues.indexOf(value) : 0;
    }

    public static String formatAlignment(int value)
    {
        return alignmentValues.nameAt(value);
    }
}
