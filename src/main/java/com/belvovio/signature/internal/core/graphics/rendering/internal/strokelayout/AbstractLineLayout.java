package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * The base layouter that always applies the handles of a segment.
 */
public abstract class AbstractLineLayout  extends  CurveTool
{    
	public AbstractLineLayout(OutlineStroker context)
    {
        super(context);
    }

    /**
     * Computes the handles of the segment.
     * @param segment - The stroke segment
     * @param bookmark - The direction point
     * @param item - The segment tracker
     */
    @Override
    protected void computeHandles(StrokeSegment segment, PointF2 bookmark, Rect2 item)
    {        
        // Handles are applied whatever the segment's left path holds, and no segment style is
        // applied here, unlike ReverseLayout.
        applyHandles(segment, bookmark, item);
    }
    
}
