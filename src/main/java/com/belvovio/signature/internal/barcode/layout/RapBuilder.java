package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.vendor.libs.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.binarization.QuadCenters;
import com.belvovio.signature.internal.binarization.QuadIndex;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.common.Ref;
import com.belvovio.signature.internal.c.a.b.internal.tables.ClusterLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds RAP candidates from cluster groups by pairing each group with partners on the other side.
 * Incomplete or badly aligned candidates are then dropped, and repeats are removed.
 */
public class RapBuilder
{
	public RapBuilder()
	{
	}

	/** 
	 Returns a list of ready-to-use RAPs if at least one is found

	 @param possibleGroups 
	 @param abortCheck 
	 @return 
	*/
	public static List<RapPair> buildRaps(List<ClusterGroup> possibleGroups, AbortCheck abortCheck)
	{
		// The stages must run in this order: filterValid relies on the partners that createRaps
		// fills in. Repeats only appear after the partner search, for example when a left group
		// finds R and R's own candidate finds that left group.
		abortCheck.shouldAbort(true);
		List<RapPair> raps = createRaps(possibleGroups, abortCheck);

		abortCheck.shouldAbort(true);
		// Filtering before removing duplicates shrinks the list that the quadratic duplicate scan
		// walks.
		raps = filterValid(raps);

		abortCheck.shouldAbort(true);
		return removeDuplicates(raps);
	}

	/** 
	 Remove invalid RAPs

	 @param raps 
	 @return 
	*/
	protected static List<RapPair> filterValid(List<RapPair> raps)
	{
		List<RapPair> v = new ArrayList<RapPair>();
		for(int i = 0; i < raps.size(); i++)
		{
			RapPair r = raps.get(i);
			// Each position needs its own set of parts
			if (1 == r.position && (null == r.left || null == r.right))
				continue;
			if (2 == r.position && (null == r.left || null == r.right))
				continue;
			if (3 == r.position && (null == r.central || null == r.right))
				continue;
			if (4 == r.position && (null == r.left || null == r.central || null == r.right))
				continue;

			//check distance
			final double distanceThreshold = 51.0 / 2;
			if (1 == r.position && (null != r.left && null != r.right) && (distanceThreshold < computeScore(r.left, r.right)))
				continue;
			if (2 == r.position && (null != r.left && null != r.right) && (computeScore(r.left, r.right) < distanceThreshold))
				continue;
			if (3 == r.position && (null != r.left && null != r.right && null != r.central) && (distanceThreshold < computeScore(r.left, r.central)))
				continue;
			if (4 == r.position && (null != r.left && null != r.right && null != r.central) && (computeScore(r.left, r.central) < distanceThreshold))
				continue;

			v.add(r);
		}

		return v;
	}

	/** 
	 Remove any obviously duplicate RAPs
	 
	 @return 
	*/
	protected static List<RapPair> removeDuplicates(List<RapPair> raps)
	{
		List<RapPair> v = new ArrayList<RapPair>();
		for(int i = 0; i < raps.size(); i++)
		{
			RapPair r1 = raps.get(i);
			boolean sameFound = false;
			for(int j = 0; j < v.size(); j++)
			{
				RapPair r2 = v.get(j);
				// Groups are compared by reference, not by equals. The first occurrence is kept
				// and the input order is preserved.
				if (r1.position == r2.position && r1.row == r2.row && r1.left == r2.left && r1.right == r2.right && r1.central == r2.central)
				{
					sameFound = true;
					break;
				}
			}
			if (!sameFound)
				v.add(r1);
		}

		return v;
	}

