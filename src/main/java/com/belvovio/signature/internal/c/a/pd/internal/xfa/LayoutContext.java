/*
 * Holds the layout state for one page area: the owning PageAreaNode, a nesting depth, a minimum
 * width and height, and a mutable list of child items collected during layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class LayoutContext
{
    private final GenericList<XfaChild> children = new GenericList<XfaChild>();

    LayoutContext(PageAreaNode parent)
    {
        this.parent = parent;
    }

    private int depth;

    int getDepth()
    {
        return depth;
    }

    void setDepth(int value)
    {
        depth = value;
    }

    private float minWidth;

    float getMinWidth()
    {
        return minWidth;
    }

    void setMinWidth(float value)
    {
        minWidth = value;
    }

    private float minHeight;

    float getMinHeight()
    {
        return minHeight;
    }

    void setMinHeight(float value)
    {
        minHeight = value;
    }

    private PageAreaNode parent;

    PageAreaNode getParent()
    {
        return parent;
    }

    GenericList<XfaChild> getChildren()
    {
        return children;
    }

    XfaChild[] getChildArray()
    {
        // Returns a new array snapshot, so later additions to the list don't appear in it, while
        // the list from getChildren is the shared live one.
        return getChildren().toArray(new XfaChild[0]);
    }
}
