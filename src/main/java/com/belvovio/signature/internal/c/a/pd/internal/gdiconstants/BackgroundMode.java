/*
 * Holds the two background-mode codes as int fields and registers their names and values with the
 * shared enum registry when the class loads. The private constructor means the class is only a
 * holder for these values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class BackgroundMode extends EnumBase {
    public static final int TRANSPARENT = 1;
    public static final int OPAQUE = 2;

    private BackgroundMode () {
    }

    static {
        register(new BackgroundModeConstants());
    }

    /**
     * Registers each name with the same value as its field, so the numeric values 1 and 2 can be
     * mapped back to names.
     */
    private static final class BackgroundModeConstants extends ConstantBinding {
        BackgroundModeConstants() {
            super(BackgroundMode.class, Integer.class);
            addConstant("TRANSPARENT", 1L);
            addConstant("OPAQUE", 2L);
        }
    }
};
