package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies the types of brushes supported.
 */
public final class BrushType2 extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Paints an area with a solid color.
     */
    public static final int SolidColor = 0;
    /**
     * Paints an area with a hatch pattern.
     */
    public static final int HatchFill = 1;
    /**
     * Paints an area with a texture image.
     */
    public static final int TextureFill = 2;
    /**
     * Fills the interior of a path with a gradient.
     */
    public static final int PathGradient = 3;
    /**
     * Fills an area with a linear gradient.
     */
    public static final int LinearGradient = 4;

    static {
        // Runs once when the class loads and registers each constant's name and value with the
        // Enum base class. A constant added to the fields above also needs its own addConstant
        // line here.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(BrushType2.class, Integer.class) {
            {
                this.addConstant("SolidColor", SolidColor);
                this.addConstant("HatchFill", HatchFill);
                this.addConstant("TextureFill", TextureFill);
                this.addConstant("PathGradient", PathGradient);
                this.addConstant("LinearGradient", LinearGradient);
            }
        });
    }
}
