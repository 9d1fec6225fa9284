/*
 * Declares seven writing-mode constants as the ints 0 to 6. When the class loads, the static
 * initializer registers the same names and values with the base class's enum support through a
 * nested registry. The class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

public final class WritingMode extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int LrTb = 0;
    public static final int RlTb = 1;
    public static final int TbRl = 2;
    public static final int Lr = 3;
    public static final int Rl = 4;
    public static final int Tb = 5;
    public static final int Inherit = 6;

    private WritingMode() {
    }

    static {
        register(new WritingModeRegistry());
    }

    /**
     * The names and numbers added here must match the int constants above. A constant added to
     * only one of the two lists leaves them out of step.
     */
    private static final class WritingModeRegistry extends SimpleEnum {
        WritingModeRegistry() {
            super(WritingMode.class, Integer.class);
            addConstant("LrTb", 0L);
            addConstant("RlTb", 1L);
            addConstant("TbRl", 2L);
            addConstant("Lr", 3L);
            addConstant("Rl", 4L);
            addConstant("Tb", 5L);
            addConstant("Inherit", 6L);
        }
    }
}
