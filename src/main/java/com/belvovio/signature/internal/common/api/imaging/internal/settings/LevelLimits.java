/*
 * Declares three integer limits, 64, 67 and 2047, and registers them under names with Enum at
 * class initialization.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.settings;

import com.belvovio.signature.internal.common.api.imaging.system.Enum;

public final class LevelLimits extends Enum {
    public static final int MAX_LF_LEVELS = 64;
    public static final int MAX_VARIABLE_LEVEL = 67;
    public static final int MAX_LEVEL = 2047;

    static {
        Enum.register(new LevelLimitRegistry());
    }

    private LevelLimits() {
    }

    private static final class LevelLimitRegistry extends SimpleEnum {
        LevelLimitRegistry() {
            super(LevelLimits.class, Integer.class);
            // The values repeat the int fields as long literals and must match them.
            addConstant("MaxLfLevels", 64L);
            addConstant("MaxVariableLevel", 67L);
            addConstant("MaxLevel", 2047L);
        }
    }
}
