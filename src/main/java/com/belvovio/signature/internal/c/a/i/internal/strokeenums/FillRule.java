/*
 * Integer codes for the nonzero and even-odd fill rules. The static block registers the names
 * NonZero and EvenOdd with values 0 and 1 in the Enum base, and the private constructor leaves
 * only the int constants for use.
 */
package com.belvovio.signature.internal.c.a.i.internal.strokeenums;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class FillRule extends Enum {
    public final static int nonZero = 0;
    public final static int evenOdd = 1;

    static {
        register(new FillRuleValues());
    }

    private FillRule() {
    }

    private static final class FillRuleValues extends SimpleEnum {
        FillRuleValues() {
            super(FillRule.class, Integer.class);
            addConstant("NonZero", 0L);
            addConstant("EvenOdd", 1L);
        }
    }
}
