/*
 * Converts merge mode names ("none", "base", "sum", "repl", "mult") to byte codes using
 * modes.indexOf, and back using modes.nameAt. Both directions share the one table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MergeMode
{
    private static final NameTable modes;
    
    public static byte parseMode(final String s) {
        return (byte)MergeMode.modes.indexOf(s);
    }
    
    public static String formatMode(final byte b) {
        return MergeMode.modes.nameAt(b);
    }
    
    static {
        modes = new NameTable(new String[]{"none", "base", "sum", "repl", "mult"});
    }
}
