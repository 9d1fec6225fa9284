/*
 * Keeps an ordered list of child nodes and maintains each child's parent link as it is added or
 * removed.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public abstract class ElementContainer extends DiagramNode {
    private final List<DiagramNode> children = new List<DiagramNode>();

    public final int add(DiagramNode element) {
        element.setParent(this);
        children.addItem(element);
        return children.size() - 1;
    }

    public final void remove(DiagramNode element) {
        int index = children.indexOf(element);

        // An element that is not in the list is ignored.
        if (index != -1) {
            element.setParent((DiagramNode) null);
            children.removeAt(index);
        }
    }

    public final void clearChildren() {
        // Unlike remove, this leaves each child's parent link set.
        children.clear();
    }

    public final DiagramNode getChild(int index) {
        // An index at or past the end returns null.
        return children.size() > index ? children.get_Item(index) : null;
    }

    public final int getChildCount() {
        return children.size();
    }

    public final List<DiagramNode> getChildren() {
        // This returns the live list, and changes made through it skip the parent bookkeeping.
        return children;
    }
}
