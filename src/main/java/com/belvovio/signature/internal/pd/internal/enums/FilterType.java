/*
 * Declares byte codes for filter kinds and registers each code under a name prefixed with
 * FilterType, bound to Byte rather than Integer to match the byte fields.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.components.bundled.pd.internal.runtime.EnumBase;

public final class FilterType extends EnumBase {

    public static final byte NONE = 0;
    public static final byte POINT = 1;
    public static final byte LINEAR = 2;
    public static final byte TRIANGLE = 3;
    public static final byte BOX = 4;
    /**
     * The value 5 is skipped, so PYRAMIDAL_QUAD is 6 and GAUSSIAN_QUAD is 7; code that loops over
     * these values cannot assume they are contiguous.
     */
    public static final byte PYRAMIDAL_QUAD = 6;
    public static final byte GAUSSIAN_QUAD = 7;

    // Static Intializer block
    static {
        EnumBase.register(new FilterTypeRegistrar());
    }

    private FilterType() {
    }

    private static final class FilterTypeRegistrar extends EnumBase.ConstantBinding {

        FilterTypeRegistrar() {
            // Byte.class must match the byte type of the constants passed to addConstant below.
            super(FilterType.class, Byte.class);
            addConstant("FilterTypeNone", FilterType.NONE);
            addConstant("FilterTypePoint", FilterType.POINT);
            addConstant("FilterTypeLinear", FilterType.LINEAR);
            addConstant("FilterTypeTriangle", FilterType.TRIANGLE);
            addConstant("FilterTypeBox", FilterType.BOX);
            addConstant("FilterTypePyramidalQuad", FilterType.PYRAMIDAL_QUAD);
            addConstant("FilterTypeGaussianQuad", FilterType.GAUSSIAN_QUAD);
        }
    }
}
