/*
 * Integer constants None, Light and Full for noise reduction levels, registered with the enum
 * helper so each name maps to its numeric value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

public final class NoiseReductionType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * No noise reduction.
     */
    public static final int None = 0;
    /**
     * Light noise reduction.
     */
    public static final int Light = 1;
    /**
     * Full noise reduction.
     */
    public static final int Full = 2;

    /**
     * Private, so the class is never instantiated and only its constants are used.
     */
    private NoiseReductionType() {
    }

    static {
        // Registration runs once, when the class is initialised.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new EnumValueRegistrar());
    }

    private static final class EnumValueRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {

        EnumValueRegistrar() {
            super(NoiseReductionType.class, Integer.class);
            addConstant("None", 0L);
            addConstant("Light", 1L);
            addConstant("Full", 2L);
        }
    }

}
