package com.belvovio.signature.internal.barcode.decoding;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.recognition.engine.internal.binarization.AsciiStringComparer;
import com.belvovio.signature.internal.binarization.Resampler;
import com.belvovio.signature.internal.binarization.Thinning;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.ImageUtils;
import com.belvovio.signature.internal.c.a.b.internal.profile.SegmentationState;
import com.belvovio.signature.internal.c.a.b.internal.profile.Strip;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Size2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hashes every tile of the valid strips in parallel with a chosen strategy and writes the
 * candidates into an EncodingMode grid.
 */
public class ImageHasher extends HashBase {
	/**
	 * First threshold passed to the match collector.
	 */
	protected static final float THRESHOLD_LOW = 0.7F;
	/**
	 * Second threshold passed to the match collector.
	 */
	protected static final float THRESHOLD_MID = 0.81F;

	/**
	 * Minimum score of a whole-tile match that skips the row-by-row pass.
	 */
	protected static final float THRESHOLD_HIGH = 0.9F;

	/**
	 * True only when every strip holds exactly rowCount segments. It is also true when there are
	 * no strips.
	 */
	public static boolean isUniform(SegmentationState state) {
		for (int i = 0; i < state.segments.size(); i++) {
			if (state.segments.getItem(i).segments.size() != state.rowCount) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compute an encoding using the {@link StandardStrategy}.
	 *
	 * @param state the image segmentation state.
	 * @param cancelToken the cancellation token.
	 * @return the computed encoding result.
	 */
	public static EncodingMode computeDefault(SegmentationState state, AbortCheck cancelToken) {
		return computeWithStrategy(state, new StandardStrategy(), cancelToken);
	}

	/**
	 * Compute an encoding using the {@link DirectionalStrategy}.
	 *
	 * @param state the image segmentation state.
	 * @param cancelToken the cancellation token.
	 * @return the computed encoding result.
	 */
	public static EncodingMode computeTransformed(SegmentationState state, AbortCheck cancelToken) {
		return computeWithStrategy(state, new DirectionalStrategy(), cancelToken);
	}

	/**
	 * Compute an encoding using the {@link RotatedStrategy}.
	 *
	 * @param state the image segmentation state.
	 * @param cancelToken the cancellation token.
	 * @return the computed encoding result.
	 */
	public static EncodingMode computeRotated(SegmentationState state, AbortCheck cancelToken) {
		return computeWithStrategy(state, new RotatedStrategy(), cancelToken);
	}

	/**
	 * Compute an encoding using the histogram-driven strategy.
	 *
	 * @param state the image segmentation state.
	 * @param cancelToken the cancellation token.
	 * @return the computed encoding result.
	 */
	public static EncodingMode computeHistogram(SegmentationState state, AbortCheck cancelToken) {
		int[] histogram = buildHistogram(state);
		return computeWithStrategy(state, new HistogramStrategy(histogram), cancelToken);
	}

	/**
	 * Create a new result container and populate it using the specified strategy.
	 *
	 * @param state   the image segmentation state.
	 * @param strategy the tile matching strategy.
	 * @param cancelToken the cancellation token.
	 * @return the computed encoding result.
	 */
	protected static EncodingMode computeWithStrategy(SegmentationState state, Strategy strategy, AbortCheck cancelToken) {
		EncodingMode result = createResult(state);
		List matcher = new ArrayList();
		for (int i = 0; i < state.segments.size(); i++) {
			Strip strip = state.segments.getItem(i);
			if (isValidRow(state, strip)) {
				for (int j = 0; j < strip.segments.size(); j++) {
					matcher.add(new BlockTask(strip.position, j, strip.segments.get(j)));
				}
			}
		}

		cancelToken.shouldAbort(true);
		List<MatchEntry> results = new ParallelMatcher(matcher, strategy, cancelToken).execute();
		cancelToken.shouldAbort(true);

		for (int i = 0; i < results.size(); i++) {
			MatchEntry item = results.get(i);
			// Strip position 0 never reaches here because isValidRow drops it, so row 1 lands in
			// result row 0; createResult sizes the grid one row smaller for each end position that
			// is dropped.
			result.set(item.row - 1, item.column, item.value);
		}

		return result;
	}

	/**
	 * One 256-bin intensity histogram over every tile of every strip, including strips that
	 * isValidRow later skips.
	 */
	protected static int[] buildHistogram(SegmentationState state) {
		int[] result = new int[256];

		for (int i = 0; i < state.segments.size(); i++) {
			Strip strip = state.segments.getItem(i);
			for (int j = 0; j < strip.segments.size(); j++) {
				byte[] values = strip.segments.get(j).data;
				for (int k = 0; k < values.length; k++) {
					// The mask maps signed bytes to bins 0..255, so byte -1 counts in bin 255.
					result[values[k] & 0xff]++;
				}
			}
		}

		return result;
	}

	protected static boolean isValidRow(SegmentationState state, Strip strip) {
		// When active, both the first position and position cursor - 1 are skipped; otherwise only
		// position 0 is skipped. This must stay in step with createResult and the row - 1 offset.
		if (state.active && (strip.position == 0 || strip.position == state.cursor - 1)) {
			return false;
		}

		if (!state.active && strip.position == 0) {
			return false;
		}

		return true;
	}

	protected static EncodingMode createResult(SegmentationState state) {
		EncodingMode result;
		if (state.active) {
			// For example, cursor 10 gives 8 rows when active (positions 1..8) and 9 rows
			// otherwise (positions 1..9).
			result = new EncodingMode(state.cursor - 2, state.rowCount);
		} else {
			result = new EncodingMode(state.cursor - 1, state.rowCount);
		}
		return result;
	}

	/** 
	 Represents a parallel matching operation.
	 */ 
	protected static class ParallelMatcher implements IndexedAction {
		protected List<BlockTask> items = new ArrayList<BlockTask>();
		protected Strategy strategy;
		protected AbortCheck cancelToken;
		protected GenericList<MatchEntry> results = new GenericList<MatchEntry>();

        public ParallelMatcher(List<BlockTask> items, Strategy strategy, AbortCheck cancelToken) {
            // The task list is copied, so the caller's list can change without affecting this run.
            this.items = new ArrayList<>(items);
            this.strategy = strategy.copy();
            this.cancelToken = cancelToken;
        }

		/**
		 * Start the parallel matching process.
		 *
		 * @return the list of match results.
		 */
		public List<MatchEntry> execute() {
			// A fresh list on every call keeps results from an earlier execute out of this one.
			results = new GenericList<MatchEntry>();
			// An empty task list returns an empty result without starting any workers.
			if (this.items.size() <= 0) {
				return results;
			}

			this.cancelToken.shouldAbort(true);
			// The limit passed is one per five tiles, with at least 1. For example, 12 tiles give
			// 2 and 3 tiles give 1.
			ParallelRunner.defaultRunner.invokeWithLimit(MathUtil.max(this.items.size() / 5, 1), this);
			this.cancelToken.shouldAbort(true);
			// Workers finish in any order, so sorting by row and then column makes the output
			// order deterministic.
			results.sort2();
			return results;
		}

		@Override
		public void run(WorkChunk chunk) {
			Object syncRoot = null;
			Strategy localStrategy;
			// Each worker hashes with its own copy of the strategy, so no strategy instance is
			// shared between threads. The copy is made under the chunk lock.
			synchronized (chunk.lock) {
				localStrategy = this.strategy.copy();
			}

			List<MatchEntry> newResults = new ArrayList<MatchEntry>();
			// Strided split: worker chunk.index takes items index, index + total, and so on. For
			// example, with total 3, worker 1 takes items 1, 4, 7.
			for (int i = chunk.index; i < items.size(); i += chunk.total) {
				// On cancellation the worker returns without merging, so its partial results are
				// lost.
				if (cancelToken.shouldAbort(false)) {
					return;
				}

				BlockTask item = items.get(i);
				Candidate value = localStrategy.hashTile(item.block, PatternDecoder.getGroupOffset(item.column), cancelToken);
				// Tiles with no candidate produce no entry, so their cells in the result are never
				// set.
				if (null != value) {
					newResults.add(new MatchEntry(item.row, item.column, value));
				}
			}

			// The shared result list is only written under the chunk lock. Each worker appends its
			// whole batch at once.
			synchronized (chunk.lock) {
				results.addAll(newResults);
			}
		}
	}

	/** 
	 A single comparison result entry.
	 */ 
	protected static class MatchEntry implements Comparable {
		public int row;
		public int column;
		public Candidate value;

		public MatchEntry(int row, int column, Candidate value) {
			this.row = row;
			this.column = column;
			this.value = value;
		}

		/** 
		 * Compares the current instance with another object of the same type.
		 * 
		 * @param obj Object to be compared to.
		 * 
		 * @return Integer value indicating comparison result.
		 */ 
		public int compareByPosition(MatchEntry obj) {
			// Orders by row first, then by column.
			int result = Int32.compare(this.row, obj.row);
			if (0 == result) {
				result = Int32.compare(this.column, obj.column);
			}

			return result;
		}

		@Override
		public int compareTo(Object o) {
			return compareByPosition((MatchEntry) o);
		}
	}

	/**
	 * An individual tile matching task descriptor.
	 */
	protected static class BlockTask {
		public int row;
		public int column;
		public ByteBitmap2 block;

		public BlockTask(int row, int column, ByteBitmap2 block) {
			this.row = row;
			this.column = column;
			this.block = block;
		}
	}

	/**
	 * Defines a tile matching strategy.
	 */
	protected abstract static class Strategy {
		/**
		 * Create a decoding candidate for the given tile.
		 *
		 * @param bitmap the tile bitmap.
		 * @param groupIndex   the group offset of the tile's column.
		 * @param cancelToken     the cancellation token.
		 * @return the produced candidate, if any.
		 */
		public abstract Candidate hashTile(ByteBitmap2 bitmap, int groupIndex, AbortCheck cancelToken);

		/**
		 * Create an independent copy of this strategy.
		 *
		 * @return the cloned strategy.
		 */
		public abstract Strategy copy();
	}

	/**
	 * Matching strategy that decodes the thresholded tile as a whole, then the raw tile by lines.
	 */
	protected static class RotatedStrategy extends Strategy {
		@Override
		public Candidate hashTile(ByteBitmap2 image, int groupIndex, AbortCheck cancelToken) {
			Object syncRoot = null;

			// thresholding image
			ByteBitmap2 threshImage = AsciiStringComparer.thresholdByMean(image, 0.05F);
			cancelToken.shouldAbort(true);

			List<PatternCandidate> result = new ArrayList<PatternCandidate>();

			// try to decode image as whole
			int[] baseLen = new int[] { 1 };
			byte[] encodingData = prepare(flatten(threshImage), true);
			result.addAll(collectMatches(encodingData, true, baseLen, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));

			PatternCandidate decodingResult;
			// A whole-tile best score of at least THRESHOLD_HIGH returns at once. Below that, the
			// whole-tile candidates stay in the list and compete with the row candidates.
			if (0 < result.size()) {
				decodingResult = PatternDecoder.findBestCandidate(result);
				if (THRESHOLD_HIGH <= decodingResult.score) {
					return decodingResult;
				}
			}

			// decode image by lines
			for (int i = 0; i < image.height; i++) {

				cancelToken.shouldAbort(true);
				// Rows come from the raw image, not the thresholded one.
				encodingData = PatternDecoder.toBytesWithTolerance(PatternDecoder.extractRow(image, i));
				prepare(encodingData, false);
				result.addAll(collectMatches(encodingData, true, baseLen, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			return PatternDecoder.findBestCandidate(result);
		}

		@Override
		public Strategy copy() {
			return new RotatedStrategy();
		}
	}

	/**
	 * Histogram-driven matching strategy.
	 */
	protected static class HistogramStrategy extends Strategy {
		protected int[] histogram;
		protected byte threshold;

		public HistogramStrategy(int[] histogram) {
			// The threshold is computed once from the histogram of all tiles, not per tile.
			this.histogram = Arrays.copyOf(histogram, histogram.length);
			this.threshold = Thresholder.thresholdFromHistogram(this.histogram);
		}

		public HistogramStrategy(HistogramStrategy baseStrategy) {
			this.histogram = Arrays.copyOf(baseStrategy.histogram, baseStrategy.histogram.length);
			// Copies reuse the already computed threshold instead of deriving it again.
			this.threshold = baseStrategy.threshold;
		}

		@Override
		public Candidate hashTile(ByteBitmap2 image, int groupIndex, AbortCheck cancelToken) {
			Object syncRoot = null;

			// Thresholding image globally
			ByteBitmap2 threshImage = Thresholder.applyOtsuThreshold(image);
			cancelToken.shouldAbort(true);

			List<PatternCandidate> result = new ArrayList<PatternCandidate>();

			// try to decode image as whole
			int[] baseLen = new int[] { 1 };
			byte[] encodingData = flatten(threshImage);
			prepare(encodingData, false);
			result.addAll(collectMatches(encodingData, true, baseLen, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));

			PatternCandidate decodingResult;
			if (0 < result.size()) {
				decodingResult = PatternDecoder.findBestCandidate(result);
				if (THRESHOLD_HIGH <= decodingResult.score) {
					return decodingResult;
				}
			}

			// decode image by lines
			double growFactor = 6.0 / (image.width / 17.0);
			for (int i = 0; i < image.height; i++) {

				cancelToken.shouldAbort(true);

				ByteBitmap2 rawRow = PatternDecoder.extractRow(image, i);
				encodingData = PatternDecoder.toBytes(rawRow);
				prepare(encodingData, false);
				result.addAll(collectMatches(encodingData, true, baseLen, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));

				encodingData = PatternDecoder.scaleBytes(rawRow, growFactor);
				prepare(encodingData, false);
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));

				// This uses the global histogram threshold, while the whole-tile pass above uses
				// the tile's own Otsu threshold.
				encodingData = PatternDecoder.scaleAndEncode(rawRow, growFactor, threshold);
				prepare(encodingData, false);
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			return PatternDecoder.findBestCandidate(result);
		}

		@Override
		public Strategy copy() {
			return new HistogramStrategy(this);
		}
	}

	/**
	 * Baseline matching strategy.
	 */
	protected static class StandardStrategy extends Strategy {
		@Override
		public Candidate hashTile(ByteBitmap2 imageIn, int groupIndex, AbortCheck cancelToken) {
			Object syncRoot = null;

			// prepare result list
			List<PatternCandidate> result = new ArrayList<PatternCandidate>();

			// prepare image
			double tileCoef = (imageIn.width / 17.0);
			ByteBitmap2 rszImage;
			if (tileCoef < 5.0) {
				rszImage = Resampler.resizeBilinear(imageIn, new Size2(51, 5));
			} else {
				rszImage = Resampler.resizeAverage(imageIn, new Size2(51, 5));
			}
			// Equalization runs before the mean threshold, so the threshold acts on the stretched
			// intensities.
			ByteBitmap2 normImage = ImageUtils.equalizeHistogram(rszImage);
			ByteBitmap2 threshImage = AsciiStringComparer.thresholdByMean(normImage);
			byte[] encodingData;

			// decode normalized thresholded image
			for (int i = 0; i < threshImage.height; i++) {
				encodingData = PatternDecoder.extractRow(threshImage, i).data;
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			// decode normalized image
			for (int i = 0; i < normImage.height; i++) {
				encodingData = PatternDecoder.toBytes(PatternDecoder.extractRow(normImage, i));
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			// decode resized image by lines
			for (int i = 0; i < rszImage.height; i++) {
				encodingData = PatternDecoder.toBytes(PatternDecoder.extractRow(rszImage, i));
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			// decode masked resized image by lines
			byte maskThreshold = Thresholder.percentileThreshold(rszImage, 0.7);
			for (int i = 0; i < rszImage.height; i++) {
				encodingData = PatternDecoder.applyMask(PatternDecoder.extractRow(rszImage, i), maskThreshold);
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			maskThreshold = Thresholder.percentileThreshold(rszImage, 0.3);
			for (int i = 0; i < rszImage.height; i++) {
				encodingData = PatternDecoder.applyMask(PatternDecoder.extractRow(rszImage, i), maskThreshold);
				result.addAll(collectMatches(encodingData, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			return PatternDecoder.findBestCandidate(result);
		}

		@Override
		public Strategy copy() {
			return new StandardStrategy();
		}
	}

	/**
	 * Thinning-based matching strategy.
	 */
	protected static class DirectionalStrategy extends Strategy {
		@Override
		public Candidate hashTile(ByteBitmap2 image, int groupIndex, AbortCheck cancelToken) {
			Object syncRoot = null;

			// thresholding image to suppress background noise
			ByteBitmap2 threshImage = AsciiStringComparer.thresholdByMean(image, 0.05F);
			cancelToken.shouldAbort(true);

			// produce two hypotheses by thinning once and twice
			ByteBitmap2 mode1Image = Thinning.thinForeground(threshImage);
			cancelToken.shouldAbort(true);
			ByteBitmap2 mode2Image = Thinning.thinForeground(mode1Image);
			cancelToken.shouldAbort(true);

			List<PatternCandidate> result = new ArrayList<PatternCandidate>();

			// decode images by lines
			for (int i = 0; i < image.height; i++) {
				ByteBitmap2 row = PatternDecoder.extractRow(mode1Image, i);
				prepare(row.data, false);
				result.addAll(collectMatches(row.data, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));

				row = PatternDecoder.extractRow(mode2Image, i);
				prepare(row.data, false);
				result.addAll(collectMatches(row.data, true, null, groupIndex, THRESHOLD_LOW, THRESHOLD_MID));
			}

			return PatternDecoder.findBestCandidate(result);
		}

		@Override
		public Strategy copy() {
			return new DirectionalStrategy();
		}
	}
}
