/*
 * Refines a rough four-corner region of a grayscale bitmap by searching for edge lines near its
 * sides and intersecting them to get new corners. The central search, findEdgeLine, rasterizes two
 * cross-lines at the ends of a side, tests candidate lines joining their samples, and keeps the
 * darkest line that has four light lines after it. fitQuad and fitQuadAlt both start with
 * fitQuadSides, whose output keeps its fitted lines as the first–fourth and second–third sides. A
 * second step then finds the other two edges, either from a grid pattern sampled in a flood-filled
 * mask (fitQuadFromEdges) or from lines through side midpoints (fitQuadByMidpoints). Each step
 * returns null when an edge line is not found, and the public methods pass that null on.
 */
package com.belvovio.signature.internal.quadfit;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.IntTriple;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Span;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.RingQueue;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.vision.recognition.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;

/**
 * Holds only static methods and no state, so calls do not affect each other.
 */
public class QuadFitter {

	/**
	 * Runs fitQuadSides and then fitQuadFromEdges on its result, so the second step works on
	 * corners whose first–fourth and second–third sides are already fitted lines; a null from
	 * either step becomes a null Quad.
	 */
	public static Quad fitQuad(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed, byte threshold) {
		QuadGroup Q4Fit = fitQuadSides(bitmap, quad, seed, threshold);

		if (Q4Fit == null) {
			return null;
		}

		Q4Fit = fitQuadFromEdges(bitmap, Q4Fit, seed, threshold);

		if (Q4Fit == null) {
			return null;
		}

		return new Quad(Q4Fit);
	}

	public static Quad fitRectangle(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed, byte threshold) {
		// The search offset scales with the second–third side: a side of length 150 gives 10, and
		// findEdgeLine then samples out to a distance of 14.
		double CELL_SIZE_MAX = GeometryUtils.distanceFloat(quad.second, quad.third) / 15;

		final double threshold_edgeLine_pixelDensity = 0.98;
		final double threshold_edgeLine_gaussianDiff = 3.0;

		// Each side is searched from its own pair of corners, so the four lines are found
		// independently; 0.98 lets the four lines after a candidate hold up to 2% dark pixels.
		LineGeometry line1 = findEdgeLine(bitmap, quad.second, quad.third, CELL_SIZE_MAX, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);
		LineGeometry line2 = findEdgeLine(bitmap, quad.fourth, quad.first, CELL_SIZE_MAX, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);
		LineGeometry line3 = findEdgeLine(bitmap, quad.first, quad.second, CELL_SIZE_MAX, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);
		LineGeometry line4 = findEdgeLine(bitmap, quad.third, quad.fourth, CELL_SIZE_MAX, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);


		if (line3 == null || line1 == null || line4 == null || line2 == null) {
			return null;
		}

		Quad ret = new Quad();

		// Each corner is where the two lines found next to it meet; for example, first lies on the
		// lines searched from first–second and from fourth–first.
		ret.first = GeometryUtils.intersectAxes(line3, line2).getIntPoint();
		ret.second = GeometryUtils.intersectAxes(line3, line1).getIntPoint();
		ret.third = GeometryUtils.intersectAxes(line1, line4).getIntPoint();
		ret.fourth = GeometryUtils.intersectAxes(line4, line2).getIntPoint();

		return ret;
	}

	/**
	 * Same first step as fitQuad, but fitQuadByMidpoints supplies the other two edges, with no
	 * flood fill and no grid pattern.
	 */
	public static Quad fitQuadAlt(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed, byte threshold) {
		QuadGroup Q4Fit = fitQuadSides(bitmap, quad, seed, threshold);

		if (Q4Fit == null) {
			return null;
		}

		Q4Fit = fitQuadByMidpoints(bitmap, Q4Fit, seed, threshold);

		if (Q4Fit == null) {
			return null;
		}

		return new Quad(Q4Fit);
	}

//============================================================
// Quad fitting
//
// The sides step fits the top and bottom edge lines and intersects them
// with the quad's other two sides. The edges step then finds the left and
// right edge lines and intersects them with the sides to get the corners.
//============================================================

