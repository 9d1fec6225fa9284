/*
 * Holds the three arrow head kinds as int constants and, on class load, registers each name with
 * its value through the enum base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Arrow head type
 */
public final class ArrowHeadType extends EnumBase {
    public final static int None = 0;

    public final static int BigRectangular = 1;

    public final static int SmallRectangular = 2;

    static {
        register(new ArrowHeadTypeRegistrar());
    }

    private static final class ArrowHeadTypeRegistrar extends ConstantBinding {
        ArrowHeadTypeRegistrar() {
            // These names and values repeat the fields above; change both together.
            super(ArrowHeadType.class, Integer.class);
            addConstant("None", 0L);
            addConstant("BigRectangular", 1L);
            addConstant("SmallRectangular", 2L);
        }
    }

    private ArrowHeadType() {
    }
}
