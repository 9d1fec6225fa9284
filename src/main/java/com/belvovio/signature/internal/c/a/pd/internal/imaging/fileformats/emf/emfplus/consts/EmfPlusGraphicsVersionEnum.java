/*
 * Holds two graphics version codes as int constants and registers them by name with the base Enum
 * as a simple, non-flag Integer enum on class load.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

public final class EmfPlusGraphicsVersionEnum
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    public static final int GraphicsVersion1 = 0x1;
    public static final int GraphicsVersion1_1 = 0x2;

    private EmfPlusGraphicsVersionEnum() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // A constant added above is registered only if it also gets an addConstant call here.
            super(EmfPlusGraphicsVersionEnum.class, Integer.class);
            addConstant("GraphicsVersion1", Long.valueOf(GraphicsVersion1));
            addConstant("GraphicsVersion1_1", Long.valueOf(GraphicsVersion1_1));
        }
    }
}
