/*
 * Converts alignment keywords to integer codes and back through one static NameTable that both
 * methods share.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class Alignment
{
    private final static NameTable alignmentNames = new NameTable(1, new String[]
        {
            "left",
            "center",
            "right",
            "margins"
        });

    public static int parseAlignment(String s)
    {
        // Any name the table does not contain parses to 0, so 0 is the fallback code.
        return alignmentNames.contains(s) ? alignmentNames.indexOf(s) : 0;
    }

    public static String formatAlignment(int i)
    {
        return alignmentNames.nameAt(i);
    }

}
