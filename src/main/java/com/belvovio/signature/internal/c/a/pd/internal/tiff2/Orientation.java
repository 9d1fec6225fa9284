/*
 * Numbers eight image orientations from 1 to 8 and registers their names with EnumBase when the
 * class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class Orientation extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * Values 1 to 4 begin with TOP or BOTTOM, and values 5 to 8 begin with LEFT or RIGHT. Under
     * the TIFF Orientation tag, values 5 to 8 describe images whose rows and columns are
     * transposed, so the displayed width and height swap.
     */
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_RIGHT = 3;
    public static final int BOTTOM_LEFT = 4;
    public static final int LEFT_TOP = 5;
    public static final int RIGHT_TOP = 6;
    public static final int RIGHT_BOTTOM = 7;
    public static final int LEFT_BOTTOM = 8;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new Orientation.Binding());
    }

    private Orientation() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(Orientation.class, Integer.class);
            addConstant("TopLeft", 1L);
            addConstant("TopRight", 2L);
            addConstant("BottomRight", 3L);
            addConstant("BottomLeft", 4L);
            addConstant("LeftTop", 5L);
            addConstant("RightTop", 6L);
            addConstant("RightBottom", 7L);
            addConstant("LeftBottom", 8L);
        }
    }
}
