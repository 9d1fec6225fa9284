/*
 * Turns path figures of the render tree into moveTo, lineTo, curveTo and closePath calls on a sink
 * while the visitor walks them. A figure start sets a flag so that the first segment that draws
 * anything begins with a moveTo, and later segments continue the current subpath. A figure end
 * emits closePath only for closed figures.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.content3.PathOperators;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

class ApsPathWriter extends RenderVisitor 
{
    private final PathOperators sink;

    public ApsPathWriter(PathOperators sink)
    {
        this.sink = sink;
    }

    public ApsPathWriter(PathOperators sink, float flattenTolerance) 
    {
        this(sink);
        offset = flattenTolerance;
    }

    private float offset;
    /**
     * True between a figure start and the first segment that emits a point; it chooses moveTo over
     * lineTo for that segment's start.
     */
    private boolean figureStarted;

    @Override
    public void visitPathFigureStart(PathFigure figure)
	{
		figureStarted = true;
	}

    @Override
    public void visitPathFigureEnd(PathFigure figure)
	{
		if ( figure.isClosed())
		{
			this.sink.closePath();
		}
	}

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) 
    {
        // An empty polyline emits nothing and leaves figureStarted set, so the next segment still
        // opens the subpath with moveTo.
        if ( segment.getPoints().size() <= 0)
            return;

		if (figureStarted)
		{
			FloatPoint firstPoint = segment.getPoints().get(0).copy();
			this.sink.moveTo(firstPoint.getX(), firstPoint.getY());
			figureStarted = false;
		}

        // The loop starts at index 0, so after the moveTo the first point also gets a lineTo:
        // points (0,0),(5,0) give moveTo(0,0), lineTo(0,0), lineTo(5,0).
        for (FloatPoint points : segment.getPoints())
		{			
			this.sink.lineTo(points.getX(), points.getY());
		}
	}

    @Override
    public void visitBezierSegment(BezierSegment2 segment)
	{
		if (figureStarted)
		{
            this.sink.moveTo( segment.getPoints().getStart().getX(), segment.getPoints().getStart().getY());
            figureStarted = false;
		}
		else
		{
            // Within a figure, the line to the curve's start joins it to wherever the previous
            // segment ended.
            this.sink.lineTo(segment.getPoints().getStart().getX(), segment.getPoints().getStart().getY());
		}
		
        // Arguments are control point 1, control point 2, then the end point.
        this.sink.curveTo(segment.getPoints().getControl1().getX(), segment.getPoints().getControl1().getY(),
                        segment.getPoints().getControl2().getX(), segment.getPoints().getControl2().getY(),
                        segment.getPoints().getEnd().getX(), segment.getPoints().getEnd().getY());
    }
}
