/*
 * Converts view mode names to integer codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ViewMode
{
    private final static NameTable viewModeValues = new NameTable(1, new String[]{"none", "normal", "data", "all", "origin", "button", "topRight"});

    /**
     * Names absent from the table, such as "hidden", return 0 without going through indexOf.
     */
    public static int parseViewMode(String value)
    {
        return viewModeValues.contains(value) ? viewModeValues.indexOf(value) : 0;
    }

    public static String formatViewMode(int value)
    {
        return viewModeValues.nameAt(value);
    }
}
