/*
 * Represents the union a | b of two expressions. A node matches if either side matches, and the
 * first side is tried first, so the second side is skipped when the first matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

class ChoiceParticle extends Expression {

    public Expression first;
    public Expression second;

    public ChoiceParticle(Expression first, Expression second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int getResultType() {
        // When the two sides report different result types, the constant 9 is returned instead of
        // either type.
        return (first.getResultType() == second.getResultType()) ? first
                .getResultType() : 9;
    }

    @Override
    public boolean matches(XPathItem node, EvalContext ctx) {
        return first.matches(node, ctx) || second.matches(node, ctx);
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{first.toString(), " | ", second.toString()});
    }
}
