/*
 * Positioned element that also keeps the LineState it was built with and may own a child LineBox,
 * a nested layout, or both; the setters replace either freely and neither is required.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.NestedLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.PositionedElement;

public class ElementNode extends PositionedElement {
    public final void setChildElement(LineBox iElement) {
        childElement = iElement;
    }

    public final LineBox getChildElement() {
        return childElement;
    }

    public ElementNode(int num, LineState context, LayoutPosition position, boolean breakBefore) {
        super(num, position, breakBefore);

        this.context = context;
    }

    public final LineState getContext() {
        return context;
    }

    private NestedLayout childLayout = null;

    public final void setChildLayout(NestedLayout _layout) {
        childLayout = _layout;
    }

    private LineState context = null;
    public final NestedLayout getChildLayout() {
        return childLayout;
    }

    /**
     * True when either child is set, while hasChildLayout checks only the nested layout.
     */
    public final boolean hasChild() {
        return (childLayout != null) || (childElement != null);
    }

    private LineBox childElement = null;

    public final boolean hasChildLayout() {
        return (childLayout != null);
    }
}
