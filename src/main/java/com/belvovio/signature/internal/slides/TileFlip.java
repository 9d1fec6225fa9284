package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * NotDefined (-1) lies outside the flip values. Numerically, FlipBoth equals FlipX | FlipY (1 | 2
 * = 3).
 */
public final class TileFlip extends Enum {
    /**
     * Flip not defined.
     */
    public static final int NotDefined = -1;

    /**
     * No flip.
     */
    public static final int NoFlip = 0;

    /**
     * Flip in X direction.
     */
    public static final int FlipX = 1;

    /**
     * Flip in Y direction.
     */
    public static final int FlipY = 2;

    /**
     * Flip in both X and Y directions.
     */
    public static final int FlipBoth = 3;

    private TileFlip() {

    }

    static {
        // Registered with Integer as the underlying type. Each value is widened to long.
        Enum.register(new Enum.PlainEnumInfo(TileFlip.class, Integer.class) {
            {
                addConstant("NotDefined", (long) (TileFlip.NotDefined));
                addConstant("NoFlip", (long) (TileFlip.NoFlip));
                addConstant("FlipX", (long) (TileFlip.FlipX));
                addConstant("FlipY", (long) (TileFlip.FlipY));
                addConstant("FlipBoth", (long) (TileFlip.FlipBoth));
            }
        });
    }
}
