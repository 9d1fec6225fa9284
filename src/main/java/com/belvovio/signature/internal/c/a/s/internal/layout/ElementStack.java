/*
 * A layout element that reports whether it can break. getContentStart skips leading positions of
 * type header, stopping at the last one when no later position follows, and returns that
 * position's element.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class ElementStack extends LayoutElement {
    public ElementStack(LayoutPosition position) {
        super(position);
    }

    public abstract boolean isBreakable();

    protected final AdjustValue getContentStart() {
        LayoutPosition position = getPosition();
        while (TypeHelper.isInstance(position, header.class)
                && position.getNext() != null) {
            position = position.getNext();
        }

        return position.getElement();
    }
}
