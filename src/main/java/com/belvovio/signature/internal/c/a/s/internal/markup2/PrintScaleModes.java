/*
 * Converts between print scale names and integer codes through a shared name table: parseScale
 * returns 0 for any name the table lacks, and formatScale maps a code back through nameOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PrintScaleModes
{
    private static final NameTable scaleNames = new NameTable(
        1,
        new String[]{"none", "bestFitOnly", "showAll"});

    public static int parseScale(String value)
    {
        return (scaleNames.contains(value))
            ? scaleNames.indexOf(value)
            : 0;
    }

    public static String formatScale(int index)
    {
        return scaleNames.nameOf(index);
    }
}
