/*
 * Base for regions that read a precedence value while parsing attributes and can shrink a
 * rectangle by the extents of other regions. adjustForBorders moves the left edge by the first
 * region's extent. It then reduces the width or the height by the sum of both extents, depending
 * on the cell factory.
 */
package com.belvovio.signature.internal.pd.internal.layout.fo;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.areas.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.cells.CellFactory;

public abstract class RegionBase extends Region
{
    private int precedence;

    protected RegionBase(ContentSource contentSource)
    {
        super(contentSource);
    }

    @Override
    public void parseAttributes(AttributeSet2 attributes)
    {
        super.parseAttributes(attributes);
        // Read after the superclass parses its own attributes; until parseAttributes runs,
        // getPrecedence returns 0.
        this.precedence = attributes.getProperty(194).getEnum();
    }

    public int getPrecedence()
    {
        return this.precedence;
    }

    // Shrinks the rectangle by the extents of the regions with type ids 61 and 59.
    protected void adjustForBorders(Rectangle2 rect, CellFactory factory, AreaFilter filter)
    {
        int extent = 0;

        RegionBody body = (RegionBody) getRegion(61);
        if (body != null)
        {
            extent = body.getExtent().getValue(filter);
            // The width is read before setLeft and written back after it, so the rectangle keeps
            // its width across the move; any shrinking happens only in the step below.
            float saved = rect.getWidth();
            rect.setLeft(rect.getLeft() + extent);
            rect.setWidth(saved);
        }

        RegionAfter after = (RegionAfter) getRegion(59);
        if (after != null)
        {
            // Extents add up: a body extent of 10 and an after extent of 5 give 15 to subtract.
            extent += after.getExtent().getValue(filter);
        }

        // With neither region present, or both extents zero, the size is left as it is.
        if (extent > 0)
        {
            // For the LR_TB and RL_TB factories the combined extent comes off the width; for any
            // other factory it comes off the height.
            if (factory == CellFactory.LR_TB || factory == CellFactory.RL_TB)
            {
                float width = rect.getWidth();
                rect.setWidth(width - extent);
            }
            else
            {
                rect.setHeight(rect.getHeight() - extent);
            }
        }
    }
}
