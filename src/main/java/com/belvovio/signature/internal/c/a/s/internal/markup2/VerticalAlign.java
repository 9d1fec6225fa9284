/*
 * Maps vertical alignment names to int codes through a shared name table and formats codes back
 * into names with nameAt. A name that is not in the table parses to 0 instead of being looked up
 * by indexOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalAlign
{
    private static final NameTable verticalAligns = new NameTable(1, new String[] {"top", "middle", "bottom", "auto", "baseline"});

    public static int parseVerticalAlign(String str)
    {
        return verticalAligns.contains(str) ? verticalAligns.indexOf(str) : 0;
    }

    public static String formatVerticalAlign(int al)
    {
        return verticalAligns.nameAt(al);
    }
}
