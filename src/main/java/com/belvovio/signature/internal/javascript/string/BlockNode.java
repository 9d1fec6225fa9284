/*
 * An expression node with no state of its own that only dispatches itself to a visitor.
 */
package com.belvovio.signature.internal.javascript.string;

public class BlockNode extends Expression
{
    @Override
    public void accept(final NodeVisitor v) {
        v.visit(this);
    }
}
