/*
 * Defines integer constants for color space conversion modes and registers their names with
 * EnumBase, so each value can be looked up by name once the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.system.EnumBase;

/**
 * Defines the possible color space conversion modes.
 */
public final class ConversionMode extends EnumBase {
    /**
     * Invalid mode.
     */
    public static final int Invalid = -1;
    /**
     * Default conversion.
     */
    public static final int Default = 0;
    /**
     * High speed conversion.
     */
    public static final int HighSpeed = 1;
    /**
     * High quality conversion.
     */
    public static final int HighQuality = 2;
    /**
     * Gamma corrected conversion.
     */
    public static final int GammaCorrected = 3;
    /**
     * Conversion assuming linear color values.
     */
    public static final int AssumeLinear = 4;

    private ConversionMode() {
    }

    private static class ConversionModeType extends ConstantBinding {
        public ConversionModeType() {
            super(ConversionMode.class, Integer.class);

            // Invalid is -1, outside the 0 to 4 range that the real modes use. The names given
            // here are the ones that registration records.
            addConstant("Invalid", Invalid);
            addConstant("Default", Default);
            addConstant("HighSpeed", HighSpeed);
            addConstant("HighQuality", HighQuality);
            addConstant("GammaCorrected", GammaCorrected);
            addConstant("AssumeLinear", AssumeLinear);
        }
    }

    static {
        // Runs once, when the class is first initialized, so the bindings exist only after some
        // code touches ConversionMode.
        EnumBase.register(new ConversionModeType());
    }
}