	/** 
	 Builds RAP candidates from each group for every position of its type,
	 then looks for the missing partners and computes the bounds
	 
	 @return 
	*/
	protected static List<RapPair> createRaps(List<ClusterGroup> possibleGroups, AbortCheck abortCheck)
	{
		List<RapPair> raps = new ArrayList<RapPair>();

		// Set aside each type of RAP group found
		for(int i = 0; i < possibleGroups.size(); i++)
		{
			ClusterGroup cand = possibleGroups.get(i);
			for(int position : cand.type.positions)
			{
				// One candidate is made for every position listed in the group's type.
				RapPair pair = new RapPair(cand.type.symbology, position, cand.type.row);
				switch (cand.type.rapType)
				{
					case 2:
						pair.central = cand;
						break;
					case 3:
						// Left groups only serve positions 1 and 2. This continue moves on to the
						// next position, so no pair is added.
						if (2 < position)
							continue;
						pair.left = cand;
						break;
					case 4:
						// Right groups only serve position 1.
						if (1 < position)
							continue;
						pair.right = cand;
						break;
					// Any rapType other than 2 (central), 3 (left) or 4 (right) throws, so every
					// input group must carry one of these.
					default:
						throw new ArgumentException("RAPType must be Left, Right or Central.");
				}
				if (null != pair.left || null != pair.right || null != pair.central)
					raps.add(pair);
			}
		}

		QuadIndex<ClusterGroup> index = new QuadIndex<ClusterGroup>(possibleGroups);

		for(int i = 0; i < raps.size(); i++)
		{
			abortCheck.shouldAbort(true);

			RapPair r = raps.get(i);
			// At positions 1 and 2, a pair that holds a left group searches rightward, and one
			// that holds a right group searches leftward. At positions 3 and 4 the search runs
			// both ways from the central group. A partner may stay null; filterValid drops such
			// pairs later.
			if (null != r.left && r.position <= 2)
				r.right = findPartner(r.left, r, index, false);
			else if (null != r.right && r.position <= 2)
				r.left = findPartner(r.right, r, index, true);
			else if (null != r.central && 3 <= r.position)
			{
				r.left = findPartner(r.central, r, index, true);
				r.right = findPartner(r.central, r, index, false);
			}
		}

		// Bounds are computed only after every partner search, because they depend on left and
		// right. The result may be null.
		for(int i = 0; i < raps.size(); i++)
		{
			raps.get(i).bounds = computeBounds(raps.get(i));
		}

		return raps;
	}

	/** 
	 Compute the typical bounding Quad containing this RAP
	 
	 @param rap 
	 @return 
	*/
	protected static Quad computeBounds(RapPair rap)
	{
		// With both sides present, the left corners come from the left group and the right corners
		// from the right group. The order is top-left, top-right, bottom-right, bottom-left.
		if (null != rap.left && null != rap.right)
			return new Quad(rap.left.quad.first, rap.right.quad.second, rap.right.quad.third, rap.left.quad.fourth);

		Ref<IntPoint> left = null;
		Ref<IntPoint> right = null;
		Ref<IntPoint> bottomRight = null;
		Ref<IntPoint> bottomLeft = null;
		if (null != rap.left)
		{
			left = new Ref<IntPoint>(rap.left.quad.first.copy());
			bottomLeft = new Ref<IntPoint>(rap.left.quad.fourth.copy());
		}
		if (null != rap.right)
		{
			right = new Ref<IntPoint>(rap.right.quad.second.copy());
			bottomRight = new Ref<IntPoint>(rap.right.quad.third.copy());
		}
		// Corners still missing are taken from expanding the central group
		if (null != rap.central)
		{
			if (null == left || null == bottomLeft)
			{
				// Positions 2 and 4 reach twice as far leftward (distInm 2 instead of 1). The
				// extra lane width is left out only for composite symbology at positions other
				// than 4.
				boolean widen = (2 == rap.position || 4 == rap.position);
				boolean reachAround = ClusterType.ISO_24723_Composite != rap.symbology || (4 == rap.position);
				Quad rect = expandRectSide(rap.central, widen ? 2 : 1, reachAround, true);
				left = new Ref<IntPoint>(rect.first.copy());
				bottomLeft = new Ref<IntPoint>(rect.fourth.copy());
			}
			if (null == right || null == bottomRight)
			{
				// The right side is always derived with distInm 2 and the extra lane width.
				Quad rect = expandRect(rap.central, 2, false);
				right = new Ref<IntPoint>(rect.second.copy());
				bottomRight = new Ref<IntPoint>(rect.third.copy());
			}
		}

		// Null when a side can be neither found nor derived, for example when there is a left
		// group but no right group and no central group.
		if (null == left || null == bottomLeft || null == right || null == bottomRight)
			return null;

		return new Quad(left.value, right.value, bottomRight.value, bottomLeft.value);
	}

	/** 
	 Computes a rough score for how likely two groups are to be the desired
	 parts of a RAP
	 
	 @param a 
	 @param b 
	 @return A score indicating confidence. Smaller = better.
	*/
	protected static double computeScore(ClusterGroup a, ClusterGroup b)
	{
		// Measures the midpoint of a's right edge against the line through b's left edge, scaled
		// by the mean size. An offset of 30 with sizes 4 and 8 scores 30 / 6 = 5. The score is not
		// symmetric in a and b.
		LineGeometry m = new LineGeometry(b.quad.first, b.quad.fourth);
		return GeometryUtils.absProjectionInt(GeometryUtils.midpointInt(a.quad.second, a.quad.third), m) / ((a.size + b.size) / 2.0);
	}

