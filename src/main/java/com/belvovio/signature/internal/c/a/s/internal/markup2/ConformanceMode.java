/*
 * Converts conformance-mode keywords to integer codes and back through one static name table; text
 * not found in the table parses as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ConformanceMode
{
    public static int parseMode(String text)
    {
        return modes.contains(text) ? modes.indexOf(text) : 0;
    }

    public static String formatMode(int mode)
    {
        return modes.nameAt(mode);
    }

    private static final NameTable modes = new NameTable(1, new String[] {"normal", "strict"});
}
