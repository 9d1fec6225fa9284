/*
 * Holds the two dither mode constants, 0 for threshold and 1 for Floyd-Steinberg, and registers
 * their names with EnumBase when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

public final class DitherMode extends EnumBase {
    public static final int ThresholdDithering = 0;
    public static final int FloydSteinbergDithering = 1;

    static {
        register(new DitherModeDescriptor());
    }

    private DitherMode() {
    }

    /**
     * Its name and value pairs must stay in step with the fields above.
     */
    private static class DitherModeDescriptor extends ConstantBinding {
        public DitherModeDescriptor() {
            super(DitherMode.class, Integer.class);
            addConstant("ThresholdDithering", 0L);
            addConstant("FloydSteinbergDithering", 1L);
        }
    }
}
