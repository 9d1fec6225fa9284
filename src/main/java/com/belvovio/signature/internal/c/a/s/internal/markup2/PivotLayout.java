/*
 * Converts pivot layout keywords to integer codes and back through one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PivotLayout
{
    private final static NameTable layoutNames = new NameTable(1, new String[]
        {
            "tabular-layout",
            "outline-subtotals-top",
            "outline-subtotals-bottom"
        });

    public static int parseLayout(String s)
    {
        // Unknown layout strings parse to 0; only names in the table reach indexOf.
        return layoutNames.contains(s) ? layoutNames.indexOf(s) : 0;
    }

    public static String formatLayout(int i)
    {
        return layoutNames.nameAt(i);
    }

}
