package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Paint style
 */
public final class PaintStyle extends EnumBase {
    /**
     * Enum name list
     * <p>
     * SOLID = 0
     * <p>
     * OUTLINE = 1
     * <p>
     * INLINE = 2
     * <p>
     * CONTOUR = 3
     * <p>
     * SOLID_WITH_SHADOW = 4
     * <p>
     * OUTLINE_WITH_SHADOW = 5
     * <p>
     * INLINE_WITH_SHADOW = 6
     * <p>
     * CONTOUR_WITH_SHADOW = 7
     * <p>
     * PATTERNED1 = 8
     * <p>
     * PATTERNED2 = 9
     * <p>
     * PATTERNED3 = 10
     * <p>
     * PATTERNED4 = 11
     * <p>
     * PATTERNED_WITH_SHADOW1 = 12
     * <p>
     * PATTERNED_WITH_SHADOW2 = 13
     * <p>
     * PATTERNED_WITH_SHADOW3 = 14
     * <p>
     * PATTERNED_WITH_SHADOW4 = 15
     * <p>
     * INVERSE = 16
     * <p>
     * INVERSE_IN_OPEN_BORDER = 17
     */
    private PaintStyle() {
    }

    private final static class PaintStyleConstants extends EnumBase.ConstantSet {
        PaintStyleConstants() {
            super(PaintStyle.class, Integer.class);
            addConstant("SOLID", 0L);
            addConstant("OUTLINE", 1L);
            addConstant("INLINE", 2L);
            addConstant("CONTOUR", 3L);
            addConstant("SOLID_WITH_SHADOW", 4L);
            addConstant("OUTLINE_WITH_SHADOW", 5L);
            addConstant("INLINE_WITH_SHADOW", 6L);
            addConstant("CONTOUR_WITH_SHADOW", 7L);
            addConstant("PATTERNED1", 8L);
            addConstant("PATTERNED2", 9L);
            addConstant("PATTERNED3", 10L);
            addConstant("PATTERNED4", 11L);
            addConstant("PATTERNED_WITH_SHADOW1", 12L);
            addConstant("PATTERNED_WITH_SHADOW2", 13L);
            addConstant("PATTERNED_WITH_SHADOW3", 14L);
            addConstant("PATTERNED_WITH_SHADOW4", 15L);
            addConstant("INVERSE", 16L);
            addConstant("INVERSE_IN_OPEN_BORDER", 17L);
        }
    }

    static {
        EnumBase.register(new PaintStyleConstants());
    }
}
