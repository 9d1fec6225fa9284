package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.runtime.EnumBase;

/**
 * Font width or spacing: 0 for normal, 1 for condensed, 2 for compressed, 3 for extra compressed,
 * 4 for ultra compressed
 */
public final class FontWidth extends EnumBase {
    /**
     * Enum name list
     * <p>
     * NORMAL = 0
     * <p>
     * CONDENSED = 1
     * <p>
     * COMPRESSED = 2
     * <p>
     * EXTRA_COMPRESSED = 3
     * <p>
     * ULTRA_COMPRESSED = 4
     * <p>
     * RESERVED = 5
     * <p>
     * EXTENDED = 6
     * <p>
     * EXTRA_EXTENDED = 7
     */
    private FontWidth() {
    }

    private final static class FontWidthConstants extends EnumBase.ConstantSet {
        FontWidthConstants() {
            super(FontWidth.class, Integer.class);
            addConstant("NORMAL", 0L);
            addConstant("CONDENSED", 1L);
            addConstant("COMPRESSED", 2L);
            addConstant("EXTRA_COMPRESSED", 3L);
            addConstant("ULTRA_COMPRESSED", 4L);
            addConstant("RESERVED", 5L);
            addConstant("EXTENDED", 6L);
            addConstant("EXTRA_EXTENDED", 7L);
        }
    }

    static {
        EnumBase.register(new FontWidthConstants());
    }
}