	/** 
	 Find the closest compatible RAP neighbor, if any
	 
	 @param rap 
	 @param ri 
	 @param index 
	 @param findLeft 
	 @return The compatible neighbor if found, else null
	*/
	protected static ClusterGroup findPartner(ClusterGroup rap, RapPair ri, QuadIndex<ClusterGroup> index, boolean findLeft)
	{
		// Grab anything we could mix in start-to-end with our given RAP
		List<ClusterGroup> candidates = index.findInQuad(expandRect(rap, 2, findLeft));

		// Throw out candidate overlapping with us
		
		candidates = excludeInside(candidates, rap.quad);

		// Check which left-to-right are compatible by size and type
		List<ClusterGroup> compatible = new ArrayList<ClusterGroup>();
		for(int i = 0; i < candidates.size(); i++)
		{
			ClusterGroup cgt = candidates.get(i);    //Compare each group with RAP

			// A leftward search accepts only left groups (type 3); a rightward search accepts only
			// right groups (type 4).
			if (3 != cgt.type.rapType && findLeft)
				continue;
			if (4 != cgt.type.rapType && !findLeft)
				continue;

			// Is it close enough in size to consider a match?

			double ds = MathUtil.abs(rap.size - cgt.size);
			// The denominator has a floor of 0.1, so zero sizes never divide by zero. Sizes 3 and
			// 5 give ds 2 and speed 0.67, which passes. Sizes 2 and 4 give speed 1.0, which is
			// rejected.
			double speed = (double)ds / MathUtil.max(MathUtil.min(rap.size, cgt.size), 0.1);

			if (2.0 < ds)
				continue;

			if (0.7 < speed)
				continue;

			// Should be able to combine two halves in position, row, and row type
			if (ri.symbology != cgt.type.symbology)
				continue;
			if (ri.row != cgt.type.row)
				continue;
			if (DotNetArray.indexOf(cgt.type.positions, ri.position) < 0)
				continue;

			// Ensure general patterns align and present details can be spotted
			if (!matchesRule(cgt, ri))
				continue;

			compatible.add(cgt);
		}

		// Find which candidate is closest, hopefully, our actual left/right partner
		ClusterGroup best = null;
		// Because the comparison is strict, a tie keeps the earlier candidate. If nothing is
		// compatible, the result is null.
		double minDist = (double)Integer.MAX_VALUE;
		for(int i = 0; i < compatible.size(); i++)
		{
			ClusterGroup cand = compatible.get(i);

			double tempVar;
			// Distance from our outer corner to the facing corner of the candidate. Leftward this
			// is our top-left to its top-right; rightward it is mirrored.
			if (findLeft)
				tempVar = GeometryUtils.distanceInt(rap.quad.first, cand.quad.second);
			else
				tempVar = GeometryUtils.distanceInt(rap.quad.second, cand.quad.first);
			double dist = tempVar;
			if (dist < minDist)
			{
				best = cand;
				minDist = dist;
			}
		}
		return best;
	}

	/** 
	 Exclude groups that are internal to the given Quad
	 
	 @param items 
	 @param roi 
	 @return 
	*/
	protected static List<ClusterGroup> excludeInside(List<ClusterGroup> items, Quad roi)
	{
		List<ClusterGroup> r = new ArrayList<ClusterGroup>();
		for(int i = 0; i < items.size(); i++)
		{
			ClusterGroup item = items.get(i);
			// Groups within zero distance of roi are dropped, so the source group is not picked as
			// its own partner.
			if (!GeometryUtils.quadsWithinDistance(item.quad, roi, 0.0))
				r.add(item);
		}
		return r;
	}

	/** 
	 Expand the given group into an approximate RAP area, for finding possible
	 target groups
	 
	 @param items The input group of bars
	 @param distInm The expansion distance/scale you want for RAP area
	 @param leftward Expands to the left or right of the group
	 @return An approximate bounding Quad for finding a matching right or left
	*/
	protected static Quad expandRect(ClusterGroup items, int distInm, boolean leftward)
	{
		return expandRectSide(items, distInm, true, leftward);
	}

