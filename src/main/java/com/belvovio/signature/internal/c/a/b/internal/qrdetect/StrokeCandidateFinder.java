/*
 * Finds candidate centres of paired finder patterns in a grayscale bitmap, working at one to two
 * subsampled resolutions chosen from the image size. At each resolution, scan lines in four
 * directions are read with a normal and an inverse model, and the grouped segments bound a search
 * box. Inside that box, pairs of perpendicular line families are rescanned at four angles. Each
 * group of one family is paired with a group of the other, and each pair is checked by
 * flood-filling its central hole in an Otsu-thresholded crop. Candidates are scaled back to input
 * coordinates, sorted and thinned of near duplicates, and every scan task and filter shares the
 * one abort callback.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ParallelGrouper;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.FloodFill;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects finder pattern candidates by scanning lines in several directions.
 */
public class StrokeCandidateFinder extends BarcodeScanner
{
	/**
	 * Handed to every PathBuilder and HanXinCandidateFilter, and called directly after each
	 * pairing in detectCandidates, so it must be non-null before detectCandidates runs.
	 */
	protected AbortCheck callback = null;

	public StrokeCandidateFinder(AbortCheck callback)
	{
		this.callback = callback;
	}

	/**
	 * Finds candidate points corresponding to the centers of finder patterns.
	 */
	public List<FinderPair> detectCandidates(ByteBitmap2 bitmap)
	{
		// Collects candidates from every sampling rate, each already scaled back to the input
		// bitmap's coordinates.
		List<FinderPair> ret = new ArrayList<FinderPair>();

		// Rates by size: 1500x1500 gives {2, 3}, 2500x2500 gives {3}, and 2500x1200 stays at {2,
		// 3} because both sides must pass each bound.
		int[] sampleRate = new int[] { 1, 2 };

		// Vary the sampling rate with the size
		if (bitmap.width > 1000 && bitmap.height > 1000)
		{
			sampleRate = new int[] { 2, 3 };
		}
		// Must follow the 1000 check so that it overrides it, since any bitmap above 2000 also
		// passes the first test.
		if (bitmap.width > 2000 && bitmap.height > 2000)
		{
			sampleRate = new int[] { 3 };
		}

		for (int i = 0; i < sampleRate.length; i++)
		{
			int rate = sampleRate[i];
			// Every coordinate found below is in this subsampled space until scale(rate) converts
			// it near the end of the loop.
			ByteBitmap2 subSampledBmp = BitmapTransforms.subsampleNearest(bitmap, rate);
			List<FinderPair> candidateList = new ArrayList<FinderPair>();

			// Horizontal
			List<PointPair2> horizontalLines = ScanLineGenerator.generateHorizontalLines(subSampledBmp, new Rect2(
					0, 0, subSampledBmp.width, subSampledBmp.height), 1);
			// Vertical
			List<PointPair2> verticalLines = ScanLineGenerator.generateVerticalLines(subSampledBmp, new Rect2(0,
					0, subSampledBmp.width, subSampledBmp.height), 1);

			// Antidiagonal
			List<PointPair2> antidiagonalLines = ScanLineGenerator.generateAntiDiagonalLines(subSampledBmp,
					new Rect2(0, 0, subSampledBmp.width, subSampledBmp.height), 1);

			// All four line families span the whole subsampled bitmap; this first pass only
			// locates a region for the finer angled rescans.
			List<PointPair2> diagonalLines = ScanLineGenerator.generateDiagonalLines(subSampledBmp, new Rect2(0,
					0, subSampledBmp.width, subSampledBmp.height), 1);

			// The two models differ only in the boolean flag and are reused unchanged by the
			// angled rescans below.
			HanXinLocator normalModel = new HanXinLocator(false);
			HanXinLocator inverseModel = new HanXinLocator(true);

			// The same skip factors go to every PathBuilder in both passes.
			int[] skipFactors = new int[] { 1, 2, 3 };

			// Eight tasks, one per line family and model. forceFullScan is false, so PathBuilder
			// may change its steps and sparse mode for large subsampled bitmaps.
			ScanTask processTaskNormal = new PathBuilder(subSampledBmp, horizontalLines,
					normalModel, 1, skipFactors, false, callback);
			ScanTask processTaskInverse = new PathBuilder(subSampledBmp, horizontalLines,
					inverseModel, 1, skipFactors, false, callback);
			ScanTask processTaskNormalV = new PathBuilder(subSampledBmp, verticalLines, normalModel, 1,
					skipFactors, false, callback);
			ScanTask processTaskInverseV = new PathBuilder(subSampledBmp, verticalLines, inverseModel,
					1, skipFactors, false, callback);
			ScanTask processTaskNormalA = new PathBuilder(subSampledBmp, antidiagonalLines, normalModel,
					1, skipFactors, false, callback);
			ScanTask processTaskInverseA = new PathBuilder(subSampledBmp, antidiagonalLines, inverseModel,
					1, skipFactors, false, callback);
			ScanTask processTaskNormalD = new PathBuilder(subSampledBmp, diagonalLines, normalModel, 1,
					skipFactors, false, callback);
			ScanTask processTaskInverseD = new PathBuilder(subSampledBmp, diagonalLines, inverseModel, 1,
					skipFactors, false, callback);

			// The tasks run one after another here, and each returns its own list of segments.
			List<ScanResult> foundSegmentsNH = processTaskNormal.execute();
			List<ScanResult> foundSegmentsIH = processTaskInverse.execute();
			List<ScanResult> foundSegmentsNV = processTaskNormalV.execute();
			List<ScanResult> foundSegmentsIV = processTaskInverseV.execute();
			List<ScanResult> foundSegmentsNA = processTaskNormalA.execute();
			List<ScanResult> foundSegmentsIA = processTaskInverseA.execute();
			List<ScanResult> foundSegmentsND = processTaskNormalD.execute();
			List<ScanResult> foundSegmentsID = processTaskInverseD.execute();

			// Generate groups of line segments, these are the symbols
			HanXinPatternConfig patternConfig = new HanXinPatternConfig();
			// A full turn in radians, so with orientation not enforced the grouping accepts
			// segments at any angle.
			patternConfig.angleRange = 6.2831855F;
			patternConfig.enforceOrientation = false;
			HanXinCandidateFilter finderPattern2 = new HanXinCandidateFilter(callback, patternConfig);
			// All eight lists are merged so one grouping sees every direction and both polarities
			// together.
			List<ScanResult> allSegments = new ArrayList<ScanResult>();
			allSegments.addAll(foundSegmentsNH);
			allSegments.addAll(foundSegmentsIH);
			allSegments.addAll(foundSegmentsNV);
			allSegments.addAll(foundSegmentsIV);
			allSegments.addAll(foundSegmentsNA);
			allSegments.addAll(foundSegmentsIA);
			allSegments.addAll(foundSegmentsND);
			allSegments.addAll(foundSegmentsID);

			// These groups serve only to bound the search region; their segment ends feed the
			// extreme-point search below.
			List<BarcodeResult> finderCandidates = ParallelGrouper.buildGroups(allSegments,
					finderPattern2, subSampledBmp, true, true);

			List<IntPoint> locations = new ArrayList<IntPoint>();
			// Collect the end points of all grouped segments
			for (int l = 0; l < finderCandidates.size(); l++)
			{
				for (int m = 0; m < finderCandidates.get(l).symbols.size(); m++)
				{
					locations.add(finderCandidates.get(l).symbols.get(m).startPoint.copy());
					locations.add(finderCandidates.get(l).symbols.get(m).endPoint.copy());
				}
			}

			// When no group is found at this rate, the rate adds no candidates and the angled
			// rescans are skipped.
			if (locations.size() == 0)
			{
				continue;
			}

			// Margin grows with image size: an 800x600 subsampled bitmap gives 1400 / 20 + 10 = 80
			// pixels on each side.
			int offset = ((subSampledBmp.height + subSampledBmp.width) / 20) + 10;

			// Leftmost, rightmost, topmost and bottommost of the collected endpoints give the box
			// edges before the margin is added.
			ExtremePoints personalExtremes = new ExtremePoints(locations);

			int minx = personalExtremes.left.getX() - offset;
			int maxx = personalExtremes.right.getX() + offset;
			int miny = personalExtremes.top.getY() - offset;
			int maxy = personalExtremes.bottom.getY() + offset;

			// Clamping keeps the box inside the bitmap, with the upper limits inclusive at width -
			// 1 and height - 1.
			if (minx < 0)
			{
				minx = 0;
			}
			if (miny < 0)
			{
				miny = 0;
			}
			if (maxx > (subSampledBmp.width - 1))
			{
				maxx = subSampledBmp.width - 1;
			}
			if (maxy > (subSampledBmp.height - 1))
			{
				maxy = subSampledBmp.height - 1;
			}

			// The box is built from inclusive edges, then normalized before it limits the angled
			// scan lines.
			Rect2 vicinity = Rect2.fromEdges(minx, miny, maxx, maxy).normalized();

			// This filter keeps the default pattern config, unlike the first pass, which widened
			// the angle range and turned off orientation checks.
			HanXinCandidateFilter finderPattern = new HanXinCandidateFilter(callback,
					new HanXinPatternConfig());

			// j runs 0 to 3, giving 0, 22.5, 45 and 67.5 degrees; for j = 2 the angle is pi * 45 /
			// 180 = pi / 4. With each perpendicular partner, directions from 0 to 157.5 degrees
			// are covered in 22.5-degree steps.
			double angleIncrement = 22.5;

			for (int j = 0; j < 4; j++)
			{
				double angle = Math.PI * (j * angleIncrement) / 180;

				// Only lines inside the vicinity box are generated, one family at the angle and
				// one at the angle plus a right angle.
				List<PointPair2> diagonalLinesInsideBox = ScanLineGenerator.generateAngledLines(
						subSampledBmp, vicinity, angle, 1);
				List<PointPair2> antiDiagonalLinesInsideBox = ScanLineGenerator.generateAngledLines(
						subSampledBmp, vicinity, angle + (Math.PI / 2), 1);

				ScanTask normal1 = new PathBuilder(subSampledBmp, diagonalLinesInsideBox,
						normalModel, 1, skipFactors, false, callback);
				ScanTask inverse1 = new PathBuilder(subSampledBmp, diagonalLinesInsideBox,
						inverseModel, 1, skipFactors, false, callback);

				ScanTask normal2 = new PathBuilder(subSampledBmp, antiDiagonalLinesInsideBox,
						normalModel, 1, skipFactors, false, callback);
				ScanTask inverse2 = new PathBuilder(subSampledBmp, antiDiagonalLinesInsideBox,
						inverseModel, 1, skipFactors, false, callback);

				List<ScanResult> foundSegmentsNormal1 = normal1.execute();
				List<ScanResult> foundSegmentsInverse1 = inverse1.execute();

				List<ScanResult> foundSegmentsNormal2 = normal2.execute();
				List<ScanResult> foundSegmentsInverse2 = inverse2.execute();

				// Each direction and polarity is grouped on its own, so every group holds parallel
				// segments of one polarity. GenericList is used because matchPairs nulls out and
				// removes entries in place.
				GenericList<BarcodeResult> normalHor = new GenericList<BarcodeResult>(
						ParallelGrouper.buildGroups(foundSegmentsNormal1, finderPattern,
								subSampledBmp, true, true));
				GenericList<BarcodeResult> inverseHor = new GenericList<BarcodeResult>(
						ParallelGrouper.buildGroups(foundSegmentsInverse1, finderPattern,
								subSampledBmp, true, true));
				GenericList<BarcodeResult> normalVer = new GenericList<BarcodeResult>(
						ParallelGrouper.buildGroups(foundSegmentsNormal2, finderPattern,
								subSampledBmp, true, true));
				GenericList<BarcodeResult> inverseVer = new GenericList<BarcodeResult>(
						ParallelGrouper.buildGroups(foundSegmentsInverse2, finderPattern,
								subSampledBmp, true, true));

				// h holds the groups along the first direction and v the perpendicular ones, index
				// 0 normal and index 1 inverse.
				GenericList<BarcodeResult>[] h = new GenericList[] { normalHor, inverseHor };
				GenericList<BarcodeResult>[] v = new GenericList[] { normalVer, inverseVer };

				// Four combinations per angle. Each list is passed to matchPairs twice, and since
				// matchPairs filters and re-centres the lists in place, the second call sees only
				// groups that survived the first.
				for (int lI = 0; lI < h.length; lI++)
				{
					for (int lJ = 0; lJ < v.length; lJ++)
					{
						// A flag is true when its list came from the inverse model; the pair
						// carries both flags as reversedFirst and reversedSecond.
						boolean igH = lI != 0;
						boolean igV = lJ != 0;
						List<FinderPair> found = matchPairs(subSampledBmp, igH, igV, h[lI],
								v[lJ]);
						// Invoked after each of the 16 pairings per rate, with its return value
						// not used here.
						callback.shouldAbort(true);
						candidateList.addAll(found);
					}
				}
			}

			// Scale back to the original resolution
			for (int k = 0; k < candidateList.size(); k++)
			{
				// Scaling must happen before merging into ret, because the duplicate threshold
				// below is computed from the input bitmap's size.
				candidateList.get(k).scale(rate);
			}

			ret.addAll(candidateList);
		}

		// Sorting by centre x, then y, then both flags places near-identical candidates next to
		// each other, which the neighbour-only pass below depends on.
		ret.sort(this::compareCandidates);

		// After sampling, there's going to be repeated candidates, erase them
		float pixelThreshold = 0.03F;
		// Threshold is 3% of the mean side with a floor of 10: 1000x800 gives 0.03 * 900 = 27,
		// while 200x200 gives 6, raised to 10.
		int t = MathUtil.max(
				TypeHelper.toInt32(
						pixelThreshold * (bitmap.width + bitmap.height) / 2.0F, 13), 10);
		// Only neighbours are compared. When the later one lies within t on both axes and has the
		// same flags, it is removed and k steps back, so the kept entry is tested against its new
		// neighbour.
		for (int k = 0; k < ret.size() - 1; k++)
		{
			if (MathUtil.abs(ret.get(k).center.getX() - ret.get(k + 1).center.getX()) <= t
					&& MathUtil.abs(ret.get(k).center.getY() - ret.get(k + 1).center.getY()) <= t
					&& ret.get(k).reversedFirst == ret.get(k + 1).reversedFirst
					&& ret.get(k).reversedSecond == ret.get(k + 1).reversedSecond)
			{
				ret.remove(k + 1);
				k--;
			}
		}

		return ret;
	}

