package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;

/**
 * Bezier curve. Cubic Bezier curve standard definition is given by 4 points A, B, C, D. Point A is curve's starting point, point D is curve's end point.
 * Points B and C affect curve's direction.
 */
public class BezierSegment2 extends PathElement implements Copyable, Transformable
{
    private CurveSegment curve;
    private Color2 color = Color2.Black;

    /**
     * Creates new instance of <see cref="ApsBezierSegment">Bezier curve</see>.
     */
    public BezierSegment2()
    {
        curve = new CurveSegment();
        color = Color2.Black;
    }
    
    public BezierSegment2(Color2 defaultColor)
    {
        curve = new CurveSegment();
        color = defaultColor;
    }
    
    /**
     * Point references are shared with segment; the color stays the Black set by the field
     * initializer.
     */
    public BezierSegment2(CurveSegment segment)
    {
    	curve = new CurveSegment();
        segment.copyTo(curve);
    }
    
    public BezierSegment2(CurveSegment segment, Color2 defaultColor)
    {
    	this(segment);
        color = defaultColor;
    }
    
    public BezierSegment2(Point2 p0, Point2 p1, Point2 p2, Point2 p3)
    {
        this.curve = new CurveSegment();
        curve.setStart(p0);
        curve.setControl1(p1);
        curve.setControl2(p2);
        curve.setEnd(p3);
    }
    
    /**
     * Uses the first four entries; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public BezierSegment2(Point2[] pts)
    {
        this(pts[0], pts[1], pts[2], pts[3]);
    }

    /**
     * Creates new instance of <see cref="ApsBezierSegment">quadratic Bezier curve</see>.
     * 
     * @param p0 Quadratic Bezier curve point <strong>P0</strong>.
     * @param p1 Quadratic Bezier curve point <strong>P1</strong>.
     * @param p2 Quadratic Bezier curve point <strong>P2</strong>.
     */
    public BezierSegment2(Point2 p0, Point2 p1, Point2 p2)
    {
        this.curve = new CurveSegment(p0, p1, p2);
    }
    
    public CurveSegment getCurve()
    {
        return curve;
    }

    /**
     * Copies into the existing curve, so objects already returned by getCurve see the new points.
     */
    public void setCurve(CurveSegment value)
    {
        value.copyTo(curve);
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
            visitor.visit(this);
    }
    
	@Override
	public void transform(Matrix2 matrix)
	{
		// The entries read back from the array after transformPoints become the curve's points.
		Point2[] pts = new Point2[] { curve.getStart(), curve.getControl1(), curve.getControl2(), curve.getEnd() };
	    matrix.transformPoints(pts);
		curve.setStart(pts[0]);
		curve.setControl1(pts[1]);
		curve.setControl2(pts[2]);
		curve.setEnd(pts[3]);
	}
	
	@Override
	public PathElement copy()
	{
		// Every point is newly created, so the copy shares no points with this curve.
		CurveSegment seg = new CurveSegment();		
		seg.setStart(new Point2(curve.getStart().getX(), curve.getStart().getY()));
		seg.setEnd(new Point2(curve.getEnd().getX(), curve.getEnd().getY()));
		seg.setControl1(new Point2(curve.getControl1().getX(), curve.getControl1().getY()));
		seg.setControl2(new Point2(curve.getControl2().getX(), curve.getControl2().getY()));
		
		BezierSegment2 o = new BezierSegment2(seg.copy(), color);		
		seg.copyTo(o.curve);
		return o;
	}

	/**
	 * Retrieves color of this curve.
	 */
	public Color2 getColor()
	{
		return color;
	}

	/**
	 * Widens startPoint[0] and endPoint[0] to include all four transformed points, control points
	 * included, so the box can be larger than the curve itself. A null transform is replaced by a
	 * new Matrix2.
	 */
	@Override
	public void applyTransform(Point2[] startPoint, Point2[] endPoint, Matrix2 transform, boolean dotLine)
	{
		super.applyTransform(startPoint, endPoint, transform, false);
		if (transform == null)
		    transform = new Matrix2();
		Point2[] pts = new Point2[4];
                pts[0] = transform.transformPoint(curve.getStart());
                pts[1] = transform.transformPoint(curve.getControl1());
                pts[2] = transform.transformPoint(curve.getControl2());
                pts[3] = transform.transformPoint(curve.getEnd());
		for (Point2 p : pts)
		{
			startPoint[0].setX(MathHelper.min(startPoint[0].getX(), p.getX()));
			startPoint[0].setY(MathHelper.min(startPoint[0].getY(), p.getY()));
			endPoint[0].setX(MathHelper.max(endPoint[0].getX(), p.getX()));
			endPoint[0].setY(MathHelper.max(endPoint[0].getY(), p.getY()));
		}
		
		// Only when dotLine is true are the transformed points kept; otherwise the curve is left
		// unchanged.
		if (dotLine)
		{
			curve.setStart(pts[0]);
			curve.setControl1(pts[1]);
			curve.setControl2(pts[2]);
			curve.setEnd(pts[3]);
		}
	}
	
    /**
     * Returns a <see cref="System.String"></see> that represents this instance.
     * 
     * @return A <see cref="System.String"></see> that represents this instance.
     */
    @Override
    public String toString()
    {
        return StringUtils.format("ApsBezierSegment Color = \"{0}\", StartPoint = \"{1}\", EndPoint = \"{2}\", ControlPoint1 = \"{3}\", ControlPoint2 = \"{4}\"",
                             new Object[] { getColor(), getCurve().getStart(), getCurve().getEnd(), getCurve().getControl1(), getCurve().getControl2() });
    }
}
