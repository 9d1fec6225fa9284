package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GeometryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClosablePath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.segments.LineSegment;

/**
 * Defines a PolyLine without any curves.
 */
@Attribute2
public class PolyLine extends PathShape implements ClosablePath
{
    /**
     * The list is final, so setPoints clears and refills this same list rather than replacing it.
     */
    private final ObjectList<PointF2> points = new ObjectList<PointF2>();
    private boolean closed;

    /**
     * Initializes a new instance of the {@link PolyLine} class.
     */
    public PolyLine ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link PolyLine} class.
     *
     * @param points The points.
     */
    public PolyLine (PointF2 [] points)
    {
        this (points, false);
    }
    
    /**
     * Initializes a new instance of the {@link PolyLine} class.
     *
     * @param points The points.
     * @param closed if set to <c>true</c>, [closed].
     */
    public PolyLine (PointF2 [] points, boolean closed)
    {
		// A null array is rejected here, but setPoints treats null as an empty point list.
		if (points == null)
		{
			throw new ArgumentNullException ("points");
		}

        this.points.addRange(points);
        this.closed = closed;
    }
    
    /**
     * Gets the points.
     *
     * @return The points.
     */
    public PointF2 [] getPoints()
    {
        return points.toArray(new PointF2[0]);
    }
    
    /**
     * Sets the points.
     *
     * @param points The points.
     */
    public void setPoints(PointF2[] points)
    {
        this.points.clear();

        // Null leaves the list empty after the clear.
        if (points != null)
        {
            this.points.addRange(points);
        }
    }
    
    /**
     * Gets a value indicating whether this {@link PolyLine} is closed.
     *
     * @return <c>true</c> if closed; otherwise, <c>false</c>.
     */
    @Override
    public boolean isClosed ()
	{
		return this.closed;
	}
    
    /**
     * Sets a value indicating whether this {@link PolyLine} is closed.
     *
     * @param value <c>true</c> if closed; otherwise, <c>false</c>.
     */
    @Override
    public void setClosed (boolean value)
	{
		this.closed = value;
	}
    
    /**
     * Gets the bounding rectangle.
     *
     * @return The bounding rectangle.
     */ 
    @Override
    public RectangleF2 getBounds ()
    {
        return GeometryUtils.getBounds(this.points.toArray(new PointF2[0]));
    }
    
    /**
     * Gets the center.
     *
     * @return The center.
     */
    @Override
    public PointF2 getCenter()
    {
        return GeometryUtils.getCenter(this.points.toArray(new PointF2[0]));
    }

    @Override
    public LineSegment2[] getSegments ()
    {
        LineSegment2 [] segments;
        // An open line with n points has n - 1 segments; a closed one can have one more.
        int segmentCount = points.size ();
        
        if (segmentCount > 1)
        {
            // The closing segment is added only when the first and last points differ, so a closed
            // line whose ends already meet gets no zero-length segment. Example: 4 distinct
            // points, closed, give 4 segments, the last from point 3 back to point 0.
            if (this.closed && PointF2.op_Inequality(points.get_Item(0), points.get_Item(segmentCount - 1)))
            {
                segments = new LineSegment2 [segmentCount];
                segments [segmentCount - 1] = new LineSegment (points.get_Item(segmentCount - 1), points.get_Item(0));
            }
            else
            {
                segments = new LineSegment2 [segmentCount - 1];
            }

            // This fills the first n - 1 slots; the closing slot at n - 1, if any, is already set.
            for (int index = 1; index < segmentCount; index++)
            {
                segments [index - 1] = new LineSegment (points.get_Item(index - 1), points.get_Item(index));
            }
        }
        else
        {
            // Fewer than two points give an empty array, matching hasSegments.
            segments = new LineSegment2 [0];
        }
        
        return segments;
    }
    
    @Override
    public boolean hasSegments()
    {
        return this.points.size() > 1;
    }    
    
    @Override
    public PointF2 getStartPoint()
	{
		// These index into the list, so they need at least one point.
		return this.points.get_Item(0);
	}

	@Override
	public PointF2 getEndPoint()
	{
		return this.points.get_Item(this.points.size() - 1);
	}

    @Override    
    public void reverse ()
    {
		// Reversing the point order swaps the start and end points; the closed flag is unchanged.
		this.points.reverse();
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform)
    {
        return GeometryUtils.getTransformedBounds(this.points.toArray(new PointF2[0]), transform);
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform, Pen2 pen)
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public void transform(ClipPath transform)
    {
        if (transform == null)
		{
			throw new ArgumentNullException("transform");
		}

        // The points are transformed in an array and then written back by index, so the list keeps
        // its size and order.
        PointF2 [] pts = this.points.toArray(new PointF2[0]);
        transform.transformPoints (pts);
        
		for (int i = 0; i < pts.length; i++)
        {
			this.points.set_Item(i, pts[i]);
        }
    }
    
}
