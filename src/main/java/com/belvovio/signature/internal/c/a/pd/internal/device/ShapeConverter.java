/*
 * Collects the path callbacks from ShapeSink into an ApsPath of PathFigure children. Straight
 * lines are buffered in pendingPoints and flushed as one PolyLineSegment when a curve, subpath
 * close, figure end or finish follows. Quadratic curves are raised to cubic ones before being
 * added. pathState, currentX and currentY are inherited from ShapeSink, and each override reads
 * them. convert sets the fill mode from isEvenOdd and returns the collected path, or null when it
 * has no figures. simplifyRectangle separately widens a thin four-point polyline to MIN_SIZE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.painting.ShapeSink;

import java.awt.Shape;
import java.io.IOException;

/**
 * Collects the segments of a shape into an ApsPath.
 */
public class ShapeConverter extends ShapeSink
{

	/**
	 * Never reset, so every convert on the same instance returns this same ApsPath and figures
	 * accumulate in it.
	 */
	private ApsPath shapes;
	private PathFigure currentPath;
	private PolyLineSegment currentPoint;

	/**
	 * The current run of line points, beginning with the point the run started from; null when no
	 * run is open.
	 */
	private GenericList<FloatPoint> pendingPoints;

	/**
	 * Smallest thickness, in path units, that simplifyRectangle allows on the narrower axis.
	 */
	static float MIN_SIZE = 0.65f;

	public ShapeConverter()
	{
		this.shapes = new ApsPath();
	}

