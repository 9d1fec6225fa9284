/*
 * Gives the two bit fill orders within a byte, MSB2LSB as 1 and LSB2MSB as 2, and registers their
 * names with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class FillOrder extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    public static final int MSB2LSB = 1;
    public static final int LSB2MSB = 2;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new FillOrder.Binding());
    }

    /**
     * The private constructor prevents instances, so only the static fields and the registered
     * Binding are used.
     */
    private FillOrder() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(FillOrder.class, Integer.class);
            addConstant("Msb2Lsb", 1L);
            addConstant("Lsb2Msb", 2L);
        }
    }
}
