/*
 * Converts link update mode names ("always", "whenNotActive", "never") to byte codes and back
 * through the shared linkModes table. parseMode narrows the table index to a byte, and formatMode
 * looks the name up by that code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LinkUpdateMode
{
    private static final NameTable linkModes;
    
    public static byte parseMode(final String s) {
        return (byte)LinkUpdateMode.linkModes.indexOf(s);
    }
    
    public static String formatMode(final byte b) {
        return LinkUpdateMode.linkModes.nameAt(b);
    }
    
    static {
        linkModes = new NameTable(new String[]{"always", "whenNotActive", "never"});
    }
}
