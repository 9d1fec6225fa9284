/*
 * Defines line end styles as int constants and registers their names and values through the enum
 * base class when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class LineEndStyle extends EnumBase {
    public final static int Flat = 0;

    public final static int Square = 1;

    public final static int Round = 2;

    public final static int Triangle = 3;

    /**
     * Anchor styles start at 16; masking any of them with AnchorMask (240) gives 16, while Flat
     * through Triangle (0 to 3) give 0.
     */
    public final static int NoAnchor = 16;

    public final static int SquareAnchor = 17;

    public final static int RoundAnchor = 18;

    public final static int DiamondAnchor = 19;

    public final static int ArrowAnchor = 20;

    public final static int AnchorMask = 240;

    /**
     * Custom is 255, so Custom masked with AnchorMask gives 240.
     */
    public final static int Custom = 255;

    static {
        EnumBase.register(new LineEndStyleRegistrar());
    }

    private static final class LineEndStyleRegistrar extends ConstantBinding {
        LineEndStyleRegistrar() {
            // Names and values here must match the fields above.
            super(LineEndStyle.class, Integer.class);
            addConstant("Flat", 0L);
            addConstant("Square", 1L);
            addConstant("Round", 2L);
            addConstant("Triangle", 3L);
            addConstant("NoAnchor", 16L);
            addConstant("SquareAnchor", 17L);
            addConstant("RoundAnchor", 18L);
            addConstant("DiamondAnchor", 19L);
            addConstant("ArrowAnchor", 20L);
            addConstant("AnchorMask", 240L);
            addConstant("Custom", 255L);
        }
    }

    private LineEndStyle() {
    }
}
