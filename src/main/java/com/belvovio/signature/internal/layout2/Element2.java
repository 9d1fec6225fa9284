/*
 * Serves as the base layout element: it holds an offset, an extent and an optional scale, and
 * passes shift changes up through its parents. shiftBy adds a delta locally and then
 * propagateShift forwards it to a parent element, which repeats the step, until a Line2 parent
 * takes it as a width change or a parentless element keeps it in rootShift. applyScale grows the
 * total by the scale's step, and groups and segments override it. isChildOf walks only through
 * Element2 parents, so it stops at the first parent of another type.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.c.a.s.internal.resources2.Line2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.boxes.LayoutBox;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Element2 extends Node2
{
    protected int offset = 0;
    public int size = 0;
    // shift collected while the element has no parent
    private int rootShift = 0;
    protected Scale scale = null;

    public Element2()
    {
        this.offset = 0;
        this.setExtent(-1);
    }

    protected Element2(int offset, int span)
    {
        this.offset = offset;
        this.setExtent(span);
    }

    public final void initScale(int from, int to, int current)
    {
        // Replaces any earlier scale; until this is called, applyScale leaves the total unchanged.
        scale = new Scale(from, to, current);
    }

    public final void setScaleCurrent(int value)
    {
        // Without a prior initScale the call is ignored.
        if (scale != null)
        {
            scale.current = value;
        }
    }

    public final void addShift(int delta)
    {
        shift += delta;
    }

    public final void setOffset(int value)
    {
        this.offset = value;
    }

    public final int getOffset()
    {
        return offset;
    }

    @Override
    public void addChild(Node2 child)
    {
        super.addChild(child);
        // Only element children are told their parent; other node kinds are added without that
        // step.
        if (TypeHelper.isInstance(child, Element2.class))
        {
            ((Element2)((child instanceof Element2) ? child : null)).attachChild(this);
        }
    }

    public final boolean isSeparator()
    {
        return hasFlag(10);
    }

    public final boolean isNewline()
    {
        return hasFlag(11);
    }

    public final boolean isTab()
    {
        return hasFlag(12);
    }

    public boolean applyScale(double ratio, int start, int length)
    {
        if (scale != null)
        {
            // Example: a scale with current 100 and ratio 1.5 moves current to 150, so 50 is added
            // to the total. This method returns false in every case.
            setTotal(getTotal() + scale.advance(ratio));
        }
        return false;
    }

    // adds the shift to this element and passes it on to the parent
    public final void shiftBy(int delta)
    {
        addShift(delta);
        propagateShift(delta);
    }

    // begin from current node and walk up through parents until last parent found
    protected final void propagateShift(int delta)
    {
        // An element parent continues the walk, a Line2 parent ends it by adjusting its width, and
        // a parentless element stores the delta in rootShift; a parent of any other type drops the
        // delta.
        if (TypeHelper.isInstance(getParent(), Element2.class))
            ((Element2)((getParent() instanceof Element2) ? getParent() : null)).shiftBy(delta);
        else if (TypeHelper.isInstance(getParent(), Line2.class))
            ((Line2)((getParent() instanceof Line2) ? getParent() : null)).adjustWidth(delta);
        else if (getParent() == null)
            rootShift += delta;
    }

    public int getWidth()
    {
        // Width is the plain offset here; groups and segments override it.
        return getOffset();
    }

    public int getHeight()
    {
        return getExtent();
    }

    public List<LayoutBox> collectRects(List<LayoutBox> boxes)
    {
        // The base element reports one box built from its own limit.
        boxes.addItem(new LayoutBox(this, new int[] { getLimit() }));
        return boxes;
    }

    // identify sub-node relation inside heirachy
    public final boolean isWithin(Element2 elm)
    {
        return elm == this || isChildOf(elm);
    }

    public final boolean isChildOf(Element2 elm)
    {
        // Starts at the parent, so an element is never its own child; isWithin adds that case.
        Node2 parent = getParent();
        while (parent != null)
        {
            if (parent == elm)
            {
                return true;
            }
            // A non-element parent ends the walk, so ancestors above it are not checked.
            if (TypeHelper.isInstance(parent, Element2.class))
                parent = ((Element2)((parent instanceof Element2) ? parent : null)).getParent();
            else
                parent = null;
        }
        return false;
    }

    // Scale keeps scale information about contained items
    public static class Scale
    {
        public int from;
        public int to;
        public int current;

        public Scale(int from, int to, int current)
        {
            this.from = from;
            this.to = to;
            this.current = current;
        }

        public final int advance(double ratio)
        {
            int start = current;
            current = TypeHelper.roundToPrecision(current * ratio, 14);
            // Returns the change in current rather than the new value, so callers can add it to a
            // running total.
            return current - start;
        }
    }
}
