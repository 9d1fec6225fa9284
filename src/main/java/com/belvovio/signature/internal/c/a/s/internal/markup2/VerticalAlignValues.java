/*
 * Converts between the short alignment names b and t and integer codes via a name table; an
 * unrecognised name parses as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalAlignValues
{

    private static final NameTable alignNames = new NameTable(1, new String[] {
        "b", "t"
    });

    public static int parseAlignment(String value)
    {
        return alignNames.contains(value) ? alignNames.getValue(value) : 0;
    }

    public static String formatAlignment(int alignment)
    {
        return alignNames.getName(alignment);
    }

}
