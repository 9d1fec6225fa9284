/*
 * Base for named formula functions that accept a CSS value only when the MatchPredicate given at
 * construction accepts it. resolve tests the operand at setIndex. On a match it wraps that operand
 * in an ItemSet inside a NamedEntry under this function's name. It reports 1 or 0 through the
 * RefInt, and resolveSingle applies the same test to a one-element list only.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

abstract class AbstractValueFilter extends FormulaFunction {
    protected AbstractValueFilter(String name, boolean returnsBool, CssValue operand, MatchPredicate matcher) {
        super(name, returnsBool, (operand != null) ? new ItemSet(operand) : null);

        this.matcher = matcher;
    }

    // ----------------------------------------------------------------------
    private MatchPredicate matcher;

    /**
     * differs is written on both branches, so callers can read it even when null is returned.
     */
    final ResolvedEntry resolve(ValueList operands, int setIndex, boolean prefixed, boolean isValue, RefInt differs) {
        ItemSet set;
        if ((set = matchOperand(operands.get(setIndex), isValue)) != null) {
            differs.set(1);
            return new NamedEntry(getName(), set, prefixed);
        } else {
            differs.set(0);
            return null;
        }
    }

    /**
     * Lists with zero operands, or with two or more, yield null without consulting the matcher.
     */
    protected final ItemSet resolveSingle(ValueList operands, boolean isValue) {
        if (operands.getCount() == 1) {
            return matchOperand(operands.get(0), isValue);
        } else {
            return null;
        }
    }

    private ItemSet matchOperand(CssValue operand, boolean isValue) {
        if (matcher.matches(operand, isValue)) {
            return new ItemSet(operand);
        } else {
            return null;
        }
    }
}
