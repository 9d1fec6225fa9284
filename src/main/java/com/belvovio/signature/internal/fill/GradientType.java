package com.belvovio.signature.internal.fill;

/**
 * Defines possible gradient types.
 */
public final class GradientType extends com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum {
    /**
     * A linear gradient (value 0).
     */
    public static final int LINEAR = 0;

    /**
     * A radial gradient (value 1).
     */
    public static final int RADIAL = 1;

    /**
     * An angular gradient (value 2).
     */
    public static final int ANGLE = 2;

    /**
     * Reflected gradient (value 3).
     */
    public static final int REFLECTED = 3;

    /**
     * Diamond shaped gradient (value 4).
     */
    public static final int DIAMOND = 4;

    /**
     * ShapeBurst gradient type, not supported by the renderer (value 5).
     */
    public static final int SHAPE_BURST = 5;

    private GradientType() {
    }

    static {
        // Registers the name table below with the shared Enum registry when this class is first
        // loaded.
        com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum.register(new GradientTypeDefinition());
    }

    private static final class GradientTypeDefinition extends com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum.SimpleEnum {
        GradientTypeDefinition() {
            super(GradientType.class, Integer.class);
            addConstant("Linear", 0L);
            addConstant("Radial", 1L);
            addConstant("Angle", 2L);
            addConstant("Reflected", 3L);
            addConstant("Diamond", 4L);
            // ShapeBurst gets a name here, but GradientRenderer.createMapper throws
            // ArgumentOutOfRangeException for it.
            addConstant("ShapeBurst", 5L);
        }
    }
}
