/*
 * Lists fifteen int format codes, UNDEFINED at 0 plus fourteen nonzero codes, and registers each
 * one with EnumBase through an Integer-typed ConstantBinding when the class initializes. Unlike
 * the flag classes in this package, the values are neither single bits nor a consecutive run, so
 * each code is matched as a whole value rather than built up from parts.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class PixelFormat2 extends EnumBase {
    /**
     * UNDEFINED is the only zero entry. Every other code is positive and well inside the int
     * range, so the (long) casts below keep the same numbers.
     */
    public static final int UNDEFINED = 0;
    public static final int ONE_BPP_INDEXED = 196865;
    public static final int FOUR_BPP_INDEXED = 197634;
    public static final int EIGHT_BPP_INDEXED = 198659;
    public static final int SIXTEEN_BPP_GRAY_SCALE = 1052676;
    /**
     * Neighbouring formats can differ by one, as SIXTEEN_BPP_RGB555 (135173) and
     * SIXTEEN_BPP_RGB565 (135174) do, so each literal needs checking digit by digit when edited.
     */
    public static final int SIXTEEN_BPP_RGB555 = 135173;
    public static final int SIXTEEN_BPP_RGB565 = 135174;
    public static final int SIXTEEN_BPP_ARGB1555 = 397319;
    public static final int TWENTY_FOUR_BPP_RGB = 137224;
    public static final int THIRTY_TWO_BPP_RGB = 139273;
    public static final int THIRTY_TWO_BPP_ARGB = 2498570;
    public static final int THIRTY_TWO_BPP_PARGB = 925707;
    public static final int FORTY_EIGHT_BPP_RGB = 1060876;
    public static final int SIXTY_FOUR_BPP_ARGB = 3424269;
    public static final int SIXTY_FOUR_BPP_PARGB = 1720334;

    static {
        EnumBase.register(new Registrar());
    }

    private PixelFormat2() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(PixelFormat2.class, Integer.class);
            // The extra parentheses have no effect; the cast applies to the whole int value.
            addConstant("PixelFormatUndefined", (long) (UNDEFINED));
            addConstant("PixelFormat1bppIndexed", (long) (ONE_BPP_INDEXED));
            addConstant("PixelFormat4bppIndexed", (long) (FOUR_BPP_INDEXED));
            addConstant("PixelFormat8bppIndexed", (long) (EIGHT_BPP_INDEXED));
            addConstant("PixelFormat16bppGrayScale", (long) (SIXTEEN_BPP_GRAY_SCALE));
            addConstant("PixelFormat16bppRGB555", (long) (SIXTEEN_BPP_RGB555));
            addConstant("PixelFormat16bppRGB565", (long) (SIXTEEN_BPP_RGB565));
            addConstant("PixelFormat16bppARGB1555", (long) (SIXTEEN_BPP_ARGB1555));
            addConstant("PixelFormat24bppRGB", (long) (TWENTY_FOUR_BPP_RGB));
            addConstant("PixelFormat32bppRGB", (long) (THIRTY_TWO_BPP_RGB));
            addConstant("PixelFormat32bppARGB", (long) (THIRTY_TWO_BPP_ARGB));
            addConstant("PixelFormat32bppPARGB", (long) (THIRTY_TWO_BPP_PARGB));
            addConstant("PixelFormat48bppRGB", (long) (FORTY_EIGHT_BPP_RGB));
            addConstant("PixelFormat64bppARGB", (long) (SIXTY_FOUR_BPP_ARGB));
            addConstant("PixelFormat64bppPARGB", (long) (SIXTY_FOUR_BPP_PARGB));
        }
    }
}
