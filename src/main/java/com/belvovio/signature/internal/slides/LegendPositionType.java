/*
 * Defines integer constants 0 through 4 for legend positions and registers each under its name
 * with the enum registry in a static initializer. Unlike the data label positions, there is no
 * NotDefined value.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents legend position type.
 */
public final class LegendPositionType extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**
     * Bottom.
     */
    public static final int Bottom = 0;
    /**
     * Left.
     */
    public static final int Left = 1;
    /**
     * Right.
     */
    public static final int Right = 2;
    /**
     * Top.
     */
    public static final int Top = 3;
    /**
     * TopRight.
     */
    public static final int TopRight = 4;

    static {
        // A constant added to this class must also get an addConstant line here, or it is missing
        // from the registry.
        register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(LegendPositionType.class, Integer.class) {
            {
                this.addConstant("Bottom", Bottom);
                this.addConstant("Left", Left);
                this.addConstant("Right", Right);
                this.addConstant("Top", Top);
                this.addConstant("TopRight", TopRight);
            }
        });
    }

    /**
     * Private, so no instances can be created.
     */
    private LegendPositionType() {
    }
}
