/*
 * Sizes and places three child parts: onLayout sizes the header first, since the body and tail
 * sizes derive from it, then sums them plus a top gap into the block's own size; onPositionUpdate
 * then places the parts from those sizes and invalidates each child's position.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class LayoutContainer extends ChartElement3 {
	private HeaderLayout headerPart;
	private ColumnGridLayout tailPart;
	private LegendEntryLayout2 bodyPart;
	private AxisBase owner;

	@Override
    protected void onLayout(SizeF2 size)
    {
		headerPart.layout(size);
		// A CategoryAxisLabelLayout owner gives the body the owner's width; otherwise the body
		// gets what the header leaves, e.g. 200 minus 60 = 140.
		if(markLayoutValid())
		{
			bodyPart.layout(new SizeF2(owner.getWidth32(), size.getHeight()));
		}
		else
		{
			bodyPart.layout(new SizeF2(size.getWidth() - headerPart.getWidth32(), size.getHeight()));
		}

       tailPart.layout(new SizeF2(bodyPart.getWidth32(), headerPart.getHeight31()));
       setWidth(headerPart.getWidth32() + bodyPart.getWidth32());
       setHeight(headerPart.getHeight31() + bodyPart.getHeight31() + getSortedDescendants());
    }

    @Override
    protected void onPositionUpdate(SizeF2 size)
    {
       bodyPart.setOffsetY(getSortedDescendants());
       // The body sits at the gap; header and tail start below the body, and body and tail shift
       // right by the header's width.
       headerPart.setOffsetY(bodyPart.getHeight31() + getSortedDescendants());

       bodyPart.setOffsetX(isEffectivelyVisible());
       tailPart.setOffsetX(isEffectivelyVisible());
       tailPart.setOffsetY(bodyPart.getHeight31() + getSortedDescendants());

       for(ChartElement3 child : getChildren())
       {
          child.invalidatePosition();
       }
    }

    @Override
    protected void onSizeUpdate(SizeF2 size)
    {
    	
    }
	
    LayoutContainer(ChartDataBuilder chartContext, AxisBase owner)
    {
       this.owner = owner;

		headerPart = new HeaderLayout(chartContext);
		bodyPart = new LegendEntryLayout2(chartContext, owner);

       // The tail takes the header, so the header must exist first.
       tailPart = new ColumnGridLayout(chartContext, headerPart);

       addChild(tailPart);
       addChild(headerPart);
       addChild(bodyPart);
    }

    public final boolean markLayoutValid()
    {
    	return TypeHelper.isInstanceOf(owner, CategoryAxisLabelLayout.class);
    }

    /** 
     Gets vertical offset.
    */
    public final float getSortedDescendants()
    {
    	if(markLayoutValid())
    	{
    		return 0;
    	}
    	else 
    	{
    		return 8F;
    	}
    }	
    
	public final float isEffectivelyVisible()
	{
		return headerPart.getWidth32();
	}

}
