/*
 * Defines density unit codes 0 to 2 as byte constants and registers a descriptor naming each one
 * when the class initialises.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

public final class DensityUnits extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    static {
        register(new DensityUnitsDescriptor());
    }

    private DensityUnits() {
    }

    public static final byte NO_UNITS = 0;
    public static final byte PIXELS_PER_INCH = 1;
    public static final byte PIXELS_PER_CM = 2;

    private static final class DensityUnitsDescriptor extends ConstantBinding {
        DensityUnitsDescriptor() {
            // Byte.class matches the constants' type, the same one-byte form as the units field
            // kept by JfifHeader.
            super(DensityUnits.class, Byte.class);
            addConstant("NoUnits", NO_UNITS);
            addConstant("PixelsPerInch", PIXELS_PER_INCH);
            addConstant("PixelsPerCm", PIXELS_PER_CM);
        }
    }
}
