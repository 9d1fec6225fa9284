/*
 * Declares eight interpolation modes as byte constants numbered 0 to 7 and registers them by name
 * with the shared enum registry, declaring Byte as the value type to match the fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.core.api.graphics.system.Enum;

public final class InterpolationMode extends Enum {

    /**
     * Values run consecutively from 0, so a mode added at the end would take 8; a byte holds up to
     * 127 without a cast.
     */
    public final static byte InterpolationModeDefault = 0;
    public final static byte InterpolationModeLowQuality = 1;
    public final static byte InterpolationModeHighQuality = 2;
    public final static byte InterpolationModeBilinear = 3;
    public final static byte InterpolationModeBicubic = 4;
    public final static byte InterpolationModeNearestNeighbor = 5;
    public final static byte InterpolationModeHighQualityBilinear = 6;
    public final static byte InterpolationModeHighQualityBicubic = 7;

    private InterpolationMode() {
    }

    static {
        // Reading one of these constants from another class is inlined at compile time and does
        // not initialize this class, so this registration runs only when something else triggers
        // initialization.
        register(new SimpleEnum(InterpolationMode.class, Byte.class) {
            {
                addConstant("InterpolationModeDefault", InterpolationModeDefault);
                addConstant("InterpolationModeLowQuality", InterpolationModeLowQuality);
                addConstant("InterpolationModeHighQuality", InterpolationModeHighQuality);
                addConstant("InterpolationModeBilinear", InterpolationModeBilinear);
                addConstant("InterpolationModeBicubic", InterpolationModeBicubic);
                addConstant("InterpolationModeNearestNeighbor", InterpolationModeNearestNeighbor);
                addConstant("InterpolationModeHighQualityBilinear", InterpolationModeHighQualityBilinear);
                addConstant("InterpolationModeHighQualityBicubic", InterpolationModeHighQualityBicubic);
            }
        });
    }
}
