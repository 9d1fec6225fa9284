/*
 * Translates cell rule keywords to integer codes and back using one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CellRule
{
    private final static NameTable ruleNames = new NameTable(1, new String[]
        {
            "value",
            "cellColor",
            "fontColor",
            "icon"
        });

    public static int parseCellRule(String s)
    {
        // The contains check makes every unknown rule name parse to 0 instead of an index.
        return ruleNames.contains(s) ? ruleNames.indexOf(s) : 0;
    }

    public static String formatCellRule(int i)
    {
        return ruleNames.nameAt(i);
    }
}
