/*
 * Reduces a list of candidate triangles to those whose pixel pattern in a binary image fits a
 * drawn corner. matchAll is the full chain of steps. It removes equal and near-duplicate
 * triangles, keeps a doubled-area range, applies a distance test, runs two score tests with
 * different level rules and ends with an average-match threshold. Each filter keeps input order
 * and polls the AbortCheck once per triangle. The helpers sample stripes of a quad built from the
 * triangle's corners and a point found between the apex and the base. Along those stripes they
 * count thresholded pixels, runs, or angle deviations.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.common.Collection2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.tuples.Counts;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Filters and matches patterns in a binary image and provides geometric analysis tools.
public class PatternFilter
{
	/**
	 * Chooses how computeColorCode derives the level used for thresholding.
	 */
	enum MatchMethod
	{
		ByTheBlackChain, ByAverageFromLPattern
	}

	// Removes triangles lying close to a kept triangle whose sides are not longer than its sides
	private static List<Triangle> removeDuplicateTriangles(List<Triangle> list)
	{
		// Triangles are removed from this working copy as they are absorbed; the list itself is
		// only iterated.
		Collection2<Triangle> clean = new Collection2<Triangle>();
		clean.addAll(list);

		for (int i = 0; i < list.size(); i++)
		{
			Triangle tri = list.get(i);
			// A triangle already removed as a near-duplicate is skipped, so it cannot remove
			// others; earlier list entries win ties.
			if (clean.contains(tri))
			{
				LineGeometry segA = new LineGeometry(tri.apex, tri.rightBase);
				LineGeometry segB = new LineGeometry(tri.apex, tri.leftBase);

				double refA = GeometryUtils.distanceInt(tri.leftBase, tri.apex);
				double refB = GeometryUtils.distanceInt(tri.rightBase, tri.apex);

				final double mid = 3.0;
				List<Triangle> similarList = clean.findWithin(tri, mid);

				for (int j = 0; j < similarList.size(); j++)
				{
					{

						final Triangle rt = similarList.get(j);
						// Removed when both of its base points lie within 2.0 of the kept
						// triangle's sides and neither of its sides is longer; with kept sides 10
						// and 12, a match with sides 9 and 12 goes, one with a side of 13 stays.
						if ((rt != tri) && !(GeometryUtils.distanceToSegmentInt(rt.leftBase.copy(), tri.leftBase.copy(), tri.apex.copy()) > 2.0) && !(GeometryUtils.distanceToSegmentInt(rt.rightBase.copy(), tri.rightBase.copy(), tri.apex.copy()) > 2.0) && !(GeometryUtils.distanceInt(rt.leftBase, rt.apex) > refA) && !(GeometryUtils.distanceInt(rt.rightBase, rt.apex) > refB))
						{
							clean.remove(rt);
						}
					}
				}
			}
		}
		return clean.toList();
	}

	// Remove duplicates from list of triangles
	private static List<Triangle> dedupe(List<Triangle> holies)
	{
		// Uses Triangle equality, so only the three corners count; triangles with equal corners
		// but different polylines collapse into one.
		Dictionary2<Triangle, Triangle> seen = new Dictionary2<Triangle, Triangle>();
		List<Triangle> pilitens = new ArrayList<Triangle>();
		for (int i = 0; i < holies.size(); i++)
		{
			{
				if (!seen.containsKey(holies.get(i)))
				{
					seen.put(holies.get(i), holies.get(i));
				}
			}
		}

		Iterator<Triangle> iter = seen.keys().iterator();
		while (iter.hasNext())
		{
			Triangle val = iter.next();

			pilitens.add(val);
		}
		return pilitens;
	}

	public static List<Triangle> matchAll(List<Triangle> holies, final ByteBitmap2 thin,
			final AbortCheck abortCheck)
	{
		// The area bounds are 216 and 2032128 >> 1 = 1016064; the cheaper area check runs before
		// any pixel sampling.
		return PatternFilter.filterByThreshold
			(
				PatternFilter.filterByScore
					(
						PatternFilter.filterByScore
							(
								PatternFilter.filterByDistance
									(
										PatternFilter.filterByRange
											(
												PatternFilter.removeDuplicateTriangles(PatternFilter.dedupe(holies)),
												216, 2032128 >> 1), thin, 3, 0.78d, abortCheck),
								thin, 3.0543261909900767, 40, .37, .96, 2.55, MatchMethod.ByTheBlackChain, abortCheck),
						thin, 3.0543261909900767, 40, .41, .91, 2.55, MatchMethod.ByAverageFromLPattern, abortCheck),
				thin, 3.0543261909900767, 20, .8055365778435367, abortCheck);
	}

	// Keeps triangles that match by distance with the given or the doubled rib length
	public static List<Triangle> filterByDistance
		(
			List<Triangle> list, final ByteBitmap2 gen, double measure,
			double ratio, AbortCheck abortCheck
		)
	{
		GenericList<Triangle> pilitens = new GenericList<Triangle>();

		for (int i = 0; i < list.size(); i++)
		{
			abortCheck.shouldAbort(true);
			Triangle it = list.get(i);

			// A triangle fails only when both the given distance and twice that distance fail.
			if (!isMatchByDistance(it, gen, measure, ratio))
			{
				if (!isMatchByDistance(it, gen, 2 * measure, ratio))
				{
					continue;
				}
			}

			pilitens.append(it);
		}
		return pilitens;
	}

	// Fast check of the share of set pixels between points offset by ribLen on both sides of the triangle
	protected static boolean isMatchByDistance(final Triangle tri, final ByteBitmap2 img, double ribLen,
			double tolerance)
	{
		// The threshold level is taken from both polylines' segments.
		final byte levelValue = ContourGeometry.maxLevelLists(new List[] {tri.first.segments, tri.second.segments}, img);

		LineGeometry baseRayA = new LineGeometry(tri.apex, tri.leftBase);
		final LineGeometry baseRayB = new LineGeometry(tri.apex, tri.rightBase);
		final LineGeometry offsetRayA = GeometryUtils.lineThroughPointAtAngleInt(baseRayA.getAngle(), tri.leftBase);
		final LineGeometry centralRayA = GeometryUtils.lineThroughPointAtAngleInt(baseRayA.getAngle(), tri.apex);
		final LineGeometry offsetRayB = GeometryUtils.lineThroughPointAtAngleInt(baseRayB.getAngle(), tri.rightBase);
		final LineGeometry centralRayB = GeometryUtils.lineThroughPointAtAngleInt(baseRayB.getAngle(), tri.apex);

		// Intersect the rays through both base points
		final DualSize relPointA = GeometryUtils.intersectAxes(offsetRayA, offsetRayB);
		// No intersection of the two rays (for example parallel ones) counts as no match.
		if (null == relPointA) return false;

		byte pixVal1 = -1; // value to look for when rastering
		final PointF2 baseOffPt = GeometryUtils.pickOffsetPointAxis(offsetRayA, ribLen, GeometryUtils.quadAreaInt(tri.leftBase), relPointA.getDoubleSize(), false);
		final PointF2 centralPt = GeometryUtils.pickOffsetPointAxis(centralRayA, ribLen, GeometryUtils.quadAreaInt(tri.apex), GeometryUtils.quadAreaInt(tri.rightBase), false);

		final Pair<Integer, Integer> countsA = ContourGeometry.countSetAndClear(GeometryUtils.quadAreaFloat(baseOffPt), GeometryUtils.quadAreaFloat(centralPt), img, pixVal1, levelValue);

		// Build second ray and check the length

		final PointF2 baseOffPtB = GeometryUtils.pickOffsetPointAxis(offsetRayB, ribLen, GeometryUtils.quadAreaInt(tri.rightBase), relPointA.getDoubleSize(), false);
		final PointF2 centralPtB = GeometryUtils.pickOffsetPointAxis(centralRayB, ribLen, GeometryUtils.quadAreaInt(tri.apex), GeometryUtils.quadAreaInt(tri.leftBase), false);

		final Pair<Integer, Integer> countsB = ContourGeometry.countSetAndClear(GeometryUtils.quadAreaFloat(baseOffPtB), GeometryUtils.quadAreaFloat(centralPtB), img, pixVal1, levelValue);

		// The max with 1 prevents division by zero on an empty stripe. With counts (3, 17) the
		// factor is 0.85, and with (6, 14) it is 0.70.
		final double chainfactorA = (double) countsA.second / MathUtil.max(countsA.first + countsA.second, 1);
		final double chainfactorB = (double) countsB.second / MathUtil.max(countsB.first + countsB.second, 1);

		// Both sides must reach the tolerance: with factors 0.85 and 0.70 and tolerance 0.78, the
		// minimum 0.70 fails.
		return tolerance <= MathUtil.min(chainfactorA, chainfactorB);
	}

	// Keeps triangles whose doubled area lies within [minValue, maxValue]
	public static List<Triangle> filterByRange(List<Triangle> list, int minValue, int maxValue)
	{
		int minSum = minValue, maxSum = maxValue;

		List<Triangle> pilitens = new ArrayList<Triangle>();

		for (int i = 0; i < list.size(); i++)
		{
			Triangle tri = list.get(i);
			// A triangle of area 108 gives 216 and passes a minimum of 216; both bounds are
			// inclusive.
			final double doubledArea = GeometryUtils.triangleAreaInt(tri.apex, tri.leftBase, tri.rightBase) * 2;

			if ((minSum <= doubledArea) && (doubledArea <= maxSum))
			{
				pilitens.add(tri);
			}
		}
		return pilitens;
	}

	// Keeps triangles that pass the score test
	public static List<Triangle> filterByScore
		(
			List<Triangle> list,
			final ByteBitmap2 gen,
			double measure,
			int count,
			double tolerance_min,
			double tolerance_max,
			double deltaMax,
			final MatchMethod matchMethod,
			final AbortCheck abortCheck
		)
	{
		List<Triangle> pilitens = new ArrayList<Triangle>();
		for (int i = 0; i < list.size(); i++)
		{
			abortCheck.shouldAbort(true);
			Triangle tri = list.get(i);
			if (passesScoreTest(tri, gen, measure, count, tolerance_min, tolerance_max, deltaMax, matchMethod))
			{
				pilitens.add(tri);
			}
		}
		return pilitens;
	}

	// Keeps triangles whose average match does not exceed the threshold
	public static List<Triangle> filterByThreshold(List<Triangle> list, final ByteBitmap2 gen, double measure, int r,
											       double threshold, AbortCheck abortCheck)
	{
		List<Triangle> pilitens = new ArrayList<Triangle>();
		for (int i = 0; i < list.size(); i++)
		{
			abortCheck.shouldAbort(true);
			Triangle tri = list.get(i);
			// computeAverageMatch returns PI when it samples no stripes, so such triangles pass
			// only if the threshold is at least PI.
			if (computeAverageMatch(tri, gen, measure, r) <= threshold)
			{
				pilitens.add(tri);
			}
		}
		return pilitens;
	}

	// Checks the share of clear pixels and the mean number of runs along the sampled stripes of the triangle
	protected static boolean passesScoreTest(final Triangle input, final ByteBitmap2 img, double ribLen,
			int stride, double tolerance_min, double tolerance_max, double deltaMax,
			MatchMethod method)
	{
		final byte strip = computeColorCode(input, img, method);

		// The quad's fourth corner is the intersection point, moved toward the apex by
		// findPointNear when its angle over the base is too small.
		final IntPoint centralPt = ContourGeometry.intersectionPoint(input).copy();
		final IntPoint tokpt = findPointNear(input, centralPt, ribLen).copy();

		List<PointPair2> parts = ContourGeometry.sampleEdges(new Quad(input.leftBase, tokpt, input.rightBase, input.apex), stride);

		// A quad too small to yield any stripe fails outright.
		if (0 == parts.size()) return false;

		int totalB = 0, totalA = 0;
		int runSum = 0, maxRuns = 0;

		for (int i = 0; i < parts.size(); i++)
		{
			final PointPair2 stripe = parts.get(i);
			final Counts<Integer, Integer, Integer> cts = countPixels(stripe.start.copy(), stripe.end.copy(), img, (byte) -1, strip);
			totalB += cts.zeros;
			totalA += cts.ones;
			runSum += cts.runs;
			if (maxRuns < cts.runs) maxRuns = cts.runs;
		} // for

		// Zero counts here mean pixels that threshold to 0, so a stripe set of all zeros or all
		// non-zeros fails.
		if (0 == totalB || 0 == totalA)
			return false; // only clear or only set pixels
		double flexRate0a = ((double) (totalB) / (totalB + totalA));

		final double hcount = ((double) runSum / (parts.size()));

		// With 40 zeros and 60 non-zeros the share is 0.4, inside 0.37–0.96. A run sum of 30 over
		// 10 stripes gives 3.0, which must exceed deltaMax strictly, for example 2.55.
		return ((tolerance_min <= (flexRate0a)) && (flexRate0a <= tolerance_max) && (deltaMax < hcount));
	}

	// Selects the level value used for thresholding according to the match method
	protected static byte computeColorCode(final Triangle tri, final ByteBitmap2 img, MatchMethod method)
	{
		int fallbackValue = 127;
		final byte value;

		// Any method other than ByAverageFromLPattern uses the maximum level over both polylines'
		// segments.
		switch (method)
		{
			case ByAverageFromLPattern:
				value = ContourGeometry.binarizeLevel(tri, img);
				break;
			default:
				value = ContourGeometry.maxLevelLists(new List[] {tri.first.segments, tri.second.segments}, img);
				break;
		}
		return value;
	}

	// Mean stripe length times mean angle deviation per length over the sampled stripes; PI if nothing was sampled
	protected static double computeAverageMatch(final Triangle tri, final ByteBitmap2 img, double ribLen, int protrusion)
	{
		final IntPoint centralPt = ContourGeometry.intersectionPoint(tri).copy(); // Mid-point
		final IntPoint tokpt = findPointNear(tri, centralPt.copy(), ribLen).copy();

		List<PointPair2> parts = ContourGeometry.sampleEdges(new Quad(tri.leftBase, tokpt, tri.rightBase, tri.apex), protrusion);
		// Stripes from a second quad with the same corners in rotated order are added, so the
		// stripe set is wider than in passesScoreTest.
		parts.addAll(ContourGeometry.sampleEdges(new Quad(tokpt, tri.rightBase, tri.apex, tri.leftBase), protrusion));

		double accuracy = Math.PI;

		if (0 >= parts.size()) return accuracy;

		double measured_sum = 0.0, scale_sum = 0.0;

		for (int i = 0; i < parts.size(); i++)
		{
			final PointPair2 stripe = parts.get(i);

			final float[] stats = new float[4];
			final List<IntPoint> points = LineRasterizer.rasterize(stripe.start, stripe.end);

			GeometryUtils2.fillStatistics(points, img, stats);
			// Skipped stripes add nothing to the sums but still count in the divisor below.
			if (GeometryUtils2.isDegenerate(stats)) continue;
			final double brightness_value = GeometryUtils2.average(GeometryUtils2.toIntensities(stats));

			// The +1 keeps the division below finite for a one-pixel stripe.
			double segment_length = 1 + GeometryUtils.distanceInt(points.get(0), points.get(points.size() - 1));
			final double ratio_to_profile = (MathUtil.min(clampedAngle(tri.apex.copy(), tri.leftBase.copy(), brightness_value),
					clampedAngle(tri.apex.copy(), tri.rightBase.copy(), brightness_value)))
				// divided by segment length
				/ segment_length;

			measured_sum += segment_length;
			scale_sum += ratio_to_profile;
		}
		measured_sum /= parts.size();
		scale_sum /= parts.size();

		// For stripe lengths 10 and 20 with clamped angles 0.2 and 0.4, the ratios are 0.02 and
		// 0.02. The means are 15 and 0.02, giving 0.3.
		accuracy = measured_sum * scale_sum;
		return accuracy;
	}

	// Angle difference between the ray from apex to slave and the given angle, ignoring the ray's orientation
	protected static double clampedAngle(IntPoint apex, final IntPoint slave, double rotation_antidrift)
	{
		final LineGeometry ray = new LineGeometry(apex, slave);
		final double angle = GeometryUtils.normalizedAngleDiff(ray.getAngle(), rotation_antidrift);
		// Folding by PI treats opposite directions as equal: a difference of 3.0 yields min(3.0,
		// 0.1416) = 0.1416.
		return MathUtil.min(angle,
			MathUtil.abs(Math.PI - angle));
	}

	// Returns the given point, or the first point on the way to the apex, whose angle over the base
	// is at least ribLen; otherwise the apex
	protected static IntPoint findPointNear(final Triangle tringle, final IntPoint rav, double ribLen)
	{
		// The angle at the candidate point between the two base points is compared with ribLen;
		// the point passed in is returned as is, and callers copy the result.
		if (ribLen <= GeometryUtils.absAngleAtVertexInt(rav, tringle.leftBase, tringle.rightBase))
		{
			return rav;
		}

		final List<IntPoint> buffer2 = LineRasterizer.rasterize(rav, tringle.apex);
		for (int i = 0; i < buffer2.size(); i++)
		{
			final IntPoint pixel = buffer2.get(i).copy();
			if (ribLen <= GeometryUtils.absAngleAtVertexInt(pixel, tringle.leftBase, tringle.rightBase))
			{
				return pixel;
			}
		}

		// Returned by reference; callers copy it before use.
		return tringle.apex;
	}

	// Counts clear and set pixels along the thresholded line and the number of runs found on it
	public static Counts<Integer, Integer, Integer> countPixels(IntPoint start, IntPoint end, final ByteBitmap2 src,
															   byte config, byte flags)
	{
		// The line is sampled from the source bitmap and thresholded by the level, and runs are
		// found on the thresholded bytes.
		final ByteBitmap2 line = Thresholder.applyThreshold(LineRasterizer.rasterize(src, start, end, config), flags);
		final List<?> runs = LineUtil.findRuns(line.data);
		final byte[] data = line.data;
		int zeros = 0;
		int ones = 0;
		for (int i = 0; i < data.length; i++)
		{
			// The mask reads the byte as unsigned, so only exact zero counts as a zero; every
			// other value is counted as one.
			if (0 == (data[i] & 0xff))
			{
				zeros++;
			}
			else
			{
				ones++;
			}
		}
		return new Counts<Integer, Integer, Integer>(zeros, ones, runs.size());
	}
}
