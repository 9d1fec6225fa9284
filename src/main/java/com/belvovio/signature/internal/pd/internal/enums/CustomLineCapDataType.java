/*
 * Defines two int codes, 0 and 1, and registers them with EnumBase through an Integer-typed
 * ConstantBinding during class initialization.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class CustomLineCapDataType extends EnumBase {
    public static final int DEFAULT = 0;
    public static final int ADJUSTABLE_ARROW = 1;

    static {
        EnumBase.register(new Registrar());
    }

    private CustomLineCapDataType() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(CustomLineCapDataType.class, Integer.class);
            // The registered strings are independent of the field names, so renaming a field
            // leaves its registered name unchanged, and the reverse is also true.
            addConstant("CustomLineCapDataTypeDefault", (long) DEFAULT);
            addConstant("CustomLineCapDataTypeAdjustableArrow", (long) ADJUSTABLE_ARROW);
        }
    }
}
