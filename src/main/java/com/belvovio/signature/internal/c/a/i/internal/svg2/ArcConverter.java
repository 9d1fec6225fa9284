package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Converts SVG arc commands to path figure data.
 */
final class ArcConverter
{
	private static final float EPSILON = 1E-06f;
	
	/**
	 * This method compute angle and cosinus and sinus of the arc
	 */
	private static void computeArcAngles(FloatPoint start, FloatPoint end, boolean largeArcFlag, boolean sweepFlag, float[] cos, float[] sin, int[] segmentsCount)
	{
		//compute angles between (X, Y) vectors
		cos[0] = start.getX() * end.getX() + start.getY() * end.getY();
		sin[0] = start.getX() * end.getY() - start.getY() * end.getX();
		
		//the vectors are at most 90 degrees apart
		if (cos[0] >= 0f)
		{
			if (!largeArcFlag)
			{
				//compute minor arc as one curve
				segmentsCount[0] = 1;
				return;
			}
			else
			{
				//compute major arc as four curves <n> = 4
				segmentsCount[0] = 4;
			}
		}
		else
		{
			//compute major arc as three curves, minor arc as two curves
			segmentsCount[0] = largeArcFlag ? 3 : 2;
		}
		
		//compute <delta> arc angle
		float delta = (float) MathUtils.atan2(sin[0], cos[0]);
		
		//find sweep direction of delta angle
		if (sweepFlag)
		{
			if (delta < 0f)
			{
				delta += 2f * (float) Math.PI;
			}
		}
		else if (delta > 0f)
		{
			delta -= 2f * (float) Math.PI;
		}
		
		//update angle and compute cos and sin of its part
		delta = delta / segmentsCount[0];
		cos[0] = (float) MathUtils.cos(delta);
		sin[0] = (float) MathUtils.sin(delta);
	}
	
	/**
	 * Computes the ratio of control point offset.
	 */
	private static float computeArcRatio(float cos, float sin)
	{
		//squared cosine of the half angle
		float delta = (sin * sin + cos) / 2;
		float ratio = 0;
		
		if (delta < 0)
		{
			return ratio;
		}
		
		//squared sine of the half angle
		float v0 = sin * sin - delta;
		if (v0 <= 0)
		{
			return ratio;
		}
		
		//sine of the half angle
		float sinHalf = (float) MathUtils.sqrt(v0);
		
		//cosine of the half angle
		float cosHalf = (float) MathUtils.sqrt(delta);
		
		// case where arc is actually a segment
		if (4 * (sin - cosHalf) / 3 <= sinHalf * EPSILON)
		{
			ratio = 0;
		}
		else
		{
			ratio = 4 * (sin - cosHalf) / sinHalf / 3;
		}
		
		return ratio;
	}
	
	/**
	 * Appends curves to the current figure.
	 */
	static void appendArcCurves(FloatPoint xy1, FloatPoint xy2, SizeF2 size, float angle, boolean isLargeArc, boolean sweep, PathFigure currentFigure)
	{
		int[] segmentsCount = new int[1];
		List<FloatPoint> points = computeArcPoints(xy1.getX(), xy1.getY(), size.getWidth(), size.getHeight(), angle, isLargeArc, sweep, xy2.getX(), xy2.getY(), segmentsCount);
		
		switch (segmentsCount[0])
		{
			//is a point
			case -1:
				
				currentFigure.addSegments(new PolyLineSegment(xy1, xy1));
				
				break;
				
			//is a segment
			case 0:
				
				currentFigure.addSegments(new PolyLineSegment(xy1, xy2));
				
				break;
				
			default:
				
				if (points == null || points.isEmpty())
				{
					break;
				}
				
				//each curve takes three points after its start point
				BezierData figure;
				for (int i = 0; i < points.size(); i += 3)
				{
					figure = new BezierData((i == 0) ? xy1 : points.get_Item(i - 1), points.get_Item(i), points.get_Item(i + 1), points.get_Item(i + 2));
					
					currentFigure.addSegments(figure);
				}
				
				break;
		}
	}
	
	/**
	 * Checks whether the radius is large enough for the given magnitude; a negative radius is reset to zero.
	 */
	private static boolean clampRadius(float requiredMagnitude, float radius, float[] radiusToBeClamped)
	{
		boolean clamped = (radiusToBeClamped[0] * radiusToBeClamped[0]) > (requiredMagnitude * radius);
		if (clamped)
		{
			if (radiusToBeClamped[0] < 0)
			{
				radiusToBeClamped[0] = 0;
			}
		}
		
		return clamped;
	}
	
