/*
 * Static filters over barcode-element candidates (Candidate) and scan runs (ScanRegion). Each list
 * filter builds a new list of the items that pass a per-item test, keeping input order.
 * removeDuplicates keeps a map of the candidates already accepted, grouped by key, which
 * isDuplicate searches. The white-area filters hand the list to FilterTask. FilterTask copies the
 * list, spreads the indexes over ParallelRunner chunks and merges each chunk's matches into one
 * shared result, so that result is not generally in input order.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

class Grouper
{
	/**
	 * Settings for hasEnoughPoints and filterByPointCount.
	 */
	static class FilterOptions
	{
		/// Minimum number of contour points in element.
		public int minPoints = 4;
	}

	/// Checks the deviation of the candidate length from its scaled width
	/// against an absolute and a relative limit.
	public static boolean isWithinRatio(Candidate candidate, double scale, double tolerance, double limit)
	{
		// Example: scale 2, length 30, width 10 gives expected 2 * 3 = 6 and deviation 24.
		double expected = (double)(scale * (candidate.length / candidate.width));
		double deviation = (double)MathUtil.abs(candidate.length - expected);
		// Returns true only when the deviation is above both the absolute limit and the relative
		// tolerance. With the example above, limit 5 and tolerance 0.5, 24 > 5 and 24 / 6 = 4 >
		// 0.5, so the result is true.
		return limit < deviation && tolerance < (double)(deviation / expected);
	}

	/// This filter rejects all elements which do not have enough contour points.
	/// The minimum is defined in the FilterOptions.minPoints field.
	public static boolean hasEnoughPoints(Candidate candidate, FilterOptions options)
	{
		// The test is strict, so a candidate with exactly minPoints points is kept (4 points pass
		// the default).
		if (candidate.points.size() < options.minPoints)
		{
			return false;
		}

		return true;
	}

	/**
	 * Collects the four edge endpoints of every candidate and takes their bounding box. Returns
	 * true when the summed candidate lengths exceed min(2 * diagonal, diagonal + 5 * first
	 * length). Example: a 30 x 40 box gives diagonal 50; a first length of 4 gives min(100, 70) =
	 * 70, so a total of 80 returns true.
	 */
	public static boolean isCircleLike(int groupSize, List<Candidate> list)
	{
		// groupSize must be non-zero, since int % 0 throws ArithmeticException. An empty list or a
		// size that is not a multiple of groupSize returns false.
		if (list.size() % groupSize == 0 && list.size() > 0)
		{
			List points = new ArrayList();

			double totalLength = 0;

			for (int i = 0;i < list.size();i++)
			{
				Candidate candidate = list.get(i);

				totalLength += (double)candidate.length;

				points.add(candidate.leftEdge.start.toPointF());
				points.add(candidate.leftEdge.end.toPointF());
				points.add(candidate.rightEdge.start.toPointF());
				points.add(candidate.rightEdge.end.toPointF());
			}

			ExtremePoints utilities = new ExtremePoints(points);
			Rect2 rect = utilities.getBounds();

			// diagonal of the bounding rectangle
			double diagonal = (double)MathUtil.sqrt((double)rect.getHeight() * rect.getHeight() + (double)rect.getWidth() * rect.getWidth());

			if (MathUtil.minDouble(diagonal * 2.0, diagonal + list.get(0).length * 5.0) < totalLength)
			{
				return true;
			}
		}

		return false;
	}

	public static List<Candidate> filterByPointCount(List<Candidate> list, FilterOptions options)
	{
		List<Candidate> elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			Candidate candidate = list.get(i);

			if (hasEnoughPoints(candidate, options))
			{
				elements.add(candidate);
			}
		}

		return elements;
	}

	/**
	 * Keeps regions whose strength is at least threshold. A NaN strength fails the less-than test,
	 * so it is kept too.
	 */
	public static List<ScanRegion> filterByThreshold(List<ScanRegion> list, float threshold)
	{
		List<ScanRegion> elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			ScanRegion region = list.get(i);

			if (!(region.strength < threshold))
			{
				elements.add(region);
			}
		}

		return elements;
	}

	/**
	 * A region is dropped only when it is both narrow (width/height below ratio) and weak
	 * (strength below limit). Failing just one of the two tests keeps it.
	 */
	public static List<ScanRegion> filterByRatio(List<ScanRegion> list, float ratio, float limit)
	{
		List elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			ScanRegion region = list.get(i);

			if (region.width / region.height < ratio && region.strength < limit)
			{
				continue;
			}

			elements.add(region);
		}

		return elements;
	}

	/**
	 * Same two-condition rule as filterByRatio, applied to candidate width and score.
	 */
	public static List<Candidate> filterByExtent(List<Candidate> list, float width, float threshold)
	{
		List<Candidate> elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			Candidate candidate = list.get(i);

			if (candidate.width < width &&
				candidate.score < threshold)
			{
				continue;
			}

			elements.add(candidate);
		}

		return elements;
	}

	/**
	 * Requires the shorter of the two edge lengths to reach max(baseLength, width * ratio).
	 * Example: width 10, ratio 2, baseLength 15 need 20; edges of 25 and 18 give 18, so the result
	 * is false.
	 */
	public static boolean hasMinLength(Candidate candidate, float ratio, float baseLength)
	{
		float minimum = baseLength;
		float scaled = candidate.width * ratio;

		double edgeLength = MathUtil.minDouble(
			GeometryUtils.pairDistance(candidate.leftEdge.start, candidate.leftEdge.end),
			GeometryUtils.pairDistance(candidate.rightEdge.start, candidate.rightEdge.end));

		if (MathUtil.max(minimum, scaled) <= edgeLength)
		{
			return true;
		}

		return false;
	}

	/**
	 * Performs the same test as hasMinLength, with baseWidth as the fixed minimum.
	 */
	public static boolean hasMinSpan(Candidate candidate, float ratio, float baseWidth)
	{
		float minimum = baseWidth;
		float scaled = candidate.width * ratio;

		double edgeLength = MathUtil.minDouble(
			GeometryUtils.pairDistance(candidate.leftEdge.start, candidate.leftEdge.end),
			GeometryUtils.pairDistance(candidate.rightEdge.start, candidate.rightEdge.end));

		if (MathUtil.max(minimum, scaled) <= edgeLength)
		{
			return true;
		}

		return false;
	}

	public static List<Candidate> filterByMinSpan(List<Candidate> list, float ratio, float baseWidth)
	{
		List<Candidate> elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			if (hasMinSpan(list.get(i), ratio, baseWidth))
			{
				elements.add(list.get(i));
			}
		}

		return elements;
	}

	/**
	 * Keeps candidates whose score is at least value. A NaN score fails the test and is dropped.
	 */
	public static List<Candidate> filterByMinCoordinate(List<Candidate> list, float value)
	{
		List<Candidate> elements = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			Candidate candidate = list.get(i);

			if (value <= candidate.score)
			{
				elements.add(candidate);
			}
		}

		return elements;
	}

	public static boolean matchesWhiteStrictly(Candidate candidate, ByteBitmap2 settings, boolean reverse, int threshold, int direction)
	{
		// The search extent grows with candidate width but is capped at 150, minus one. Example:
		// threshold 3 and width 20 give min(60, 150) - 1 = 59.
		float substart = MathUtil.min(threshold * candidate.width, 150) - 1;
		int ratio = ScaleCalculator.calculateScale(40, candidate);

		// The start offset is direction * width + 1, so direction 0 starts one pixel out. 0.8f is
		// passed as a fixed parameter.
		return DrawingChecks.matchesStrictRange(candidate, settings, reverse, direction * candidate.width + 1, substart, 0.8f, ratio);
	}

	public static boolean matchesWhiteWithGradient(Candidate candidate, ByteBitmap2 settings, boolean reverse, int threshold, int direction)
	{
		// Both bounds get the same capped value, without the minus one used by the strict check.
		// Example: width 100 and threshold 2 give min(200, 150) = 150.
		float lower = MathUtil.min(threshold * candidate.width, 150);
		float upper = MathUtil.min(threshold * candidate.width, 150);
		int ratio = ScaleCalculator.calculateScale(40, candidate);
		return DrawingChecks.matchesGradientRange(candidate, settings, reverse, direction * candidate.width + 1, lower, upper, ratio);
	}


	public static List<Candidate> filterWhiteStrictly(List<Candidate> list, ByteBitmap2 settings, boolean reverse, int threshold, AbortCheck cancelToken)
	{
		cancelToken.shouldAbort(true);
		// Offset 0 with the strict mode.
		FilterTask task = new FilterTask(list, settings, reverse, threshold, (int)0, FilterTask.FilterMode.whiteStrictly, cancelToken);
		List<Candidate> result = task.execute();

		cancelToken.shouldAbort(true);
		return result;
	}


	public static List<Candidate> filterWhiteStrictlyWithOffset(List<Candidate> list, ByteBitmap2 settings, boolean reverse, int threshold, int direction, AbortCheck cancelToken)
	{
		cancelToken.shouldAbort(true);
		// Runs the whiteWithGradient mode, passing direction as the offset.
		FilterTask task = new FilterTask(list, settings, reverse, threshold, (int)direction, FilterTask.FilterMode.whiteWithGradient, cancelToken);
		List<Candidate> result = task.execute();

		cancelToken.shouldAbort(true);
		return result;
	}

	public static List<Candidate> filterWhiteWithGradient(List<Candidate> list, ByteBitmap2 settings, boolean reverse, int threshold, AbortCheck cancelToken)
	{
		// Gradient check with direction 0, so the start offset is width * 0 + 1 = 1.
		return Grouper.filterWhiteStrictlyWithOffset(list, settings, reverse, threshold, (int)0, cancelToken);
	}

	/// Sums the run lengths next to the region (before it, or after it when source is set)
	/// up to a distance derived from the region and checks the share of non-zero runs
	/// against the given minimum.
	public static boolean isSpacingValid(ScanRegion region, List<LineUtil.RunSegment> segments, boolean source, float divisor, float scale)
	{
		// A region with segmentCount 0 always passes. Otherwise segmentCount is used as the index
		// of the region's own run in segments, and that run is skipped in both directions.
		if (region.segmentCount != 0)
		{
			float distance = (float)MathUtil.abs(region.leftEdge.getX() - region.rightEdge.getX());
			distance = distance / region.height;
			float relative = distance;
			// The distance to scan is divisor times the region's horizontal extent over its
			// height. Example: extent 40, height 10 and divisor 5 give 20.
			float limit = divisor * relative;

			int total = 0;
			int white = 0;
			if (!source)
			{
				for (int i = (region.segmentCount - 1);
					 i >= 0 && !(limit <= (total + white)); i--)
				{
					// Runs whose low byte of kind is zero count as white; any other kind counts
					// toward total.
					if (0 == (segments.get(i).kind & 0xFF))
					{
						white += segments.get(i).count;
					}
					else
					{
						total += segments.get(i).count;
					}
				}
			}
			else
			{
				// The forward scan starts one past the region's own run.
				for (int i = (region.segmentCount + 1); i < segments.size() &&
					 !(limit <= (total + white)); i++)
				{
					if (0 == (segments.get(i).kind & 0xFF))
					{
						white += segments.get(i).count;
					}
					else
					{
						total += segments.get(i).count;
					}
				}
			}

			// Nothing was accumulated, either because no runs lay in range or because limit <= 0
			// stopped the loop before its first step; this counts as valid.
			if (!(0 < (total + white)))
			{
				return true;
			}

			float share = (float)total / (float)(total + white);

			// In the example, share = 6 / 21, about 0.29, so a scale of 0.3 returns false.
			if (share < scale)
			{
				return false;
			}
		}

		return true;
	}

	public static List<ScanRegion> filterByModulo(List<ScanRegion> region, int count, int modulo)
	{
		List regionList = new ArrayList();

		// Keeps regions whose index % modulo equals count % modulo. Example: count 7 and modulo 3
		// keep indexes 1, 4, 7. Java's % keeps the dividend's sign, so a negative index never
		// matches a positive remainder. A modulo of 0 throws.
		int remainder = count % modulo;

		for (int i = 0; i < region.size(); i++)
		{
			ScanRegion item = region.get(i);

			if (remainder == item.index % modulo)
			{
				regionList.add(item);
			}
		}

		return regionList;
	}

	/**
	 * First occurrence wins: a later candidate is dropped when isDuplicate finds a matching kept
	 * candidate under the same key.
	 */
	public static List<Candidate> removeDuplicates(List<Candidate> list)
	{
		List<Candidate> unique = new ArrayList();
		Dictionary2<Integer, List<Candidate>> byKey = new Dictionary2();

		for (int i = 0; i < list.size(); i++)
		{
			Candidate candidate = list.get(i);

			if (isDuplicate(byKey, candidate) == false)
			{
				unique.add(candidate);

			}
			else
			{
				// Dropped candidates are not registered, so later candidates are compared only
				// against kept ones.
				continue;
			}

			List[] found = {null};
			// tryGetValue returns the list through the one-element array.
			boolean missing = !byKey.tryGetValue(candidate.key, found);
			List group = found[0];
			if (missing)
			{
				group = new ArrayList();
				byKey.add(candidate.key, group);
			}

			group.add(candidate);
		}

		return unique;
	}

	/**
	 * A kept candidate counts as a match when it has the same group, an equal key and the same
	 * number of points, and filterNonConflicting on the two point lists with 0.5f returns an empty
	 * list.
	 */
	protected static boolean isDuplicate(Dictionary2<Integer, List<Candidate>> list, Candidate candidate)
	{
		List[] found = {null};
		boolean missing = !list.tryGetValue(candidate.key, found);
		List items = found[0];
		if (missing)
		{
			return false;
		}

		for (int i = 0; i < items.size(); i++)
		{
			Candidate other = (Candidate)items.get(i);

			if (other.group != candidate.group ||
				!other.key.equals(candidate.key) ||
				other.points.size() != candidate.points.size())
			{
				continue;
			}

			if (DuplicateFilter.filterNonConflicting(other.points, candidate.points, 0.5f).size() > 0)
			{
				continue;
			}

			return true;
		}

		return false;
	}

	public static List<ScanRegion> filterByPeriod(List<ScanRegion> source, float ratio, float lowLimit, float highLimit, float width, float threshold, float minWidth)
	{
		// Builds a band around lowLimit: a relative bound, widened by threshold, then clamped to
		// plus or minus minWidth. Example: lowLimit 10, highLimit 0.8, width 1.2, threshold 3,
		// minWidth 5 give low max(min(8, 7), 5) = 7 and high min(max(12, 13), 15) = 13.
		return filterByBand(source, ratio, MathUtil.max(MathUtil.min(lowLimit * highLimit, lowLimit - threshold), lowLimit - minWidth), MathUtil.min(MathUtil.max(lowLimit * width, lowLimit + threshold), lowLimit + minWidth));
	}

	public static List<ScanRegion> filterByRange(List<ScanRegion> source, float ratio, float lowLimit, float highLimit)
	{
		// The width window always spans at least ratio - 2 to ratio + 3. Example: ratio 10,
		// lowLimit 0.9, highLimit 1.1 give min(9, 8) = 8 to max(11, 13) = 13.
		return filterByWindow(source, MathUtil.min(ratio * lowLimit, ratio - 2f), MathUtil.max(ratio * highLimit, ratio + 3f));
	}

	public static List<ScanRegion> filterByBand(List<ScanRegion> list, float scale, float lowLimit, float highLimit)
	{
		List plan = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			ScanRegion region = list.get(i);

			float scaledRatio = (float)(region.width / region.height) * scale;

			// Both bounds are inclusive; only values strictly outside them are skipped.
			if (scaledRatio < lowLimit ||
				highLimit < scaledRatio)
			{
				continue;
			}

			plan.add(region);
		}

		return plan;
	}

	public static List<ScanRegion> filterByWindow(List<ScanRegion> list, float lowLimit, float highLimit)
	{
		List regionList = new ArrayList();

		for (int i = 0; i < list.size(); i++)
		{
			ScanRegion region = list.get(i);

			// Inclusive bounds on region width.
			if (region.width < lowLimit ||
				highLimit < region.width)
			{
				continue;
			}

			regionList.add(region);
		}

		return regionList;
	}

	protected static class FilterTask implements IndexedAction
	{
		/**
		 * Own copy of the input list, so later changes to the caller's list do not change which
		 * items are tested.
		 */
		protected List<Candidate> items;
		protected ByteBitmap2 settings;
		protected boolean reverse;
		protected int threshold;
		protected int offset;
		/**
		 * One of the FilterMode constants.
		 */
		protected int mode;
		protected AbortCheck cancelToken;

		/**
		 * Shared by all chunks of one run and replaced at each execute call.
		 */
		public List<Candidate> result = new ArrayList();

		public FilterTask(List<Candidate> list, ByteBitmap2 settings, boolean reverse, int threshold, int offset, int mode, AbortCheck cancelToken)
		{
			this.items = new ArrayList();
			this.items.addAll(list);

			this.settings = settings;
			this.reverse = reverse;
			this.threshold = threshold;
			this.offset = offset;
			this.mode = mode;

			this.cancelToken = cancelToken;

		}

		public List<Candidate> execute()
		{
			cancelToken.shouldAbort(true);
			result = new ArrayList();

			// An empty list returns at once without involving the runner.
			if (items.size() <= 0)
			{
				return result;
			}

			int count = getSize();

			// Passes the item count and this task to the default runner, which invokes run with
			// WorkChunk values.
			ParallelRunner.defaultRunner.invokeWithLimit(count, this);

			cancelToken.shouldAbort(true);

			return result;
		}

		/**
		 * Supplies the count passed to the runner.
		 */
		protected int getSize()
		{
			return items.size();
		}

		@Override
		public void run(WorkChunk chunk)
		{
			List resultList = new ArrayList();

			// Chunks stride through the items: with total 4, chunk 1 tests items 1, 5, 9 and so
			// on.
			for (int index = chunk.index; index < items.size(); index += chunk.total)
			{
				if (cancelToken.shouldAbort(true))
				{
					// On abort the chunk returns without merging, so its matches are lost.
					return;
				}

				Candidate element = items.get(index);

				boolean matches = false;

				switch (mode)
				{
					case FilterMode.whiteStrictly:
						matches = Grouper.matchesWhiteStrictly(element, settings, reverse, threshold, offset);
						break;
					case FilterMode.whiteWithGradient:
						matches = Grouper.matchesWhiteWithGradient(element, settings, reverse, threshold, offset);
						break;
					// Unknown mode values fall back to the strict check.
					default:
						matches = Grouper.matchesWhiteStrictly(element, settings, reverse, threshold, offset);
						break;
				}

				if (matches == true)
				{
					resultList.add(element);
				}
			}

			if (cancelToken.shouldAbort(true))
			{
				return;
			}

			// Each chunk collects into a local list and appends it to the shared result in one
			// step while holding chunk.lock.
			synchronized (chunk.lock)
			{
				result.addAll(resultList);
			}
		}




		/**
		 * Int constants for FilterTask.mode, registered with EnumBase under display names. The
		 * private constructor prevents instances.
		 */
		final static class FilterMode extends EnumBase
		{
			public static final int whiteStrictly = 0;
			public static final int whiteWithGradient = 1;

			static
			{
				EnumBase.ValueEnumInfo valueEnumInfo = new EnumBase.ValueEnumInfo(FilterMode.class, Integer.class)
				{
					{
						addValue("WhiteStrictly", 0L);
						addValue("WhiteWithGradient", 1L);
					}
				};

				register(valueEnumInfo);
			}

			private FilterMode()
			{
			}
		}

	}
}
