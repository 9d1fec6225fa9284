package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;

import java.util.ArrayList;
import java.util.List;

/// Class helps to find intersection points and pairs of bars.
class GeometryHelper {

	// Computes "Centroid" of list of point
	public static IntPoint centroid(List<IntPoint> x) {
		// An empty list yields a default-constructed point instead of dividing by zero.
		if (x.size() <= 0) return new IntPoint();
		int sum_x = 0;
		int sum_y = 0;
			
		for (int i = 0; i < x.size(); i++) {
			sum_x += x.get(i).getX();
			sum_y += x.get(i).getY();
		}
		// Sums are plain ints and each mean is rounded, not truncated. For (0,0),(1,0),(3,1) the
		// sums are 4 and 1, the means 1.33 and 0.33, and the result is (1,0).
		return new IntPoint((int)BitUtils.round((double)sum_x/(double)x.size()),(int)BitUtils.round((double)sum_y/(double)(x.size())));
	}


	/// <summary>
	/// Find extreme corners.
	/// </summary>
	/// <param name="x">points set</param>
	/// <returns>extreme corners</returns>
	public static PointPair2 findExtremePoints(List<IntPoint> x)
	{
		// An empty list returns null, unlike centroid, which returns a point.
		if (x.size() <= 0) return null;

		int sum_x = 0;
		int sum_y = 0;

		for (int i = 0; i < x.size(); i++) 
		{
			sum_x += x.get(i).getX();
			sum_y += x.get(i).getY();
		}

		double maxLen = 0d;
		// Integer division truncates here, so this centre can differ by one from centroid() for
		// the same points.
		IntPoint center = new IntPoint((int)(sum_x / x.size()), (int)(sum_y / x.size()));
		// If every point equals the centre, no distance beats 0, and p1 and p2 both stay at the
		// centre.
		IntPoint p1 = center.copy();

		// Strict '<' keeps the first point found when distances tie. copyTo writes into p1, so p1
		// never aliases a list element.
		for (int i = 0; i < x.size(); i++)
		{
			double dist = GeometryUtils.distance(center, x.get(i));
			if (maxLen < dist)
			{
				x.get(i).copyTo(p1);
				maxLen = dist;
			}
		}

		maxLen = 0d;
		IntPoint p2 = p1.copy();

		// The second pass measures from p1, not from the centre, so p2 is the point farthest from
		// the first extreme.
		for (int i = 0; i < x.size(); i++)
		{
			double dist = GeometryUtils.distance(p1, x.get(i));
			if (maxLen < dist)
			{
				x.get(i).copyTo(p2);
				maxLen = dist;
			}
		}

		return new PointPair2(p1, p2);
	}


	/// <summary>
	/// Find pairs of corresponding points.
	/// </summary>
	/// <param name="x">a quadrangle</param>
	/// <param name="step">step between corresponding points</param>
	/// <returns>pairs of corresponding points</returns>
	public static List<PointPair2> pairByStep(Quad x, int step)
	{
		List<PointPair2> items = new ArrayList<>();

		List<IntPoint> line0 = LineRasterizer.rasterize(x.first, x.fourth);
		List<IntPoint> line1 = LineRasterizer.rasterize(x.second, x.third);

		// The loop walks the longer rasterized line and maps each index proportionally onto the
		// shorter one. With 10 and 5 points and step 2, scale is 0.5 and j=0,2,4,6,8 gives idx
		// 0,1,2,3,4. step must be positive, or the loop never ends.
		if (line1.size() <= line0.size())
		{
			double scale = (double)line1.size() / (double)line0.size();

			for (int j = 0; j < line0.size(); j += step)
			{
				int idx = (int)((double)(j * scale) + .5d);

				// Rounding can reach the shorter line's size when it is under half the longer
				// one's length, so the index is clamped to its last point.
				if (line1.size() <= idx) idx = line1.size() - 1;

				items.add(new PointPair2(line0.get(j), line1.get(idx)));
			}
		}
		else
		{
			double scale = (double)line0.size() / (double)line1.size();

			for (int j = 0; j < line1.size(); j += step)
			{
				int idx = (int)((double)(j * scale) + .5d);

				if (line0.size() <= idx) idx = line0.size() - 1;

				// Each pair is always (line0 point, line1 point), whichever line drives the loop.
				items.add(new PointPair2(line0.get(idx), line1.get(j)));
			}
		}

		return items;
	}


