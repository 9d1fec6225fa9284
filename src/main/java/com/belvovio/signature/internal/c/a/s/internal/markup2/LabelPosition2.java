/*
 * Converts between label-position keywords and integer codes through one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LabelPosition2
{
    private static final NameTable names = new NameTable(1,
            new String[]{"above", "below"});

    public static int parseLabelPosition(String s)
    {
        // Text not found in the table yields 0 rather than an exception.
        return (names.contains(s)) ? names.indexOf(s) : 0;
    }

    public static String formatLabelPosition(int value)
    {
        return names.nameAt(value);
    }
}
