/*
 * Lists the interpolation modes as int constants from -1 to 7 and, on class load, registers each
 * name with its value through the enum base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies how data is interpolated between endpoints.
 */
public final class InterpolationMode extends EnumBase {
    /**
     * Invalid is the only negative constant; the rest run without gaps from 0 to 7.
     */
    public final static int Invalid = -1;
    public final static int Default = 0;
    public final static int Low = 1;
    public final static int High = 2;
    public final static int Bilinear = 3;
    public final static int Bicubic = 4;
    public final static int NearestNeighbor = 5;
    public final static int HighQualityBilinear = 6;
    public final static int HighQualityBicubic = 7;

    static {
        register(new InterpolationModeRegistrar());
    }

    private static final class InterpolationModeRegistrar extends ConstantBinding {
        /**
         * Initializes a new instance of this class.
         */
        InterpolationModeRegistrar() {
            // The names and values below repeat the fields above, including -1 for Invalid, so any
            // change must be made in both places.
            super(InterpolationMode.class, Integer.class);
            addConstant("Invalid", -1L);
            addConstant("Default", 0L);
            addConstant("Low", 1L);
            addConstant("High", 2L);
            addConstant("Bilinear", 3L);
            addConstant("Bicubic", 4L);
            addConstant("NearestNeighbor", 5L);
            addConstant("HighQualityBilinear", 6L);
            addConstant("HighQualityBicubic", 7L);
        }
    }

    /**
     * Initializes a new instance of this class.
     */
    private InterpolationMode() {
    }
}
