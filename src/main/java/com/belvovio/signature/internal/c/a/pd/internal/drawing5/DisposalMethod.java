/*
 * Integer codes PRESERVE, BACKGROUND and PREVIOUS (0 to 2), plus a binding that maps each display
 * name to the same number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class DisposalMethod extends EnumBase {
    public static final int PRESERVE = 0;
    public static final int BACKGROUND = 1;
    public static final int PREVIOUS = 2;

    private DisposalMethod() {
    }

    private static final class DisposalMethodInfo extends ConstantBinding {
        DisposalMethodInfo() {
            super(DisposalMethod.class, Integer.class);
            addConstant("Preserve", 0L);
            addConstant("Background", 1L);
            addConstant("Previous", 2L);
        }
    }

    static {
        // Runs in the static initializer, so registration happens once, when the class loads.
        register(new DisposalMethodInfo());
    }
}
