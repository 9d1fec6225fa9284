/*
 * Maps sheet state names to integer codes and back through a name table, with parseState falling
 * back to 0 for any name not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SheetStates
{
    private static final NameTable stateNames = new NameTable(
        1,
        new String[]{"visible", "hidden", "veryHidden"});

    public static int parseState(String value)
    {
        return (stateNames.contains(value))
            ? stateNames.indexOf(value)
            : 0;
    }

    public static String formatState(int index)
    {
        return stateNames.nameOf(index);
    }
}
