/*
 * Tree node with a parent link and a child collection bound to itself, which getTextStyle returns.
 * The node starts active with empty text, not expanded and not hidden, and level defaults to 6.
 */
package com.belvovio.signature.internal.shapes4;

class LayoutNode2 extends ItemGroup
{
    private NodeChildCollection children;
    private LayoutNode2 parent;
    private int level = 6;

    LayoutNode2(LayoutNode2 parent, Object shapeObj1)
    {
        this.parent = parent;
        this.source = shapeObj1;
        children = new NodeChildCollection(this);
        active = true;
        text = "";
        setExpanded(false);
        setHidden(false);
    }

    @Override
    public ChildCollection getTextStyle()
    {
        return children;
    }
    @Override
    public ItemGroup getParent() {
        return parent;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int value) {
        level = value;
    }
}
