/*
 * Defines four integer character-set constants and registers the same names and values with the
 * Enum registry when the class loads.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.interop;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

public final class CharSet extends Enum {
    /**
     * The values run from 1 (none) to 4 (auto), so no constant here uses 0.
     */
    public static final int ansi = 2;
    public static final int auto = 4;
    public static final int none = 1;
    public static final int unicode = 3;

    static {
        Enum.register(new SimpleEnum(CharSet.class, Integer.class) {
            {
                addConstant("Ansi", 2L);
                addConstant("Auto", 4L);
                addConstant("None", 1L);
                addConstant("Unicode", 3L);
            }
        });
    }
}
