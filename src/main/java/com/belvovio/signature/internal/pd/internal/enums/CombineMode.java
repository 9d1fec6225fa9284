/*
 * Holds six byte-typed codes, 0 through 5, and registers them with EnumBase through a
 * ConstantBinding declared with Byte, which matches the field type.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class CombineMode extends EnumBase {
    /**
     * A byte holds -128 to 127, so a new code above 127 would not compile without a cast, and with
     * one it would wrap to a negative value.
     */
    public static final byte REPLACE = 0;
    public static final byte INTERSECT = 1;
    public static final byte UNION = 2;
    public static final byte XOR = 3;
    public static final byte EXCLUDE = 4;
    public static final byte COMPLEMENT = 5;

    static {
        EnumBase.register(new Registrar());
    }

    private CombineMode() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(CombineMode.class, Byte.class);
            // The (long) cast sign-extends, which leaves these non-negative bytes unchanged; XOR
            // stays 3.
            addConstant("CombineModeReplace", (long) REPLACE);
            addConstant("CombineModeIntersect", (long) INTERSECT);
            addConstant("CombineModeUnion", (long) UNION);
            addConstant("CombineModeXor", (long) XOR);
            addConstant("CombineModeExclude", (long) EXCLUDE);
            addConstant("CombineModeComplement", (long) COMPLEMENT);
        }
    }
}
