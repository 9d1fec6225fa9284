/*
 * Converts between style-type keywords and byte codes through a static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class StyleType
{
    private static final NameTable names = new NameTable(
            new String[]{"normal", "childStyle"});

    public static byte parseStyleType(String s)
    {
        // There is no membership check here, so an unknown string yields whatever indexOf returns
        // for it, narrowed to a byte.
        return (byte)names.indexOf(s);
    }

    public static String formatStyleType(byte value)
    {
        return names.nameAt(value);
    }
}