	/**
	 * Orders by centre x, then centre y, then each reversed flag as converted by
	 * TypeConverter.toInt, returning 0 only when all four agree.
	 */
	private int compareCandidates(FinderPair x, FinderPair y)
	{
		if (x.center.getX() > y.center.getX())
		{
			return 1;
		}
		if (x.center.getX() < y.center.getX())
		{
			return -1;
		}
		if (x.center.getY() > y.center.getY())
		{
			return 1;
		}
		if (x.center.getY() < y.center.getY())
		{
			return -1;
		}
		if (TypeConverter.toInt(x.reversedFirst) > TypeConverter.toInt(y.reversedFirst))
		{
			return 1;
		}
		if (TypeConverter.toInt(x.reversedFirst) < TypeConverter.toInt(y.reversedFirst))
		{
			return -1;
		}
		if (TypeConverter.toInt(x.reversedSecond) > TypeConverter.toInt(y.reversedSecond))
		{
			return 1;
		}
		if (TypeConverter.toInt(x.reversedSecond) < TypeConverter.toInt(y.reversedSecond))
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Despite their names, the two list parameters receive the groups of the first direction and
	 * of the perpendicular direction. The method returns pairs whose centres, widths and central
	 * hole agree, and it changes both lists in place.
	 */
	private List<FinderPair> matchPairs(ByteBitmap2 subSampledBmp, boolean reversedFirst,
										boolean reversedSecond, GenericList<BarcodeResult> normalHor,
										GenericList<BarcodeResult> inverseHor)
	{
		List<FinderPair> pairs = new ArrayList<FinderPair>();

		// A group is dropped when the diagonal of its segment centres' bounding box is shorter
		// than 0.2 of its width; width 50 needs a diagonal of at least 10, so a 6 by 8 spread just
		// passes.
		double maxAngleDeviation = 0.2;

		// Make sure all groups have a similar orientation
		for (int i = 0; i < normalHor.size(); i++)
		{
			BarcodeResult group = normalHor.get(i);
			// These are sums, not medians; dividing by the segment count below turns them into the
			// mean centre.
			int medX = 0;
			int medY = 0;
			int minY = Integer.MAX_VALUE;
			// Maxima start at 0 because pixel coordinates are non-negative, and minima start at
			// Integer.MAX_VALUE so the first centre replaces them.
			int maxY = 0;
			int minX = Integer.MAX_VALUE;
			int maxX = 0;
			for (int j = 0; j < group.symbols.size(); j++)
			{
				medX += group.symbols.get(j).center.getX();
				medY += group.symbols.get(j).center.getY();
				// Get the component span
				minY = MathUtil.min(group.symbols.get(j).center.getY(), minY);
				maxY = MathUtil.max(group.symbols.get(j).center.getY(), maxY);
				minX = MathUtil.min(group.symbols.get(j).center.getX(), minX);
				maxX = MathUtil.max(group.symbols.get(j).center.getX(), maxX);
			}

			// Get the hypotenuse of the span
			double hyp = MathUtil.sqrt((maxY - minY) * (maxY - minY) + (maxX - minX) * (maxX - minX));

			if (hyp < group.width * maxAngleDeviation)
			{
				normalHor.set(i, null);
			}
			else
			{
				// The group centre becomes the integer mean of its segment centres: (10,20),
				// (13,20) and (16,21) sum to (39,61) and give (13,20).
				group.center = new IntPoint(medX / group.symbols.size(), medY
						/ group.symbols.size());
			}
		}

		// Same spread test and re-centring for the perpendicular groups.
		for (int i = 0; i < inverseHor.size(); i++)
		{
			BarcodeResult group = inverseHor.get(i);
			int medX = 0;
			int medY = 0;
			int minY = Integer.MAX_VALUE;
			int maxY = 0;
			int minX = Integer.MAX_VALUE;
			int maxX = 0;
			for (int j = 0; j < group.symbols.size(); j++)
			{
				medX += group.symbols.get(j).center.getX();
				medY += group.symbols.get(j).center.getY();
				// Get the component span
				minY = MathUtil.min(group.symbols.get(j).center.getY(), minY);
				maxY = MathUtil.max(group.symbols.get(j).center.getY(), maxY);
				minX = MathUtil.min(group.symbols.get(j).center.getX(), minX);
				maxX = MathUtil.max(group.symbols.get(j).center.getX(), maxX);
			}

			// Get the hypotenuse of the span
			double hyp = MathUtil.sqrt((maxY - minY) * (maxY - minY) + (maxX - minX) * (maxX - minX));

			if (hyp < group.width * maxAngleDeviation)
			{
				inverseHor.set(i, null);
			}
			else
			{
				group.center = new IntPoint(medX / group.symbols.size(), medY
						/ group.symbols.size());
			}
		}

		// Remove null objects
		List<FinderPair> matches = new ArrayList<FinderPair>();
		// Rejected groups were set to null during the loops so indices stayed stable; they are
		// removed only now.
		normalHor.removeMatches(new AnnotationFilter<BarcodeResult>()
		{
			@Override
			public boolean matches(BarcodeResult elem)
			{
				return null == elem;
			}
		});
		inverseHor.removeMatches(new AnnotationFilter<BarcodeResult>()
		{
			@Override
			public boolean matches(BarcodeResult elem)
			{
				return null == elem;
			}
		});

		// The box starts inverted so the first endpoint sets it. It then grows over every accepted
		// pair, so the single crop below covers all matches.
		int minx = subSampledBmp.width - 1;
		int miny = subSampledBmp.height - 1;
		int maxx = 0;
		int maxy = 0;

		for (int j = 0; j < normalHor.size(); j++)
		{
			for (int k = 0; k < inverseHor.size(); k++)
			{
				// Expect the average to cluster together
				double diff = 0.35;
				// Centres must be within 0.35 of the mean width: widths 40 and 60 give a mean of
				// 50, allowing at most 17.5 pixels between centres.
				if (GeometryUtils
						.distanceInt(normalHor.get(j).center, inverseHor.get(k).center) > (float) (normalHor
						.get(j).width + inverseHor.get(k).width) / 2
						* diff)
				{
					continue;
				}

				// Make sure width (in px) is not too different
				double wDiff = 0.65;
				// Together with the next test, this keeps the width ratio between 0.65 and 1 /
				// 0.65, about 1.54.
				if (normalHor.get(j).width / inverseHor.get(k).width < wDiff)
				{
					continue;
				}
				if (normalHor.get(j).width / inverseHor.get(k).width > (1 / wDiff))
				{
					continue;
				}

				// The pair's centre as built here is replaced below only if the hole test passes.
				FinderPair point = new FinderPair(normalHor.get(j), inverseHor.get(k),
						reversedFirst, reversedSecond);

				// Endpoints of both groups' segments widen the shared box that the crop is taken
				// from.
				for (int l = 0; l < normalHor.get(j).symbols.size(); l++)
				{
					minx = MathUtil.min(
							MathUtil.min(minx, normalHor.get(j).symbols.get(l).startPoint.getX()),
							normalHor.get(j).symbols.get(l).endPoint.getX());
					miny = MathUtil.min(
							MathUtil.min(miny, normalHor.get(j).symbols.get(l).startPoint.getY()),
							normalHor.get(j).symbols.get(l).endPoint.getY());
					maxx = MathUtil.max(
							MathUtil.max(maxx, normalHor.get(j).symbols.get(l).startPoint.getX()),
							normalHor.get(j).symbols.get(l).endPoint.getX());
					maxy = MathUtil.max(
							MathUtil.max(maxy, normalHor.get(j).symbols.get(l).startPoint.getY()),
							normalHor.get(j).symbols.get(l).endPoint.getY());
				}

				for (int l = 0; l < inverseHor.get(k).symbols.size(); l++)
				{
					minx = MathUtil.min(
							MathUtil.min(minx, inverseHor.get(k).symbols.get(l).startPoint.getX()),
							inverseHor.get(k).symbols.get(l).endPoint.getX());
					miny = MathUtil.min(
							MathUtil.min(miny, inverseHor.get(k).symbols.get(l).startPoint.getY()),
							inverseHor.get(k).symbols.get(l).endPoint.getY());
					maxx = MathUtil.max(
							MathUtil.max(maxx, inverseHor.get(k).symbols.get(l).startPoint.getX()),
							inverseHor.get(k).symbols.get(l).endPoint.getX());
					maxy = MathUtil.max(
							MathUtil.max(maxy, inverseHor.get(k).symbols.get(l).startPoint.getY()),
							inverseHor.get(k).symbols.get(l).endPoint.getY());
				}

				matches.add(point);
			}
		}

		// With no matches there is nothing to verify, and the result stays empty.
		if (matches.size() > 0)
		{
			// Account for some error in the detection
			double padding = 0.1;

			// Each side is padded by 10% of the box size, so a 100x60 box gains 10 pixels left and
			// right and 6 top and bottom.
			int w = maxx - minx;
			int h = maxy - miny;
			int maxX = maxx + TypeHelper.toInt32(w * padding, 14);
			int minX = minx - TypeHelper.toInt32(w * padding, 14);
			int maxY = maxy + TypeHelper.toInt32(h * padding, 14);
			int minY = miny - TypeHelper.toInt32(h * padding, 14);

			// Clamped to the subsampled bitmap so the crop rectangle stays inside it.
			if (minX < 0)
			{
				minX = 0;
			}
			if (minY < 0)
			{
				minY = 0;
			}
			if (maxX > (subSampledBmp.width - 1))
			{
				maxX = subSampledBmp.width - 1;
			}
			if (maxY > (subSampledBmp.height - 1))
			{
				maxY = subSampledBmp.height - 1;
			}

			ByteBitmap2 correspondingRegion = BitmapTransforms.crop(subSampledBmp, new Rect2(
					minX, minY, maxX - minX, maxY - minY));

			// Otsu's threshold is computed over the crop alone, so it adapts to local contrast
			// before the flood fill.
			correspondingRegion = Thresholder.applyOtsuThreshold(correspondingRegion);

			// Get points from each hole
			// First, take the average of each component
			for (int j = 0; j < matches.size(); j++)
			{
				FinderPair candidate = matches.get(j);
				// Any RuntimeException in this block leaves the candidate as it was, so it is
				// still added below with its unchanged centre.
				try
				{
					// The middle segment of each group seeds the fill; a group of 5 segments uses
					// index 2.
					IntPoint first = candidate.firstPattern.symbols.get(
							candidate.firstPattern.symbols.size() / 2).center
							.copy();
					IntPoint second = candidate.secondPattern.symbols.get(
							(int) (candidate.secondPattern.symbols.size()) / 2).center
							.copy();

					// Seeds are moved into crop coordinates because the fill runs on the cropped
					// region.
					first.offset(-minX, -minY);
					second.offset(-minX, -minY);

					// Each fill returns the region connected to its seed in the thresholded crop,
					// one entry per pixel.
					List<IntPoint> floodfilled1 = floodFillPoints(first.copy(),
							correspondingRegion);
					List<IntPoint> floodfilled2 = floodFillPoints(second.copy(),
							correspondingRegion);

					// The centroids of the two filled regions should coincide if both groups cross
					// the same hole.
					first = averagePoint(floodfilled1).copy();
					second = averagePoint(floodfilled2).copy();

					double dist = GeometryUtils.distanceInt(first, second);
					double diffIntersection = 0.05;
					float width = (float) (candidate.firstPattern.width + candidate.secondPattern.width) / 2;

					// Centroids more than 5% of the mean width apart reject the pair; a mean width
					// of 60 allows 3 pixels.
					if (dist > diffIntersection * width)
					{
						// Intersection points are hopefully in the same location
						candidate = null;
					}
					else
					{
						// Check if the "hole" has the expected size
						int area = floodfilled1.size();

						// The expected hole side is 3/7 of the width: width 70 gives side 30 and
						// area 900, so fills of 270 to 1350 pixels are accepted.
						double holeSide = width * 3.0 / 7;
						double holeArea = holeSide * holeSide;

						// The fill's bounding box is used for the aspect test; a zero extent on
						// either axis fails it.
						int minPixelX = Integer.MAX_VALUE;
						int maxPixelX = 0;
						int minPixelY = Integer.MAX_VALUE;
						int maxPixelY = 0;

						for (int b = 0; b < floodfilled1.size(); b++)
						{
							minPixelX = MathUtil.min(floodfilled1.get(b).getX(), minPixelX);
							maxPixelX = MathUtil.max(floodfilled1.get(b).getX(), maxPixelX);
							minPixelY = MathUtil.min(floodfilled1.get(b).getY(), minPixelY);
							maxPixelY = MathUtil.max(floodfilled1.get(b).getY(), maxPixelY);
						}

						double widthPixel = maxPixelX - minPixelX;
						double heightPixel = maxPixelY - minPixelY;

						// Does it resemble a circle?
						if (!(area > 1.5 * holeArea) && !(area < 0.3 * holeArea) && widthPixel != 0
								&& heightPixel != 0 && !(widthPixel / heightPixel < 0.65)
								&& !(heightPixel / widthPixel < 0.65))
						{
							// On success, the point from bisectorPointInt of the two centroids is
							// passed through quadAreaInt and becomes the centre, then shifted back
							// by the crop origin into subsampled coordinates. When the shape test
							// fails, the pair is kept with its earlier centre.
							IntPoint mid = GeometryUtils.bisectorPointInt(first.copy(), second.copy())
									.copy();
							IntPoint intersectionPoint = GeometryUtils.quadAreaInt(mid).copy();
							intersectionPoint.copyTo(candidate.center);
							candidate.center.offset(minX, minY);
						}
					}
				}
				catch (RuntimeException exception)
				{

				}

				// Only pairs whose centroids were too far apart were set to null and are dropped.
				if (null != candidate)
				{
					pairs.add(candidate);
				}
			}
		}

		return pairs;
	}

	/**
	 * Returns the pixels reached from one seed in a mask built from bmp, sorted by x then y with
	 * no duplicates. bmp.data is read at every index of a same-sized ByteBitmap's data, so it must
	 * be at least that long.
	 */
	public static List<IntPoint> floodFillPoints(IntPoint point, ByteBitmap2 bmp)
	{
		// Every mask byte starts at -1 (0xFF), and only source pixels equal to 0 become 0, so the
		// mask separates zero from nonzero pixels.
		ByteBitmap mask = new ByteBitmap(bmp.width, bmp.height, (byte) -1);

		byte[] subSampledBmpData = bmp.data;
		byte[] maskData = mask.getData();

		// Mark the zero pixels of the source as empty in the mask
		for (int i = 0; i < maskData.length; i++)
		{
			// Get the unsigned byte, assume signed
			int val = subSampledBmpData[i] & 0xFF;

			// Masking with 0xFF reads the signed byte as 0 to 255, so only true zeros match.
			if (val == 0)
			{
				maskData[i] = 0;
			}
		}

		GenericList<IntPoint> points = new GenericList<IntPoint>();
		List<IntPoint> starts = new GenericList<IntPoint>();
		starts.add(point.copy());

		// Fills from the single seed with value 1, collecting the reached points into points.
		FloodFill.fill(mask, starts, (byte) 1, true, points, 1000000);

		// Sorting by x, then y, makes equal points adjacent for the duplicate pass below.
		points.sortWith(new GenericComparer<IntPoint>()
		{
			@Override
			public int compare(IntPoint a, IntPoint b)
			{
				if (a.getX() > b.getX())
				{
					return 1;
				}
				if (a.getX() < b.getX())
				{
					return -1;
				}
				if (a.getX() == b.getX())
				{
					if (a.getY() > b.getY())
					{
						return 1;
					}
					if (a.getY() < b.getY())
					{
						return -1;
					}
				}
				return 0;
			}
		});

		// Remove duplicates
		for (int i = 0; i < points.size() - 1; i++)
		{
			// Equal neighbours are removed and i steps back, so runs of three or more copies
			// collapse to one.
			if (IntPoint.areEqualPoints(points.get(i), points.get(i + 1)))
			{
				points.removeAt(i + 1);
				i--;
			}
		}
		return points;
	}

	/**
	 * Returns the rounded centroid: (1,1) and (2,2) average to 1.5, and adding 0.5 before
	 * conversion gives (2,2). An empty list divides by zero and yields NaN before conversion.
	 */
	public static IntPoint averagePoint(List<IntPoint> input)
	{
		// Get the center of mass
		double avgX = 0;
		double avgY = 0;

		for (int i = 0; i < input.size(); i++)
		{
			IntPoint point = input.get(i).copy();
			avgX += point.getX();
			avgY += point.getY();
		}

		avgX /= input.size();
		avgY /= input.size();

		return new IntPoint(TypeHelper.toInt32(avgX + 0.5, 14),
				TypeHelper.toInt32(avgY + 0.5, 14));
	}

	/**
	 * Scan task that reads each line twice, once as raw rasterized data and once as resampled
	 * data. It extracts runs, groups them with the model, maps the segment ends back to image
	 * points and merges both results.
	 */
	static class PathBuilder extends ScanTask
	{
		/**
		 * When true, gatherSegments also groups the full-resolution runs; it becomes false for
		 * subsampled bitmaps above 1000 on both sides unless forceFullScan is set.
		 */
		private boolean sparseSampling = true;

		public PathBuilder(ByteBitmap2 bmp, List<PointPair2> lines,
						   ScoreModel finderPattern, int asyncMode, int[] skipFactors,
						   boolean forceFullScan, AbortCheck callback)
		{
			super(bmp, lines, finderPattern, asyncMode, skipFactors, callback);

			// Large bitmaps use run steps 2 and 3. From detectCandidates this happens only when
			// the original is above 3000 on each side: a 3300x3300 input at rate 3 gives about
			// 1100x1100.
			if (!forceFullScan && bmp.height > 1000 && bmp.width > 1000)
			{
				steps = new int[] { 2, 3 };
			}
			if (!forceFullScan && bmp.height > 1000 && bmp.width > 1000)
			{
				sparseSampling = false;
			}
		}

		@Override
		protected List<ScanResult> scanRegion(ScoreModel finderPattern, PointPair2 line)
		{
			// Pixels along the line are copied into a one-row bitmap, so segment x values below
			// are positions along the line, not image coordinates.
			ByteBitmap2 lineBmp = LineRasterizer.extractLine(image, line.start.copy(), line.end.copy(), (byte) 255);
			List<ScanResult> segments = new ArrayList<ScanResult>();
			// The simple pass maps positions by direct pixel index. The resampled pass maps them
			// relative to its own sample count, then merges with the segments of the simple pass.
			segments.addAll(collectSegmentsSimple(segments, line,
					BarcodeScanner.toLineData(lineBmp), finderPattern, steps, sparseSampling));
			segments.addAll(collectSegments(segments, line,
					BarcodeScanner.toResampledLineData(lineBmp), finderPattern, steps, sparseSampling));
			return segments;
		}

		private static List<ScanResult> collectSegments(List<ScanResult> existing,
														PointPair2 line,
														byte[] lineBmp, ScoreModel finderPattern, int[] steps,
														boolean sparse)
		{
			// Positions in the resampled data are indices of this array, not pixels of the
			// rasterized line.
			List<LineUtil.RunSegment> foundRaw = LineUtil.extractRuns(lineBmp);
			float pixelTolerance = 2.1F;
			// The same 2.1-pixel tolerance is used in gathering and in the final merge with
			// existing segments.
			List<ScanResult> segments = gatherSegments(foundRaw, finderPattern, pixelTolerance, steps, sparse);

			// The resampled length is passed so positions are spread over lineBmp.length samples
			// between the two line ends.
			alignSegmentsWithCount(segments, line.start.copy(),
					line.end.copy(), lineBmp.length);

			if (null != existing)
			{
				List<ScanResult> toAdd = segments;
				segments = SegmentMerger.merge(existing, toAdd, pixelTolerance);
			}

			return segments;
		}

		/**
		 * Converts each segment's 1-D positions into 2-D points between a and b. For an
		 * EdgePattern, the bounds are first turned into ratios of the old span; the ratios must be
		 * computed before the ends are overwritten.
		 */
		private static void alignSegmentsWithCount(List<ScanResult> found, IntPoint a,
												   IntPoint b, int pixelLength)
		{
			for (int i = 0; i < found.size(); i++)
			{
				ScanResult segment = found.get(i);
				// Map the segment ends back onto the line
				IntPoint[] neoLocs = LineSampling.pointsAlongLine(a.copy(),
						b.copy(), pixelLength,
						new int[] { segment.startPoint.getX(), segment.endPoint.getX() });

				// Correct also the maximal/minimal stroke segment
				EdgePattern asElem = TypeHelper.tryCast(segment, EdgePattern.class);

				if (null != asElem)
				{
					// Example: start 10, end 30 and leftBound 15 give ratio 0.25; with new ends
					// (100,50) and (120,70), leftBound becomes (105,55).
					double leftRatio = (double) (asElem.leftBound.getX() - asElem.startPoint
							.getX())
							/ (asElem.endPoint.getX() - asElem.startPoint.getX());
					double rightRatio = (double) (asElem.rightBound.getX() - asElem.startPoint
							.getX())
							/ (asElem.endPoint.getX() - asElem.startPoint.getX());

					asElem.leftBound.setX(TypeHelper.toInt32(neoLocs[0].getX() + (neoLocs[1].getX() - neoLocs[0].getX())
							* leftRatio, 14));
					asElem.leftBound.setY(TypeHelper.toInt32(neoLocs[0].getY() + (neoLocs[1].getY() - neoLocs[0].getY())
							* leftRatio, 14));
					asElem.rightBound.setX(TypeHelper.toInt32(neoLocs[0].getX() + (neoLocs[1].getX() - neoLocs[0].getX())
							* rightRatio, 14));
					asElem.rightBound.setY(TypeHelper.toInt32(neoLocs[0].getY() + (neoLocs[1].getY() - neoLocs[0].getY())
							* rightRatio, 14));

					neoLocs[0].copyTo(asElem.startPoint);
					neoLocs[1].copyTo(asElem.endPoint);
					asElem.center = new IntPoint(
							(asElem.leftBound.getX() + asElem.rightBound.getX()) / 2,
							(asElem.leftBound.getY() + asElem.rightBound.getY()) / 2);
					// deviation becomes the new endpoint distance plus one: (100,50) to (120,70)
					// gives about 28.28 + 1 = 29.28.
					asElem.deviation = (float) GeometryUtils.distanceInt(asElem.startPoint,
							asElem.endPoint) + 1;
				}
				else
				{
					neoLocs[0].copyTo(segment.startPoint);
					neoLocs[1].copyTo(segment.endPoint);
					// Other segment types have their derived geometry recomputed from the moved
					// ends by updateSegmentGeometry.
					StrokeCandidateFinder.updateSegmentGeometry(segment);
				}
			}
		}

		/**
		 * Same conversion as alignSegmentsWithCount, but positions are taken as direct pixel
		 * indices on the rasterized line, which matches data from toLineData.
		 */
		private static void alignSegments(List<ScanResult> existing, IntPoint a, IntPoint b)
		{
			for (int i = 0; i < existing.size(); i++)
			{
				ScanResult segment = existing.get(i);
				// Map the segment ends back onto the line
				IntPoint[] neoLocs = LineRasterizer.pointsAtIndices(a.copy(),
						b.copy(), new int[] { segment.startPoint.getX(),
								segment.endPoint.getX() });

				// Correct also the maximal/minimal stroke segment
				EdgePattern asElem = TypeHelper.tryCast(segment, EdgePattern.class);

				if (null != asElem)
				{
					double leftRatio = (double) (asElem.leftBound.getX() - asElem.startPoint
							.getX())
							/ (asElem.endPoint.getX() - asElem.startPoint.getX());
					double rightRatio = (double) (asElem.rightBound.getX() - asElem.startPoint
							.getX())
							/ (asElem.endPoint.getX() - asElem.startPoint.getX());

					asElem.leftBound.setX(TypeHelper.toInt32(neoLocs[0].getX() + (neoLocs[1].getX() - neoLocs[0].getX())
							* leftRatio, 14));
					asElem.leftBound.setY(TypeHelper.toInt32(neoLocs[0].getY() + (neoLocs[1].getY() - neoLocs[0].getY())
							* leftRatio, 14));
					asElem.rightBound.setX(TypeHelper.toInt32(neoLocs[0].getX() + (neoLocs[1].getX() - neoLocs[0].getX())
							* rightRatio, 14));
					asElem.rightBound.setY(TypeHelper.toInt32(neoLocs[0].getY() + (neoLocs[1].getY() - neoLocs[0].getY())
							* rightRatio, 14));

					neoLocs[0].copyTo(asElem.startPoint);
					neoLocs[1].copyTo(asElem.endPoint);
					asElem.center = new IntPoint(
							(asElem.leftBound.getX() + asElem.rightBound.getX()) / 2,
							(asElem.leftBound.getY() + asElem.rightBound.getY()) / 2);
					asElem.deviation = (float) GeometryUtils.distanceInt(asElem.startPoint,
							asElem.endPoint) + 1;
				}
				else
				{
					neoLocs[0].copyTo(segment.startPoint);
					neoLocs[1].copyTo(segment.endPoint);
					StrokeCandidateFinder.updateSegmentGeometry(segment);
				}
			}
		}

		/**
		 * Like collectSegments, but with the direct index mapping of alignSegments for the
		 * non-resampled line data.
		 */
		private static List<ScanResult> collectSegmentsSimple(List<ScanResult> existing,
															  PointPair2 line,
															  byte[] lineBmp, ScoreModel finderPattern, int[] steps,
															  boolean sparse)
		{
			List<LineUtil.RunSegment> foundRaw = LineUtil.extractRuns(lineBmp);
			float pixelTolerance = 2.1F;
			List<ScanResult> segments = gatherSegments(foundRaw, finderPattern, pixelTolerance, steps, sparse);

			alignSegments(segments, line.start.copy(), line.end.copy());

			if (null != existing)
			{
				segments = SegmentMerger.merge(existing, segments, pixelTolerance);
			}

			return segments;
		}

		/**
		 * With sparse set, the full-resolution runs are grouped first. Each step then regroups
		 * subsampled runs and merges them with what has been gathered so far. With sparse off and
		 * steps null, the result is empty.
		 */
		private static List<ScanResult> gatherSegments(List<LineUtil.RunSegment> foundRaw,
													   ScoreModel finderPattern, float pixelTolerance, int[] steps,
													   boolean sparse)
		{
			List<ScanResult> segments = new ArrayList<ScanResult>();
			if (sparse)
				segments.addAll(finderPattern.Group(foundRaw));
			if (null != steps)
			{
				for (int j = 0; j < steps.length; j++)
				{
					List<LineUtil.RunSegment> subSampled = LineUtil.subsampleRuns(
							foundRaw, steps[j], true);
					List<ScanResult> extras = finderPattern.Group(subSampled);
					List<ScanResult> merged = SegmentMerger.merge(segments, extras,
							pixelTolerance);
					// The merged results are appended to segments, which the next step's merge
					// then receives as its existing list.
					segments.addAll(merged);
				}
			}
			return segments;
		}
	}
}
