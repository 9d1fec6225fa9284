/*
 * A tree node for cells that holds a value, its own child collection and a link to its parent
 * node, plus an outline level. It can also report whether its value is the error text "#N/A" or
 * "#VALUE!".
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;

class CellNode extends ItemGroup
{
    private ElementCollection2 children;

    private CellNode parent;

    CellNode(CellNode parent, Object text)
    {
        this.parent = parent;
        value = text;
        // The child collection is given this node as its owner, so each node starts with its own
        // empty collection.
        children = new ElementCollection2(this);
        visible = true;
        formatString = "";
        setSelected(false);
        setExpanded(false);
        level = 0;
    }

    /**
     * Starts at 0 in the constructor and changes only through setLevel.
     */
    private int level;

    @Override
    public ChildCollection getChildren()
    {
        return children;
    }

    @Override
    public ItemGroup getParent()
    {
        return parent;
    }

    boolean isNotAvailable()
    {
        // Only a value of type 2 that is not null is checked, and its text must match "#N/A"
        // exactly; every other case returns false.
        if (getValueType() == 2 && getValue() != null)
        {
            if ("#N/A".equals(StringBuilderUtil.toText(getValue())))
            {
                return true;
            }
        }

        return false;
    }

    boolean isValueError()
    {
        // Uses the same test as isNotAvailable, but against the text "#VALUE!".
        if (getValueType() == 2 && getValue() != null)
        {
            if ("#VALUE!".equals(StringBuilderUtil.toText(getValue())))
            {
                return true;
            }
        }
        return false;
    }

    int getLevel()
    {
        return level;
    }

    void setLevel(int value)
    {
        level = value;
    }

}
