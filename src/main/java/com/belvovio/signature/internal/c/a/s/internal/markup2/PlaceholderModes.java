/*
 * Converts the placeholder mode names "all", "placeholders" and "none" to codes and back; parse
 * checks contains first and returns 0 for a name not in the table, so unknown text never reaches
 * indexOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PlaceholderModes
{
    private static final NameTable values;
    
    public static int parse(final String s) {
        return PlaceholderModes.values.contains(s) ? PlaceholderModes.values.indexOf(s) : 0;
    }
    
    public static String format(final int n) {
        return PlaceholderModes.values.nameAt(n);
    }
    
    static {
        values = new NameTable(1, new String[] { "all", "placeholders", "none" });
    }
}
