/*
 * Finds segments along scan lines: a binarized row of pixels is split into runs, a ScoreModel
 * groups the runs into ScanResult segments, segment positions are mapped back onto the image line
 * between a PointPair2's endpoints, and new results are merged with earlier ones through
 * SegmentMerger. Static helpers turn a ByteBitmap2 into a binarized byte array in several ways.
 * ScanTask spreads a list of regions over ParallelRunner workers; each worker draws its own
 * ScoreModel and adds its results to a shared list under the chunk lock. ScanScorer estimates the
 * work total handed to the runner.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.Binarizer;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageFilters;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PairAnalyzer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.ByteLookupFilter;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.FixedScale;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScanner
{
	/**
	 * Public, non-final static lookup filter built as a FixedScale with factor 1.8; all callers
	 * share this one instance, so replacing it affects every user.
	 */
	public static ByteLookupFilter scale = new FixedScale(1.8);
	/**
	 * Each segment's start and end x values are used as positions along the line from start to
	 * end. LineRasterizer.pointsAt returns the matching image points, which overwrite the
	 * segment's endpoints in place before center and deviation are recomputed. Results are read at
	 * index 0 and 1, matching the two positions passed.
	 */
	public static void alignSegments(List<ScanResult> segments, IntPoint start, IntPoint end)
	{
		for (int segIndex = 0; segIndex < segments.size(); segIndex++)
		{
			ScanResult seg = segments.get(segIndex);

			IntPoint[] points = LineRasterizer.pointsAt(
				start, end, 
				new int[] { seg.startPoint.getX(), seg.endPoint.getX() });

			points[0].copyTo(seg.startPoint);
			points[1].copyTo(seg.endPoint);

			updateSegmentGeometry(seg);
		}
	}
	/**
	 * Same in-place remapping as alignSegments, but positions are looked up with
	 * LineSampling.pointsAlongLine and the given step; the WithWidth scan methods pass the row
	 * length as that step.
	 */
	public static void alignSegmentsWithStep(List<ScanResult> segments, IntPoint start, IntPoint end, int step)
	{
		for (int segIndex = 0; segIndex < segments.size(); segIndex++)
		{
			ScanResult seg = segments.get(segIndex);

			IntPoint[] points = LineSampling.pointsAlongLine(
				start, end, step, 
				new int[] { seg.startPoint.getX(), seg.endPoint.getX() });

			points[0].copyTo(seg.startPoint);
			points[1].copyTo(seg.endPoint);

			updateSegmentGeometry(seg);
		}
	}
	/**
	 * Derived fields must be refreshed whenever endpoints move: center is the integer midpoint,
	 * truncated by integer division, and deviation is the endpoint distance plus one, so
	 * coinciding endpoints still give 1. For endpoints (1,2) and (4,7) the center is (2,4).
	 */
	protected static void updateSegmentGeometry(ScanResult seg)
	{
		seg.center = new IntPoint(
			(seg.startPoint.getX() + seg.endPoint.getX()) / 2, 
			(seg.startPoint.getY() + seg.endPoint.getY()) / 2);
		seg.deviation = (float)GeometryUtils.distanceInt(seg.startPoint, seg.endPoint) + 1;
	}
	
	/**
	 * Groups the raw runs once, then for each entry of steps merges the runs with that step,
	 * groups them again and appends what SegmentMerger returns for them against the list so far.
	 * The list grows inside the loop, so each later step is also compared with earlier steps'
	 * additions. With steps null only the first grouping is returned.
	 */
	protected static List<ScanResult> collectSegments(List<LineUtil.RunSegment> chunks, ScoreModel source, float maxDistance, int[] steps)
	{
		List<ScanResult> segments = source.group(chunks);
		
		if (null != steps)
		{
			for (int i = 0; i < steps.length; i++)
			{
				List<LineUtil.RunSegment> grouped = LineUtil.mergeRuns(chunks, steps[i], true);

				List<ScanResult> newSegments = source.group(grouped);

				segments.addAll(SegmentMerger.mergeSegments(segments, newSegments, maxDistance));
			}
		}
		
		return segments;
	}
	/**
	 * Multiplies every index by the scale rounded to an integer, but never by less than 1: scale
	 * 1.8 rounds to 2, so {3, 5} becomes {6, 10}; scale 0.3 rounds to 0 and the indices are copied
	 * unchanged. Null in gives null out.
	 */
	protected static int[] scaleIndices(int[] indices, double scale)
	{
		if (null == indices)
			return null;
			
		int[] newIndices = new int[indices.length];
		int k = (int)MathUtil.max(MathUtil.round(scale), 1);

		for (int index = 0; index < newIndices.length; index++)
		{
			newIndices[index] = indices[index] * k;
		}

		return newIndices;
	}
	
	/**
	 * Results of each model are concatenated in model order, with no merging between models.
	 */
	protected static List<ScanResult> collectSegmentsFromSources(List<LineUtil.RunSegment> chunks, List<ScoreModel> sources, float maxDistance, int[] steps)
	{
		List<ScanResult> results = new ArrayList<ScanResult>();
		
		for (int sourceIndex = 0; sourceIndex < sources.size(); sourceIndex++)
		{
			List<ScanResult> sourceResults = collectSegments(chunks, sources.get(sourceIndex), maxDistance, steps);
			
			results.addAll(sourceResults);
		}

		return results;
	}
	/**
	 * Mode selects the passes: 1 forward only, 2 reversed only, 3 both; any other value adds no
	 * new segments. The reversed pass mirrors the runs over the row length and aligns them with
	 * start and end swapped, so its positions fall on the same image line. If earlier segments are
	 * given, the result becomes their merge with the new ones using the 2.1 distance limit.
	 */
	protected static List<ScanResult> scanSegments(List<ScanResult> segments, PointPair2 pair, byte[] row, ScoreModel source, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		List<LineUtil.RunSegment> chunks = LineUtil.extractRuns(row);

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegments(chunks, source, maxDistance, steps);

			alignSegments(lineSegments, pair.start.copy(), pair.end.copy());

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, row.length);

			List<ScanResult> reversedSegments = collectSegments(reChunks, source, maxDistance, steps);

			alignSegments(reversedSegments, pair.end.copy(), pair.start.copy());

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	
	/**
	 * Same passes as scanSegments, but each direction collects segments from every ScoreModel in
	 * the list.
	 */
	protected static List<ScanResult> scanSegmentsMulti(List<ScanResult> segments, PointPair2 pair, byte[] row, List<ScoreModel> sources, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		List<LineUtil.RunSegment> chunks = LineUtil.extractRuns(row);

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegmentsFromSources(chunks, sources, maxDistance, steps);

			alignSegments(lineSegments, pair.start.copy(), pair.end.copy());

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, row.length);

			List<ScanResult> reversedSegments = collectSegmentsFromSources(reChunks, sources, maxDistance, steps);

			alignSegments(reversedSegments, pair.end.copy(), pair.start.copy());

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	/**
	 * Takes runs that were already extracted; rowLength must be the length of the row they came
	 * from, since the reversed pass mirrors positions across it.
	 */
	protected static List<ScanResult> scanSegmentsFromRows(List<ScanResult> segments, PointPair2 pair, List<LineUtil.RunSegment> chunks, int rowLength, ScoreModel source, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegments(chunks, source, maxDistance, steps);

			alignSegments(lineSegments, pair.start.copy(), pair.end.copy());

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, rowLength);

			List<ScanResult> reversedSegments = collectSegments(reChunks, source, maxDistance, steps);

			alignSegments(reversedSegments, pair.end.copy(), pair.start.copy());

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	protected static List<ScanResult> scanSegmentsFromRowsMulti(List<ScanResult> segments, PointPair2 pair, List<LineUtil.RunSegment> chunks, int rowLength, List<ScoreModel> source, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegmentsFromSources(chunks, source, maxDistance, steps);

			alignSegments(lineSegments, pair.start.copy(), pair.end.copy());

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, rowLength);

			List<ScanResult> reversedSegments = collectSegmentsFromSources(reChunks, source, maxDistance, steps);

			alignSegments(reversedSegments, pair.end.copy(), pair.start.copy());

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	/**
	 * Like scanSegments, but endpoints are mapped with alignSegmentsWithStep using the row length
	 * as step.
	 */
	protected static List<ScanResult> scanSegmentsWithWidth(List<ScanResult> segments, PointPair2 pair, byte[] row, ScoreModel source, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		List<LineUtil.RunSegment> chunks = LineUtil.extractRuns(row);

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegments(chunks, source, maxDistance, steps);

			alignSegmentsWithStep(lineSegments, pair.start.copy(), pair.end.copy(), row.length);

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, row.length);

			List<ScanResult> reversedSegments = collectSegments(reChunks, source, maxDistance, steps);

			alignSegmentsWithStep(reversedSegments, pair.end.copy(), pair.start.copy(), row.length);

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	protected static List<ScanResult> scanSegmentsWithWidthMulti(List<ScanResult> segments, PointPair2 pair, byte[] row, List<ScoreModel> sources, int mode, int[] steps)
	{
		float maxDistance = 2.1f;
		List<ScanResult> groupedSegments = new ArrayList<ScanResult>();

		List<LineUtil.RunSegment> chunks = LineUtil.extractRuns(row);

		if (mode == 3 || mode == 1)
		{
			List<ScanResult> lineSegments = collectSegmentsFromSources(chunks, sources, maxDistance, steps);

			alignSegmentsWithStep(lineSegments, pair.start.copy(), pair.end.copy(), row.length);

			groupedSegments.addAll(lineSegments);
		}

		if (mode == 3 || mode == 2)
		{
			List<LineUtil.RunSegment> reChunks = LineUtil.reverseRuns(chunks, row.length);

			List<ScanResult> reversedSegments = collectSegmentsFromSources(reChunks, sources, maxDistance, steps);

			alignSegmentsWithStep(reversedSegments, pair.end.copy(), pair.start.copy(), row.length);

			groupedSegments.addAll(reversedSegments);
		}

		if (null != segments)
		{
			groupedSegments = SegmentMerger.mergeSegments(segments, groupedSegments, maxDistance);
		}

		return groupedSegments;
	}
	
	public static byte[] binarize(ByteBitmap2 bmp)
	{
		return Binarizer.binarize(bmp.data);
	}
	/**
	 * The pixel data is linearly resampled to width times scale before global binarization.
	 */
	protected static byte[] binarizeScaled(ByteBitmap2 bmp, int scale)
	{
		return Binarizer.binarize(Binarizer.resampleLinear(bmp.data, bmp.width * scale));
	}
	protected static byte[] binarizeLocalMean(ByteBitmap2 bmp, int blockLength)
	{
		return Binarizer.binarizeLocalMean(bmp.data, blockLength, 0.9f);
	}
	protected static byte[] binarizeLocalMean(ByteBitmap2 bmp, int blockLength, float substract)
	{
		return Binarizer.binarizeLocalMean(bmp.data, blockLength, substract);
	}
	/**
	 * Block length 15 and subtract 0.9, the same defaults binarizeMarked uses.
	 */
	public static byte[] binarizeFiltered(ByteBitmap2 bmp)
	{
		return binarizeFiltered(bmp, 15, 0.9f);
	}
	/**
	 * The lookup filter runs before the default image filter and the local-mean threshold runs
	 * last, so the threshold sees values already passed through both filters.
	 */
	public static byte[] binarizeWithLookup(ByteBitmap2 bmp, ByteLookupFilter lookupFilter, int blockLength, float substract)
	{
		//Filters the image, then binarizes it
		byte[] binarized = Binarizer.binarizeLocalMean(
			ImageFilters.applyFilter(lookupFilter.applyLookupBytes(bmp.data, true), ImageFilters.defaultFilter), 
			blockLength, 
			substract);

		return binarized;
	}
	protected static byte[] binarizeFiltered(ByteBitmap2 bmp, int blockLength, float substract)
	{
		//Filters the image, then binarizes it
		byte[] binarized = Binarizer.binarizeLocalMean(
			ImageFilters.applyFilter(bmp.data, ImageFilters.defaultFilter), 
			blockLength, 
			substract);

		return binarized;
	}
	protected static byte[] binarizeMarked(ByteBitmap2 bmp, int resample, boolean markVertical)
	{
		return binarizeMarked(bmp, resample, markVertical, 15, 0.9f);
	}
	/**
	 * Nearest-neighbour resampling to width times resample comes first, then local-mean
	 * binarization, then Binarizer.markEdges with the vertical flag, so edges are marked on the
	 * binarized, resampled data.
	 */
	public static byte[] binarizeMarked(ByteBitmap2 bmp, int resample, boolean markVertical, int blockLength, float substract)
	{
		byte[] resampled = Binarizer.resampleNearest(bmp.data, bmp.width * resample);

		//Binarizes the resampled image
		byte[] binarized = Binarizer.binarizeLocalMean(resampled, blockLength, substract);

		return Binarizer.markEdges(binarized, markVertical);
	}

	/**
	 * A subclass supplies scanRegion for one clipped region; ParallelRunner calls run once per
	 * work chunk. Results collect in segments, which execute resets on every call.
	 */
	public abstract static class ScanTask extends ScanScorer implements IndexedAction
	{
		protected ByteBitmap2 image;
		protected List<PointPair2> regions;
		protected ScoreModel source;
		protected int mode;
		protected int[] steps;
		protected AbortCheck cancelToken;

		/**
		 * Shared result list; workers append to it only while holding the chunk lock.
		 */
		public List<ScanResult> segments = new ArrayList<ScanResult>();
        
		/**
		 * Work estimate from the total pixel count of all regions, scaled by ScanScorer's factors
		 * for the model, mode and steps.
		 */
		protected int computeScore(int defaultWork)
		{
			int score = sumWeights(regions);

			return computeScoreFromSource(score, defaultWork, source, mode, steps);
		}
		
		/**
		 * steps is cloned so later changes to the caller's array do not reach running workers;
		 * null stays null.
		 */
		public ScanTask(ByteBitmap2 bitmap, List<PointPair2> sections, ScoreModel scoreModel, int mode, int[] stepsFactor, AbortCheck abortCheck)
		{
			this.image = bitmap;
			this.regions = sections;
			this.source = scoreModel;
			this.mode = mode;

			this.steps = null;
			if (null != stepsFactor)
				this.steps = (int[])stepsFactor.clone();

			this.cancelToken = abortCheck;
		}

		/**
		 * With no regions it returns an empty list without calling the runner or the abort check.
		 * Otherwise the abort check is queried with true before and after the parallel run, and
		 * the work total, with 50000 dividing the pixel count, is passed to invokeWithLimit.
		 */
		public List<ScanResult> execute()
		{
			segments = new ArrayList<ScanResult>();

			if (regions.size() > 0)
			{
				cancelToken.shouldAbort(true);

				int defaultWork = 50000;

				int total = computeScore(defaultWork);

				ParallelRunner runner = ParallelRunner.defaultRunner;
				runner.invokeWithLimit(total, this);

				cancelToken.shouldAbort(true);
			}

			return segments;
		}
		
        protected abstract List<ScanResult> scanRegion(ScoreModel source, PointPair2 region);

		@Override
		public void run(WorkChunk task)
		{
			//Each worker gets its own score model
			ScoreModel maker = null;
			// source.next() is called under the lock so workers do not draw models at the same
			// time; each worker then uses its own model without locking.
			synchronized(task.lock)
			{
				maker = source.next();
			}

			List<ScanResult> segments = new ArrayList<ScanResult>();

			// Strided split: the chunk with index i takes regions i, i+total, i+2*total and so on.
			for (int index = task.index; index < regions.size(); index += task.total)
			{
				if (cancelToken.shouldAbort(false))
				{
					// On abort the worker returns before publishing, so its partial results are
					// dropped.
					return;
				}

				// Regions are clipped to the image bounds; a null result means nothing of the
				// region lies inside, and it is skipped.
				PointPair2 region = PairAnalyzer.clip(regions.get(index), 0, 0, image.width, image.height);

				if (null != region)
				{
					segments.addAll(scanRegion(maker, region));
				}
			}

			if (cancelToken.shouldAbort(false))
			{
				return;
			}

			synchronized(task.lock)
			{
				this.segments.addAll(segments);
			}
		}
	}

	abstract static class ScanScorer
	{
		protected static int sumWeights(List<PointPair2> points)
		{
			int score = 0;
			for (int index = 0; index < points.size(); index++)
				score += LineRasterizer.pixelCount(points.get(index).start, points.get(index).end);
			return score;
		}
		
		/**
		 * Score divided by defaultWork (at least 1), times the model's score (1.0 if null), times
		 * 2 for mode 3, times 1 plus the number of steps, rounded and clamped to at least 1.
		 * Example: 100000 pixels over 50000 gives 2, model score 1.5 gives 3, mode 3 gives 6, two
		 * steps give 18.
		 */
		protected static int computeScoreFromSource(int score, int defaultWork, ScoreModel scoreModel, int mode, int[] steps)
		{
			double sFactor = (double)score / MathUtil.maxInt(defaultWork, 1);
			
			double scoreFactor = 1.0;
			if (null != scoreModel)
				scoreFactor = scoreModel.getScore();
				
			double modeFactor = 1.0;
			if (mode == 3)
					modeFactor = 2.0;

			double stepFactor = 1.0;
			if (null != steps)
				stepFactor += (double)steps.length;

			return (int)MathUtil.max(MathUtil.round(sFactor * scoreFactor * modeFactor * stepFactor), 1);
		}
		
		/**
		 * Same formula, but the model factor is the sum of all models' scores, or 1.0 for an empty
		 * list; models scoring 0.5 and 1.0 give 1.5.
		 */
		protected static int computeScoreFromSources(int score, int defaultWork, List<ScoreModel> scoreModels, int mode, int[] steps)
		{
			double sFactor = (double)score / MathUtil.maxInt(defaultWork, 1);
			
			double scoreFactor = 1.0;
			if (0 < scoreModels.size())
			{
				scoreFactor = 0;
				for (int index = 0; index < scoreModels.size(); index++)
					scoreFactor += scoreModels.get(index).getScore();
			}
				
			double modeFactor = 1.0;
			if (mode == 3)
				modeFactor = 2.0;

			double stepFactor = 1.0;
			if (null != steps)
				stepFactor += (double)steps.length;

			return (int)MathUtil.max(MathUtil.round(sFactor * scoreFactor * modeFactor * stepFactor), 1);
		}
	}
}
