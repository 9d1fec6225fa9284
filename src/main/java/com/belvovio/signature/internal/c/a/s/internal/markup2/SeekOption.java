/*
 * Converts between the keywords none and seek and byte codes, using the NameTable index cast to
 * byte and nameAt for the reverse.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SeekOption {
    static final NameTable modeNames = new NameTable(new String[]{"none", "seek"});

    public static byte parseSeekOption(String value) {
        return (byte)modeNames.indexOf(value);
    }

    public static String formatSeekOption(byte value) {
        return modeNames.nameAt(value);
    }
}
