/*
 * Byte-order markers kept as int constants and registered through Decoder.register with their
 * names. Each value repeats one byte twice, so reading it big- or little-endian gives the same
 * number.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Byte order abbreviations
 */
public final class ByteOrder2 extends Decoder {
    /**
     * Motorola byte order
     */
    public static final int BIG_ENDIAN = 0x4d4d;

    /**
     * Intel byte order
     */
    public static final int LITTLE_ENDIAN = 0x4949;

    static {
        register(new ValueEnumInfo(ByteOrder2.class, Integer.class) {{
            addValue("BigEndian", 0x4d4d);
            addValue("LittleEndian", 0x4949);
        }});
    }

    private ByteOrder2() {
    }
}
