/*
 * Converts the replace mode names "new" and "replace" to codes and back; a name missing from the
 * table parses to 0 because contains is checked before indexOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ReplaceModes
{
    private static final NameTable names;
    
    public static int parse(final String s) {
        return ReplaceModes.names.contains(s) ? ReplaceModes.names.indexOf(s) : 0;
    }
    
    public static String format(final int n) {
        return ReplaceModes.names.nameAt(n);
    }
    
    static {
        names = new NameTable(1, new String[] { "new", "replace" });
    }
}
