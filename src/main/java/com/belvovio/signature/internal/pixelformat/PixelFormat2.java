/*
 * Defines the two pixel formats as int constants, and the static block registers a table that maps
 * the names Argb and Yuv420 to the same values, 0 and 1.
 */
package com.belvovio.signature.internal.pixelformat;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PixelFormat2 extends Enum {
    public static final int ARGB = 0;
    public static final int YUV420 = 1;

    private PixelFormat2() {
    }

    static {
        Enum.register(new PixelFormatEnum());
    }

    private static final class PixelFormatEnum extends Enum.SimpleEnum {
        PixelFormatEnum() {
            super(PixelFormat2.class, Integer.class);
            addConstant("Argb", 0L);
            addConstant("Yuv420", 1L);
        }
    }
}