	private static LineGeometry findEdgeLine(ByteBitmap2 bitmap, PointF2 startPoint, PointF2 endPoint, double cellSize,
			IntPoint seed, byte threshold, double threshold_edgeLine_pixelDensity,
			double threshold_edgeLine_gaussianDiff) {
		LineGeometry startingBaseLine = new LineGeometry(startPoint, endPoint);
		// The added 4 keeps the sampling reach above the cell size; a cell size of 10 gives 14.
		double distOffset = cellSize + 4;

		// Both sample lists start at the end nearer the seed, so index i in either list is the
		// i-th pixel counted from the seed side, and the search moves outward from there.
		GenericList<IntPoint> startPoints = sampleEdgePoints(startingBaseLine, startPoint, distOffset, seed);
		GenericList<IntPoint> endPoints = sampleEdgePoints(startingBaseLine, endPoint, distOffset, seed);

		LineGeometry bestLine = null;
		double bestDensity = 0.0;

		// Limits how far the end index may drift from the start index, which is how far a
		// candidate may tilt: a side 100 long with 3 degrees gives ceil(5.24) = 6, while 0 degrees
		// allows only equal indices.
		int maxIndexDelta = (int) MathUtil.ceil(GeometryUtils.distanceFloat(startPoint, endPoint)
				* Math.tan(threshold_edgeLine_gaussianDiff * Math.PI / 180.0));

		// Stopping four short of the end keeps left1 + 4 and right1 + 4 inside the lists; with
		// fewer than five samples in either list, no candidate is tried and null is returned.
		for (int left1 = 0; left1 < startPoints.size() - 4; left1++) {
			int rightMin = Math.max(0, left1 - maxIndexDelta);

			for (int right1 = rightMin; right1 < endPoints.size() - 4 && right1 <= left1 + maxIndexDelta; right1++) {
				// density1 is the dark share of the candidate line itself; density2 to density5
				// are the light shares of the four lines one to four steps further out.
				double density1 = darkFraction(bitmap, startPoints.get(left1), endPoints.get(right1), threshold);
				double density2 = 1.0
						- darkFraction(bitmap, startPoints.get(left1 + 1), endPoints.get(right1 + 1), threshold);
				double density3 = 1.0
						- darkFraction(bitmap, startPoints.get(left1 + 2), endPoints.get(right1 + 2), threshold);
				double density4 = 1.0
						- darkFraction(bitmap, startPoints.get(left1 + 3), endPoints.get(right1 + 3), threshold);
				double density5 = 1.0
						- darkFraction(bitmap, startPoints.get(left1 + 4), endPoints.get(right1 + 4), threshold);

				// Keep the darkest line whose next four neighbouring lines are light enough
				if (!(density2 < threshold_edgeLine_pixelDensity) && !(density3 < threshold_edgeLine_pixelDensity)
						&& !(density4 < threshold_edgeLine_pixelDensity)
						&& !(density5 < threshold_edgeLine_pixelDensity)) {
					// The strict comparison, starting from 0.0, means a candidate with no dark
					// pixels is never chosen and ties keep the earliest pair. The stored line is
					// the first light line just past the dark one, not the dark line itself.
					if (density1 > bestDensity) {
						bestLine = new LineGeometry(startPoints.get(left1 + 1), endPoints.get(right1 + 1));

						bestDensity = density1;
					}
				}
			}
		}

		return bestLine;
	}

	/**
	 * Builds a line through basePoint from the base line's angle, takes its two points at
	 * distanceFromPoint via offsetEndpoints, and rasterizes the segment between them into integer
	 * pixels.
	 */
	private static GenericList<IntPoint> sampleEdgePoints(LineGeometry baseLine, PointF2 basePoint,
			double distanceFromPoint, IntPoint seed) {
		PointF2 startingPoint = null;
		PointF2 endingPoint = null;

		PointPair points = GeometryUtils.offsetEndpoints(distanceFromPoint,
				GeometryUtils.lineThroughPointAtAngle(baseLine.getAngle(), basePoint), basePoint);

		startingPoint = points.first;
		endingPoint = points.second;

		// Pick start/end points so that the starting point is the one closer to
		// the seed point
		if (GeometryUtils.distanceFloat(points.second, PointF2.fromIntPoint(seed)) < GeometryUtils
				.distanceFloat(points.first, PointF2.fromIntPoint(seed))) {
			startingPoint = points.second;
			endingPoint = points.first;
		}

		return LineRasterizer.rasterizeLine(GeometryUtils.toIntPoint(startingPoint),
				GeometryUtils.toIntPoint(endingPoint));
	}

