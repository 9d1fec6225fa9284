/*
 * Builds an element out of child elements: adding a child records it, links it back to the group,
 * narrows the group's extent and tracks the widest child width and the largest width plus height.
 * Width and height are derived from those two running values. applyScale scales every child and
 * sets the group's total to the sum of their totals, and collectRects gathers boxes from all
 * children in order.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.boxes.LayoutBox;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Group2 extends Element2
{
    public List<Element2> children = new List<Element2>();

    protected boolean empty;

    protected int maxWidth;
    private int totalExtent;

    @Override
    public void addChild(Node2 child)
    {
        // Whether the group started with a zero total is decided once, when the first child
        // arrives; while it holds, each child's shift is copied into the group.
        if (children.size() == 0)
        {
            empty = getTotal() == 0;
        }

        // A node that is not an Element2 fails this cast with a ClassCastException.
        Element2 e = (Element2)child;
        children.addItem(e);

        e.attachChild(this);

        if (empty)
        {
            addShift(e.getShift());
        }

        extendBounds(e.getLimit());

        int width = e.getWidth();
        maxWidth = MathUtil.max(maxWidth, width);
        // Example: children of width 5, height 3 and width 2, height 10 give maxWidth 5 and
        // totalExtent 12, so getHeight reports 7.
        totalExtent = MathUtil.max(totalExtent, width + e.getHeight());
    }

    @Override
    public int getWidth()
    {
        return getOffset() + maxWidth;
    }

    @Override
    public int getHeight()
    {
        return totalExtent - maxWidth;
    }

    public List<Element2> getChildren()
    {
        return children;
    }

    @Override
    public boolean applyScale(double ratio, int start, int length)
    {
        boolean bubble = false;
        int extent = 0;
        int e = 0;
        for (int end = children.size(); e < end; e++)
        {
            Element2 child = children.get_Item(e);

            // Every child is scaled even after one returns true, because the results are OR-ed
            // rather than short-circuited.
            bubble |= child.applyScale(ratio, start, length);
            extent += child.getTotal();
        }
        setTotal(extent);
        return bubble;
    }

    @Override
    public List<LayoutBox> collectRects(List<LayoutBox> boxes)
    {
        Iterator<Element2> e = getChildren().iterator();
        try
        {
            while (e.hasNext())
            {
                Element2 a = (Element2)e.next();
                boxes = a.collectRects(boxes);
            }
        }
        finally
        {
            if (TypeHelper.implementsType(e, IDisposable.class))
            {
                ((IDisposable)((e instanceof IDisposable) ? e : null)).dispose();
            }
        }
        return boxes;
    }

    /**
     * A negative limit is ignored; if the group's own limit is negative the extent takes the new
     * value, and otherwise the extent is set only when the new limit is smaller.
     */
    private void extendBounds(int limit)
    {
        if (limit >= 0)
        {
            int btm = getLimit();
            if (btm >= 0)
            {
                if (limit < btm)
                {
                    setExtent(limit);
                }
            }
            else
            {
                setExtent(limit);
            }
        }
    }
}
