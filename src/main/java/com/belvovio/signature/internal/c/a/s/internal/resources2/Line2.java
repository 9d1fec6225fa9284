/*
 * Holds one line of layout items, its start position in attributes 27 and 28, and an optional
 * width adjustment. updateMetrics and measure derive the line's size from its items. adjustWidth
 * handles a difference between actual and desired width according to the stretch type: it shifts
 * the start position, or for type 70 it folds the difference into a scale factor. applyAdjustment
 * passes that factor to every item. adjustWidth requires a line built with the four-argument
 * constructor, since the default constructor leaves the adjustment null.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Line2 extends FormattingElementList
{
    /**
     * Remaining width difference, stretch and shrink limits, and a scale factor not yet passed to
     * the items. stretched records that a scale has already been applied.
     */
    private static class Adjustment
    {
        public int type;
        public int diff;
        public int stretch;
        public int shrink;
        public double variation;
        public boolean stretched;
        
        public Adjustment(int t, int d, int st, int sh)
        {
            type = t;
            diff = d;
            stretch = st;
            shrink = sh;
            variation = 1.0;
            stretched = false;
        }
        
        @Override
        public String toString()
        {
            return StringHelper.concat(new String[]{ ObjectUtils.getType(this).getName(), ": diff=", Int32Helper.format(diff), ", variation=", DoubleUtils.toInvariantString(variation), ", stretch=", Int32Helper.format(stretch), ", shrink=", Int32Helper.format(shrink) });
        }
    }
    
    private int position = 0;
    
    private Adjustment adjustment = null;
    
    /** 
     Items list
    */
    private List<Element2> items = new List<Element2>();
    
    public final int getPosition()
    {
        return position;
    }
    public final void setPosition(int value)
    {
        position = value;
    }
    
    public final int getDiff()
    {
        // Returns 0 when there is no adjustment, including after applyAdjustment dropped it.
        return (adjustment != null? adjustment.diff: 0);
    }
    
    public Line2()
    {
    }
    
    public Line2(int stretchType, int diff, int stretch, int shrink)
    {
        adjustment = new Adjustment(stretchType, diff, stretch, shrink);
    }
    
    @Override
    public void addChild(FormattingElementList child)
    {
        // Children that are not Element2 are ignored.
        if (TypeHelper.isOfType(child, Element2.class))
        {
            this.addItem((Element2)child);
            ((Element2)child).setParent(this);
        }
    }
    
    /** 
     Add item to line items list
     
     @param item
    */
    public final void addItem(Element2 item)
    {
        this.items.addItem(item);
    }
    
    /** 
     Replaces the line items; items without a parent are attached to this line.
     
     @param value - new items
    */
    public final void setItems(List<Element2> value)
    {
        // Items that have no parent are attached to this line; items that already have a parent
        // keep it. The list passed in is then stored as given.
        Iterator iter = value.iterator();
        try
        {
            while (iter.hasNext())
            {
                Element2 i = (Element2) iter.next();
                if (i.getParent() == null)
                    i.setParent(this);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iter, IDisposable.class))
                ((IDisposable)iter).dispose();
        }
        this.items = value;
    }
    
    /** 
     Line items
     
     @return items list
    */
    public final List<Element2> getItems()
    {
        return this.items;
    }
    
    
    public final int getStartX()
    {
        // Attribute 27 holds the start X position and defaults to 0; attribute 28 holds start Y in
        // the same way.
        return this.hasAttribute(27)? this.getIntAttribute(27): 0;
    }
    
 
    public final int getStartY()
    {
        return this.hasAttribute(28)? this.getIntAttribute(28): 0;
    }
    
    public final void updateMetrics()
    {
        int h = 0;
        int w = 0;
        for (int i = 0, count = this.items.size(); i < count; i++)
        {
            // Line height is the greatest item depth, and line width is the sum of the item
            // extents.
            h = MathUtil.max(h, this.items.get_Item(i).getDepth());
            w += this.items.get_Item(i).getExtent();
        }
        this.setBoxHeight(h);
        this.setBoxWidth(w);
    }
    
    
    /** 
     Adjusts the line by the given difference; the behaviour depends on the stretch type.
     
     @param adjustLength width difference between actual length and desired length
    */
    public final void adjustWidth(int adjustLength)
    {
        int startX = this.getStartX();
        int startY = this.getStartY();
        
        switch (this.adjustment.type)
        {
            case 23:
                // Centring case: both start coordinates move by half the difference, with integer
                // division. Example: a difference of 5 moves each by 2.
                this.setAttribute(27, (Integer)((startX - adjustLength / 2)));
                this.setAttribute(28, (Integer)((startY - adjustLength / 2)));
                break;
            case 39:
                this.setAttribute(27, (Integer)((startX - adjustLength)));
                break;
            case 70:
                // Scales the pending factor by the share of the difference that remains. Example:
                // diff 20 with adjustLength 5 multiplies variation by 15/20 = 0.75 and leaves diff
                // at 15.
                adjustment.variation *= (double)((float)(adjustment.diff - adjustLength) / adjustment.diff);
                adjustment.diff -= adjustLength;
                // If a scale was already applied, the new factor is passed to the items at once.
                if (adjustment.stretched)
                    this.applyAdjustment();
                break;
            case 135:
                this.setAttribute(28, (Integer)((startY - adjustLength)));
                break;
            default:
                // Any other stretch type is rejected.
                throw new Exception();
        }
    }
    
    
    public final void applyAdjustment()
    {
        if (adjustment.type == 70)
        {
            boolean changed = false;
            for (int i = 0, count = this.items.size(); i < count; i++)
            {
                // |= keeps the loop going, so every item is scaled even after one reports a
                // change.
                changed |= this.items.get_Item(i).applyScale(adjustment.variation, adjustment.stretch, adjustment.shrink);
            }
            // If no item changed, the adjustment is dropped and getDiff returns 0 from then on.
            if (!changed)
                adjustment = null;
            else
            {
                if (!adjustment.stretched)
                    adjustment.stretched = true;
                // The factor has now been passed to the items, so it returns to 1.0 and later
                // adjustWidth calls build up only the new relative change.
                adjustment.variation = 1.0;
            }
        }
    }
    
    @Override
    public Size2 measure(boolean isInline)
    {
        Size2 mySize = Size2.EMPTY.copy();
        if (items != null)
        {
            Iterator iter = items.iterator();
            try
            {
                while (iter.hasNext())
                {
                    Size2 child = ((FormattingElementList) iter.next()).measure(isInline).copy();
                    // Width is the sum of the item widths, and height is the tallest item.
                    mySize.setWidth(mySize.getWidth() + child.getWidth());
                    mySize.setHeight(MathUtil.max(child.getHeight(), mySize.getHeight()));
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iter, IDisposable.class))
                    ((IDisposable)iter).dispose();
            }
        }
        if (this.hasAttribute(21))
        {
            // Attribute 21, when present, is an extra width added after the items.
            mySize.setWidth(mySize.getWidth() + (Integer)((this.getAttribute(21))));
        }
        return mySize;
    }
    
}