	/**
	 * Samples the bitmap along the segment, thresholds the samples and returns the share that is
	 * 0; for example, 12 of 40 gives 0.3. An empty raster gives 0.0/0.0 = NaN, which never passes
	 * density1 > bestDensity.
	 */
	private static double darkFraction(ByteBitmap2 bitmap, IntPoint startPoint, IntPoint endPoint, byte threshold) {
		ByteBitmap2 rasterizedLine = LineRasterizer.rasterizeLine(bitmap, startPoint, endPoint, (byte) 255);
		rasterizedLine = Thresholder.applyThreshold(rasterizedLine, threshold);

		int darkCount = 0;

		for (int i = 0; i < rasterizedLine.data.length; i++) {
			if ((byte) 0 == rasterizedLine.data[i]) {
				darkCount++;
			}
		}

		return (double) darkCount / (double) rasterizedLine.data.length;
	}

	private static LineGeometry clipEdgeLine(ByteBitmap2 bitmap, PointF2 startPoint, PointF2 endPoint, double cellSize,
			LineGeometry otherVerticalLine, LineGeometry horizontalLine, IntPoint seed) {
		// m is the foot of the seed on the start–end line; the seed–m direction is used for every
		// line built below.
		IntPoint m = GeometryUtils.projectPointOntoAxisInt(seed, new LineGeometry(startPoint, endPoint));

		// p lies at distance cellSize from m on the seed–m line, as chosen by pickOffsetPointAxis
		// with the false flag, and l is built through p from the seed–m angle.
		PointF2 p = GeometryUtils.pickOffsetPointAxis(new LineGeometry(seed, m), cellSize, PointF2.fromIntPoint(m),
				PointF2.fromIntPoint(seed), false);

		LineGeometry l = GeometryUtils.lineThroughPointAtAngle(new LineGeometry(seed, m).getAngle(), p);

		// The returned segment runs between l's crossings with the two given lines, so its ends
		// stay on those lines, up to integer rounding, even after the border repairs below.
		IntPoint offsetPoint1 = GeometryUtils.intersectAxes(l, otherVerticalLine).getIntPoint();
		IntPoint offsetPoint2 = GeometryUtils.intersectAxes(l, horizontalLine).getIntPoint();

		// Points outside the bitmap are moved onto the bitmap border along their side line
		if (ScanUtil.isInBounds(bitmap, offsetPoint1) == false) {
			// The border checks run in order on the updated point, so a point past both the left
			// and top borders is first moved to the left border and then, if still above it, to
			// the top.
			if (offsetPoint1.getX() < 0)
				offsetPoint1 = GeometryUtils.intersectAxes(otherVerticalLine, new LineGeometry(new IntPoint(0, 0),
						new IntPoint(0, bitmap.height - 1))).getIntPoint();

			if (offsetPoint1.getX() >= bitmap.width)
				offsetPoint1 = GeometryUtils.intersectAxes(otherVerticalLine,
						new LineGeometry(new IntPoint(bitmap.width - 1, 0),
								new IntPoint(bitmap.width - 1, bitmap.height - 1)))
						.getIntPoint();

			if (offsetPoint1.getY() < 0)
				offsetPoint1 = GeometryUtils.intersectAxes(otherVerticalLine,
						new LineGeometry(new IntPoint(0, 0), new IntPoint(bitmap.width - 1, 0))).getIntPoint();

			if (offsetPoint1.getY() >= bitmap.height)
				offsetPoint1 = GeometryUtils.intersectAxes(otherVerticalLine,
						new LineGeometry(new IntPoint(0, bitmap.height - 1),
								new IntPoint(bitmap.width - 1, bitmap.height - 1)))
						.getIntPoint();

			// The partner end is recomputed from the moved point along the seed–m direction, so
			// the segment keeps that direction.
			offsetPoint2 = GeometryUtils.intersectAxes(
					GeometryUtils.lineThroughPointAtAngleInt(new LineGeometry(seed, m).getAngle(), offsetPoint1),
					horizontalLine).getIntPoint();
		}

		// The same repair for the second end; it runs after the first, so when both ends start
		// outside, offsetPoint1 is rebuilt from the repaired offsetPoint2.
		if (ScanUtil.isInBounds(bitmap, offsetPoint2) == false) {
			if (offsetPoint2.getX() < 0)
				offsetPoint2 = GeometryUtils.intersectAxes(horizontalLine, new LineGeometry(new IntPoint(0, 0),
						new IntPoint(0, bitmap.height - 1))).getIntPoint();

			if (offsetPoint2.getX() >= bitmap.width)
				offsetPoint2 = GeometryUtils.intersectAxes(horizontalLine,
						new LineGeometry(new IntPoint(bitmap.width - 1, 0),
								new IntPoint(bitmap.width - 1, bitmap.height - 1)))
						.getIntPoint();

			if (offsetPoint2.getY() < 0)
				offsetPoint2 = GeometryUtils.intersectAxes(horizontalLine,
						new LineGeometry(new IntPoint(0, 0), new IntPoint(bitmap.width - 1, 0))).getIntPoint();

			if (offsetPoint2.getY() >= bitmap.height)
				offsetPoint2 = GeometryUtils.intersectAxes(horizontalLine,
						new LineGeometry(new IntPoint(0, bitmap.height - 1),
								new IntPoint(bitmap.width - 1, bitmap.height - 1)))
						.getIntPoint();

			offsetPoint1 = GeometryUtils.intersectAxes(
					GeometryUtils.lineThroughPointAtAngleInt(new LineGeometry(seed, m).getAngle(), offsetPoint2),
					otherVerticalLine).getIntPoint();
		}

		return new LineGeometry(offsetPoint1, offsetPoint2);
	}

