/*
 * Defines paint modes as int bit flags and registers each name with its value through EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Available paint flags.
 */
public final class PaintFlags extends EnumBase {
    public static final int NONE = 0;
    /**
     * Paint only contour
     */
    public static final int CONTOUR = 1;
    /**
     * Fill with color
     */
    public static final int FILL = 2;
    /**
     * Use as clip
     */
    public static final int CLIP = 4;

    static {
        // The registered names and values must stay equal to the int constants above; the powers
        // of two let modes be combined.
        register(new PaintFlags.EnumDefinition(PaintFlags.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Contour", 1L);
                addConstant("Fill", 2L);
                addConstant("Clip", 4L);
            }
        });
    }

    private PaintFlags() {
    }
}
