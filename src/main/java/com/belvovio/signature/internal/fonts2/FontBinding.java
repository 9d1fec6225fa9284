/*
 * Defines five named integer constants for FontBinding, BOUND_1 through UNBOUND_TRUETYPE with
 * values 0 to 4, and registers them with EnumBase. The private constructor keeps other classes
 * from creating instances.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Bounding box selector
 */
public final class FontBinding extends EnumBase {
    /**
     * Enum name list
     * <p>
     * BOUND_1 = 0
     * <p>
     * BOUND_2 = 1
     * <p>
     * BOUND_3 = 2
     * <p>
     * UNBOUND_ITELLIFONT = 3
     * <p>
     * UNBOUND_TRUETYPE = 4
     */
    private FontBinding() {
    }

    private final static class FontBindingConstants extends EnumBase.ConstantSet {
        FontBindingConstants() {
            // Binds the constants to FontBinding with Integer as their value type, even though
            // each addConstant passes its value as a long.
            super(FontBinding.class, Integer.class);
            addConstant("BOUND_1", 0L);
            addConstant("BOUND_2", 1L);
            addConstant("BOUND_3", 2L);
            addConstant("UNBOUND_ITELLIFONT", 3L);
            addConstant("UNBOUND_TRUETYPE", 4L);
        }
    }

    static {
        // Runs once, when the class is first initialized, so the constants are registered no
        // earlier than that.
        EnumBase.register(new FontBindingConstants());
    }
}
