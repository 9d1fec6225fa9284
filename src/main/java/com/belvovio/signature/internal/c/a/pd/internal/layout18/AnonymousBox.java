/*
 * A container box whose layout node is a LayoutItem; when flagged anonymous it reports no start or
 * end tag, so rendering wraps it in no tags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;

public class AnonymousBox extends LayoutBox {
    private boolean anonymous = false;

    public AnonymousBox(Element element, boolean anonymous) {
        super(element);
        this.anonymous = anonymous;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public LayoutNode createLayoutNode(LayoutNode parent) {
        LayoutItem item = new LayoutItem(this, parent, getStartTagLazy(), getEndTagLazy());
        // Registered through mapBox rather than addChild, so the parent renders it as one of its
        // pending boxes.
        parent.mapBox(item, this);
        return item;
    }

    @Override
    public StyledElement getStartTagLazy() {
        return anonymous ? null : super.getStartTagLazy();
    }

    @Override
    public StyledElement getEndTagLazy() {
        return anonymous ? null : super.getEndTagLazy();
    }
}
