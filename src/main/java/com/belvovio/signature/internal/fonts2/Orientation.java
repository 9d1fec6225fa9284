package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Orientation selector
 * <p>
 * Text shape orientation/rotation
 */
public final class Orientation extends EnumBase {
    /**
     * Enum name list
     * <p>
     * PORTRAIT = 0
     * <p>
     * LANDSCAPE = 1
     * <p>
     * REVERSE_PORTRAIT = 2
     * <p>
     * REVERSE_LANDSCAPE = 3
     */
    private Orientation() {
    }

    private final static class OrientationConstants extends EnumBase.ConstantSet {
        OrientationConstants() {
            super(Orientation.class, Integer.class);
            addConstant("PORTRAIT", 0L);
            addConstant("LANDSCAPE", 1L);
            addConstant("REVERSE_PORTRAIT", 2L);
            addConstant("REVERSE_LANDSCAPE", 3L);
        }
    }

    static {
        EnumBase.register(new OrientationConstants());
    }
}