	/**
	 * Computes the points of the elliptical arc.
	 */
	private static List<FloatPoint> computeArcPoints(float xc, float yc, float rx, float ry, float xAxisRotation, boolean isLargeArc, boolean sweep, float x, float y, int[] segmentsCount)
	{
		segmentsCount[0] = -1;
		List<FloatPoint> points = new List<FloatPoint>();
		
		//check whether the start and end points are too close
		float x1 = (x - xc) / 2;
		float y1 = (y - yc) / 2;
		float magnitude2 = x1 * x1 + y1 * y1;
		float epsilon2 = 1E-12f;
		if (magnitude2 < epsilon2)
		{
			return points;
		}
		
		float[] radius = new float[] { rx };
		boolean stop = !clampRadius(magnitude2, epsilon2, radius);
		rx = radius[0];
		
		radius[0] = ry;
		stop = stop || !clampRadius(magnitude2, epsilon2, radius);
		ry = radius[0];
		
		//either rx or ry is too small
		if (stop)
		{
			segmentsCount[0] = 0;
			return null;
		}
		
		//is not an ellipse. Treat it as a segment
		if (rx == 0 || ry == 0)
		{
			segmentsCount[0] = 0;
			return null;
		}
		
		//step 1
		float x2 = -xAxisRotation * 0.017453292f;
		float cos = (float) MathUtils.cos(x2);
		float sin = (float) MathUtils.sin(x2);
		
		float A = x1 * cos - y1 * sin;
		float B = x1 * sin + y1 * cos;
		A /= rx;
		B /= ry;
		float lambda = A * A + B * B;
		float C;
		float D;
		boolean insideEllipse = false;
		
		//step 2
		if (lambda > 1)
		{
			float sqrLambda = (float) MathUtils.sqrt(lambda);
			rx *= sqrLambda;
			ry *= sqrLambda;
			
			C = 0f;
			D = 0f;
			
			A /= sqrLambda;
			B /= sqrLambda;
			insideEllipse = true;
		}
		else
		{
			float sqrt = (float) MathUtils.sqrt((1 - lambda) / lambda);
			if (isLargeArc != sweep)
			{
				C = -sqrt * B;
				D = sqrt * A;
			}
			else
			{
				C = sqrt * B;
				D = -sqrt * A;
			}
		}
		
		FloatPoint center = new FloatPoint(-A - C, -B - D);
		FloatPoint offset = new FloatPoint(A - C, B - D);
		
		Matrix2 rotation = new Matrix2(
			cos * rx, //M11
			-sin * rx, //M12
			sin * ry, //M21
			cos * ry, //M22
			(x + xc) / 2f, //OffsetX
			(y + yc) / 2f); //OffsetY
		
		if (!insideEllipse)
		{
			//3 step
			float centerX = rotation.getM11() * C + rotation.getM21() * D;
			float centerY = rotation.getM12() * C + rotation.getM22() * D;
			rotation.translate(centerX, centerY, 1);
		}
		
		float delta0;
		float delta1;
		float[] deltaCos = new float[1];
		float[] deltaSin = new float[1];
		computeArcAngles(center, offset, isLargeArc, sweep, deltaCos, deltaSin, segmentsCount);
		delta0 = deltaCos[0];
		delta1 = deltaSin[0];
		
		float ratio0 = computeArcRatio(delta0, 1);
		if (!sweep)
		{
			ratio0 = -ratio0;
		}
		
		FloatPoint control = new FloatPoint(-ratio0 * center.getY(), ratio0 * center.getX());
		for (int i = 1; i < segmentsCount[0]; ++i)
		{
			FloatPoint vec1 = new FloatPoint(center.getX() * delta0 - center.getY() * delta1, center.getX() * delta1 + center.getY() * delta0);
			float ratio1 = -ratio0 * vec1.getY();
			FloatPoint control1 = new FloatPoint(ratio1, ratio0 * vec1.getX());
			points.addItem(rotation.transform(new FloatPoint(center.getX() + control.getX(), center.getY() + control.getY())));
			points.addItem(rotation.transform(new FloatPoint(vec1.getX() - control1.getX(), vec1.getY() - control1.getY())));
			points.addItem(rotation.transform(vec1));
			vec1.copyTo(center);
			control = control1;
		}
		
		FloatPoint endControl = new FloatPoint(-ratio0 * offset.getY(), ratio0 * offset.getX());
		points.addItem(rotation.transform(new FloatPoint(center.getX() + control.getX(), center.getY() + control.getY())));
		points.addItem(rotation.transform(new FloatPoint(offset.getX() - endControl.getX(), offset.getY() - endControl.getY())));
		points.addItem(new FloatPoint(x, y));
		
		return points;
	}

	private ArcConverter()
	{
	}
}
