package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

/**
 * Specifies text alignment within a layout rectangle.
 */
public final class StringAlignment extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    /**
     * Text is aligned near the origin position of the layout rectangle.
     */
    public static final int Near = 0;

    /**
     * Text is aligned in the center of the layout rectangle.
     */
    public static final int Center = 1;

    /**
     * Text is aligned far from the origin position of the layout rectangle.
     */
    public static final int Far = 2;

    private StringAlignment() {
    }

    /**
     * The names and values here must match the public fields. The static block registers them so
     * EnumBase can map between names and values.
     */
    private static final class Constants extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding {
        Constants() {
            super(com.belvovio.signature.internal.c.a.pd.internal.drawing5.StringAlignment.class, Integer.class);
            addConstant("Near", 0L);
            addConstant("Center", 1L);
            addConstant("Far", 2L);
        }
    }

    static {
        register(new Constants());
    }

}
