/*
 * Defines label color codes 0 to 7 as short constants and registers a matching name-to-value table
 * with the shared Enum machinery when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

public final class LabelColor extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final short noColor = 0;
    public static final short red = 1;
    public static final short orange = 2;
    public static final short yellow = 3;
    public static final short green = 4;
    public static final short blue = 5;
    public static final short violet = 6;
    public static final short gray = 7;

    private LabelColor() {
    }

    static {
        // Registration runs once in the static initializer; each addConstant value mirrors the
        // constant of the same name above, so adding a color means updating both lists.
        register(new ColorRegistry());
    }

    private static final class ColorRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        ColorRegistry() {
            super(LabelColor.class, Short.class);
            addConstant("NoColor", 0L);
            addConstant("Red", 1L);
            addConstant("Orange", 2L);
            addConstant("Yellow", 3L);
            addConstant("Green", 4L);
            addConstant("Blue", 5L);
            addConstant("Violet", 6L);
            addConstant("Gray", 7L);
        }
    }
}
