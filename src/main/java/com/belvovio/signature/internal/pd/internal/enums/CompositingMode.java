/*
 * Defines two byte codes, 0 and 1, and registers them with EnumBase through a Byte-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class CompositingMode extends EnumBase {
    public static final byte SOURCE_OVER = 0;
    public static final byte SOURCE_COPY = 1;

    static {
        EnumBase.register(new Registrar());
    }

    /**
     * The constructor is private and empty, so the class carries only its constants and their
     * registration.
     */
    private CompositingMode() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(CompositingMode.class, Byte.class);
            addConstant("CompositingModeSourceOver", (long) SOURCE_OVER);
            addConstant("CompositingModeSourceCopy", (long) SOURCE_COPY);
        }
    }
}
