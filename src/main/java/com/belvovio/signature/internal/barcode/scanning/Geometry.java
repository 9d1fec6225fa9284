package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Geometry utils
 */
public class Geometry
{

	/**
	 * Builds a Quad along the specified angle: corner points of the source
	 * are projected onto a line through its center at that angle, and the
	 * chosen projections are projected back onto sides A-D and B-C.
	 * 
	 * @param source
	 *            The Quad to transform.
	 * 
	 * @param angle
	 *            The angle of the line through the center.
	 * 
	 * @return The new Quad.
	 */
	public static QuadGroup inflate(QuadGroup source, double angle)
	{
		QuadGroup result = new QuadGroup();
		float sumX, sumY;
		LineGeometry baseline;
		PointF2 lead;
		PointF2 trail;
		LineGeometry left, right;
		sumX = source.a.getX() + source.b.getX() + source.c.getX() + source.d.getX();
		sumY = source.a.getY() + source.b.getY() + source.c.getY() + source.d.getY();
		// Plain mean of the corners: (0,0), (4,0), (4,2) and (0,2) give (2,1).
		PointF2 center = new PointF2(sumX / 4.0f, sumY / 4.0f);

		// Line through the center at the given angle.
		baseline = GeometryUtils.lineThroughPointAtAngleAlt(angle, center);

		// Test points.
		lead = nearestPoint(baseline, center, source.a, source.b);
		// nearestPoint keeps the projection farther from the center, so lead comes from A or B and
		// trail from C or D.
		trail = nearestPoint(baseline, center, source.c, source.d);

		// Sides A-D and B-C of the source.
		left = new LineGeometry(source.a.copy(), source.d.copy());
		right = new LineGeometry(source.b.copy(), source.c.copy());

		// A and D lie on the left side and B and C on the right. Lead fixes the A-B edge and trail
		// the C-D edge.
		result.a = GeometryUtils.projectPointOntoAxisFloat(lead, left);
		result.b = GeometryUtils.projectPointOntoAxisFloat(lead, right);
		result.c = GeometryUtils.projectPointOntoAxisFloat(trail, right);
		result.d = GeometryUtils.projectPointOntoAxisFloat(trail, left);
		return result;
	}

