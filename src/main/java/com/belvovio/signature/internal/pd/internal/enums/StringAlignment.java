/*
 * Defines three int codes, NEAR 0, CENTER 1 and FAR 2, and registers them with EnumBase through an
 * Integer-typed ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class StringAlignment extends EnumBase {
    public static final int NEAR = 0;
    public static final int CENTER = 1;
    public static final int FAR = 2;

    static {
        EnumBase.register(new Registrar());
    }

    /**
     * The constructor is private and called nowhere, so only the static constants and their
     * registration are ever used.
     */
    private StringAlignment() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(StringAlignment.class, Integer.class);
            addConstant("StringAlignmentNear", (long) NEAR);
            addConstant("StringAlignmentCenter", (long) CENTER);
            addConstant("StringAlignmentFar", (long) FAR);
        }
    }
}