	/**
	 * Keeps the quad's first–fourth and second–third sides and searches for new edges near
	 * first–second and third–fourth.
	 */
	private static QuadGroup fitQuadByMidpoints(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed, byte threshold) {
		PointPair axisPoints = sideAxes(quad, seed);
		PointF2 axisPoint1 = axisPoints.first;
		PointF2 axisPoint2 = axisPoints.second;

		LineGeometry axis = new LineGeometry(axisPoint1, axisPoint2);

		// Lines through the side midpoints at the axis angle
		LineGeometry leftLine = GeometryUtils.lineThroughPointAtAngleAlt(axis.getAngle(),
				new PointF2((quad.first.getX() + quad.second.getX()) / 2.0f,
						(quad.first.getY() + quad.second.getY()) / 2.0f));
		LineGeometry rightLine = GeometryUtils.lineThroughPointAtAngleAlt(axis.getAngle(),
				new PointF2((quad.third.getX() + quad.fourth.getX()) / 2.0f,
						(quad.third.getY() + quad.fourth.getY()) / 2.0f));

		LineGeometry leftSide = new LineGeometry(quad.first, quad.fourth);
		LineGeometry rightSide = new LineGeometry(quad.second, quad.third);
		// One fiftieth of the first–second side keeps the sampling reach short: a side of 100
		// gives 2, plus 4, for a reach of 6.
		double edgeCellSize = GeometryUtils.distanceFloat(quad.first, quad.second) / 50.0;

		final double threshold_edgeLine_pixelDensity = 0.98;
		// Zero degrees makes maxIndexDelta 0 in findEdgeLine, so only start and end samples with
		// equal indices are joined.
		final double threshold_edgeLine_gaussianDiff = 0.0;

		// Each search runs between the points where a midpoint line meets the two kept sides.
		LineGeometry leftEdge = findEdgeLine(bitmap, GeometryUtils.intersectAxes(leftLine, leftSide).getPoint(),
				GeometryUtils.intersectAxes(leftLine, rightSide).getPoint(), edgeCellSize, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);
		LineGeometry rightEdge = findEdgeLine(bitmap, GeometryUtils.intersectAxes(rightLine, leftSide).getPoint(),
				GeometryUtils.intersectAxes(rightLine, rightSide).getPoint(), edgeCellSize, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);

		if (leftEdge == null || rightEdge == null) {
			return null;
		}

		// The new corners sit where the found edges meet the kept sides, in the same LT, LB, RB,
		// RT order that the other fitting steps use.
		PointF2 fittedPointLT = GeometryUtils.intersectAxes(leftEdge, leftSide).getPoint();
		PointF2 fittedPointLB = GeometryUtils.intersectAxes(leftEdge, rightSide).getPoint();
		PointF2 fittedPointRB = GeometryUtils.intersectAxes(rightSide, rightEdge).getPoint();
		PointF2 fittedPointRT = GeometryUtils.intersectAxes(leftSide, rightEdge).getPoint();

		return new QuadGroup(fittedPointLT, fittedPointLB, fittedPointRB, fittedPointRT);
	}

