/*
 * An ElementSizeProvider subclass that adds only dispatch to the visitor's overload for LeafNode.
 */
package com.belvovio.signature.internal.javascript.string;

public class LeafNode extends ElementSizeProvider
{
    @Override
    public void accept(final NodeVisitor v) {
        v.visit(this);
    }
}
