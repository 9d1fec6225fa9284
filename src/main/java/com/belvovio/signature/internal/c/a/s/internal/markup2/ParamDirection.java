/*
 * Translates parameter direction keywords to integer codes and back through a NameTable.
 * parseDirection yields 0 for strings outside the table, and directionName looks up the keyword
 * for a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ParamDirection
{
    private static final NameTable NAMES = new NameTable(1, new String[] { "in", "out" });
    
    public static int parseDirection(final String value) {
        if (ParamDirection.NAMES.contains(value)) {
            return ParamDirection.NAMES.indexOf(value);
        }
        return 0;
    }
    
    public static String directionName(final int value) {
        return ParamDirection.NAMES.nameAt(value);
    }
}
