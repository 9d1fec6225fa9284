/*
 * Converts the position names "in", "out", "cross" and "none" to their index in a NameTable and
 * back. parsePosition returns 0 for any name not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PositionConverter
{
    private static final NameTable POSITIONS = new NameTable(1,
            new String[] { "in", "out", "cross", "none" });

    public static int parsePosition(String value) {
        return POSITIONS.contains(value) ? POSITIONS.indexOf(value) : 0;
    }

    public static String formatPosition(int position)
    {
        return POSITIONS.nameAt(position);
    }
}
