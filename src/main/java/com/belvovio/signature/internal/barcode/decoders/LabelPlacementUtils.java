package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.chaining.Chainable;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.ArrayList;
import java.util.List;

/**
 * Label placement utilities: builds candidate quads, filters overlapping labels, splits clustered candidates.
 */
class LabelPlacementUtils {

	/**
	 * Creates a quad for a candidate line.
	 *
	 * @param cand      Candidate.
	 * @param left      Whether this is for left side.
	 * @param secondLen Length of second line.
	 * @param bevel     Size of bevel.
	 * @param threshold Distance threshold.
	 * @return Quad for this candidate.
	 */
	public static Quad buildLine(Candidate cand, boolean left, float secondLen, float bevel, float threshold, float gap) {
		PointPair quadA = null;
		PointPair quadB = null;
		if (left) {
			// A negative bevel or threshold flips the offset direction, and its magnitude sets the
			// distance. Left uses the second side as the base.
			quadA = GeometryHelper.createQuad(cand.secondSide, cand.firstSide, cand.rotation, secondLen, MathUtil.abs(bevel), (bevel < 0.0f), gap);
			quadB = GeometryHelper.createQuad(cand.secondSide, cand.firstSide, cand.rotation, secondLen, MathUtil.abs(threshold), (threshold < 0.0f), gap);
		} else {
			quadA = GeometryHelper.createQuad(cand.firstSide, cand.secondSide, cand.rotation, secondLen, MathUtil.abs(bevel), (bevel < 0.0f), gap);
			quadB = GeometryHelper.createQuad(cand.firstSide, cand.secondSide, cand.rotation, secondLen, MathUtil.abs(threshold), (threshold < 0.0f), gap);
		}
		QuadGroup quad = GeometryHelper.alignQuads(quadA, quadB);
		quad = GeometryHelper.inflateQuad(quad, cand.rotation);
		return new Quad(quad);
	}

	/**
	 * Creates a quad for a candidate and handles occlusion.
	 *
	 * @param cand      Candidate.
	 * @param left      Whether this is for left side.
	 * @param nearest   List of nearest candidates.
	 * @param secondLen Length of second line.
	 * @param bevel     Size of bevel.
	 * @param threshold Distance threshold.
	 * @param gap       Line width.
	 * @param cosAlpha  Cosine of the angle.
	 * @param count     Number of lines.
	 * @return Quad for this candidate.
	 */
	public static Quad buildLineAvoiding(Candidate cand, boolean left, List<Candidate> nearest, float secondLen, float bevel, float threshold, float gap, float cosAlpha, int count) {
		PointPair quadA = null;
		PointPair quadB = null;
		if (left) {
			quadA = GeometryHelper.createQuad(cand.secondSide, cand.firstSide, cand.rotation, secondLen, MathUtil.abs(bevel), (bevel < 0.0f), gap);
			quadB = GeometryHelper.createQuad(cand.secondSide, cand.firstSide, cand.rotation, secondLen, MathUtil.abs(threshold), (threshold < 0.0f), gap);
		} else {
			quadA = GeometryHelper.createQuad(cand.firstSide, cand.secondSide, cand.rotation, secondLen, MathUtil.abs(bevel), (bevel < 0.0f), gap);
			quadB = GeometryHelper.createQuad(cand.firstSide, cand.secondSide, cand.rotation, secondLen, MathUtil.abs(threshold), (threshold < 0.0f), gap);
		}
		// Both quads are cut to the same boundary before alignment so that they stay consistent
		// with each other.
		PointPair2 bound = findBoundary(cand, left, nearest, cosAlpha, count);
		if (null != bound) {
			quadA = clipSegment(quadA, bound);
			quadB = clipSegment(quadB, bound);
		}
		QuadGroup quad = GeometryHelper.alignQuads(quadA, quadB);
		quad = GeometryHelper.inflateQuad(quad, cand.rotation);
		return new Quad(quad);
	}

