/*
 * Defines two int codes, PIXEL 0 and COMPRESSED 1, and registers them with EnumBase through an
 * Integer-typed ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class BitmapDataType extends EnumBase {
    public static final int PIXEL = 0;
    public static final int COMPRESSED = 1;

    static {
        // This runs once, when the JVM initializes the class. A read of PIXEL or COMPRESSED from
        // another class is a compile-time constant and does not trigger it.
        EnumBase.register(new Registrar());
    }

    private BitmapDataType() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(BitmapDataType.class, Integer.class);
            addConstant("BitmapDataTypePixel", (long) PIXEL);
            addConstant("BitmapDataTypeCompressed", (long) COMPRESSED);
        }
    }
}
