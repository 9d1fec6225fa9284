/*
 * Lays out a rectangle at the origin for the region before the body. One side comes from the
 * region's own extent and the other from the context's inline size, and the writing mode decides
 * which is which. When precedence is 48, adjustForBorders then shrinks the bounds using the filter
 * chosen for that writing mode.
 */
package com.belvovio.signature.internal.pd.internal.layout.fo;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.areas.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.areas.LayoutContext;

public class RegionBefore extends RegionBase
{
    public RegionBefore(ContentSource contentSource)
    {
        super(contentSource);
    }

    @Override
    public String getFoName()
    {
        return "xsl-region-before";
    }

    @Override
    public Rectangle2 layoutArea(LayoutContext layoutContext)
    {
        AreaFilter filter = getWidthContext(0);
        AreaFilter otherFilter = getHeightContext(0);
        Rectangle2 rect = new Rectangle2();
        AreaFilter target;
        // Writing modes 140 and 205 swap the axes: the extent becomes the width and the inline
        // size the height, and the height filter is kept for the border adjustment. Every other
        // mode uses the width filter.
        switch (getWritingMode().getCode())
        {
            case 140:
            case 205:
                target = otherFilter;
                rect = new Rectangle2(0.0f, 0.0f, getExtent().getValue(filter), layoutContext.inlineSize);
                break;
            default:
                target = filter;
                rect = new Rectangle2(0.0f, 0.0f, layoutContext.inlineSize, getExtent().getValue(otherFilter));
                break;
        }

        if (getPrecedence() == 48)
        {
            adjustForBorders(rect.getBounds(), ShapeContext.getCellFactory(), target);
        }

        return rect;
    }

    @Override
    public String getElementName()
    {
        return "region-before";
    }

    @Override
    public int getTypeId()
    {
        return 57;
    }
}
