/*
 * Container node built with a fixed width. After the base append, it adds each leaf child's extent
 * to contentExtent, where leaf means state 0 or 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public class ContainerNode extends Container2
{
    
    public ContainerNode(int value)
    {
        setValue(31, Boolean.valueOf(true));
        setWidth(value);
    }
    
    @Override
    public void append(LayoutNode child)
    {
        super.append(child);
        if (child.isLeaf())
        {
            contentExtent += child.getExtent();
        }
    }
}
