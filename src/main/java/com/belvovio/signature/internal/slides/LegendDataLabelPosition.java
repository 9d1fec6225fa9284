/*
 * Defines integer constants for legend data label positions: NotDefined is -1 and the others run
 * from 0 to 8. A static initializer registers each constant under its name with the enum registry
 * through a PlainEnumInfo. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents legend data label position.
 */
public final class LegendDataLabelPosition extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**
     * LegendDataLabelPosition is not defined.
     */
    public static final int NotDefined = -1;
    /**
     * Bottom.
     */
    public static final int Bottom = 0;
    /**
     * BestFit.
     */
    public static final int BestFit = 1;
    /**
     * Center.
     */
    public static final int Center = 2;
    /**
     * InsideBase.
     */
    public static final int InsideBase = 3;
    /**
     * InsideEnd.
     */
    public static final int InsideEnd = 4;
    /**
     * Left.
     */
    public static final int Left = 5;
    /**
     * OutsideEnd.
     */
    public static final int OutsideEnd = 6;
    /**
     * Right.
     */
    public static final int Right = 7;
    /**
     * Top.
     */
    public static final int Top = 8;

    static {
        // A constant added to this class must also get an addConstant line here, or it is missing
        // from the registry.
        register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(LegendDataLabelPosition.class, Integer.class) {
            {
                this.addConstant("NotDefined", NotDefined);
                this.addConstant("Bottom", Bottom);
                this.addConstant("BestFit", BestFit);
                this.addConstant("Center", Center);
                this.addConstant("InsideBase", InsideBase);
                this.addConstant("InsideEnd", InsideEnd);
                this.addConstant("Left", Left);
                this.addConstant("OutsideEnd", OutsideEnd);
                this.addConstant("Right", Right);
                this.addConstant("Top", Top);
            }
        });
    }

    /**
     * Private, so the class only serves as a holder for the constants.
     */
    private LegendDataLabelPosition() {
    }
}
