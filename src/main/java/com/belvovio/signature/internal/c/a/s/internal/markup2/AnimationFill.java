/*
 * Converts between animation fill keywords and integer codes held in a NameTable. parseFillMode
 * returns 0 for any string the table lacks, and fillModeName maps a code back to its keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AnimationFill
{
    private static final NameTable TYPES = new NameTable(1, new String[] { "remove", "freeze", "hold", "transition", "auto", "inherit" });
    
    public static int parseFillMode(final String value) {
        if (AnimationFill.TYPES.contains(value)) {
            return AnimationFill.TYPES.indexOf(value);
        }
        return 0;
    }
    
    public static String fillModeName(final int value) {
        return AnimationFill.TYPES.nameAt(value);
    }
}
