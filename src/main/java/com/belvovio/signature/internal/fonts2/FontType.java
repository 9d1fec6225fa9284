package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Font types selector by code
 */
public final class FontType extends EnumBase {
    /**
     * Enum name list
     * <p>
     * UNKNOWN = 0
     * <p>
     * BITMAP = 1
     * <p>
     * BITMAP_COMPRESSED = 2
     * <p>
     * CONTOUR = 3
     * <p>
     * CONTOUR_COMPOUND = 4
     * <p>
     * TRUE_TYPE = 5
     * <p>
     * TRUE_TYPE_CLASS0 = 6
     * <p>
     * TRUE_TYPE_CLASS1 = 7
     * <p>
     * TRUE_TYPE_CLASS2 = 8
     */
    private FontType() {
    }

    private final static class FontTypeConstants extends EnumBase.ConstantSet {
        FontTypeConstants() {
            super(FontType.class, Integer.class);
            addConstant("UNKNOWN", 0L);
            addConstant("BITMAP", 1L);
            addConstant("BITMAP_COMPRESSED", 2L);
            addConstant("CONTOUR", 3L);
            addConstant("CONTOUR_COMPOUND", 4L);
            addConstant("TRUE_TYPE", 5L);
            addConstant("TRUE_TYPE_CLASS0", 6L);
            addConstant("TRUE_TYPE_CLASS1", 7L);
            addConstant("TRUE_TYPE_CLASS2", 8L);
        }
    }

    static {
        EnumBase.register(new FontTypeConstants());
    }
}