	/** 
	 Expand the given group into an approximate RAP area for possible
	 target groups.
	 
	 @param items The input group of bars
	 @param distInm The expansion distance/scale you want for RAP area
	 @param laneAlign Adds extra width to the expansion
	 @param leftward Expands to the left or right of the group
	 @return An approximate bounding Quad for finding a matching right or left
	*/
	protected static Quad expandRectSide(ClusterGroup items, int distInm, boolean laneAlign, boolean leftward)
	{
		Quad rect = items.quad;
		QuadCenters qc = GeometryUtils.quadCenters(rect);
		double gap = GeometryUtils.pairDistance(qc.leftMid, qc.rightMid);

		// reach is the edge-to-edge width plus grow times size. Width 40, size 3 and distInm 2
		// with lane width give grow 44 and reach 40 + 132 = 172.
		double grow = distInm * 17;
		if (laneAlign)
			grow += 10.0;
		double reach = gap + grow * items.size;

		// Leftward keeps the right edge and places new left corners reach away, toward the old
		// left corners. Rightward is the mirror image.
		if (leftward)
		{
			IntPoint tr = rect.second.copy();
			IntPoint br = rect.third.copy();
			LineGeometry sline = new LineGeometry(tr, br);
			IntPoint tl = GeometryUtils.ceilingOf(GeometryUtils.pickOffsetPoint(GeometryUtils.lineThroughPointAtAngleInt(sline.getAngle(), tr).getAngle(), reach, IntPoint.toFloatPoint(tr), IntPoint.toFloatPoint(rect.first), true));
			IntPoint bl = GeometryUtils.ceilingOf(GeometryUtils.pickOffsetPoint(GeometryUtils.lineThroughPointAtAngleInt(sline.getAngle(), br).getAngle(), reach, IntPoint.toFloatPoint(br), IntPoint.toFloatPoint(rect.fourth), true));
			return new Quad(tl, tr, br, bl);
		}
		else
		{
			IntPoint tl = rect.first.copy();
			IntPoint bl = rect.fourth.copy();
			LineGeometry sline = new LineGeometry(tl, bl);
			IntPoint tr = GeometryUtils.ceilingOf(GeometryUtils.pickOffsetPoint(GeometryUtils.lineThroughPointAtAngleInt(sline.getAngle(), tl).getAngle(), reach, IntPoint.toFloatPoint(tl), IntPoint.toFloatPoint(rect.second), true));
			IntPoint br = GeometryUtils.ceilingOf(GeometryUtils.pickOffsetPoint(GeometryUtils.lineThroughPointAtAngleInt(sline.getAngle(), bl).getAngle(), reach, IntPoint.toFloatPoint(bl), IntPoint.toFloatPoint(rect.third), true));
			return new Quad(tl, tr, br, bl);
		}
	}

	/** 
	 Determine if the given group follows common patterns for RAPs.
	 
	 @param g 
	 @param key 
	 @return 
	*/
	protected static boolean matchesRule(ClusterGroup g, RapPair key)
	{
		// Looks for the first layout whose rows equal the pair's position and whose columns equal
		// the pair's row. The same values must also fit g, and the layout's ranges must match g.
		// Composite symbology uses the composite table.
		ClusterLayout layout = null;
		GenericList<ClusterLayout> layouts = Code32Symbology.STANDARD.layouts;
		if (ClusterType.ISO_24723_Composite == key.symbology)
		{
			layouts = Code32Symbology.COMPOSITE.layouts;
		}
		Iterator<ClusterLayout> iterator = layouts.getListEnumerator();
		while (iterator.hasNext())
		{
			ClusterLayout cl = iterator.next();
			if (cl.rows != key.position)
				continue;

			if (DotNetArray.indexOf(g.type.positions, cl.rows) < 0)
				continue;

			if (cl.columns != key.row)
				continue;

			if (cl.columns != g.type.row)
				continue;

			if (matchesRap(g, cl))
			{
				layout = cl;
				break;
			}
		}
		if (null == layout)
			return false;

		// Every part already set on the pair must fit the same layout as the candidate.
		if (null != key.left && !matchesRap(key.left, layout))
			return false;
		if (null != key.right && !matchesRap(key.right, layout))
			return false;
		if (null != key.central && !matchesRap(key.central, layout))
			return false;
		return true;
	}

	/** 
	 Checks that the first and last range values of the group match the
	 layout for its RAP type
	 
	 @param g 
	 @param cl 
	 @return 
	*/
	protected static boolean matchesRap(ClusterGroup g, ClusterLayout cl)
	{
		// Only the first and last range values are compared, so range must not be empty. Central
		// groups use the third range, left groups the first, and right groups the second.
		int dps = g.type.range[0];
		int dpe = g.type.range[g.type.range.length - 1];
		switch (g.type.rapType)
		{
			case 2:
				return cl.thirdStart == dps && cl.thirdEnd == dpe;
			case 3:
				return cl.firstStart == dps && cl.firstEnd == dpe;
			case 4:
				return cl.secondStart == dps && cl.secondEnd == dpe;
			default:
				throw new BarCodeException("RAPType must be Left, Right or Central");
		}
	}
}
