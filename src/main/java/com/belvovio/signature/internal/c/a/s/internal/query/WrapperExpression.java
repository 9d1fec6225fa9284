/*
 * Wraps a single inner expression and reports fixed node and result type codes; the wrapped
 * expression is set once and read only through getInner.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

public class WrapperExpression extends CffFdSelectReader {
    private CffFdSelectReader inner;

    public WrapperExpression(CffFdSelectReader inner) {
        this.inner = inner;
    }

    @Override
    public int getNodeType() {
        return 5;
    }

    @Override
    public int getResultType() {
        return 3;
    }

    public final CffFdSelectReader getInner() {
        return inner;
    }

}