	public ApsPath convert(Shape shape)
	{
		try
		{
			// An IOException from isEvenOdd is swallowed. The fill mode is then left unset, and
			// the path is still returned.
			boolean evenOdd = this.isEvenOdd(shape);
			shapes.setFillMode(evenOdd ? 0 : 1);
		}
		catch (IOException e)
		{
		}

		// An empty path yields null rather than an empty ApsPath.
		if (shapes.getChildCount() > 0)
		{
			return shapes;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void endFigure()
	{
		// pathState 1 is the state in which lineTo appends to an existing list, so here the open
		// run is flushed before the figure is closed.
		if (this.pathState == 1)
		{
			PolyLineSegment lineShape = new PolyLineSegment(this.pendingPoints);
			this.currentPath.addSegment(lineShape);
			this.pendingPoints = null;
		}
		// The figure is marked closed and added even when it has no segments, and a new PathFigure
		// takes its place.
		this.currentPath.setClosed(true);
		this.shapes.addChild((ApsNode) this.currentPath);
		this.currentPath = new PathFigure();
	}

	@Override
	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		// Pending lines are flushed first so the polyline comes before the curve in the figure.
		if (this.pathState == 1)
		{
			PolyLineSegment lineShape = new PolyLineSegment(this.pendingPoints);
			this.currentPath.addSegment(lineShape);
			this.pendingPoints = null;
		}
		// The curve starts at currentX/currentY, the pen position before this call.
		final BezierSegment2 cubicShape = new BezierSegment2(
			new FloatPoint((float) this.currentX, (float) this.currentY),
			new FloatPoint((float) x1, (float) y1),
			new FloatPoint((float) x2, (float) y2),
			new FloatPoint((float) x3, (float) y3));
		this.currentPath.addSegment(cubicShape);
	}

	@Override
	public void quadTo(double x1, double y1, double x2, double y2)
	{
		// Convert quadratic bezier to cubic bezier
		double cx1 = x1 + (this.currentX - x1) / 3;
		double cy1 = y1 + (this.currentY - y1) / 3;
		double cx2 = x1 + (x2 - x1) / 3;
		double cy2 = y1 + (y2 - y1) / 3;
		// Example: from (0,0) with control (3,3) to (6,0), the cubic controls are (2,2) and (4,2).
		// Each one lies two thirds of the way from an end point toward the quadratic control.
		this.curveTo(cx1, cy1, cx2, cy2, x2, y2);
	}

	@Override
	public void lineTo(double x, double y)
	{
		// States 0, 2, 3 and 4 start a new run seeded with the current point. Any other state
		// appends to the list already open.
		if (this.pathState == 0 || this.pathState == 2
				|| this.pathState == 3 || this.pathState == 4)
		{
			this.pendingPoints = new GenericList<FloatPoint>();
			this.pendingPoints.add(new FloatPoint((float) this.currentX, (float) this.currentY));
		}
		this.pendingPoints.add(new FloatPoint((float) x, (float) y));
	}

	@Override
	public void closeSubpath(double x, double y)
	{
		// Only states 1 and 3 add the figure to the result, and state 1 flushes pending lines
		// first. Unlike endFigure, the figure is not marked closed. Every state replaces
		// currentPath, so a figure from another state is not added.
		if (this.pathState == 1 || this.pathState == 3)
		{
			if (this.pathState == 1)
			{
				PolyLineSegment lineShape = new PolyLineSegment(this.pendingPoints);
				this.currentPath.addSegment(lineShape);
			}
			this.pendingPoints = null;
			this.shapes.addChild((ApsNode) this.currentPath);
		}
		this.currentPath = new PathFigure();
	}

	@Override
	public void finish() throws IOException
	{
		// Pending lines are flushed and a non-empty figure is added before ShapeSink's finish
		// runs. currentPath becomes null only when it was added.
		if (this.pendingPoints != null)
		{
			PolyLineSegment lineShape = new PolyLineSegment(this.pendingPoints);
			this.currentPath.addSegment(lineShape);
		}
		if (this.currentPath != null && this.currentPath.getChildCount() > 0)
		{
			this.shapes.addChild((ApsNode) this.currentPath);
			this.currentPath = null;
		}
		super.finish();
	}

    /**
     * Only a path of one figure holding one four-point polyline is considered; anything else is
     * returned unchanged.
     */
    public static ApsPath simplifyRectangle(ApsPath path)
    {
        if (path.getChildCount() == 1)
        {
            PathFigure figure = (PathFigure)path.getChild(0);
            if (figure.getChildCount() == 1 && (figure.getChild(0) instanceof PolyLineSegment))
            {
                PolyLineSegment line = (PolyLineSegment)figure.getChild(0);
                if (line.getPoints().size() == 4)
                {
                    // The bounds start from the int extremes stored as floats, so any coordinate
                    // within int range replaces them on the first point.
                    float minX = Integer.MAX_VALUE;
                    float maxX = Integer.MIN_VALUE;
                    float minY = Integer.MAX_VALUE;
                    float maxY = Integer.MIN_VALUE;
                    for (int i = 0; i < line.getPoints().size(); i++)
                    {
                        if (line.getPoints().get(i).getX() < minX)
                        {
                            minX = line.getPoints().get(i).getX();
                        }
                        if (line.getPoints().get(i).getX() >= maxX)
                        {
                            maxX = line.getPoints().get(i).getX();
                        }
                        
                        if (line.getPoints().get(i).getY() < minY)
                        {
                            minY = line.getPoints().get(i).getY();
                        }
                        if (line.getPoints().get(i).getY() >= maxY)
                        {
                            maxY = line.getPoints().get(i).getY();
                        }
                    }
                    
                    float width = maxX - minX;
                    float height = maxY - minY;
                    float size = width < height ? width : height;
                    // Example: points 0.2 wide and 10 tall give size 0.2, below MIN_SIZE, so
                    // inflate is (0.65 - 0.2) / 2 = 0.225, applied to x through inflate and
                    // offset. Equal width and height take the height branch. Shapes at least
                    // MIN_SIZE thick return the original path.
                    if (size < MIN_SIZE)
                    {
                    	Rectangle2 rect = new Rectangle2(minX, minY, width, height);
                        if (width < height)
                        {
                            float inflate = (MIN_SIZE - width) / 2;
                            rect.inflate(inflate, 0);
                            rect.offset(-inflate, 0);
                        }
                        else
                        {
                            float inflate = (MIN_SIZE - height) / 2;
                            rect.inflate(0, inflate);
                            rect.offset(0, -inflate);
                        }
                        return ApsPath.fromRect(rect);
                    }
                }
            }
        }
        return path;
    }
}