	/// <summary>
	/// Aligns two quads
	/// </summary>
	/// <param name="x">first quad</param>
	/// <param name="y">second quad</param>
	/// <returns>quad built from both aligned pairs</returns>
	public static QuadGroup alignQuads(PointPair x, PointPair y)
	{
		PointF2 isect = null;
		PointPair a = new PointPair(x);
		PointF2 p0 = nearestCorner(a.first, y);

		// a is oriented so that a.first, y's nearest corner and a.second turn clockwise. The swap
		// reads from x, so the argument is left unchanged.
		if (!GeometryUtils.isClockwise(a.first, p0, a.second))
		{
			x.second.copyTo(a.first);
			x.first.copyTo(a.second);
		}

		PointPair b = new PointPair(y);
		// If the connecting lines a.first-b.first and a.second-b.second cross between their ends,
		// the quad would self-intersect. In that case b's ends are swapped.
		DualSize tmp = GeometryUtils.intersect(new LineGeometry(a.first, b.first), new LineGeometry(a.second, b.second));

		// With no intersection, b keeps y's order.
		if (null != tmp)
		{
			isect = tmp.getPointF().copy();

			boolean out1 = isBetween(a.first.copy(), b.first.copy(), isect.copy());
			boolean out2 = isBetween(a.second.copy(), b.second.copy(), isect.copy());

			if (out1 || out2)
			{
				y.second.copyTo(b.first);
				y.first.copyTo(b.second);
			}
		}

		// Corners are ordered a.first, b.first, b.second, a.second, so opposite sides are the two
		// input pairs.
		return new QuadGroup(a.first, b.first, b.second, a.second);
	}


	/// <summary>
	/// Align two segments.
	/// </summary>
	/// <param name="x">first segment</param>
	/// <param name="y">second segment</param>
	/// <returns>quad built from both aligned segments</returns>
	public static Quad alignSegments(PointPair2 x, PointPair2 y)
	{
		IntPoint isect = null;
		PointPair2 a = new PointPair2(x);
		IntPoint p0 = nearestEndpoint(a.first.copy(), y);

		// This mirrors alignQuads for integer points. The swap again reads from x, leaving the
		// argument unchanged.
		if (!GeometryUtils.isClockwise(a.first, p0, a.second))
		{
			x.second.copyTo(a.first);
			x.first.copyTo(a.second);
		}

		PointPair2 b = new PointPair2(y);
		DualSize tmp = GeometryUtils.intersect(new LineGeometry(a.first, b.first), new LineGeometry(a.second, b.second));

		if (null != tmp)
		{
			isect = tmp.getPoint().copy();

			boolean out1 = isBetweenQuad(a.first.copy(), b.first.copy(), isect.copy());
			boolean out2 = isBetweenQuad(a.second.copy(), b.second.copy(), isect.copy());

			if (out1 || out2)
			{
				y.second.copyTo(b.first);
				y.first.copyTo(b.second);
			}
		}

		// The result uses the same corner order as alignQuads.
		return new Quad(a.first, b.first, b.second, a.second);
	}


	/// <summary>
	/// Find nearest end point.
	/// </summary>
	/// <param name="x">point</param>
	/// <param name="y">segment</param>
	/// <returns>nearest endpoint of segment</returns>
	protected static IntPoint nearestEndpoint(IntPoint x, PointPair2 y)
	{
		double d1 = GeometryUtils.distance(x, y.first);
		double d2 = GeometryUtils.distance(x, y.second);
		IntPoint ret = y.first.copy();

		// On a tie, the first endpoint wins.
		if (d2 < d1) ret = y.second.copy();
		return ret;
	}


	/// <summary>
	/// Find nearest corner of point pair.
	/// </summary>
	/// <param name="x">point</param>
	/// <param name="y">pair of point</param>
	/// <returns>nearest corner of point pair</returns>
	protected static PointF2 nearestCorner(PointF2 x, PointPair y)
	{
		double d1 = GeometryUtils.distance(x, y.first);
		double d2 = GeometryUtils.distance(x, y.second);
		PointF2 ret = y.first.copy();

		// The result is a copy even on a tie, so changing it never touches y.
		if (d2 < d1) y.second.copyTo(ret);
		return ret;
	}


	/// <summary>
	/// Checks if point lies between two end points.
	/// </summary>
	/// <param name="x">first line end point</param>
	/// <param name="y">second line end point</param>
	/// <param name="z">point</param>
	/// <returns>true if point is closer to both end points than they are to each other, otherwise false</returns>
	protected static boolean isBetweenQuad(IntPoint x, IntPoint y, IntPoint z)
	{
		double d1 = GeometryUtils.distance(x, y);
		// This is a distance test, not a collinearity test. For x=(0,0), y=(10,0), z=(5,8), both
		// distances are about 9.43 < 10, so it returns true. A distance equal to |xy| returns
		// false.
		return BitUtils.max(GeometryUtils.distance(x, z), GeometryUtils.distance(y, z)) < d1;
	}


