/*
 * Converts the two text anchor names to byte codes and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAnchor2
{
    private final static NameTable anchorNames = new NameTable(new String[]
        {
            "ctr",
            "in"
        });

    public static byte parseAnchor(String s)
    {
        // The int from indexOf is narrowed to byte; formatAnchor passes it straight back to
        // nameAt.
        return (byte)anchorNames.indexOf(s);
    }

    public static String formatAnchor(byte b)
    {
        return anchorNames.nameAt(b);
    }

}
