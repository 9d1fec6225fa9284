package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;

/**
 * The plain layouter for shapes without constraints.
 */
 public class PlainLayout  extends  AbstractLineLayout
{
	public PlainLayout(OutlineStroker context)
    {
        super(context);
    }

    /**
     * Plain shapes are not constrained.
     * @return - false
     */
    @Override
    protected boolean isConstrained()
    {
        return false;
    }

    /**
     * Closes the current shape, replace orientation data with default.
     */
    @Override
    public void closePath2()
    {
        // Both directions are reset to the unit X vector (1, 0), and every segment tracker is
        // cleared. No orientation from this figure is kept after closing.
        state.firstDirection.setX(1); 
        state.firstDirection.setY(0); 
        state.lastDirection.setX(1);
        state.lastDirection.setY(0);

        for (StrokeSegment segment : items)
        {
        	segment.leftTracker.reset();
            segment.rightTracker.reset();
        }
    }

}
