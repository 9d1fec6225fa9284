/*
 * Computes an axis-aligned bounding rectangle for a path by walking its segments. moveTo and
 * lineTo widen four running extremes with each endpoint. curveTo solves for the parameter values
 * in [0,1] where the cubic's x or y derivative is zero, evaluates the curve there and at both
 * ends, and widens the extremes with that box. lastPoint holds the current pen position and is the
 * start of the next curve, while pathBuilder keeps the subpath start for closePath. roots and
 * rootCount are scratch state that is reset for every curve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.path;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class BezierBoundsBuilder extends com.belvovio.signature.internal.c.a.pd.internal.pathwalk.PathWalker
{
	/**
	 * Null until the first point arrives; getBounds reports Empty while any of the four extremes
	 * is still null.
	 */
	private Float minX = null;
	private Float minY = null;
	private Float maxX = null;
	private Float maxY = null;
	/**
	 * Current pen position; it must be set by moveTo before curveTo or closePath run.
	 */
	private FloatPoint lastPoint = null;
	private FloatPoint pathBuilder = null;
	private int rootCount;
	/**
	 * Four slots suffice: addRoots runs once for x and once for y, and each run adds at most two
	 * roots.
	 */
	private double[] roots = new double[4];
	
	/// <param name="p0">The p0.</param>
	/// <param name="p1">The p1.</param>
	/// <param name="p2">The p2.</param>
	/// <param name="p3">The p3.</param>
	/// <param name="t">The t.</param>
	/// <returns>double.</returns>
	private static double cubicBezier(double p0, double p1, double p2, double p3, double t)
	{
		// Expanded polynomial form of the cubic Bezier at t. For example, p = 0,0,1,1 at t = 0.5
		// gives -2*0.125 + 3*0.25 = 0.5.
		return (p3 - 3 * p2 + 3 * p1 - p0) * MathHelper.pow(t, 3) + (3 * p2 - 6 * p1 + 3 * p0) * MathHelper.pow(t, 2) + (3 * p1 - 3 * p0) * t + p0;
	}
	
	/// <param name="p1">The p1.</param>
	/// <param name="p2">The p2.</param>
	/// <param name="p3">The p3.</param>
	/// <param name="p4">The p4.</param>
	/// <returns>double.</returns>
	private static double cubicCoefficientA(double p1, double p2, double p3, double p4)
	{
		// Together with B and C this gives the derivative of the cubic as A*t^2 + B*t + C, so its
		// roots are the curve's turning points on one axis.
		return 3 * p4 - 9 * p3 + 9 * p2 - 3 * p1;
	}
	
	/// <param name="p1">The p1.</param>
	/// <param name="p2">The p2.</param>
	/// <param name="p3">The p3.</param>
	/// <returns>double.</returns>
	private static double cubicCoefficientB(double p1, double p2, double p3)
	{
		return 6 * p3 - 12 * p2 + 6 * p1;
	}
	
	/// <param name="p1">The p1.</param>
	/// <param name="p2">The p2.</param>
	/// <returns>double.</returns>
	private static double cubicCoefficientC(double p1, double p2)
	{
		return 3 * p2 - 3 * p1;
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	/// <returns>double.</returns>
	private static double quadraticDiscriminant(double a, double b, double c)
	{
		return MathHelper.pow(b, 2) - 4 * a * c;
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	/// <param name="plus">The plus.</param>
	/// <returns>double.</returns>
	private static double quadraticRoot(double a, double b, double c, boolean plus)
	{
		// plus selects the sign in front of the square root. Callers check the discriminant first,
		// so the root is never taken of a negative number here.
		return ((-b + MathHelper.sqrt(quadraticDiscriminant(a, b, c)) * (plus ? 1.0 : -1.0)) / (2 * a));
	}
	
	/// <param name="points">The points.</param>
	/// <returns>Rectangle2.</returns>
	private static Rectangle2 boundsOf(GenericList<FloatPoint> points)
	{
		// Extremes start at the opposite ends of the float range, so the first point replaces all
		// four; sampleCurve always supplies at least the two endpoints.
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		
		Iterator<FloatPoint> pointEnumerator = points.iterator();
		try
		{
			while (pointEnumerator.hasNext())
			{
				final FloatPoint point = pointEnumerator.next();
				minX = MathHelper.min(point.getX(), minX);
				minY = MathHelper.min(point.getY(), minY);
				maxX = MathHelper.max(point.getX(), maxX);
				maxY = MathHelper.max(point.getY(), maxY);
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(pointEnumerator, Disposable.class))
			{
				((Disposable)pointEnumerator).dispose();
			}
		}
		
		// Converts the extremes to origin-plus-size form, so the width is maxX - minX.
		return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
	}
	
	/// <param name="val">The value.</param>
	private void updateMinX(float val)
	{
		// A null field means nothing has been seen yet, so the first value is taken as is.
		minX = new Float(minX == null ? val : MathHelper.min(minX.floatValue(), val));
	}
	
	/// <param name="val">The value.</param>
	private void updateMinY(float val)
	{
		minY = new Float(minY == null ? val : MathHelper.min(minY.floatValue(), val));
	}
	
	/// <param name="val">The value.</param>
	private void updateMaxX(float val)
	{
		maxX = new Float(maxX == null ? val : MathHelper.max(maxX.floatValue(), val));
	}
	
	/// <param name="val">The value.</param>
	private void updateMaxY(float val)
	{
		maxY = new Float(maxY == null ? val : MathHelper.max(maxY.floatValue(), val));
	}
	
	/// <returns>Rectangle2.</returns>
	public Rectangle2 getBounds()
	{
		final boolean maxYisunset = maxY == null;
		final boolean maxXisunset = maxX == null;
		final boolean minYisunset = minY == null;
		final boolean minXisunset = minX == null;
		
		if (maxYisunset || maxXisunset || minYisunset || minXisunset)
		{
			return Rectangle2.Empty;
		}
		else
		{
			// Builds the rectangle from left, top, right and bottom, passing each value through
			// LengthConverter.normalize.
			return Rectangle2.fromLTRB(LengthConverter.normalize(minX.floatValue()), LengthConverter.normalize(minY.floatValue()), LengthConverter.normalize(maxX.floatValue()), LengthConverter.normalize(maxY.floatValue()));
		}
	}
	
	/// <param name="startPoint">The start point.</param>
	@Override
	protected void moveTo(FloatPoint startPoint)
	{
		updateMinX(startPoint.getX());
		updateMaxX(startPoint.getX());
		updateMinY(startPoint.getY());
		updateMaxY(startPoint.getY());
		// Stores a copy of the point as the start of the next curve and, in pathBuilder, as the
		// subpath start restored by closePath.
		lastPoint = startPoint.copy();
		pathBuilder = startPoint.copy();
	}
	
	/// <param name="endPoint">The end point.</param>
	@Override
	protected void lineTo(FloatPoint endPoint)
	{
		updateMinX(endPoint.getX());
		updateMaxX(endPoint.getX());
		updateMinY(endPoint.getY());
		updateMaxY(endPoint.getY());
		lastPoint = endPoint.copy();
	}
	
	/// <param name="control1">The control1.</param>
	/// <param name="control2">The control2.</param>
	/// <param name="end">The end.</param>
	@Override
	protected void curveTo(FloatPoint control1, FloatPoint control2, FloatPoint end)
	{
		// Uses the previous pen position as the curve's first control point, so a curve that
		// follows a line or a close starts from the right place.
		final Rectangle2 b = computeCurveBounds(lastPoint.copy(), control1.copy(), control2.copy(), end.copy()).copy();
		updateMinX(b.getLeft());
		updateMaxX(b.getRight());
		// Top and bottom come from a rectangle built as (minX, minY, width, height), so they carry
		// the curve's minimum and maximum y.
		updateMinY(b.getTop());
		updateMaxY(b.getBottom());
		lastPoint = end.copy();
	}
	
	@Override
	protected void closePath()
	{
		// Calls copyTo on the stored subpath start with lastPoint, so a curve drawn after the
		// close begins from the subpath start.
		pathBuilder.copyTo(lastPoint);
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	/// <param name="d">The d.</param>
	/// <returns>Rectangle2.</returns>
	private Rectangle2 computeCurveBounds(FloatPoint a, FloatPoint b, FloatPoint c, FloatPoint d)
	{
		if (FloatPoint.isEqual(a, b) && FloatPoint.isEqual(a, c) && FloatPoint.isEqual(a, d))
		{
			// When all four points coincide, returns a zero-size rectangle at that point without
			// solving for roots.
			return new Rectangle2(a.copy(), SizeF2.Empty.duplicate());
		}
		
		// Clears the roots left by the previous curve before the x and y roots are collected.
		rootCount = 0;
		computeRoots(a.copy(), b.copy(), c.copy(), d.copy());
		
		return boundsOf(sampleCurve(a.copy(), b.copy(), c.copy(), d.copy()));
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	/// <param name="d">The d.</param>
	private void computeRoots(FloatPoint a, FloatPoint b, FloatPoint c, FloatPoint d)
	{
		double ax = cubicCoefficientA(a.getX(), b.getX(), c.getX(), d.getX());
		double bx = cubicCoefficientB(a.getX(), b.getX(), c.getX());
		double cx = cubicCoefficientC(a.getX(), b.getX());
		
		double ay = cubicCoefficientA(a.getY(), b.getY(), c.getY(), d.getY());
		double by = cubicCoefficientB(a.getY(), b.getY(), c.getY());
		double cy = cubicCoefficientC(a.getY(), b.getY());
		
		addRoots(ax, bx, cx);
		addRoots(ay, by, cy);
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	/// <param name="d">The d.</param>
	/// <returns>GenericList&lt;FloatPoint&gt;.</returns>
	private GenericList<FloatPoint> sampleCurve(FloatPoint a, FloatPoint b, FloatPoint c, FloatPoint d)
	{
		GenericList<FloatPoint> result = new GenericList<FloatPoint>();
		result.addItem(a.copy());
		result.addItem(d.copy());
		
		for (int i = 0; i < rootCount; i++)
		{
			double t = roots[i];
			double x = cubicBezier(a.getX(), b.getX(), c.getX(), d.getX(), t);
			double y = cubicBezier(a.getY(), b.getY(), c.getY(), d.getY(), t);
			// Adds the curve point at each turning parameter to the endpoints. For x controls
			// 0,1,1,0, A is 0 and the linear root is t = -3/-6 = 0.5, which yields x = 0.75, the
			// curve's rightmost point.
			result.addItem(new FloatPoint((float)x, (float)y).copy());
		}
		
		return result;
	}
	
	/// <param name="a">a.</param>
	/// <param name="b">The b.</param>
	/// <param name="c">The c.</param>
	private void addRoots(double a, double b, double c)
	{
		// For a zero leading coefficient the discriminant equals b squared, so the linear case is
		// never rejected here.
		final double quad = quadraticDiscriminant(a, b, c);
		if (quad < 0)
		{
			// No roots!
			return;
		}
		if (a == 0)
		{
			// Actually a linear equation
			if (b != 0)
			{
				addRoot(-c / b);
			}
			return;
		}
		
		if (quad == 0)
		{
			// A zero discriminant means a double root, so only one value is added.
			addRoot(quadraticRoot(a, b, c, true));
		}
		else
		{
			addRoot(quadraticRoot(a, b, c, true));
			addRoot(quadraticRoot(a, b, c, false));
		}
	}
	
	/// <param name="r">The r.</param>
	private void addRoot(double r)
	{
		// Keeps only roots with 0 <= r <= 1, which lie on the drawn part of the curve; values
		// outside are dropped without touching rootCount.
		if (r < 0 || 1 < r)
		{
			// r should be between zero and one!
			return;
		}
		roots[rootCount] = r;
		rootCount++;
	}
}
