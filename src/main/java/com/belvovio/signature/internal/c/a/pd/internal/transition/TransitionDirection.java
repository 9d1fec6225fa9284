/*
 * Lists the transition directions as int constants and registers each one under a name with the
 * same number, so EnumBase can convert values between names and ints. NONE takes 316, just past
 * the largest angle-like value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transition;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines direction of transition style
 */
public final class TransitionDirection extends EnumBase {
    // Left to Right (default)
    public final static int LEFT_TO_RIGHT = 0;

    // To top
    public final static int BOTTOM_TO_TOP = 90;

    // To left
    public final static int RIGHT_TO_LEFT = 180;

    // To bottom
    public final static int TOP_TO_BOTTOM = 270;

    // Diagonal to bottom-right
    public final static int TOP_LEFT_TO_BOTTOM_RIGHT = 315;

    // No direction
    public final static int NONE = 316;

    static {
        // Every registered number equals the constant declared above it, so renumbering a constant
        // also means changing its registration here.
        register(new EnumBase.EnumDefinition(TransitionDirection.class, Integer.class) {
            {
                addValue("LeftToRight", 0L);
                addValue("BottomToTop", 90L);
                addValue("RightToLeft", 180L);
                addValue("TopTpBottom", 270L);
                addValue("TopLeftToBottomRight", 315L);
                addValue("None", 316L);
            }
        });
    }
    private TransitionDirection(){}
}
