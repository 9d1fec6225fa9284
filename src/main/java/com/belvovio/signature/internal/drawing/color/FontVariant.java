package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

/**
 * Specifies normal or small-caps capitalization for glyphs in the font.
 */
public final class FontVariant extends Enum {

    /**
     * Normal capitalization.
     */
    public static final int Normal = 1;
    /**
     * Specifies small-caps (all uppercase where capital letters are slightly larger) capitalization.
     */
    public static final int SmallCaps = 2;

    static {
        // Values start at 1, so the default variant 0 that TextStyle and Font2(byte[]) use has no
        // name here.
        register(new FontVariant.Values());
    }

    private FontVariant() {
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(FontVariant.class, Integer.class);
            addConstant("Normal", Normal);
            addConstant("SmallCaps", SmallCaps);
        }
    }
}
