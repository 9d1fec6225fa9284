/*
 * Declares the two fill rules as int constants, NON_ZERO 0 and EVEN_ODD 1, and registers a name
 * table mapping "NonZero" and "EvenOdd" to the same values when the class is initialized.
 */
package com.belvovio.signature.internal.svg.writer;

public final class FillRule extends com.belvovio.signature.internal.embedded.rendering.core.system.Enum {
    private FillRule() {
    }

    public static final int NON_ZERO = 0;

    public static final int EVEN_ODD = 1;

    private static final class FillRuleRegistry extends SimpleEnum {
        FillRuleRegistry() {
            super(FillRule.class, Integer.class);
            addConstant("NonZero", 0L);
            addConstant("EvenOdd", 1L);
        }
    }

    static {
        register(new FillRuleRegistry());
    }
}
