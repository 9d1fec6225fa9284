/*
 * Holds the two plane layouts, CONTIGUOUS = 1 and SEPARATE = 2, and registers their names with
 * EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class PlanarConfig extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * In TIFF, CONTIGUOUS stores the samples of one pixel together, while SEPARATE gives each
     * component its own plane, so an RGB image has three planes.
     */
    public static final int CONTIGUOUS = 1;
    public static final int SEPARATE = 2;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new PlanarConfig.Binding());
    }

    private PlanarConfig() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(PlanarConfig.class, Integer.class);
            addConstant("Contiguous", 1L);
            addConstant("Separate", 2L);
        }
    }
}
