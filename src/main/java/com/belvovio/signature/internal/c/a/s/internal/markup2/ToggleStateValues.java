/*
 * Maps the names enabled and disabled to integer codes through a name table and back; any other
 * name parses as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ToggleStateValues
{

    private static final NameTable stateNames = new NameTable(1, new String[] {
        "enabled", "disabled"
    });

    public static int parseState(String value)
    {
        return stateNames.contains(value) ? stateNames.getValue(value) : 0;
    }

    public static String formatState(int state)
    {
        return stateNames.getName(state);
    }

}