	/**
	 * Fills index x*height + y with the point (y*cellSize, x*cellSize), so each run of height
	 * consecutive entries varies along the first coordinate; with height 3 and cellSize 1, index 4
	 * is (1, 1) and index 2 is (2, 0).
	 */
	private static PointF2[] createGridPoints(int width, int height, float cellSize) {
		PointF2[] ret = new PointF2[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				ret[(x * height) + y] = new PointF2(y * cellSize, x * cellSize);
			}
		}

		return ret;
	}

	/**
	 * Expects q4Fit from fitQuadSides: its first–fourth and second–third sides are kept, and
	 * refineQuad, sideAxes and the grid search only decide where the two new edges cross them.
	 */
	private static QuadGroup fitQuadFromEdges(ByteBitmap2 bitmap, QuadGroup q4Fit, IntPoint seed, byte threshold) {
		QuadGroup refined = refineQuad(bitmap, q4Fit, seed);

		PointPair axisPoints = sideAxes(q4Fit, seed);
		PointF2 axisPoint1 = axisPoints.first;
		PointF2 axisPoint2 = axisPoints.second;

		// The axis points and two refined corners split the region into a left half and a right
		// half, and each half is searched separately for the grid pattern.
		QuadGroup left = new QuadGroup(axisPoint1, axisPoint2, refined.second, refined.first);
		QuadGroup right = new QuadGroup(axisPoint1, axisPoint2, refined.third, refined.fourth);

		// The mask is built once and shared by both halves; it is a copy, so findEdgeLine below
		// still reads the unfilled bitmap.
		ByteBitmap2 mask = buildMask(bitmap, seed, threshold);

		PointPair2 leftPoints = findCandidatePair(mask, left, threshold);
		PointPair2 rightPoints = findCandidatePair(mask, right, threshold);

		if (leftPoints == null || rightPoints == null) {
			return null;
		}

		LineGeometry leftVerticalLine = null;
		LineGeometry rightVerticalLine = null;

		// The cell size comes from the left pair only and is reused for the right search.
		double edgeCellSize = GeometryUtils.distanceInt(leftPoints.first, leftPoints.second) / 50;

		final double threshold_edgeLine_pixelDensity = 0.98;
		final double threshold_edgeLine_gaussianDiff = 3.0;

		leftVerticalLine = findEdgeLine(bitmap, PointF2.fromIntPoint(leftPoints.first),
				PointF2.fromIntPoint(leftPoints.second), edgeCellSize, seed, threshold, threshold_edgeLine_pixelDensity,
				threshold_edgeLine_gaussianDiff);
		rightVerticalLine = findEdgeLine(bitmap, PointF2.fromIntPoint(rightPoints.second),
				PointF2.fromIntPoint(rightPoints.first), edgeCellSize, seed, threshold, threshold_edgeLine_pixelDensity,
				threshold_edgeLine_gaussianDiff);

		LineGeometry leftSide = new LineGeometry(q4Fit.first, q4Fit.fourth);
		LineGeometry rightSide = new LineGeometry(q4Fit.second, q4Fit.third);

		if (leftVerticalLine == null || rightVerticalLine == null) {
			return null;
		}

		PointF2 fittedPointLT = GeometryUtils.intersectAxes(leftVerticalLine, leftSide).getPoint();
		PointF2 fittedPointLB = GeometryUtils.intersectAxes(leftVerticalLine, rightSide).getPoint();
		PointF2 fittedPointRB = GeometryUtils.intersectAxes(rightSide, rightVerticalLine).getPoint();
		PointF2 fittedPointRT = GeometryUtils.intersectAxes(leftSide, rightVerticalLine).getPoint();

		return new QuadGroup(fittedPointLT, fittedPointLB, fittedPointRB, fittedPointRT);
	}

	/**
	 * One seventeenth of the second–third side: a side of 170 gives 10 and a sampling reach of 14.
	 */
	private static QuadGroup fitQuadSides(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed, byte threshold) {
		double edgeCellSize = GeometryUtils.distanceFloat(quad.second, quad.third) / 17.0;

		// 1.0 requires the four lines after a candidate to hold no dark pixel at all, which is
		// stricter than the 0.98 used by the other steps.
		final double threshold_edgeLine_pixelDensity = 1.0;
		final double threshold_edgeLine_gaussianDiff = 3.0;

		LineGeometry topLine = findEdgeLine(bitmap, quad.second, quad.third, edgeCellSize, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);
		LineGeometry bottomLine = findEdgeLine(bitmap, quad.fourth, quad.first, edgeCellSize, seed, threshold,
				threshold_edgeLine_pixelDensity, threshold_edgeLine_gaussianDiff);

		if (topLine == null || bottomLine == null)
			return null;

		// These input sides are kept as they are; in the output, the first–fourth side lies on
		// bottomLine and the second–third side on topLine, which later steps treat as fixed sides.
		LineGeometry leftSide = new LineGeometry(quad.first, quad.second);
		LineGeometry rightSide = new LineGeometry(quad.third, quad.fourth);

		PointF2 fittedPointLT = GeometryUtils.intersectAxes(bottomLine, leftSide).getPoint();
		PointF2 fittedPointLB = GeometryUtils.intersectAxes(topLine, leftSide).getPoint();
		PointF2 fittedPointRB = GeometryUtils.intersectAxes(topLine, rightSide).getPoint();
		PointF2 fittedPointRT = GeometryUtils.intersectAxes(bottomLine, rightSide).getPoint();

		return new QuadGroup(fittedPointLT, fittedPointLB, fittedPointRB, fittedPointRT);
	}

	/**
	 * Returns a copy of the bitmap in which up to three dark regions, reached by scanning right
	 * along the seed's row, are painted 255.
	 */
	private static ByteBitmap2 buildMask(ByteBitmap2 bitmap, IntPoint seed, byte threshold) {
		ByteBitmap2 ret = new ByteBitmap2(bitmap);

		// Flood fill from the seed, using the threshold
		IntPoint lastFilled = new IntPoint(seed.getX(), seed.getY());

		// Flood fill three times
		for (int cnt = 3; cnt > 0; cnt--) {
			// Moves right past bright pixels, including pixels painted by an earlier pass, to the
			// next pixel at or below the threshold; bytes are compared unsigned through & 0xff.
			while (lastFilled.getX() < ret.width && (ret.getPixel(lastFilled) & 0xff) > (threshold & 0xff)) {
				lastFilled.setX(lastFilled.getX() + 1);
			}

			// If no dark pixel is left on the row, the passes end early.
			if (lastFilled.getX() >= ret.width) {
				break;
			}

			RingQueue<IntPoint> queue = new RingQueue<IntPoint>();
			queue.enqueue(lastFilled);

			// Each point taken from the queue visits its eight neighbours and itself; painting a
			// pixel 255 before enqueuing it keeps it from being added again only while the
			// unsigned threshold is below 255.
			while (queue.size() != 0) {
				IntPoint t = queue.getData();

				for (int x = -1; x <= 1; x++)
					for (int y = -1; y <= 1; y++) {
						IntPoint pt = new IntPoint(t.getX() + x, t.getY() + y);

						if ((ret.getPixel(pt) & 0xff) <= (threshold & 0xff)) {
							ret.setPixelFast(pt, (byte) 255);
							queue.enqueue(pt);
						}
					}
			}
		}

		return ret;
	}

	/**
	 * Builds two cross-lines with clipEdgeLine, one from first–second and one from third–fourth,
	 * each ending on the first–fourth and second–third sides, and returns their four crossings
	 * with those sides.
	 */
	private static QuadGroup refineQuad(ByteBitmap2 bitmap, QuadGroup quad, IntPoint seed) {
		LineGeometry leftSide = new LineGeometry(quad.first, quad.fourth);
		LineGeometry rightSide = new LineGeometry(quad.second, quad.third);

		// The offset is at least 2: a first–second side of 60 gives 4, and one of 15 gives 1,
		// which is raised to 2.
		double edgeCellSize = Math.max(2.0, GeometryUtils.distanceFloat(quad.first, quad.second) / 15.0);

		LineGeometry leftEdge = clipEdgeLine(bitmap, quad.first, quad.second, edgeCellSize, leftSide, rightSide, seed);
		LineGeometry rightEdge = clipEdgeLine(bitmap, quad.third, quad.fourth, edgeCellSize, rightSide, leftSide, seed);

		PointF2 fittedPointLT = GeometryUtils.intersectAxes(leftSide, leftEdge).getPoint();
		PointF2 fittedPointLB = GeometryUtils.intersectAxes(rightSide, leftEdge).getPoint();
		PointF2 fittedPointRB = GeometryUtils.intersectAxes(rightSide, rightEdge).getPoint();
		PointF2 fittedPointRT = GeometryUtils.intersectAxes(leftSide, rightEdge).getPoint();

		return new QuadGroup(fittedPointLT, fittedPointLB, fittedPointRB, fittedPointRT);
	}

