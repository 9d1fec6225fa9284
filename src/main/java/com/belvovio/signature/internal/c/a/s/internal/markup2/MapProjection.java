/*
 * Translates map projection keywords to integer codes and back through a single static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MapProjection
{
    private final static NameTable projectionNames = new NameTable(1, new String[]
        {
            "mercator",
            "miller",
            "robinson",
            "albers"
        });

    public static int parseProjection(String s)
    {
        // Unrecognised projection names yield 0, because indexOf is reached only after contains
        // succeeds.
        return projectionNames.contains(s) ? projectionNames.indexOf(s) : 0;
    }

    public static String formatProjection(int i)
    {
        return projectionNames.nameAt(i);
    }

}
