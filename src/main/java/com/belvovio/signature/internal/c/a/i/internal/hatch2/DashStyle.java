package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies the styles available for lines drawn with a pen.
 */
public final class DashStyle extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Specifies a solid line.
     */
    public static final int Solid = 0;
    /**
     * Specifies a line consisting of dashes.
     */
    public static final int Dash = 1;
    /**
     * Specifies a line consisting of dots.
     */
    public static final int Dot = 2;
    /**
     * Specifies a line consisting of a repeating pattern of dash-dot.
     */
    public static final int DashDot = 3;
    /**
     * Specifies a line consisting of a repeating pattern of dash-dot-dot.
     */
    public static final int DashDotDot = 4;
    /**
     * Specifies a user-defined custom dash style.
     */
    public static final int Custom = 5;

    static {
        // Registers the six dash style names with the Enum base class when the class loads. Values
        // run 0 to 5, with Custom last. A new style needs its own addConstant line here.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(DashStyle.class, Integer.class) {
            {
                this.addConstant("Solid", Solid);
                this.addConstant("Dash", Dash);
                this.addConstant("Dot", Dot);
                this.addConstant("DashDot", DashDot);
                this.addConstant("DashDotDot", DashDotDot);
                this.addConstant("Custom", Custom);
            }
        });
    }
}
