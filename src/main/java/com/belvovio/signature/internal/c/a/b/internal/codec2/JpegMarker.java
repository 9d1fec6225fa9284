/*
 * Byte constants for the start-of-frame marker codes, registered with EnumBase under the same
 * names. Each registered long is the signed value of its byte, so 0xC0 is listed as -64 and 0xF7
 * as -9.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class JpegMarker extends EnumBase {
    public static final byte SOF0 = (byte) 0xC0;
    public static final byte SOF1 = (byte) 0xC1;
    public static final byte SOF2 = (byte) 0xC2;
    public static final byte SOF3 = (byte) 0xC3;
    public static final byte SOF4 = (byte) 0xC4;
    public static final byte SOF5 = (byte) 0xC5;
    public static final byte SOF6 = (byte) 0xC6;
    public static final byte SOF7 = (byte) 0xC7;
    public static final byte SOF9 = (byte) 0xC9;
    public static final byte SOF10 = (byte) 0xCA;
    public static final byte SOF11 = (byte) 0xCB;
    public static final byte SOF13 = (byte) 0xCD;
    public static final byte SOF14 = (byte) 0xCE;
    public static final byte SOF15 = (byte) 0xCF;
    /**
     * JpegDecoder.skipSegment matches this code to parse a frame header.
     */
    public static final byte SOF55 = (byte) 0xF7;

    /**
     * Private, because the class only carries constants.
     */
    private JpegMarker() {
    }

    static {
        // Runs once at class initialization; these values are listed apart from the constants
        // above and must stay equal to them.
        EnumBase.register(new EnumBase.ValueEnumInfo(JpegMarker.class, Byte.class) {
            {
                addValue("SOF0", -64L);
                addValue("SOF1", -63L);
                addValue("SOF2", -62L);
                addValue("SOF3", -61L);
                addValue("SOF4", -60L);
                addValue("SOF5", -59L);
                addValue("SOF6", -58L);
                addValue("SOF7", -57L);
                addValue("SOF9", -55L);
                addValue("SOF10", -54L);
                addValue("SOF11", -53L);
                addValue("SOF13", -51L);
                addValue("SOF14", -50L);
                addValue("SOF15", -49L);
                addValue("SOF55", -9L);
            }
        });
    }
}
