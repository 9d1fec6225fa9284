/*
 * Converts between state names and integer codes through a two-name table; parseState returns 0
 * for any name the table lacks, and formatState returns the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EnabledFlag
{
    private static final NameTable stateNames = new NameTable(1, new String[] { "enabled", "disabled" });
    
    public static int parseState(final String value) {
        return stateNames.contains(value) ? stateNames.indexOf(value) : 0;
    }
    
    public static String formatState(final int value) {
        return stateNames.nameAt(value);
    }
}
