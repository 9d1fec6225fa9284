/*
 * Declares the GIF frame disposal codes 0 through 4 as int constants and registers the same values
 * under display names with the Enum registry. The private constructor keeps the class a holder of
 * constants only.
 */
package com.belvovio.signature.internal.gif2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Specifies the frame disposal method.
 */
public final class DisposalMethod extends Enum {
    public static final int NONE = 0;
    public static final int PRESERVE = 1;
    public static final int RESTORE = 2;
    public static final int PREVIOUS = 3;
    public static final int UNDEFINED = 4;

    static {
        Enum.register(new Enum.SimpleEnum(DisposalMethod.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Preserve", 1L);
                addConstant("Restore", 2L);
                addConstant("Previuos", 3L);
                addConstant("Undefined", 4L);
            }
        });
    }

    private DisposalMethod() {
    }
}
