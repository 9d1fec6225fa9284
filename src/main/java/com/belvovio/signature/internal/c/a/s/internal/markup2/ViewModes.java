/*
 * Maps view mode names to integer codes and back through a name table; parseView checks membership
 * first and returns 0 for any unknown name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ViewModes
{
    private static final NameTable viewNames = new NameTable(
        1,
        new String[]{"normal", "pageBreakPreview", "pageLayout"});

    public static int parseView(String value)
    {
        if (viewNames.contains(value))
            return viewNames.indexOf(value);
        else
            return 0;
    }

    public static String formatView(int index)
    {
        return viewNames.nameOf(index);
    }
}
