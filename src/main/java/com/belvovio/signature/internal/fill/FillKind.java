/*
 * Declares the three fill kinds as int codes 0, 1 and 2 and, in a static block, registers a
 * definition that maps the names Color, Gradient and Pattern to those same numbers with the vendor
 * Enum registry.
 */
package com.belvovio.signature.internal.fill;

/**
 * Defines possible fill kinds.
 */
public final class FillKind extends com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum {
    /**
     * A single color fill (value 0).
     */
    public static final int COLOR = 0;

    /**
     * A gradient fill (value 1).
     */
    public static final int GRADIENT = 1;

    /**
     * A pattern fill (value 2).
     */
    public static final int PATTERN = 2;

    private FillKind() {
    }

    static {
        com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum.register(new FillKindDefinition());
    }

    private static final class FillKindDefinition extends com.belvovio.signature.internal.shaded.vendor.graphics.system.Enum.SimpleEnum {
        FillKindDefinition() {
            super(FillKind.class, Integer.class);
            // Each registered number has to equal the int constant of the same name;
            // GradientFill.getKind returns GRADIENT, which is 1 here.
            addConstant("Color", 0L);
            addConstant("Gradient", 1L);
            addConstant("Pattern", 2L);
        }
    }
}
