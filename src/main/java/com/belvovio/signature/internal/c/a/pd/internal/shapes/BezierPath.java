package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.segments.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.segments.LineSegment;

/**
 * Defines a Bezier Path.
 */
@Attribute2
public final class BezierPath extends PolyLine
{
    /**
     * Initializes a new instance of the {@link BezierPath} class.
     */
    public BezierPath ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link BezierPath} class.
     *
     * @param points The bezier points.
     */
    public BezierPath (PointF2 [] points)
    {
        super (points);
    }
    
    /**
     * Initializes a new instance of the {@link BezierPath} class.
     *
     * @param points The bezier points.
     * @param closed if set to <c>true</c>, [closed].
     */
    public BezierPath (PointF2 [] points, boolean closed)
    {
        super (points, closed);
    }
    
    @Override
    public RectangleF2 getBounds()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public PointF2 getCenter()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        LineSegment2[] segments;		
        PointF2[] pts = this.getPoints();
        // One cubic segment needs four points, so three or fewer give none.
        if (pts.length > 3)
		{
			// Each cubic segment takes four points and shares its last point with the next one.
			int segmentCount = (pts.length - 1) / 3;
			// This is the index of the last point any segment uses. Example: 8 points give 2
			// segments and an end index of 6; point 7 is ignored.
			int endIndex = segmentCount * 3;

			// The closing line from the last used point back to the first is added only when the
			// two differ.
			if (isClosed () && PointF2.op_Inequality (pts [endIndex], pts [0]))
			{
				segments = new LineSegment2 [segmentCount + 1];
				segments [segmentCount] = new LineSegment (pts [endIndex].Clone (), pts [0].Clone ());
			}
			else
			{
				segments = new LineSegment2 [segmentCount];
			}

			// Segment i uses points 3i to 3i + 3, so neighbouring segments share an end point.
			for (int index = 0; index < segmentCount; index++)
			{
				segments [index] = new BezierSegment2 (
								pts [index * 3].Clone (),
								pts [index * 3 + 1].Clone (),
								pts [index * 3 + 2].Clone (),
								pts [index * 3 + 3].Clone ());
			}
		}
		else
		{
			segments = new LineSegment2 [0];
		}
		
		return segments;		
    }
    
    @Override
    public boolean hasSegments()
    {
        // This uses the same four-point threshold as getSegments.
        return this.getPoints().length > 3;
    }    
    
    @Override
	public PointF2 getEndPoint()
	{
		PointF2[] pts = this.getPoints();
		if (pts.length > 0)
		{
			// The end point is the last point a segment uses, not the last array element. Example:
			// 8 points give index 6, and 1 to 3 points give index 0.
			return pts [(pts.length - 1) / 3 * 3];
		}
		else
		{
			// An empty path returns an empty point here instead of indexing into the list.
			return PointF2.getEmpty();
		}
	}    
    
    @Override
    public RectangleF2 getBounds(ClipPath transform)
    {
        throw new NotImplementedException ();
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform, Pen2 pen)
    {
        throw new NotImplementedException ();
    }    
}