	/**
	 * Calculates the midpoint between two points.
	 * 
	 * @param a
	 *            One point.
	 * 
	 * @param b
	 *            The other point.
	 * 
	 * @return An IntPoint half of the way between two arguments.
	 */
	public static IntPoint midpoint(IntPoint a, IntPoint b)
	{
		// Integer division truncates toward zero: (1,1) and (2,2) give (1,1), and x values -1 and
		// 0 give 0.
		return new IntPoint((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
	}

	/**
	 * Calculates the midpoint between two points.
	 * 
	 * @param a
	 *            One point.
	 * 
	 * @param b
	 *            The other point.
	 * 
	 * @return A PointF2 midway between the two arguments.
	 */
	public static PointF2 midpoint(PointF2 a, PointF2 b)
	{
		return new PointF2((a.getX() + b.getX()) / 2.0f, (a.getY() + b.getY()) / 2.0f);
	}

	/**
	 * Creates a Quad from one side of another Quad.
	 * 
	 * @param firstLeftSide
	 *            if true, use side A-D; if false, use side B-C.
	 * 
	 * @param topLevel
	 *            The top level Quad from which the side is being used.
	 * 
	 * @param targetAngle
	 *            The angle along which the points are offset.
	 * 
	 * @param sideStart
	 *            The distance in pixels by which the outer side is offset,
	 *            when positive.
	 * 
	 * @param sideEnd
	 *            The distance in pixels by which the outer side points are
	 *            offset relative to the center of the used side.
	 * 
	 * @param sideNudge
	 *            The distance in pixels by which the outer side points are
	 *            offset relative to the center of the inner side.
	 * 
	 * @return A new Quad.
	 */
	public static Quad buildSide(boolean firstLeftSide, Quad topLevel, double targetAngle, float sideStart,
			float sideEnd, float sideNudge)
	{
		PointPair2 qc = GeometryUtils.quadCenters(topLevel);
		IntPoint fullSideCenter = new IntPoint();
		PointPair2 fullSide;
		PointPair outerSide2;

		// The left side takes center qc.c and the right side qc.b; later offsets along sideEnd are
		// taken relative to it.
		if (firstLeftSide)
		{
			fullSide = new PointPair2(topLevel.a.copy(), topLevel.d.copy());
			qc.c.copyTo(fullSideCenter);
		}
		else
		{
			fullSide = new PointPair2(topLevel.b.copy(), topLevel.c.copy());
			qc.b.copyTo(fullSideCenter);
		}

		// The side we will use to find the other lines.
		outerSide2 = new PointPair(fullSide);

		// Offset the outer side along the swap axis.
		if (0.0f < sideStart)
		{
			LineGeometry swapAxis = GeometryUtils.lineThroughPointAtAngle(targetAngle, fullSide.b.copy());
			outerSide2.a = GeometryUtils.pickOffsetPoint(swapAxis.getAngle(), MathUtil.abs(sideStart), IntPoint
					.roundOf(fullSide.b), IntPoint.roundOf(fullSide.c), sideStart < 0.0f);
			outerSide2.b = GeometryUtils.pickOffsetPoint(swapAxis.getAngle(), MathUtil.abs(sideStart), IntPoint
					.roundOf(fullSide.c), IntPoint.roundOf(fullSide.b), sideStart < 0.0f);
		}

		// When sideStart is zero or negative, outerSide2 still holds the original side here.
		PointPair sideAlongSwapLines = new PointPair(outerSide2);
		// A negative sideEnd passes its magnitude with the flag set to true; the reference point
		// is fullSideCenter.
		sideAlongSwapLines.a = GeometryUtils
				.pickOffsetPoint(targetAngle, MathUtil.abs(sideEnd), outerSide2.a, IntPoint
						.roundOf(fullSideCenter), sideEnd < 0.0f);
		sideAlongSwapLines.b = GeometryUtils
				.pickOffsetPoint(targetAngle, MathUtil.abs(sideEnd), outerSide2.b, IntPoint
						.roundOf(fullSideCenter), sideEnd < 0.0f);

		// Taken after the sideEnd step, so the nudge is relative to the midpoint of the moved
		// points.
		PointF2 innerSideCenter = GeometryUtils.midpointOfFloatPoints(sideAlongSwapLines.a, sideAlongSwapLines.b);
		PointPair intermediate = new PointPair(outerSide2);
		intermediate.a = GeometryUtils.pickOffsetPoint(targetAngle, MathUtil.abs(sideNudge),
				outerSide2.a, innerSideCenter, sideNudge < 0.0f);
		intermediate.b = GeometryUtils.pickOffsetPoint(targetAngle, MathUtil.abs(sideNudge),
				outerSide2.b, innerSideCenter, sideNudge < 0.0f);

		// The swap-line points land in the corner slots of the side they came from: A and D for
		// the left side, B and C for the right side.
		if (firstLeftSide)
		{
			return new Quad(new QuadGroup(sideAlongSwapLines.a, intermediate.a, intermediate.b,
					sideAlongSwapLines.b));
		}
		else
		{
			return new Quad(new QuadGroup(intermediate.a, sideAlongSwapLines.a, sideAlongSwapLines.b,
					intermediate.b));
		}
	}

	/**
	 * Transforms sides A-D and B-C of the Quad and merges the results into a
	 * new Quad.
	 * 
	 * @param fatQuad
	 *            The original Quad.
	 * 
	 * @param targetAngle
	 *            The angle passed to each side transformation.
	 * 
	 * @param sideStart
	 *            Passed to each side transformation.
	 * 
	 * @param sideEnd
	 *            Passed to each side transformation.
	 * 
	 * @param sideNudge
	 *            Passed to each side transformation.
	 * 
	 * @return The merged Quad.
	 */
	public static QuadGroup transform(QuadGroup fatQuad, double targetAngle, float sideStart,
			float sideEnd, float sideNudge)
	{

		// Each side is transformed toward the midpoint of the opposite side, and the two results
		// are merged into one quad.
		return GeometryUtils.mergeSegments(
				transformSide(new PointPair(fatQuad.a.copy(), fatQuad.d.copy()),
						midpoint(fatQuad.b.copy(), fatQuad.c.copy()).copy(), targetAngle, sideStart, sideEnd, sideNudge),
				transformSide(new PointPair(fatQuad.b.copy(), fatQuad.c.copy()),
						midpoint(fatQuad.a.copy(), fatQuad.d.copy()).copy(), targetAngle, sideStart, sideEnd, sideNudge));
	}

	/**
	 * Transforms one side of the Quad.
	 * 
	 * @param fat
	 *            The original side.
	 * 
	 * @param thin
	 *            The point toward which the second offset is taken.
	 * 
	 * @param targetAngle
	 *            The angle of the line used when the side is not longer than
	 *            sideStart.
	 * 
	 * @param sideStart
	 *            The side is kept as the line if it is longer than this;
	 *            otherwise the points are projected onto a line at the target
	 *            angle through the side center.
	 * 
	 * @param sideEnd
	 *            The distance in pixels by which the points are offset along
	 *            the line, relative to the side center.
	 * 
	 * @param sideNudge
	 *            The distance in pixels by which the points are offset
	 *            relative to thin.
	 * 
	 * @return PointPair Pair of points after transformation
	 */
	public static PointPair transformSide(PointPair fat, PointF2 thin, double targetAngle, float sideStart,
			float sideEnd, float sideNudge)
	{
		PointPair result;
		LineGeometry l = null;
		double length = 0;

		result = new PointPair(fat);
		length = GeometryUtils.distanceFloat(fat.a, fat.b);
		PointF2 center = new PointF2((fat.a.getX() + fat.b.getX()) / 2.0f,
				(fat.a.getY() + fat.b.getY()) / 2.0f);

		// A side longer than sideStart keeps its own line. A side of equal or shorter length is
		// projected onto a line through its center at targetAngle. With sideStart 10, a side of
		// length 25 is kept.
		if (sideStart < length)
		{
			l = new LineGeometry(fat.a.copy(), fat.b.copy());
		}
		else
		{
			l = GeometryUtils.lineThroughPointAtAngleAlt(targetAngle, center);
			GeometryUtils.projectPointOntoAxisFloat(result.a.copy(), l).copyTo(result.a);
			GeometryUtils.projectPointOntoAxisFloat(result.b.copy(), l).copyTo(result.b);
		}

		// Offset both points along the line, relative to the side center.
		if (0.0f != sideEnd)
		{
			GeometryUtils.pickOffsetPointAxis(l, MathUtil.abs(sideEnd),
					result.a.copy(), center.copy(), sideEnd < 0.0f).copyTo(result.a);
			GeometryUtils.pickOffsetPointAxis(l, MathUtil.abs(sideEnd),
					result.b.copy(), center.copy(), sideEnd < 0.0f).copyTo(result.b);
		}

		// The offsets below are written to a copy of the pair.
		result = new PointPair(result);

		// A sideNudge of zero skips this offset.
		if (0.0f != sideNudge)
		{
			// Offset each point along a line at the same angle through it.
			GeometryUtils.pickOffsetPointAxis(GeometryUtils.lineThroughPointAtAngle(l.getAngle(), result.a),
					MathUtil.abs(sideNudge), result.a.copy(), thin.copy(), sideNudge < 0).copyTo(result.a);

			GeometryUtils.pickOffsetPointAxis(GeometryUtils.lineThroughPointAtAngle(l.getAngle(), result.b),
					MathUtil.abs(sideNudge), result.b.copy(), thin.copy(), sideNudge < 0).copyTo(result.b);
		}
		return result;
	}

	/**
	 * Sorts the shapes by the position of their centroids, top to bottom,
	 * then left to right.
	 * 
	 * @param list
	 *            A list of shapes to put in order.
	 * 
	 * @return A List that contains the shapes from the original list, sorted in
	 *         order.
	 */
	public static List<BarcodeResult> sortShapes(List<BarcodeResult> list)
	{
		// Sorts a copy, so the caller's list keeps its order. Collections.sort is stable, so
		// shapes that compare equal keep their input order.
		java.util.List<BarcodeResult> r = new ArrayList<BarcodeResult>();
		ShapeComparator cmp = new ShapeComparator();
		r.addAll(list);
		Collections.sort(r, cmp);
		return r;
	}

	/**
	 * Projects both candidate points onto the line and picks one of the
	 * projections by its distance to the center point.
	 * 
	 * @param l
	 *            The line to project onto.
	 * 
	 * @param center
	 *            The point distances are measured from.
	 * 
	 * @param one
	 *            One candidate point.
	 * 
	 * @param two
	 *            The other candidate point.
	 * 
	 * @return The projection of one if the projection of two is not farther
	 *         from center; otherwise the projection of two.
	 */
	protected static PointF2 nearestPoint(LineGeometry l, PointF2 center, PointF2 one, PointF2 two)
	{
		// Ties go to the first candidate, so the result is never the nearer projection.
		PointF2 p1, p2;

		p1 = GeometryUtils.projectPointOntoAxisFloat(one, l);
		p2 = GeometryUtils.projectPointOntoAxisFloat(two, l);

		double d1 = GeometryUtils.distanceFloat(center, p1);
		double d2 = GeometryUtils.distanceFloat(center, p2);

		if (d2 <= d1)
			return p1; // Include equivalence;
		return p2;

	}

	/**
	 * Compares shapes by position.
	 */
	protected static class ShapeComparator extends GeometryBase implements Comparator
	{

		/**
		 * Compares two shapes by the centroids of their bounds, then by their
		 * corners.
		 * 
		 * @param a
		 *            One shape to test.
		 * 
		 * @param b
		 *            The other shape to test.
		 * 
		 * @return -1 if a sorts before b, 0 if they are equal, 1 otherwise.
		 */
		public int compareShapes(BarcodeResult a, BarcodeResult b)
		{
			// Corners A, B, C and D are compared in that order, and only while everything compared
			// before them is equal.
			int result = 0;
			IntPoint aC = centroid(a.bounds).copy(), bC = centroid(b.bounds).copy();

			result = compareCoords(aC.copy(), bC.copy());

			//
			// On equal centroids, compare the corners in turn.
			//
			if (0 == result)
				result = compareCoords(a.bounds.a.copy(), b.bounds.a.copy());

			if (0 == result)
				result = compareCoords(a.bounds.b.copy(), b.bounds.b.copy());

			if (0 == result)
				result = compareCoords(a.bounds.c.copy(), b.bounds.c.copy());

			if (0 == result)
				result = compareCoords(a.bounds.d.copy(), b.bounds.d.copy());

			return result;
		}

		@Override
		public int compare(Object a, Object b)
		{
			return this.compareShapes((BarcodeResult) a, (BarcodeResult) b);
		}
	} // End ShapeComparator

	protected static class GeometryBase
	{

		/**
		 * Returns the centroid (center of mass) of the four corner points of
		 * the quadrilateral.
		 * 
		 * @param q
		 *            The Quad in question.
		 * 
		 * @return An IntPoint that is roughly in the middle of target. Result
		 *         may be off by up to 0.5 pixels.
		 */
		protected static IntPoint centroid(Quad q)
		{
			// Integer sums divided by 4 truncate: x values 0, 1, 1 and 1 sum to 3 and give 0.
			int sumX, sumY;
			int centerX, centerY;
			sumX = q.a.getX() + q.b.getX() + q.c.getX() + q.d.getX();
			sumY = q.a.getY() + q.b.getY() + q.c.getY() + q.d.getY();
			centerX = sumX / 4;
			centerY = sumY / 4;
			return new IntPoint(centerX, centerY);
		}

		/**
		 * Compares two points first by y, then by x.
		 * 
		 * @param aCoord
		 *            The first point.
		 * 
		 * @param bCoord
		 *            The second point.
		 * 
		 * @return 1 if a > b, 0 if a = b, -1 if a < b.
		 */
		protected static int compareCoords(IntPoint aCoord, IntPoint bCoord)
		{
			// The smaller y sorts first, and x only breaks ties on y.
			if (aCoord.getY() < bCoord.getY())
				return -1;
			if (aCoord.getY() > bCoord.getY())
				return 1;
			if (aCoord.getX() < bCoord.getX())
				return -1;
			if (aCoord.getX() > bCoord.getX())
				return 1;
			return 0;
		}
	}
}
