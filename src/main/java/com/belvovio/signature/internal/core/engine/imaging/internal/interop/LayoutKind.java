/*
 * Defines three integer layout constants and registers the same names and values with the Enum
 * registry when the class loads.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.interop;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

public final class LayoutKind extends Enum {
    /**
     * The values are 0, 2 and 3, so no constant here uses 1.
     */
    public static final int auto = 3;
    public static final int explicit = 2;
    public static final int sequential = 0;

    static {
        Enum.register(new SimpleEnum(LayoutKind.class, Integer.class) {
            {
                addConstant("Auto", 3L);
                addConstant("Explicit", 2L);
                addConstant("Sequential", 0L);
            }
        });
    }
}