	/**
	 * Cuts the line to the area of another line.
	 *
	 * @param seg   Line to be cut.
	 * @param other Another line.
	 * @return Cut line.
	 */
	protected static PointPair clipSegment(PointPair seg, PointPair2 other) {
		LineGeometry lineCut = new LineGeometry(seg.first, seg.second);
		// Both ends of the other pair are projected onto this segment's line after quadAreaFloat.
		// They are copied so that the later copyTo calls cannot write into the projection results.
		PointF2 maxPt1 = GeometryUtils.projectPointOntoAxisFloat(GeometryUtils.quadAreaFloat(other.first), lineCut).copy();
		PointF2 maxPt2 = GeometryUtils.projectPointOntoAxisFloat(GeometryUtils.quadAreaFloat(other.second), lineCut).copy();
		PointF2[] pts = new PointF2[]{seg.first, seg.second, maxPt1, maxPt2};
		PointF2 newpt1 = pts[0].copy();
		PointF2 newpt2 = pts[0].copy();
		double maxval = 0.0;
		// Two passes find the farthest-apart pair among the segment ends and the two projected
		// points. The first pass finds the point farthest from pts[0]; the second finds the point
		// farthest from that one. Because all four lie on the segment's line, the result spans all
		// of them. If all four coincide, both ends stay at pts[0].
		for (int i = 0; i < pts.length; i++) {
			double dist = GeometryUtils.distanceFloat(newpt1, pts[i]);
			if (maxval < dist) {
				maxval = dist;
				pts[i].copyTo(newpt2);
			}
		}
		newpt2.copyTo(newpt1);
		maxval = 0.0;
		for (int i = 0; i < pts.length; i++) {
			double dist = GeometryUtils.distanceFloat(newpt1, pts[i]);
			if (maxval < dist) {
				maxval = dist;
				pts[i].copyTo(newpt2);
			}
		}
		return new PointPair(newpt1, newpt2);
	}

	/**
	 * Finds the nearest line that could be on top of the candidate line.
	 *
	 * @param cand     Candidate.
	 * @param left     Whether this is for left side.
	 * @param nearest  List of candidates.
	 * @param cosAlpha Cosine of the angle.
	 * @param count    Number of lines.
	 * @return A line that could be on top of the candidate line.
	 */
	protected static PointPair2 findBoundary(Candidate cand, boolean left, List<Candidate> nearest, float cosAlpha, int count) {
		if (nearest.size() <= 0) {
			return null;
		}
		int index = 0;
		PointPair2 refQuad = null;
		double maxValue = 0.0;
		if (left) {
			PointPair2 lastQuad = new PointPair2(cand.secondSide);
			refQuad = lastQuad;
			maxValue = GeometryUtils.distanceFloat(lastQuad.first, lastQuad.second);
			// The first pass takes the longest side among the reference side and up to count
			// neighbors. Left scans from the end of the list, right from the start. Since index is
			// incremented before the test, at least one neighbor is always checked, even when
			// count <= 0.
			for (int k = (nearest.size() - 1); 0 <= k; k--) {
				PointPair2 quad = nearest.get(k).secondSide;
				double val = GeometryUtils.distanceFloat(quad.first, quad.second);
				if (maxValue < val) {
					maxValue = val;
				}
				if (count <= ++index) {
					break;
				}
			}
		} else {
			PointPair2 firstQuad = new PointPair2(cand.firstSide);
			refQuad = firstQuad;
			maxValue = GeometryUtils.distanceFloat(firstQuad.first, firstQuad.second);
			for (int k = 0; k < nearest.size(); k++) {
				PointPair2 quad = nearest.get(k).firstSide;
				double val = GeometryUtils.distanceFloat(quad.first, quad.second);
				if (maxValue < val) {
					maxValue = val;
				}
				if (count <= ++index) {
					break;
				}
			}
		}
		double realLen = GeometryUtils.distanceFloat(refQuad.first, refQuad.second);
		// A boundary exists only if the scaled longest side exceeds the candidate's own side. For
		// example, with a reference of 10, a longest side of 20 and cosAlpha 0.8, the bound is 16
		// > 10.
		double boundLen = cosAlpha * maxValue;
		if (boundLen <= realLen) {
			return null;
		}
		PointPair2 boundQuad = null;
		double boundValue = boundLen;
		if (left) {
			// The second pass is not limited by count and returns the first side at least boundLen
			// long in scan order. If none is found, the result is null.
			for (index = (nearest.size() - 1); 0 <= index; index--) {
				PointPair2 quad = nearest.get(index).secondSide;
				double val = GeometryUtils.distanceFloat(quad.first, quad.second);
				if (boundValue <= val) {
					boundQuad = quad;
					break;
				}
			}
		} else {
			for (index = 0; index < nearest.size(); index++) {
				PointPair2 quad = nearest.get(index).firstSide;
				double val = GeometryUtils.distanceFloat(quad.first, quad.second);
				if (boundValue <= val) {
					boundQuad = quad;
					break;
				}
			}
		}
		return boundQuad;
	}

