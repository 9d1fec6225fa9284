/*
 * Converts alignment names to byte codes by their position in a name table and back.
 * parseAlignment casts the table index straight to byte without first checking that the name is
 * listed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignment5
{
    static final NameTable alignments = new NameTable(new String[] { "t", "ctr", "b", "just", "dist" });

    public static byte parseAlignment(String s)
    {
        return (byte)alignments.indexOf(s);
    }

    public static String formatAlignment(byte value)
    {
        return alignments.nameAt(value);
    }
}
