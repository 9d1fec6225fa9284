/*
 * Converts dash-style names to byte codes and back through one NameTable whose entry order, marked
 * 0 to 10, fixes each code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DashStyles
{
    public static byte parseDashStyle(String name)
    {
        // The cast to byte is lossless for the eleven table positions 0 to 10.
        return (byte)STYLES.indexOf(name);
    }

    public static String formatDashStyle(byte value)
    {
        return STYLES.nameAt(value);
    }

    private static final NameTable STYLES = new NameTable(new String[] {
        "solid", // 0
        "dot", // 1
        "dash", // 2
        "lgDash", // 3
        "dashDot", // 4
        "lgDashDot", // 5
        "lgDashDotDot", // 6
        "sysDash", // 7
        "sysDot", // 8
        "sysDashDot", // 9
        "sysDashDotDot" // 10
    });
}
