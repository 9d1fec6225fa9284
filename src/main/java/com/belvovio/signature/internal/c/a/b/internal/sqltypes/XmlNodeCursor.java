/*
 * Node iterator over XmlNodeNavigator positions that first reports the starting node itself when
 * it is an element (node type 1) accepted by matches, and then continues with whatever the base
 * class yields. copy and deepClone both build a fresh cursor through the copy constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.ported.dotnet.system.internal.xpath.NodeIterator;

public final class XmlNodeCursor extends XmlNodeIteratorBase {
    public XmlNodeCursor(XmlNodeNavigator node) {
        super(node);
    }

    public XmlNodeCursor(XmlNodeCursor other) {
        super(other);
    }

    @Override
    public NodeIterator copy() {
        return new XmlNodeCursor(this);
    }

    @Override
    public boolean advance() {
        // In the initial state a matching element node is returned before moving on
        if (getState() == 0) {
            ContentNode n = (ContentNode) ((XmlNodeNavigator) getCurrent()).getNode();
            // Only in state 0; setting state 1 sends the next call straight to super.advance().
            if (n.getNodeType() == 1 && (matches(n))) {
                setState(1);
                return true;
            }
        }

        return super.advance();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
