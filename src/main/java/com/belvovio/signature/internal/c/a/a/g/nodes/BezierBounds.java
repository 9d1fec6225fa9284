/*
 * Computes the axis-aligned bounding rectangle of a cubic Bezier curve. computeBounds finds the
 * parameters in [0,1] where the x or y derivative is zero, evaluates the curve there, and takes
 * the minimum and maximum over those points plus both end points. The roots live in the instance
 * fields count and roots. computeBounds resets them, collectRoots fills them, and samplePoints
 * reads them, so one instance should serve one computation at a time.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class BezierBounds
{
	private int count;
	/**
	 * Holds at most four roots, two per axis from addRoots.
	 */
	private double[] roots = new double[4];

	public FloatRectangle boundsOf(BezierSegment2 segment)
	{
        // A null segment yields the shared empty rectangle.
        if (segment == null) 
            return FloatRectangle.empty;
	    CurveSegment cs = segment.getCurve().copy();
		return computeBounds(cs.getStart(), cs.getControl1(), cs.getControl2(), cs.getEnd());
	}
	
    /**
     * Calculates the bounds of the curve given by its four points.
     */
    public final FloatRectangle computeBounds(Point2 start, Point2 p1, Point2 p2, Point2 end)
    {
		// This is a reference comparison: only when all four arguments are the same object is a
		// zero-size rectangle at that point returned.
		if (start == p1 && start == p2 && start == end)
                return new FloatRectangle(start.toFloatPoint().copy(), FloatSize.empty.copy()); // single point
		// Clears the roots of the previous call before collectRoots adds new ones.
		count = 0;
		collectRoots(start, p1, p2, end);
		ItemList2<Point2> points = samplePoints(start, p1, p2, end);
		return boundsFromPoints(points);
    }

	/**
	 * Cubic Bezier curve parametric equation.
	 */
	private static double bezierAt(double a, double b, double c, double d, double t)
	{
		return MathHelper.pow(t, 3) * (d - 3 * c + 3 * b - a) 
				+ MathHelper.pow(t, 2) * (3 * c - 6 * b + 3 * a)
				+ t * (3 * b - 3 * a)
				+ a;
	}

	/**
	 * cubicCoeff, quadCoeff and linearCoeff give the t², t and constant terms of the derivative of
	 * bezierAt, so their roots are the curve's extrema along one axis.
	 */
	private static double cubicCoeff(double a, double b, double c, double d)
	{
		return (3 * d - 9 * c + 9 * b - 3 * a);
	}
	
	private static double quadCoeff(double a, double b, double c)
	{
		return (6 * c - 12 * b + 6 * a);
	}
	
	private static double linearCoeff(double a, double b)
	{
		return (3 * b - 3 * a);
	}
	
	private static double discriminant(double a, double b, double c)
	{
		return MathHelper.pow(b, 2) - 4 * a * c; 
	}
	
	private static double solveQuadratic(double a, double b, double c, boolean sign)
	{
		return (-b + MathHelper.sqrt(discriminant(a, b, c)) * (sign ? 1 : -1)) / (2 * a);
	}
	
	private void collectRoots(Point2 start, Point2 p1, Point2 p2, Point2 end)
	{
		double x0 = start.getX();
		double y0 = start.getY();
		double x1 = p1.getX();
		double y1 = p1.getY();
		double x2 = p2.getX();
		double y2 = p2.getY();
		double x3 = end.getX();
		double y3 = end.getY();
		
		double dxA = cubicCoeff(x0, x1, x2, x3);
		double dxB = quadCoeff(x0, x1, x2);
		double dxC = linearCoeff(x0, x1);
		
		double dyA = cubicCoeff(y0, y1, y2, y3);
		double dyB = quadCoeff(y0, y1, y2);
		double dyC = linearCoeff(y0, y1);

		// Example: x values 0, 1, 1, 0 give coefficients 0, -6 and 3, so the linear branch adds t
		// = 0.5. There bezierAt returns x = 0.75, the curve's right edge.
		addRoots(dxA, dxB, dxC);
		addRoots(dyA, dyB, dyC);
	}
	
	private ItemList2<Point2> samplePoints(Point2 start, Point2 p1, Point2 p2, Point2 end)
	{
		ItemList2<Point2> points = new ItemList2<>();
		// End points are always included, so the list is never empty and the rectangle is never
		// inverted.
		points.addItem(start);
		points.addItem(end);
		
		for (int i = 0; i < count; i++)
		{
			double root = roots[i];
			double x = bezierAt(start.getX(), p1.getX(), p2.getX(), end.getX(), root);
			double y = bezierAt(start.getY(), p1.getY(), p2.getY(), end.getY(), root);
			points.addItem(new Point2((float)x, (float)y));
		}
		return points;
	}

	private static FloatRectangle boundsFromPoints(ItemList2<Point2> points)
	{
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		
		Iterator it = points.getIterator();
		try
		{
			while (it.hasNext())
			{
				Point2 t = (Point2)it.next();
				{
					minX = (float)MathHelper.min(t.getX(), minX);
					minY = (float)MathHelper.min(t.getY(), minY);
					maxX = (float)MathHelper.max(t.getX(), maxX);
					maxY = (float)MathHelper.max(t.getY(), maxY);
				}
			}
		}
		finally
		{
			// Disposes the iterator if it supports it, even when reading or casting fails.
			if (TypeUtils.isInstance(it, Disposable.class))
			    ((Disposable)it).dispose();
		}

		return new FloatRectangle(minX, minY, maxX - minX, maxY - minY);
	}	
	
	/**
	 * Add existing roots for specified equation.
	 */
	private void addRoots(double a, double b, double c)
	{
		// For a == 0 the discriminant is b², never negative, so the linear case is always reached.
		double disc = discriminant(a, b, c);
		if (disc < 0)
			return;
		
		// linear equation
		if (a == 0)
		{
			// is not stationary point
			if (b != 0)
				addRoot(-c / b);
			return;
		}
		
		// other cases
		if (disc == 0)
			// only one root is available
			addRoot(solveQuadratic(a, b, c, true));
		else
		{
			addRoot(solveQuadratic(a, b, c, true));
			addRoot(solveQuadratic(a, b, c, false));
		}
	}

	private void addRoot(double root)
	{
		// find only interval of t=[0..1]
		if (root < 0 || root > 1)
			return;

		roots[count] = root;
		count++;
	}
	
}
