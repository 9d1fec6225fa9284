package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextDirection {
    static final NameTable TEXT_DIRECTIONS = new NameTable(new String[]{"horz", "vert", "vert270", "wordArtVert", "eaVert", "mongolianVert", "wordArtVertRtl"});

    /**
     * Returns the table position cast to a byte, e.g. "vert270" gives 2. format maps that position
     * back to the name.
     */
    public static byte parse(String str) {
        return (byte) TEXT_DIRECTIONS.indexOf(str);
    }

    public static String format(byte value) {
        return TEXT_DIRECTIONS.nameAt(value);
    }
}