//============================================================
// Grid sampling and peak finding
//============================================================

	private static PointPair2 findCandidatePair(ByteBitmap2 bitmap, QuadGroup quad, byte threshold) {
		// Maps a fixed 24.5 by 12.18 source rectangle onto the given half-quad, samples the mask
		// on a grid there, and returns the two ends of the grid row chosen by findPeakIndex.
		float adjFactor = 0.88f;
		float finalCellSize = 0.29333332f;
		float markedQuadHeightCM = 25.5f;
		float markedQuadWidthCM = 24.36f;

		// With these constants, horizontalDivisions is ceil(41.52) = 42 and verticalDivisions is
		// ceil(86.93) = 87, giving 3654 points; the first coordinate reaches 86 * 0.2933 ≈ 25.23,
		// slightly past the 24.5 source width.
		int horizontalDivisions = (int) MathUtil.ceil(markedQuadWidthCM / finalCellSize / 2.0f);
		int verticalDivisions = (int) MathUtil.ceil(markedQuadHeightCM / finalCellSize);

		PointF2[] gridPoints = createGridPoints(horizontalDivisions, verticalDivisions, finalCellSize);

		QuadGroup sourceQuad = new QuadGroup(new PointF2(0, 0),
				new PointF2(24.5f, 0),
				new PointF2(24.5f, 12.18f),
				new PointF2(0, 12.18f));

		ImageWarp.ProjectiveTransform xform = new ImageWarp.ProjectiveTransform(sourceQuad, quad);

		gridPoints = xform.transformPointArray(gridPoints);

		// verticalDivisions is passed as the width, so each 87-long row of the sampled bitmap is
		// one run of consecutive grid points from createGridPoints.
		int[] numArray = thresholdGrid(bitmap, gridPoints, verticalDivisions, horizontalDivisions, threshold);

		// Lower the ratio factor step by step until a peak index is found
		float currentFactor = 2.1f;
		IntPoint firstmarkPoint = null;
		IntPoint secondmarkPoint = null;
		int currentIdx = -1;
		// Tries factors from 2.0 downward in steps of 0.1 until one yields a peak or the factor
		// before the step falls below 1.2; float steps make the last factor tried only
		// approximate.
		while (currentFactor >= 1.2 && currentIdx == -1) {
			currentFactor -= 0.1f;
			currentIdx = findPeakIndex(numArray, currentFactor);
		}

		if (currentIdx == -1) {
			return null;
		}

		// currentIdx selects the run x = currentIdx; its first and last points, at indices
		// currentIdx*87 and currentIdx*87 + 86, become the pair.
		firstmarkPoint = GeometryUtils.toIntPoint(gridPoints[0 * verticalDivisions + currentIdx * verticalDivisions]);
		secondmarkPoint = GeometryUtils.toIntPoint(gridPoints[0 + verticalDivisions - 1 + currentIdx * verticalDivisions]);

		return new PointPair2(firstmarkPoint, secondmarkPoint);
	}

	/**
	 * Walks the runs of the thresholded grid, counting transitions up to 17.
	 * <p/>
	 * Returns the lastValue of the run reached on success, -1 on failure.
	 */
	private static int findPeakIndex(int[] numArray, float adjFactor) {
		// labelComponents fills spanPixels[0] with spans carrying minValue, state and lastValue;
		// the walk below compares neighbouring spans by the ratio of their minValue.
		int index = 1;
		IntTriple[][] allPixels = {null};
		GenericList<Span>[] spanPixels = (GenericList<Span>[])new GenericList[1];

		ComponentLabeler.labelComponents(numArray, allPixels, spanPixels);

		// Skipping initial W
		while (index < spanPixels[0].size() && spanPixels[0].get(index).minValue * 1.0 / numArray[0] < adjFactor
				&& numArray[0] * 1.0 / (((Span)spanPixels[0].get(index)).minValue) < adjFactor) {
			index++;
		}

		// Spans within a factor of adjFactor of numArray[0] are skipped first; with adjFactor 2.0
		// and numArray[0] = 10, any minValue strictly between 5 and 20 is skipped. The extra step
		// makes the first span outside that band previousIndex.
		index++;
		int previousIndex = index - 1;

		// The count starts at 1, and the walk stops as soon as it reaches 17.
		int transitionCount = 1;

		while ((index < spanPixels[0].size()) && transitionCount < 17) {
			// A span at least adjFactor times larger than the previous one counts a transition
			// when the previous span has state 1; for example, with 2.0, a run from 3 to 7 gives
			// 2.33.
			if (spanPixels[0].get(index).minValue * 1.0 / spanPixels[0].get(previousIndex).minValue >= adjFactor) {
				if (spanPixels[0].get(previousIndex).state == 1) {
					transitionCount++;
				}

				previousIndex = index;
				index++;
			} else if (spanPixels[0].get(previousIndex).minValue * 1.0 / spanPixels[0].get(index).minValue >= adjFactor) {
				// A drop by at least the factor only advances the walk.
				previousIndex = index;
				index++;
			} else if (spanPixels[0].get(index).minValue <= spanPixels[0].get(previousIndex).minValue) {
				// For a smaller span within the factor, a previous span with state 1 simply
				// advances. Otherwise this span and the next are skipped, and previousIndex moves
				// to the next span only if its minValue is not below the previous one.
				if (spanPixels[0].get(previousIndex).state == 1) {
					previousIndex = index;
					index++;
				} else {
					if (index < spanPixels[0].size() - 1 && spanPixels[0].get(previousIndex).minValue <= spanPixels[0]
							.get(index + 1).minValue) {
						previousIndex = index + 1;
					}

					index += 2;
				}
			} else if (spanPixels[0].get(index).minValue >= spanPixels[0].get(previousIndex).minValue) {
				// The mirror case for a larger span within the factor, keyed on state 2 and on the
				// next span not being above the previous one.
				if (spanPixels[0].get(previousIndex).state == 2) {
					previousIndex = index;
					index++;
				} else {
					if (index < spanPixels[0].size() - 1 && spanPixels[0].get(previousIndex).minValue >= spanPixels[0]
							.get(index + 1).minValue) {
						previousIndex = index + 1;
					}

					index += 2;
				}
			} else if (index - previousIndex >= 10) {
				return -1;
			}
		}

		// Running out of spans before 17 transitions means no peak. A short list ends here with
		// -1; two spans, for example, leave the walk unstarted. Otherwise the lastValue of the
		// last accepted span is returned.
		if (index >= spanPixels[0].size()) {
			if (transitionCount < 17) {
				return -1;
			}
		}

		return spanPixels[0].get(previousIndex).lastValue;
	}

	/**
	 * Expects gridPoints.length to equal width * height; data[i] is 255 where the sampled pixel is
	 * above the unsigned threshold and 0 otherwise, and the result goes to
	 * ComponentLabeler.labelBitmap.
	 */
	private static int[] thresholdGrid(ByteBitmap2 bitmap, PointF2[] gridPoints, int width, int height,
			byte threshold) {
		ByteBitmap2 newBitmap = new ByteBitmap2(width, height);

		for (int i = 0; i < gridPoints.length; i++) {
			newBitmap.data[i] = (bitmap.getPixel(GeometryUtils.toIntPoint(gridPoints[i])) & 0xff) > (threshold & 0xff)
					? (byte) 255
					: (byte) 0;
		}

		return ComponentLabeler.labelBitmap(newBitmap);
	}

	/**
	 * Intersects the first–fourth and second–third sides with one line through the seed, built
	 * from the sides' mean angle, giving one point on each side.
	 */
	private static PointPair sideAxes(QuadGroup quad, IntPoint seed) {
		LineGeometry leftSide = new LineGeometry(quad.first, quad.fourth);
		LineGeometry rightSide = new LineGeometry(quad.second, quad.third);

		double angleDiff = Math.abs(rightSide.getAngle() - leftSide.getAngle());
		double axisAngle = (rightSide.getAngle() + leftSide.getAngle()) / 2.0;

		// When the side angles differ by more than π/2, their plain mean is far from both (0.1 and
		// 3.0 average 1.55), so GeometryUtils.perpendicularAngle of the mean is used instead.
		if (angleDiff > Math.PI / 2) {
			axisAngle = GeometryUtils.perpendicularAngle(axisAngle);
		}

		LineGeometry axis = GeometryUtils.lineThroughPointAtAngleInt(axisAngle, seed);

		PointF2 axisPoint1 = GeometryUtils.intersectAxes(leftSide, axis).getPoint();
		PointF2 axisPoint2 = GeometryUtils.intersectAxes(rightSide, axis).getPoint();

		return new PointPair(axisPoint1, axisPoint2);
	}

}
