/*
 * Attaches an arbitrary tag object to a composite element and brackets child traversal between the
 * visitor's visit and leave calls.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents the element which can contain tag and child elements.
 */
@Metadata
public class TaggedElement extends CompositeElement {
    private Object tag;

    @Override
    public void accept(ElementVisitor visitor) {
        // A false visit result skips both the children and the leave call.
        if (this.isVisible() && visitor.visit(this)) {
            super.accept(visitor);
            visitor.leave(this);
        }

    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object value) {
        this.tag = value;
    }
}
