/*
 * Defines three dithering choices, numbered 1 to 3 with no zero value, and registers a name for
 * each with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class DitherType extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * No constant is 0, so a zero-initialized int field holds no valid dither type.
     */
    public static final int NO_DITHERING = 1;
    public static final int HALF_TONE = 2;
    public static final int ERROR_DIFFUSE = 3;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new DitherType.Binding());
    }

    private DitherType() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(DitherType.class, Integer.class);
            addConstant("NoDithering", 1L);
            addConstant("HalfTone", 2L);
            addConstant("ErrorDiffuse", 3L);
        }
    }
}
