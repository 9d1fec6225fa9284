/*
 * Defines integer constants for smart object kinds and registers each one with a display name
 * through EnumBase when the class initialises. The private constructor means the class is never
 * instantiated and serves only as a holder of constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.EnumBase;

public final class SmartObjectType extends EnumBase {
    public static final int UNKNOWN = 0;
    public static final int VECTOR = 1;
    public static final int RASTER = 2;
    public static final int IMAGE_STACK = 3;

    private SmartObjectType() {
    }

    static {
        register(new TypeRegistrar());
    }

    private static final class TypeRegistrar extends EnumBase.ConstantBinding {
        TypeRegistrar() {
            super(SmartObjectType.class, Integer.class);
            addConstant("Unknown", UNKNOWN);
            addConstant("Vector", VECTOR);
            addConstant("Raster", RASTER);
            addConstant("ImageStack", IMAGE_STACK);
        }
    }
}
