/*
 * Approximates an elliptical arc inscribed in a rectangle by a chain of cubic Bezier segments. The
 * constructors copy the rectangle's location and size and store the start and sweep angles in
 * degrees. toSegments splits the sweep into pieces of at most 45 degrees and has createSegment
 * build one CurveSegment per piece. createSegment places end points and tangent-aligned control
 * points using the half-size radii and the center derived from the stored rectangle.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.datautil.AngleConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class ArcSegmentFactory
{
	/**
	 * Top-left corner of the bounding rectangle, despite the name; getCenter offsets it by the
	 * radii.
	 */
	private final PointF2 bounds = PointF2.ZERO.copy();
	/**
	 * Full width and height of the rectangle; getRadii halves them on every call.
	 */
	private final FloatSize radii = FloatSize.empty.copy();
	private double startAngle;
	private double sweepAngle;

	public ArcSegmentFactory()
	{
	}
	
	public ArcSegmentFactory(FloatRectangle rectangle, double startAngle, double sweepAngle)
	{
		rectangle.getLocation().copyTo(bounds);
		rectangle.getSize().copyTo(radii);
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
	}
	
	public ArcSegmentFactory(FloatRectangle rectangle)
	{
		this(rectangle, 0, 360);
	}
	
	public CurveSegment[] toSegments()
	{
		// divide arc to 45 degree pieces
		int segmentCount = TypeUtils.castToInt(MathHelper.abs(sweepAngle) / 45);
		// Example: a sweep of 100 gives 2 whole pieces and a remainder of 10, so 3 segments of 45,
		// 45 and 10 degrees. A sweep of -90 leaves no remainder and stays at 2. A zero sweep
		// yields an empty array.
		if (sweepAngle % 45 != 0)
			segmentCount++; // plus partial arc
        // Caps the count at eight, so any sweep beyond 360 degrees is cut to one full turn.
        segmentCount = MathHelper.min(segmentCount, TypeUtils.castToInt(8.0));
		CurveSegment[] segments = new CurveSegment[segmentCount];
		double beginAngle = startAngle;
		double sign = MathHelper.sign(sweepAngle);
		for (int i = 0; i < segmentCount; ++i)
		{
			// alpha value must be negative to sweepAngle is negative
		    double alphaInDegree = MathHelper.min(45, MathHelper.abs(startAngle + sweepAngle - beginAngle)) * sign;
			segments[i] = createSegment(beginAngle, alphaInDegree);
			beginAngle = beginAngle + alphaInDegree;
		}
		return segments;
	}

	/**
	 * Creates segment from single arc part of at most 45 degrees.
	 * @param beginAngle start angle of the part in degrees
	 * @param alphaInDegree sweep of the part in degrees
	 * @return Bezier segment approximating the part
	 */
	private CurveSegment createSegment(double beginAngle, double alphaInDegree)
	{
		double beta = AngleConverter.degreesToRadians(beginAngle);
		double alpha = AngleConverter.degreesToRadians(alphaInDegree);

		// parametric angles of the part's start and end point
		double b0 = tangentAngle(beta);
		double b1 = tangentAngle(beta + alpha);
		double beta2 = b1 - b0;
		
		// factor for the control points' distance from start and end
		double handleLength = Math.sin(beta2) * (Math.sqrt(4 + 3 * MathHelper.pow(MathHelper.tan(beta2/2), 2)) - 1) / 3;
	    
		CurveSegment curveSegment = new CurveSegment();
		curveSegment.setStart(pointAt(beta));
		curveSegment.setEnd(pointAt(beta + alpha));
		FloatSize r = getRadii();
		Point2 startPoint = curveSegment.getStart();
		Point2 endPoint = curveSegment.getEnd();
		// Control points move from each end along the ellipse derivative (-rx·sin, ry·cos) at the
		// parametric angle: forward from the start and backward from the end.
		curveSegment.setControl1(new Point2((float)(startPoint.getX() - handleLength * r.getWidth() * Math.sin(b0)), (float)(startPoint.getY() + handleLength * r.getHeight() * Math.cos(b0))));
		curveSegment.setControl2(new Point2((float)(endPoint.getX() + handleLength * r.getWidth() * Math.sin(b1)), (float)(endPoint.getY() - handleLength * r.getHeight() * Math.cos(b1))));
		
		return curveSegment;
	}

	private Point2 pointAt(double angle)
	{
	    double ang = tangentAngle(angle);
		FloatSize r = getRadii();
		Point2 center = getCenter();
		return new Point2((float)(center.getX() + r.getWidth() * Math.cos(ang)),
		                       (float)(center.getY() + r.getHeight() * Math.sin(ang)));
	}

	private double tangentAngle(double angle)
	{
		FloatSize r = getRadii();
		// Converts a geometric angle to the ellipse's parametric angle; on a circle the two are
		// equal.
		return Math.atan2(1.0 / r.getHeight() * Math.sin(angle),
		                             1.0 / r.getWidth() * Math.cos(angle));
	}
	
	
	public PointF2 getBounds()
	{
		return bounds;
	}
	
	public FloatSize getRadii()
	{
		return new FloatSize(radii.getWidth() / 2, radii.getHeight() / 2);
	}
	
	public Point2 getCenter()
	{
		return new Point2(bounds.getX() + getRadii().getWidth(), getBounds().getY() + getRadii().getHeight());
	}
}