	/// <summary>
	/// Checks if point lies between two end points.
	/// </summary>
	/// <param name="x">first line end point</param>
	/// <param name="y">second line end point</param>
	/// <param name="z">point</param>
	/// <returns>true if point is closer to both end points than they are to each other, otherwise false</returns>
	protected static boolean isBetween(PointF2 x, PointF2 y, PointF2 z)
	{
		double d1 = GeometryUtils.distance(x, y);
		return BitUtils.max(GeometryUtils.distance(x, z), GeometryUtils.distance(y, z)) < d1;
	}


	/// <summary>
	/// Projects both points on the line and chooses the one farther from the center
	/// </summary>
	/// <param name="a">line</param>
	/// <param name="centroid">center of rotation</param>
	/// <param name="x">first point</param>
	/// <param name="y">second point</param>
	/// <returns>farther projected point, the first one on a tie</returns>
	protected static PointF2 pickFarthestProjected(LineGeometry a, PointF2 centroid, PointF2 x, PointF2 y)
	{
		PointF2 x1 = GeometryUtils.project(x.copy(), a).copy();
		PointF2 y1 = GeometryUtils.project(y.copy(), a).copy();
		double r1 = GeometryUtils.distance(centroid, x1);
		double r2 = GeometryUtils.distance(centroid, y1);

		// On a tie, the projection of x is returned.
		if (r2 <= r1) return x1;
		else return y1;
	}


	/// <summary>
	/// Inflate quad on specified radius.
	/// </summary>
	/// <param name="b">quad</param>
	/// <param name="radius">inflate radius</param>
	/// <returns>inflated quad</returns>
	public static QuadGroup inflateQuad(QuadGroup b, double radius)
	{
		QuadGroup q = new QuadGroup();
		float qx = (float)(b.first.getX() + b.second.getX() + b.third.getX() + b.fourth.getX());
		float qy = (float)(b.first.getY() + b.second.getY() + b.third.getY() + b.fourth.getY());
		// The centre is the plain average of the four corners: (0,0),(4,0),(4,2),(0,2) gives
		// (2,1).
		PointF2 c = new PointF2((float)(qx / 4.0f), (float)(qy / 4.0f));

		LineGeometry L = GeometryUtils.lineByAngle(radius, c);

		// One extreme is taken from the first/second corners and one from the third/fourth. Each
		// is then projected back onto the first-fourth and second-third edges. q.first and
		// q.fourth lie on the first-fourth line, q.second and q.third on the second-third line.
		PointF2 p0 = pickFarthestProjected(L, c.copy(), b.first.copy(), b.second.copy()).copy();
		PointF2 p1 = pickFarthestProjected(L, c.copy(), b.third.copy(), b.fourth.copy()).copy();

		LineGeometry first_last = new LineGeometry(b.first, b.fourth);
		LineGeometry second_third = new LineGeometry(b.second, b.third);

		GeometryUtils.project(p0.copy(), first_last).copyTo(q.first);
		GeometryUtils.project(p0.copy(), second_third).copyTo(q.second);
		GeometryUtils.project(p1.copy(), second_third).copyTo(q.third);
		GeometryUtils.project(p1.copy(), first_last).copyTo(q.fourth);

		return q;
	}


