/*
 * Registers the eight color models as named constants numbered 0 to 7, the numbers Color2 stores
 * as its model; registration runs once, when the class is first loaded.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.engine.core.runtime.lang.EnumBase;

/**
 * Specifies {@link Color2} model.
 */
public final class ColorSpaceType extends EnumBase {
    private ColorSpaceType() {
    }


    // static constructor
    static {
        EnumBase.register(new Registry());
    }


    private static final class Registry extends EnumBase.ConstantBase {
        Registry()
        {
            super(ColorSpaceType.class, Integer.class);
            addConstant("RGB", 0L);
            addConstant("CMY", 1L);
            addConstant("Colorimetric_RGB", 2L);
            addConstant("CIE_Lab", 3L);
            addConstant("Luminance_Chrominance", 4L);
            // Pattern (5) is the model for which Color2 compares and hashes by pattern identity
            // instead of components.
            addConstant("Pattern", 5L);
            addConstant("CMYK", 6L);
            addConstant("Gray", 7L);
        }
    }
}
