/*
 * Turns an elliptical arc between two points, with radii, an axis rotation in degrees and
 * large-arc and sweep flags, into a line or cubic Beziers on a PathSink. convertArc gets control
 * points from arcToBeziers. That method finds the centre in unit-circle space, takes the segment
 * count and step from computeArcAngle and the handle length from bezierHandle. One-element arrays
 * serve as out-parameters between these methods.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.collections.ListUtil;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.model.paths.ArcTransform;
import com.belvovio.signature.internal.c.a.c.a.css.CubicSegment;
import com.belvovio.signature.internal.c.a.c.a.css.LineSegment2;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;

class ArcConverter 
{
	/**
	 * u and v run from the centre to the two ends in unit-circle space, so their dot and cross
	 * products are the cosine and sine of the arc. The count keeps each segment at 90 degrees or
	 * less. With one segment the method returns early, leaving c and s as the whole arc's cosine
	 * and sine.
	 */
	private static void computeArcAngle(PointF2 v0, PointF2 v1, boolean largeArc, boolean sweepCcw, float[] c, float[] s, int[] bcurves)
	{
		c[0] = (v0.getX() * v1.getX() + v0.getY() * v1.getY());
		s[0] = (v0.getX() * v1.getY() - v0.getY() * v1.getX());
		if (c[0] >= 0)
		{
			if (largeArc == false)
			{
				bcurves[0] = 1;
				return;
			}
			else
			{
				bcurves[0] = 4;
			}
		}
		else
		{
			bcurves[0] = largeArc?3:2;
		}
		
		// The angle is made non-negative when sweepCcw is set and non-positive otherwise, then
		// divided by the count to give the per-segment step.
		float angle = (float)Math.atan2(s[0],c[0]);
		if (sweepCcw)
		{
			if (angle < 0)
			{
				angle += (float)Math.PI*2;
			}
		}
		else
		{
			if (angle > 0)
			{
				angle -= (float)Math.PI*2;
			}
		}
		angle /= bcurves[0];
		c[0] = (float)Math.cos(angle);
		s[0] = (float)Math.sin(angle);
	}
	
	/**
	 * Called with the step cosine as s and 1 as c, it yields 4(1 − cos(θ/2)) / (3 sin(θ/2)), the
	 * handle length for a unit circle. For θ = 90° that is 4(1 − 0.7071) / (3 · 0.7071) ≈ 0.5523.
	 * Tiny angles return 0.
	 */
	private static float bezierHandle(float s, float c)
	{
		float maxErr = 0.000001f;
		float centerSq = (c*c);
		float radiusSq = (centerSq+s)/2;
		if (radiusSq < 0)
		{
			return 0;
		}
		float edgeSq = centerSq-radiusSq;
		if (edgeSq <= 0)
		{
			return 0;
		}
		float edge = (float)Math.sqrt(edgeSq);
		float radius = (float)Math.sqrt(radiusSq);
		if (4 * (c-radius)/3 <= maxErr * edge)
		{
			return 0;
		}
		return 4 * (c-radius)/edge/3;
	}
	
	static void convertArc(PointF2 from, PointF2 to, SizeF3 radii, float angle, boolean isLarge, boolean sweep, PathSink graphics)
	{
		int[] ncurves = new int[]{0};
		ArrayList<PointF2> vertices = ArcConverter.arcToBeziers(from.getX(), from.getY(), radii.getWidth(), radii.getHeight(), angle, isLarge, sweep, to.getX(), to.getY(), ncurves);
		int curve = ncurves[0];
		// -1 means the end points coincide, and 0 means a straight line is drawn instead of an
		// arc.
		if (curve == -1)
		{
			PointF2[] points = new PointF2[] {from, from};
			LineSegment2 edge = new LineSegment2(points);
			graphics.addLine(edge);
			return;
		}
		if (curve == 0)
		{
			PointF2[] points = new PointF2[] {from, to};
			LineSegment2 edge = new LineSegment2(points);
			graphics.addLine(edge);
			return;
		}
		for (int i = 0; i < vertices.size(); i += 3)
		{
			// vertices holds three points per curve, and each cubic starts where the previous one
			// ended, the first at from.
			PointF2 start = i == 0 ? from : vertices.get(i-1);
			CubicSegment bezier = new CubicSegment(start, vertices.get(i), vertices.get(i+1), vertices.get(i+2));
			graphics.addBezier(bezier);
		}
	}
	
	/**
	 * Returns true when the radius squared exceeds lambda times delta. A negative radius that
	 * passes becomes 0, which arcToBeziers then turns into a straight line.
	 */
	private static boolean clampRadius(float lambda, float delta, float[] rh) {
		boolean clamped = rh[0] * rh[0] > lambda * delta;
		if (clamped && rh[0] < 0)
		{
			rh[0] = 0;
		}
		return clamped;
	}
	
	// Splits an elliptical arc given by its end points into cubic Bezier control points
	private static ArrayList<PointF2> arcToBeziers(float x1, float y1, float rx, float ry, float angle, boolean largeArcFlag, boolean sweepFlag, float x2, float y2, int[] ncurves)
	{
		float s0 = 0;
		float c0 = 0;
		
		float degToRad = 0.017453292f;
		
		float smallError = 0.000000000001f;
		
		boolean radiiScaled = false;
		
		ncurves[0] = -1;
		
		float x = (x2-x1)/2;
		float y = (y2-y1)/2;
		
		float lambda = x * x + y * y;
		if (lambda < smallError)
		{
			return null;
		}
		
		float[] rxx = new float[]{rx};
		float[] ryy = new float[]{ry};
		boolean clamped0 = clampRadius(lambda, smallError, rxx);
		boolean clamped1 = clampRadius(lambda, smallError, ryy);
		boolean clamped = clamped0 && clamped1;
		rx = rxx[0];
		ry = ryy[0];
		
		// Radii too small for the chord: draw a straight line instead
		if (!clamped)
		{
			ncurves[0] = 0;
			return null;
		}
		if (rx == 0 || ry == 0)
		{
			ncurves[0] = 0;
			return null;
		}
		
		float xAxisRotation = -angle * degToRad;
		float cx = (float)Math.cos(xAxisRotation);
		float sx = (float)Math.sin(xAxisRotation);
		
		float x1new = x * cx - y * sx;
		float y1new = x * sx + y * cx;
		
		x = x1new;
		y = y1new;
		
		float xa = x/rx;
		float ya = y/ry;
		
		float d = xa*xa+ya*ya;
		float sfactor_sq;
		float c_x;
		float c_y;
		// With d > 1 the radii cannot reach both points, so both grow by sqrt(d) and the centre
		// sits at the chord midpoint. For example, xa = 2 and ya = 0 give d = 4, which doubles the
		// radii and sets xa to 1.
		if (d > 1)
		{
			float sfactor = (float)Math.sqrt(d);
			rx = rx * sfactor;
			ry = ry * sfactor;
			c_x = 0;
			c_y = 0;
			radiiScaled = true;
			xa = xa / sfactor;
			ya = ya / sfactor;
		}
		else
		{
			// Otherwise the flags pick which side of the chord the centre lies on. For example, xa
			// = 0.6 and ya = 0 give sfactor ≈ 1.333 and a centre at (0, ±0.8), so u and v keep
			// unit length.
			sfactor_sq = (1 - d)/d;
			float sfactor = (float)Math.sqrt(sfactor_sq);
			
			if (largeArcFlag != sweepFlag)
			{
				c_x = -sfactor*ya;
				c_y = sfactor*xa;			
			}
			else
			{
				c_x = sfactor*ya;
				c_y = -sfactor*xa;
			}
		}
		
		PointF2 u = new PointF2(-xa-c_x, -ya-c_y);
		PointF2 v = new PointF2(xa-c_x, ya-c_y);
		// Maps unit space back to drawing space by scaling by the radii, undoing the rotation and
		// moving to the chord midpoint. Unless the radii were scaled, it also shifts by the centre
		// offset.
		ArcTransform t = new ArcTransform(cx*rx, -sx*rx, sx*ry, cx*ry, (x2+x1)/2, (y2+y1)/2);
		
		if (radiiScaled == false)
		{
			t.translate(c_x, c_y, 1);
		}
		
		float[] cosOut = new float[] {0};
		float[] sinOut = new float[] {0};
		computeArcAngle(u, v, largeArcFlag, sweepFlag, cosOut, sinOut, ncurves);
		float c = cosOut[0];
		float s = sinOut[0];
		// k is negated when sweepFlag is false so the tangent handles follow the sweep direction.
		float k = bezierHandle(c,1);
		if (!sweepFlag)
		{
			k = -k;
		}
		PointF2 ud = new PointF2(-k*u.getY(), k*u.getX());

		ArrayList<PointF2> vertices = new ArrayList<PointF2>();
		for (int i = 1; i < ncurves[0]; i++)
		{
			PointF2 uu = new PointF2(u.getX()*c-u.getY()*s, u.getX()*s+u.getY()*c);
			PointF2 uud = new PointF2(-k*uu.getY(), k*uu.getX());
			PointF2[] mapped = new PointF2[]{new PointF2(u.getX()+ud.getX(), u.getY()+ud.getY()), new PointF2(uu.getX()-uud.getX(), uu.getY()-uud.getY()), new PointF2(uu.getX(), uu.getY())};
			t.transformPoints(mapped);
			ListUtil.add(vertices, mapped[0]);
			ListUtil.add(vertices, mapped[1]);
			ListUtil.add(vertices, mapped[2]);
			ud = uud;
			u = uu;
		}

		{
			PointF2[] mapped = new PointF2[]{new PointF2(u.getX()+ud.getX(), u.getY()+ud.getY()), new PointF2(v.getX()+k*v.getY(), v.getY()-k*v.getX())};
			t.transformPoints(mapped);
			ListUtil.add(vertices, mapped[0]);
			ListUtil.add(vertices, mapped[1]);
			// The end point is added unmapped so the path ends exactly at (x2, y2).
			ListUtil.add(vertices, new PointF2(x2, y2));
		}
		
		return vertices;
	}
}
