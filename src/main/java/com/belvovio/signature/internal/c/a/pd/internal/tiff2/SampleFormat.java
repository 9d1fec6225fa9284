/*
 * Enumerates six sample formats, numbered 1 to 6, covering unsigned, signed, floating-point, void
 * and complex samples. It registers their names with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class SampleFormat extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * Values start at 1 with UINT and end at 6 with COMPLEX_IEEE_FP, so a valid code v satisfies 1
     * <= v <= 6.
     */
    public static final int UINT = 1;
    public static final int INT = 2;
    public static final int IEEE_FP = 3;
    public static final int VOID = 4;
    public static final int COMPLEX_INT = 5;
    public static final int COMPLEX_IEEE_FP = 6;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new SampleFormat.Binding());
    }

    private SampleFormat() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(SampleFormat.class, Integer.class);
            addConstant("Uint", 1L);
            addConstant("Int", 2L);
            addConstant("IeeeFp", 3L);
            addConstant("Void", 4L);
            addConstant("ComplexInt", 5L);
            addConstant("ComplexIeeeFp", 6L);
        }
    }
}
