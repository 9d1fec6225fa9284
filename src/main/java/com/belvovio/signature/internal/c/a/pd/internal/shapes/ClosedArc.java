/*
 * Stores an arc as a bounding rectangle with start and sweep angles, plus a closed flag for
 * ClosablePath. The start and end points are found by passing the top-left, top-right and
 * bottom-left corners and an angle to GeometryUtils.getEllipsePoint. Reversing rewrites the angles
 * instead of moving any points. Segment and transformed-bounds queries throw
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GeometryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClosablePath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;

/**
 * An arc that can be closed.
 */
@Attribute2
public final class ClosedArc extends ArcBase implements ClosablePath
{
    private boolean closed;
    
    public ClosedArc()
    {
    }
    
    public ClosedArc(RectangleF2 rect, float startAngle, float sweepAngle)
    {
        // Arcs built without a flag start open.
        this(rect, startAngle, sweepAngle, false);
    }
    
    public ClosedArc(RectangleF2 rect, float startAngle, float sweepAngle, boolean closed)
    {
        super(rect, startAngle, sweepAngle);
        this.closed = closed;
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public PointF2 getStartPoint()
    {
        return GeometryUtils.getEllipsePoint(getTopLeft(), getTopRight(), getBottomLeft(), getStartAngle());
    }
    
    @Override
    public PointF2 getEndPoint()
    {
        // The end angle is the start plus the sweep, so a start of 30 with a sweep of 90 ends at
        // 120.
        return GeometryUtils.getEllipsePoint(getTopLeft(), getTopRight(), getBottomLeft(), getStartAngle() + getSweepAngle());
    }

	@Override
	public boolean isClosed()
	{
		return closed;
	}

	@Override
	public void setClosed(boolean value)
	{
		this.closed = value;
	}

    @Override
    public void reverse ()
    {
        // The start must move before the sweep is negated, because this line reads the old sweep;
        // start 30, sweep 90 becomes start 120, sweep -90, swapping the two end points.
        setStartAngle(getStartAngle() + getSweepAngle());
        setSweepAngle(-getSweepAngle());	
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
