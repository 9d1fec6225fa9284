/*
 * Maps emphasis mark names to integer codes through a name table and back; parseMark returns 0 for
 * a name not in the table instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EmphasisMarkValues
{

    private static final NameTable markNames = new NameTable(1, new String[] {
        "none", "dot", "comma", "circle", "underDot"
    });

    public static int parseMark(String value)
    {
        return markNames.contains(value) ? markNames.getValue(value) : 0;
    }

    public static String formatMark(int mark)
    {
        return markNames.getName(mark);
    }

}
