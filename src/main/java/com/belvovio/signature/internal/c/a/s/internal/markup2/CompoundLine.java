package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Maps compound line type names to their indices and back.
public class CompoundLine
{
    private static final NameTable VALUES = new NameTable(new String[]{"sng", "dbl", "thickThin", "thinThick", "tri"});

    /// <summary>
    /// Parses the compound line.
    /// </summary>
    /// <param name="value">The value.</param>
    public static byte parseCompoundLine(String value)
    {
        // The table index is narrowed to a byte. Unlike the other name maps, there is no contains
        // check first.
        return (byte) CompoundLine.VALUES.indexOf(value);
    }

    /// <summary>
    /// Formats the compound line.
    /// </summary>
    /// <param name="value">The value.</param>
    public static String formatCompoundLine(byte value)
    {
        // Accepts the byte returned by parseCompoundLine.
        return CompoundLine.VALUES.nameAt(value);
    }
}
