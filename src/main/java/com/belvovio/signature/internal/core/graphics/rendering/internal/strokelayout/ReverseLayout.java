package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * The layouter that closes the current figure and lays out the start and the end
 * of every stroke segment.
 */
 public class ReverseLayout  extends  CurveTool
{
   
    /**
     * Builds a layouter bound to the given stroker context; all layout calls go through it.
     */
    public ReverseLayout(OutlineStroker context)
    {
        super(context);
    }

    /**
     * Moves to the given point with the layouter disabled.
     *
     * @param x1 - The point X
     * @param y1 - The point Y
     */
    @Override
    public void moveTo(float x1, float y1)
    {
        // The layouter is switched off before the base move, so each new figure starts disabled.
        setEnabled(false);
        super.moveTo(x1, y1);
    }

    /**
     * Closes the current shape and lays out each segment.
     */
    @Override
    public void closePath2()
    {
        // Fix the current shape
        if (!GeometryUtil.nearlyEqual(state.lastPoint, state.firstPoint, 1.0E-06f))
            this.lineTo2(state.firstPoint.getX(), state.firstPoint.getY());
        
        // Layout the each shape
        for (StrokeSegment segment : items)        
            layoutItem(segment);
    }

    /**
     * Lays out one segment from its start direction. The four handles are reset to null first, so
     * the isDefined checks below only see what computeHandles sets for this segment now, never
     * values left from an earlier close.
     */
    private void layoutItem(StrokeSegment segment)
    {        
        // Begin layout the item        
        segment.leftStart = null;
        segment.rightStart = null;
        segment.leftEnd = null;
        segment.rightEnd = null;

        // Compute orientation for the style
		computeHandles(segment, state.firstDirection, segment.leftTracker);
        
        // The start is laid out before the end. layoutStart opens the item with beginItem, and
        // layoutEnd then moves the first point to the left end.
        layoutStart(segment);

        layoutEnd(segment);
    }
	
    private void layoutStart(StrokeSegment segment)
    {
    	// Only the left start is tested. A defined left start is taken to mean the right start is
    	// set as well.
    	if (GeometryUtil.isDefined(segment.leftStart))
        {
        	context.addLeftStart(segment, segment.leftStart);
        	context.addRightStart(segment, segment.rightStart);

            // Drop the last item when both start points coincide
            if (GeometryUtil.nearlyEqual(segment.leftStart, segment.rightStart, 0f))
                segment.leftPath.removeLast();
        }
        else        
            layoutEmptyStart(segment);
        
        beginItem(segment);
    }

    private void layoutEmptyStart(StrokeSegment segment)
    {
        segment.leftPath.first().setType(4);
        PathItem item = segment.leftPath.removeLast();
        item.setType(2);
        segment.leftPath.add(item);
    }

    private void layoutEnd(StrokeSegment segment)
    {
    	if (GeometryUtil.isDefined(segment.leftEnd))
        {
    		context.addLeftEnd(segment, segment.leftEnd);
    		context.addRightEnd(segment, segment.rightEnd);

            // The first point moves only when an end was computed; the empty-end path leaves it
            // where it is.
            this.moveFirstPoint(segment, segment.leftEnd.getX(), segment.leftEnd.getY(), 0, 0);
        }
        else
        	layoutEmptyEnd(segment);
    }

    private void layoutEmptyEnd(StrokeSegment segment)
    {
        PathItem item = segment.rightPath.removeLast();
        segment.rightPath.add(item);
        segment.rightPath.last().setType(2);
    }

    /**
     * Computes the handles of the segment while its left path is empty
     * and applies the segment style.
     */
    @Override
    protected void computeHandles(StrokeSegment segment, PointF2 pt1, Rect2 rect)
    {
        // Handles are applied only while the left path has no items, so a segment that already has
        // left-path items keeps its handles. The style is applied in both cases.
        if (segment.leftPath.size() == 0)
            applyHandles(segment, pt1, rect);

        // Apply style to the current segment
        boolean closing = GeometryUtil.pointsEqual(state.lastDirection.getX(), state.lastDirection.getY(), pt1.getX(), pt1.getY());
        // closing is true when the last direction equals pt1. From closePath2, pt1 is the figure's
        // first direction.
        segment.style.apply(this.context, segment, pt1, rect, closing);
    }
}
