/*
 * Converts the five fill type keywords to integer codes and back through one name table that both
 * directions share.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Fill type enumeration.
 */
public class FillTypeEnum
{
    private static final NameTable fillTypes = new NameTable(
        1,

        new String[]{"none", "solid", "bitmap", "gradient", "hatch"}
    );

    public static int parseFillType(String stringValue)
    {
        // Unknown strings map to 0 rather than throwing.
        return fillTypes.contains(stringValue) ? fillTypes.indexOf(stringValue) : 0;
    }

    public static String formatFillType(int value)
    {
        return fillTypes.nameAt(value);
    }
}
