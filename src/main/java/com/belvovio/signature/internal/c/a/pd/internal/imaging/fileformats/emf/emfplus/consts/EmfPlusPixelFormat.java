/*
 * Declares fifteen pixel format codes as int constants and, at class initialization, registers the
 * same names and values through SimpleEnum rather than FlaggedEnum; unlike the flag classes, this
 * class carries no FlagEnumMarker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusPixelFormat extends Enum {

    /**
     * PixelFormatUndefined is 0, and the lowest byte of the codes counts up by one through the
     * list, from 0x00 here to 0x0E for PixelFormat64bppPARGB, so no two codes are equal.
     */
    public static final int PixelFormatUndefined = 0x000000;
    public static final int PixelFormat1bppIndexed = 0x030101;
    public static final int PixelFormat4bppIndexed = 0x030402;
    public static final int PixelFormat8bppIndexed = 0x030803;
    public static final int PixelFormat16bppGrayScale = 0x101004;
    public static final int PixelFormat16bppRGB555 = 0x021005;
    public static final int PixelFormat16bppRGB565 = 0x021006;
    public static final int PixelFormat16bppARGB1555 = 0x061007;
    public static final int PixelFormat24bppRGB = 0x021808;
    public static final int PixelFormat32bppRGB = 0x022009;
    public static final int PixelFormat32bppARGB = 0x26200A;
    public static final int PixelFormat32bppPARGB = 0x0E200B;
    public static final int PixelFormat48bppRGB = 0x10300C;
    /**
     * Values use at most 24 bits; for example 0x34400D is 3,424,269, well inside int's range.
     */
    public static final int PixelFormat64bppARGB = 0x34400D;
    public static final int PixelFormat64bppPARGB = 0x1A400E;

    static {
        register(new PixelFormatRegistration());
    }

    private EmfPlusPixelFormat() {
    }

    private static final class PixelFormatRegistration extends SimpleEnum {
        PixelFormatRegistration() {
            super(EmfPlusPixelFormat.class, Integer.class);
            // These literals repeat the fields digit for digit; a value changed in one place and
            // not the other would leave the field and its registered name disagreeing.
            addConstant("PixelFormatUndefined", 0x000000);
            addConstant("PixelFormat1bppIndexed", 0x030101);
            addConstant("PixelFormat4bppIndexed", 0x030402);
            addConstant("PixelFormat8bppIndexed", 0x030803);
            addConstant("PixelFormat16bppGrayScale", 0x101004);
            addConstant("PixelFormat16bppRGB555", 0x021005);
            addConstant("PixelFormat16bppRGB565", 0x021006);
            addConstant("PixelFormat16bppARGB1555", 0x061007);
            addConstant("PixelFormat24bppRGB", 0x021808);
            addConstant("PixelFormat32bppRGB", 0x022009);
            addConstant("PixelFormat32bppARGB", 0x26200A);
            addConstant("PixelFormat32bppPARGB", 0x0E200B);
            addConstant("PixelFormat48bppRGB", 0x10300C);
            addConstant("PixelFormat64bppARGB", 0x34400D);
            addConstant("PixelFormat64bppPARGB", 0x1A400E);
        }
    }
}