	/**
	 * Filters out labels that are too far.
	 *
	 * @param cand      Candidate.
	 * @param rects     List of label quads.
	 * @param left      Whether this is for left side.
	 * @param gap       Line width.
	 * @param threshold Distance threshold.
	 * @param angle     Angle threshold.
	 * @return List of label quads.
	 */
	public static List<DecodeResult> filterByDistance(Candidate cand, List<DecodeResult> rects, boolean left, float gap, float threshold, float angle) {
		return filterByRange(cand, rects, left, left, gap, threshold, angle);
	}

	/**
	 * Filters out labels that are too far.
	 *
	 * @param cand      Candidate.
	 * @param rects     List of label quads.
	 * @param left      Whether this is for left side.
	 * @param leftPts   Whether to use the left point of the quad.
	 * @param gap       Line width.
	 * @param threshold Distance threshold.
	 * @param angle     Angle threshold.
	 * @return List of label quads.
	 */
	public static List<DecodeResult> filterByRange(Candidate cand, List<DecodeResult> rects, boolean left, boolean leftPts, float gap, float threshold, float angle) {
		List<DecodeResult> nearResult = new ArrayList<DecodeResult>();
		// With no candidate, the input list itself is returned rather than a filtered copy.
		// Otherwise the order is kept and the threshold is inclusive.
		if (null == cand) {
			return rects;
		}
		LineGeometry area = buildBounds(cand, left, gap, angle);
		List<PointF2> rectPts = new ArrayList<PointF2>(rects.size());
		if (leftPts) {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).leftPoints.copy());
			}
		} else {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).rightPoints.copy());
			}
		}
		List<Double> distances = GeometryUtils.distancesToLine(rectPts, area);
		for (int i = 0; i < rects.size(); i++) {
			if (distances.get(i) <= threshold) {
				nearResult.add(rects.get(i));
			}
		}
		return nearResult;
	}

	/**
	 * Collects candidates lying along the line beside the anchor.
	 *
	 * @param anchor    Anchor of the cluster.
	 * @param bitmap    Bitmap to scan.
	 * @param rects     List of label quads.
	 * @param nearest   List of candidates.
	 * @param left      Whether this is for left side.
	 * @param leftPts   Whether to use the left point of the quad.
	 * @param gap       Line width.
	 * @param threshold Distance threshold.
	 * @return List of candidates.
	 */
	public static List<Candidate> splitCluster(Candidate anchor, ByteBitmap2 bitmap, List<DecodeResult> rects, List<Candidate> nearest, boolean left, boolean leftPts, float gap, float threshold) {
		LineGeometry area = buildBounds(anchor, left, gap, threshold);
		IntPoint midPt = new IntPoint();
		if (left) {
			midPt = new IntPoint((anchor.firstSide.first.getX() + anchor.firstSide.second.getX()) / 2, (anchor.firstSide.first.getY() + anchor.firstSide.second.getY()) / 2);
		} else {
			midPt = new IntPoint((anchor.secondSide.first.getX() + anchor.secondSide.second.getX()) / 2, (anchor.secondSide.first.getY() + anchor.secondSide.second.getY()) / 2);
		}
		// midPt lies on the anchor's opposite side. The distances are flipped so that this point
		// projects to zero or below, which makes positive distances point away from the anchor's
		// body.
		double signFlag = 1.0;
		if (0 <= GeometryUtils.signedProjectionInt(midPt, area)) {
			signFlag = -1.0;
		}
		List<PointF2> rectPts = new ArrayList<PointF2>(rects.size());
		if (leftPts) {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).leftPoints.copy());
			}
		} else {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).rightPoints.copy());
			}
		}
		List<Double> distances = GeometryUtils.signedDistancesToLine(rectPts, area);
		if (signFlag < 0.0) {
			for (int i = 0; i < distances.size(); i++) {
				distances.set(i, distances.get(i) * signFlag);
			}
		}
		// Half of the expected line count is enough for estimateMode to accept a center early.
		int midNum = estimateCount(anchor) / 2;
		double[] sectionRatings = new double[]{0.0, 0.5, -0.5, 1.0};
		double section = estimateMode(distances, anchor.length, sectionRatings, 0.35, midNum, 5);
		// Rejects offsets larger than three anchor lengths, which also catches the
		// -Integer.MAX_VALUE sentinel from estimateMode.
		if (anchor.length * 3.0 < MathUtil.abs(section)) {
			return new ArrayList<Candidate>();
		}
		// The bounding line is rebuilt shifted by the estimated offset before nearby candidates
		// are collected.
		area = buildBounds(anchor, left, (float) (gap + section), threshold);
		return addUniqueCandidates(area, bitmap, nearest, leftPts, MathUtil.min(anchor.length * 0.5f, 1.4f));
	}

	/**
	 * Finds the best candidate beside the anchor and links its neighbors.
	 *
	 * @param anchor    Anchor of the cluster.
	 * @param bitmap    Bitmap to scan.
	 * @param rects     List of label quads.
	 * @param nearest   List of candidates.
	 * @param left      Whether this is for left side.
	 * @param leftPts   Whether to use the left point of the quad.
	 * @param gap       Line width.
	 * @param threshold Distance threshold.
	 * @param cosAlpha  Cosine of the angle.
	 * @return Best candidate, or null if there is none.
	 */
	public static Candidate mergeCluster(Candidate anchor, ByteBitmap2 bitmap, List<DecodeResult> rects, List<Candidate> nearest, boolean left, boolean leftPts, float gap, float threshold, float cosAlpha) {
		// These are the limits for the largest and mean point distance in adjustFrame. For
		// example, a length of 1 gives 0.6 and 0.2, and a length of 3 or more hits the caps of 1.2
		// and 0.55.
		float pt1 = MathUtil.min(anchor.length * 0.6f, 1.2f);
		float pt2 = MathUtil.min(anchor.length * 0.2f, 0.55f);
		// This may flip the anchor in place before its bounds are built, so the bounds follow the
		// corrected direction.
		adjustFrame(anchor, left, threshold, pt1, pt2);
		LineGeometry area = buildBounds(anchor, left, gap, threshold);
		IntPoint midPt = new IntPoint();
		if (left) {
			midPt = new IntPoint((anchor.firstSide.first.getX() + anchor.firstSide.second.getX()) / 2, (anchor.firstSide.first.getY() + anchor.firstSide.second.getY()) / 2);
		} else {
			midPt = new IntPoint((anchor.secondSide.first.getX() + anchor.secondSide.second.getX()) / 2, (anchor.secondSide.first.getY() + anchor.secondSide.second.getY()) / 2);
		}
		double signFlag = 1.0;
		if (0 <= GeometryUtils.signedProjectionInt(midPt, area)) {
			signFlag = -1.0;
		}
		List<PointF2> rectPts = new ArrayList<PointF2>(rects.size());
		if (leftPts) {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).leftPoints.copy());
			}
		} else {
			for (int i = 0; i < rects.size(); i++) {
				rectPts.add(rects.get(i).rightPoints.copy());
			}
		}
		List<Double> distances = GeometryUtils.signedDistancesToLine(rectPts, area);
		if (signFlag < 0.0) {
			for (int i = 0; i < distances.size(); i++) {
				distances.set(i, distances.get(i) * signFlag);
			}
		}
		int midNum = estimateCount(anchor) / 2;
		double[] sectionRatings = new double[]{0.0, 0.5, -0.5, 1.0};
		double section = estimateMode(distances, anchor.length, sectionRatings, 0.35, midNum, 5);
		if (anchor.length * 3.0 < MathUtil.abs(section)) {
			return null;
		}
		area = buildBounds(anchor, left, (float) (gap + section), threshold);
		List<Candidate> newCands = addUniqueCandidates(area, bitmap, nearest, leftPts, MathUtil.min(anchor.length * 0.5f, 1.1f));
		if (newCands.size() <= 0) {
			return null;
		}
		Candidate merged = findClosest(anchor, newCands);
		linkNeighbors(anchor, merged, newCands, cosAlpha, 0.7f);
		// The merged candidate gets the same direction check after its neighbors are linked.
		adjustFrame(merged, left, threshold, pt1, pt2);
		return merged;
	}

	/**
	 * Flips the candidate's direction when its points lie too far from its side line.
	 *
	 * @param anchor  Anchor of the cluster.
	 * @param left    Whether this is for left side.
	 * @param lineLen Length of the line.
	 * @param gap     Limit for the largest distance.
	 * @param cosA    Limit for the mean distance.
	 */
	protected static void adjustFrame(Candidate anchor, boolean left, float lineLen, float gap, float cosA) {
		if (!isCrowded(anchor, left, lineLen, gap, cosA)) {
			return;
		}
		CandidateRefiner.flipDirection(anchor, !left, 1);
	}

	/**
	 * Checks whether the candidate's points lie too far from its side line.
	 *
	 * @param anchor  Anchor of the cluster.
	 * @param left    Whether this is for left side.
	 * @param lineLen Length of the line.
	 * @param gap     Limit for the largest distance.
	 * @param cosA    Limit for the mean distance.
	 * @return Whether both the largest and the mean distance exceed their limits.
	 */
	protected static boolean isCrowded(Candidate anchor, boolean left, float lineLen, float gap, float cosA) {
		PointPair2 lastSeg = anchor.firstSide;
		if (left) {
			lastSeg = anchor.secondSide;
		}
		LineGeometry rot = null;
		// A side longer than lineLen defines the line itself. A shorter side gives an unreliable
		// direction, so a line through its midpoint at the candidate's rotation is used instead.
		if (lineLen < GeometryUtils.distanceFloat(lastSeg.first, lastSeg.second)) {
			rot = new LineGeometry(lastSeg.first, lastSeg.second);
		} else {
			PointF2 cpt = new PointF2((lastSeg.first.getX() + lastSeg.second.getX()) / 2.0f, (lastSeg.first.getY() + lastSeg.second.getY()) / 2.0f);
			rot = GeometryUtils.lineThroughPointAtAngleAlt(anchor.rotation, cpt);
		}
		List<PointF2> lastPts = new ArrayList<PointF2>(anchor.points.size());
		// The points of the opposite side are measured against this side's line.
		if (left) {
			for (int i = 0; i < anchor.points.size(); i++) {
				lastPts.add(anchor.points.get(i).rightPoints.copy());
			}
		} else {
			for (int i = 0; i < anchor.points.size(); i++) {
				lastPts.add(anchor.points.get(i).leftPoints.copy());
			}
		}
		List<Double> distances = GeometryUtils.distancesToLine(lastPts, rot);
		double maxValue = 0.0;
		double solidValue = 0.0;
		for (int i = 0; i < distances.size(); i++) {
			double val = distances.get(i);
			if (maxValue < val) {
				maxValue = val;
			}
			solidValue += val;
		}
		if (0 < distances.size()) {
			solidValue /= (double) distances.size();
		}
		// Both the largest and the mean distance must exceed their limits. With no points, both
		// are 0 and the result is false.
		return gap < maxValue && cosA < solidValue;
	}

	/**
	 * Adds a candidate to the list if it is unique.
	 *
	 * @param cand  New candidate.
	 * @param nodes List of existing candidates.
	 */
	protected static void addUnique(Candidate cand, List<Candidate.Neighbor> nodes) {
		Candidate.Neighbor newNode = new Candidate.Neighbor(cand);
		for (int i = 0; i < nodes.size(); i++) {
			Candidate.Neighbor node = nodes.get(i);
			// Entries are matched by key. The higher-scoring entry stays, and on replacement it
			// takes the larger of the two weights.
			if (node.key == newNode.key) {
				if (node.score < newNode.score) {
					nodes.set(i, newNode);
				}
				nodes.get(i).weight = MathUtil.max(nodes.get(i).weight, node.weight);
				return;
			}
		}
		nodes.add(newNode);
	}

	/**
	 * Adds links to neighboring points.
	 *
	 * @param anchor         Anchor of the cluster.
	 * @param merged         Merged candidate.
	 * @param newCands       List of candidates for merging.
	 * @param diff           Threshold for candidates difference.
	 * @param maxConnections Minimal ratio of point counts for a neighbor to be kept.
	 */
	public static void linkNeighbors(Candidate anchor, Candidate merged, List<Candidate> newCands, float diff, float maxConnections) {
		if (merged.points.size() < 1) {
			return;
		}
		// Only neighbors whose first point has the same endIndex as merged's first point are
		// considered. They must also be within an angle limit of min(1.5 * length, 3).
		int check = merged.points.get(0).endIndex;
		List<Candidate> listSelected = new ArrayList<Candidate>();
		for (int i = 0; i < newCands.size(); i++) {
			Candidate inner = newCands.get(i);
			if (inner.id == merged.id) {
				continue;
			}
			if (inner.points.size() < 1) {
				continue;
			}
			if (inner.points.get(0).endIndex != check) {
				continue;
			}
			float dAngle = MathUtil.abs(merged.angle - inner.angle);
			float aLimit = MathUtil.min(merged.length * 1.5f, 3.0f);
			if (aLimit < dAngle) {
				continue;
			}
			listSelected.add(inner);
		}
		if (listSelected.size() < 1) {
			return;
		}
		Candidate max = listSelected.get(0);
		for (int i = 0; i < listSelected.size(); i++) {
			Candidate neigh = listSelected.get(i);
			if (max.score < neigh.score) {
				max = neigh;
			}
		}
		// The highest-scoring selected neighbor is always linked. addUnique keeps the vertex list
		// free of duplicate keys.
		addUnique(max, merged.vertices);
		List<Candidate> listSuggested = new ArrayList<Candidate>();
		for (int i = 0; i < listSelected.size(); i++) {
			Candidate neigh = listSelected.get(i);
			float scoreDiff = neigh.score - merged.score;
			// merged.points is non-empty here, so the ratio is well defined. A neighbor is linked
			// only if its point ratio reaches maxConnections and its score exceeds merged's score
			// by at least diff.
			float numRatio = (float) neigh.points.size() / merged.points.size();
			if (numRatio < maxConnections) {
				continue;
			}
			listSuggested.add(neigh);
			if (scoreDiff < diff) {
				continue;
			}
			addUnique(neigh, merged.vertices);
		}
		if (0 < listSuggested.size()) {
			// The neighbor closest to the anchor is chosen from all selected neighbors, not only
			// the suggested ones.
			Candidate secMax = findClosest(anchor, listSelected);
			if (null != secMax) {
				addUnique(secMax, merged.vertices);
			}
		}
	}

	/**
	 * Find the best candidate for merging.
	 *
	 * @param cnd  Initial candidate.
	 * @param nums List of candidates.
	 * @return Best candidate.
	 */
	public static Candidate findClosest(Candidate cnd, List<Candidate> nums) {
		if (nums.size() <= 0) {
			return null;
		}
		Candidate maxCand = nums.get(0);
		// Null entries are skipped, and any non-null entry beats a null first entry. The result is
		// null only if every entry is null or the list is empty.
		double maxValue = -Integer.MAX_VALUE;
		if (null != maxCand) {
			maxValue = similarity(cnd, maxCand);
		}
		for (int i = 1; i < nums.size(); i++) {
			Candidate numCand = nums.get(i);
			if (null != numCand) {
				double numValue = similarity(cnd, numCand);
				if (maxValue < numValue) {
					maxValue = numValue;
					maxCand = numCand;
				}
			}
		}
		return maxCand;
	}

	/**
	 * Calculate number of lines.
	 *
	 * @param anchor Anchor of the cluster.
	 * @return Estimated count.
	 */
	protected static int estimateCount(Candidate anchor) {
		// The count is capped by both the longer side's rasterized length and the number of
		// points.
		return MathUtil.min(MathUtil.max(LineRasterizer.lineLength(anchor.firstSide.first, anchor.firstSide.second), LineRasterizer.lineLength(anchor.secondSide.first, anchor.secondSide.second)), anchor.points.size());
	}

	/**
	 * Check the similarity between two candidates.
	 *
	 * @param p1 Initial candidate.
	 * @param p2 Candidate to be evaluated.
	 */
	public static double similarity(Candidate p1, Candidate p2) {
		double sim1 = 0.3;
		double sim2 = 0.95;
		// The score term is clamped to the range 0.01 to 0.65. The loss term turns negative when
		// the lengths differ by more than half of p1's length. For example, with a score of 0.8,
		// 16 vs 4 points and lengths 12 vs 10, the result is 0.5 * 2 * 0.6 = 0.6.
		double simFrom = Math.min(p2.score, sim2) - sim1;
		if (simFrom < 0.01) {
			simFrom = 0.01;
		}
		double simScale = MathUtil.sqrt(p2.points.size()) / MathUtil.sqrt(p1.points.size());
		double simLoss = MathUtil.abs(p2.length - p1.length) / p1.length;
		simLoss = 1.0 - 2.0 * simLoss;
		return simFrom * simScale * simLoss;
	}

	/**
	 * Collects the candidates whose points lie near the line, splitting off the near part of the others.
	 *
	 * @param area      Line to measure against.
	 * @param bitmap    Bitmap to scan.
	 * @param nums      List of candidates.
	 * @param leftPts   Whether to use the left point of the quad.
	 * @param threshold Distance threshold.
	 * @return Filtered list of candidates.
	 */
	protected static List<Candidate> addUniqueCandidates(LineGeometry area, ByteBitmap2 bitmap, List<Candidate> nums, boolean leftPts, float threshold) {
		List<Candidate> newCands = new ArrayList<Candidate>();
		for (int i = 0; i < nums.size(); i++) {
			Candidate lonelyCand = nums.get(i);
			if (0 == lonelyCand.points.size()) {
				continue;
			}
			List<PointF2> rectPts = new ArrayList<PointF2>(lonelyCand.points.size());
			if (leftPts) {
				for (int ik = 0; ik < lonelyCand.points.size(); ik++) {
					rectPts.add(lonelyCand.points.get(ik).leftPoints.copy());
				}
			} else {
				for (int ik = 0; ik < lonelyCand.points.size(); ik++) {
					rectPts.add(lonelyCand.points.get(ik).rightPoints.copy());
				}
			}
			List<Double> distances = GeometryUtils.distancesToLine(rectPts, area);
			List<DecodeResult> nodes = new ArrayList<DecodeResult>();
			for (int ik = 0; ik < distances.size(); ik++) {
				if (distances.get(ik) <= threshold) {
					nodes.add(lonelyCand.points.get(ik));
				}
			}
			if (nodes.size() == 0) {
				continue;
			}
			// A candidate whose points are all near the line is kept whole. A candidate that is
			// only partly near becomes a sub-candidate with the same id, holding only the near
			// points. The sub-candidate is dropped if filterByPointCount rejects it.
			if (nodes.size() == lonelyCand.points.size()) {
				newCands.add(lonelyCand);
				continue;
			}
			Candidate ptsCand = new Candidate(lonelyCand.type, lonelyCand.id.intValue());
			ptsCand.points.addAll(nodes);
			CandidateRefiner.updateBounds(ptsCand);
			List<Candidate> nums2 = new ArrayList<Candidate>();
			nums2.add(ptsCand);
			nums2 = Grouper.filterByPointCount(nums2, new Grouper.FilterOptions());
			if (nums2.size() > 0) {
				// If more than 40 % of the points are near, the original is kept instead. For
				// example, 5 of 10 near gives 0.5 and keeps the original, while 3 of 10 gives 0.3
				// and uses the refined subset.
				double ptsRatio = 0.4;
				double ptsDelta = (double) ptsCand.points.size() / lonelyCand.points.size();
				if (ptsRatio < ptsDelta) {
					newCands.add(lonelyCand);
					continue;
				}
				CandidateRefiner.refineCandidate(ptsCand, bitmap, 0);
				newCands.add(ptsCand);
				continue;
			}
		}
		return newCands;
	}

	/**
	 * Calculates an approximate value of the mode of the distribution.
	 *
	 * @param values    Distribution.
	 * @param gap       Line width.
	 * @param ratings   Rating for candidates.
	 * @param threshold Distance threshold.
	 * @param nums      Initial number of points to check mode around.
	 * @param subNums   The final number of points to check mode around.
	 * @return An approximate value of the mode of the distribution.
	 */
	protected static double estimateMode(List<Double> values, double gap, double[] ratings, double threshold, int nums, int subNums) {
		// Rates each candidate center in the order of ratings, so the order is also the priority.
		// The gap is clamped to at least 1 and each center is rating * gap. For example, with gap
		// 2 and threshold 0.35, the centers tried are 0, 1, -1 and 2, and each accepts values
		// within 0.7 of it.
		double gapCheck = gap;
		if (gapCheck < 1.0) {
			gapCheck = 1.0;
		}
		double bounds = gapCheck * threshold;
		double[] centers = new double[ratings.length];
		int[] scores = new int[ratings.length];
		for (int i = 0; i < ratings.length; i++) {
			double estimNum = ratings[i] * gapCheck;
			int countNum = 0;
			double summNum = 0.0;
			for (int k = 0; k < values.size(); k++) {
				double delta = values.get(k) - estimNum;
				double bd = delta;
				if (bd < 0.0) {
					bd = -bd;
				}
				if (bd <= bounds) {
					summNum += delta;
					countNum++;
				}
			}
			// The center is moved by the mean offset of the values it accepted. The first center
			// that accepts at least nums values is returned at once.
			double base = summNum / countNum;
			centers[i] = estimNum + base;
			scores[i] = countNum;
			if (countNum >= nums) {
				return centers[i];
			}
		}
		int maxScore = 0;
		for (int i = 0; i < scores.length; i++) {
			if (scores[maxScore] < scores[i]) {
				maxScore = i;
			}
		}
		// Fallback: returns the first center, in rating order, whose count reaches half the best
		// count, but never less than subNums. If none qualifies, -Integer.MAX_VALUE is returned,
		// which callers reject through their 3 * length check.
		int explNums = MathUtil.max(scores[maxScore] / 2, subNums);
		for (int i = 0; i < scores.length; i++) {
			if (explNums <= scores[i]) {
				return centers[i];
			}
		}
		return -Integer.MAX_VALUE;
	}

	/**
	 * Builds the bounding line for the cluster.
	 *
	 * @param cand    Candidate.
	 * @param left    Whether this is for left side.
	 * @param lineLen Length of the line.
	 * @param gap     Line width.
	 * @return Bounding line for the cluster.
	 */
	protected static LineGeometry buildBounds(Candidate cand, boolean left, float lineLen, float gap) {
		PointPair basis2 = null;
		if (left) {
			// If the side, plus one, is shorter than gap, it is extended by half the shortfall at
			// each end. For example, a side of 3 with gap 10 gives 4 and an extension of 3.
			double srclen = GeometryUtils.distanceFloat(cand.secondSide.first, cand.secondSide.second) + 1.0;
			float diff = 0.0f;
			if (srclen < gap) {
				diff = (float) MathUtil.abs(gap - srclen) / 2.0f;
			}
			// The sign of lineLen selects the offset direction, and its magnitude sets the offset.
			basis2 = GeometryHelper.createQuad(cand.secondSide, cand.firstSide, cand.rotation, diff, MathUtil.abs(lineLen), (lineLen < 0.0f), gap);
		} else {
			double srclen = GeometryUtils.distanceFloat(cand.firstSide.first, cand.firstSide.second) + 1.0;
			float diff = 0.0f;
			if (srclen < gap) {
				diff = (float) MathUtil.abs(gap - srclen) / 2.0f;
			}
			basis2 = GeometryHelper.createQuad(cand.firstSide, cand.secondSide, cand.rotation, diff, MathUtil.abs(lineLen), (lineLen < 0.0f), gap);
		}
		LineGeometry area = new LineGeometry(basis2.first, basis2.second);
		return area;
	}

	/**
	 * Represents a vertex of the cluster.
	 */
	protected static class Vertex implements Chainable {
		protected IntPoint point = new IntPoint();

		public Vertex(IntPoint p) {
			// The point is copied, so later changes to p do not affect the vertex. getPoint,
			// however, returns the internal instance.
			p.copyTo(point);
		}

		public static List<Vertex> fromPoints(List<IntPoint> pts) {
			List<Vertex> verts = new ArrayList<Vertex>();
			for (int i = 0; i < pts.size(); i++) {
				verts.add(new Vertex(pts.get(i).copy()));
			}
			return verts;
		}

		@Override
		public IntPoint getPoint() {
			return point;
		}
	}

}
