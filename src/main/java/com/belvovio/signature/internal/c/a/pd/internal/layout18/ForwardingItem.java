/*
 * A LayoutItem that hands every registration (mapped boxes, elements, forwarders and boxes) to its
 * parent node instead of keeping it, so its content is rendered as part of an ancestor; it keeps
 * them itself only when it has no parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;

public class ForwardingItem extends LayoutItem {
    public ForwardingItem(LayoutBox box, LayoutNode parent, StyledElement startTag, StyledElement endTag) {
        super(box, parent, startTag, endTag);
    }

    @Override
    public void mapBox(LayoutItem layoutItem, Node2 box) {
        // A ForwardingItem parent passes the call further up, so it lands on the first ancestor of
        // another type or on the topmost node.
        if (getParent() != null) {
            getParent().mapBox(layoutItem, box);
        }
        else {
            super.mapBox(layoutItem, box);
        }
    }

    @Override
    public void addElement(RenderGroup element) {
        if (getParent() != null) {
            getParent().addElement(element);
        }
        else {
            super.addElement(element);
        }
    }

    @Override
    public void addForwarder(ForwardingItem forwarder) {
        if (getParent() != null) {
            getParent().addForwarder(forwarder);
        }
        else {
            super.addForwarder(forwarder);
        }
    }

    @Override
    public void addBox(LayoutItem box) {
        if (getParent() != null) {
            getParent().addBox(box);
        }
        else {
            super.addBox(box);
        }
    }
}
