/*
 * Declares the five pixel offset mode codes 0 through 4 as bytes and registers them as a simple
 * enum with Byte values at class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusPixelOffsetMode extends Enum {

    /**
     * The values are consecutive from 0, so PixelOffsetModeHalf at 4 is the largest, well inside a
     * signed byte's limit of 127.
     */
    public static final byte PixelOffsetModeDefault = 0x00;
    public static final byte PixelOffsetModeHighSpeed = 0x01;
    public static final byte PixelOffsetModeHighQuality = 0x02;
    public static final byte PixelOffsetModeNone = 0x03;
    public static final byte PixelOffsetModeHalf = 0x04;

    static {
        register(new PixelOffsetModeRegistration());
    }

    /**
     * Private, so the class cannot be instantiated from outside it.
     */
    private EmfPlusPixelOffsetMode() {
    }

    private static final class PixelOffsetModeRegistration extends SimpleEnum {
        PixelOffsetModeRegistration() {
            super(EmfPlusPixelOffsetMode.class, Byte.class);
            addConstant("PixelOffsetModeDefault", 0x00);
            addConstant("PixelOffsetModeHighSpeed", 0x01);
            addConstant("PixelOffsetModeHighQuality", 0x02);
            addConstant("PixelOffsetModeNone", 0x03);
            addConstant("PixelOffsetModeHalf", 0x04);
        }
    }
}
