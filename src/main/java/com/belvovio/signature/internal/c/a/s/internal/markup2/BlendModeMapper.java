/*
 * Converts between blend-mode keywords and their byte indexes in a fixed six-name table, for
 * example "lighten" to 2 and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BlendModeMapper
{
    private static final NameTable blendModes;
    
    public static byte parseBlendMode(final String s) {
        return (byte)BlendModeMapper.blendModes.indexOf(s);
    }
    
    public static String formatBlendMode(final byte b) {
        // Masking with 0xFF reads the byte as unsigned, 0 to 255.
        return BlendModeMapper.blendModes.nameAt(b & 0xFF);
    }
    
    static {
        blendModes = new NameTable(new String[] { "none", "norm", "lighten", "lightenLess", "darken", "darkenLess" });
    }
}