	/// <summary>
	/// Create quad from matching pair of segments.
	/// </summary>
	/// <param name="item">first pair in pattern</param>
	/// <param name="other">second pair in pattern</param>
	/// <param name="radius">angle of the line used for short segments</param>
	/// <param name="offset_start">start offset (by normal)</param>
	/// <param name="offset_end">end offset (by normal)</param>
	/// <param name="align_end">align end to nearest pair of points</param>
	/// <param name="minl">length up to which the rotated line is used instead of the segment itself</param>
	/// <returns>calculated quad</returns>
	public static PointPair createQuad(PointPair2 item, PointPair2 other, double radius, float offset_start, float offset_end, boolean align_end, float minl)
	{
		PointPair q0 = new PointPair(item);
		PointPair result = null;
		LineGeometry L;
		double L0 = GeometryUtils.distance(item.first, item.second);

		PointF2 M0 = new PointF2((float)((item.first.getX() + item.second.getX()) / 2.0f), (float)((item.first.getY() + item.second.getY()) / 2.0f));
		// Only segments strictly longer than minl keep their own line. Shorter or equal ones use a
		// line through the midpoint M0, built from radius, and both ends are projected onto it.
		if (minl < L0)
		{
			L = new LineGeometry(item.first, item.second);
		}
		else
		{
			L = GeometryUtils.lineByAngle(radius, M0);

			// line 1
			q0.first = GeometryUtils.project(q0.first.copy(), L).copy();
			q0.second = GeometryUtils.project(q0.second.copy(), L).copy();
		}

		// Offsets of zero or below are skipped, so q0 keeps its unshifted ends.
		if (0.0f < offset_start)
		{
			q0.first = GeometryUtils.offsetPoint(L, offset_start, q0.first, M0, false);
			q0.second = GeometryUtils.offsetPoint(L, offset_start, q0.second, M0, false);
		}

		// When offset_end is not positive, the result equals q0.
		result = new PointPair(q0);

		if (0.0f < offset_end)
		{
			// The second offset starts from the already shifted q0 points, along lines parallel to
			// L, with M1 of the other segment as reference.
			PointF2 M1 = new PointF2((float)((other.first.getX() + other.second.getX()) / 2.0f), (float)((other.first.getY() + other.second.getY()) / 2.0f));

			// line 2
			result.first = GeometryUtils.offsetPoint(GeometryUtils.lineThrough(L.getAngle(), q0.first), offset_end, q0.first, M1, align_end);
			result.second = GeometryUtils.offsetPoint(GeometryUtils.lineThrough(L.getAngle(), q0.second), offset_end, q0.second, M1, align_end);
		}

		return result;
	}


	/// <summary>
	/// Clamp value, assemble for values.
	/// </summary>
	/// <param name="value">value</param>
	/// <param name="min">minimum</param>
	/// <param name="max">maximum</param>
	/// <returns>clamped value</returns>
	public static float clamp(float value, float min, float max)
	{
		float v = value;
		// If min exceeds max, max wins: clamp(5, 10, 3) returns 3.
		if (v < min) v = min;
		if (max < v) v = max;
		return v;
	}


	/// <summary>
	/// Select start -- stop range from bars sequence.
	/// </summary>
	/// <param name="x">sequence of bars</param>
	/// <param name="s">start codes</param>
	/// <param name="e">stop codes</param>
	/// <param name="deepSearch">also match the alternative codes of each bar</param>
	/// <returns>bars from the first start to the last stop</returns>
	public static List<BarSegment> selectRange(List<BarSegment> x, Dictionary2<Integer, Integer> s, Dictionary2<Integer, Integer> e, boolean deepSearch)
	{
		List<BarSegment> result = new ArrayList<>();
		List<Integer> s0 = findMatchingIndices(x, s, deepSearch);
		List<Integer> e0 = findMatchingIndices(x, e, deepSearch);

		if (0 < s0.size() && 0 < e0.size())
		{
			int start = s0.get(0);
			int end = e0.get(e0.size() - 1);

			// The range runs from the first start match to the last stop match, inclusive. Starts
			// at 2 and 7 with stops at 5 and 9 give bars 2..9. A stop at or before the start gives
			// an empty list.
			if (end - start <= 0) return result;

			for (int j = start; j <= end; j++)
				result.add(x.get(j));
		}

		return result;
	}


	/// <summary>
	/// Find indices of bars whose code is in the code set.
	/// </summary>
	/// <param name="x">code items</param>
	/// <param name="codes">code set</param>
	/// <param name="deepSearch">if true, alternative codes of a bar are checked as well</param>
	/// <returns>list of matching code indices</returns>
	protected static List<Integer> findMatchingIndices(List<BarSegment> x, Dictionary2<Integer, Integer> codes, boolean deepSearch)
	{
		List<Integer> results = new ArrayList<>();

		// A null code set matches nothing, so selectRange returns an empty list.
		if (null == codes) return results;

		for (int i = 0; i < x.size(); i++)
		{
			BarSegment item = x.get(i);

			if (codes.containsKey(item.code))
				results.add(i);
			else
			{
				// Alternatives are checked only when the primary code misses. The break adds each
				// index at most once, and indices stay ascending.
				if (deepSearch)
				{
					for (int j = 0; j < item.alternatives.size(); j++)
					{
						if (codes.containsKey((Integer) item.alternatives.get(j).code))
						{
							results.add(i);
							break;
						}
					}
				}
			}
		}

		return results;
	}


}
