/*
 * Decodes barcode candidate regions in parallel, choosing a scan direction for each from the angle
 * held in its score. groupByOrientation sorts candidates into four orientation buckets and merges
 * overlapping regions within each bucket, so a merged region never mixes orientations.
 * decodeBarcodes hands a list to ParallelGroupTask, whose chunks take every n-th candidate, set a
 * search step and call decodeByOrientation, which passes the region's bounds to the matching
 * HatchPathFactory builder. Chunks append their batches to one shared result list under the chunk
 * lock.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.linedetect.Candidate;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.spatial.BitListUtils;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.spatial.CollectionStore;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

class BarcodeRegionGrouper {
	public static List<BarcodeResult> decodeBarcodes(List<Candidate> candidates, ByteBitmap2 bitmap,
			List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
		abortCheck.shouldAbort(true);
		List<BarcodeResult> result = (new BarcodeRegionGrouper.ParallelGroupTask(candidates, bitmap, decoders, settings, abortCheck)).collect();
		abortCheck.shouldAbort(true);
		return result;
	}

	/**
	 * Larger regions get a coarser row step, measured across the bar direction. Index 0 with a box
	 * 250 high gives 5, and one 150 high gives 1. Index 1 tests width the same way. The diagonals
	 * need both sides at least 300 for a step of 3, so a 400 by 250 box gets 1.
	 */
	protected static int getSearchStep(Candidate candidate) {
		int defaultStep = 1;
		int initialStep = 0;
		int orientation = getOrientationIndex(candidate.score);
		int step;
		switch (orientation) {
		case BarcodeRegionGrouper.Orientation.HORIZONTAL:
			if (candidate.box.getHeight() >= 200) {
				step = 5;
			} else {
				step = 1;
			}
			break;
		case BarcodeRegionGrouper.Orientation.VERTICAL:
			if (candidate.box.getWidth() >= 200) {
				step = 5;
			} else {
				step = 1;
			}
			break;
		case BarcodeRegionGrouper.Orientation.DIAGONAL_PI4:
		case BarcodeRegionGrouper.Orientation.DIAGONAL_3PI4:
			if (MathUtil.min(candidate.box.getWidth(), candidate.box.getHeight()) >= 300) {
				step = 3;
			} else {
				step = 1;
			}
			break;
		default:
			step = 1;
		}

		return step;
	}

	/**
	 * Returns the index of the nearest of five reference angles: 0 maps to 1, plus and minus a
	 * quarter turn map to 0, plus an eighth turn maps to 2 and minus an eighth turn maps to 3.
	 * bestDiff starts at a full turn, and each test is a strict less-than, so on a tie the
	 * orientation tested earlier is kept.
	 */
	protected static int getOrientationIndex(double angle) {
		double normalized = GeometryUtils2.normalizeAngle(angle);
		int orientation = 0;
		double bestDiff = 6.283185307179586D;
		double zeroDiff = 0.0D;
		double diff = GeometryUtils.normalizedAngleDiff(normalized, 0.0D);
		if (diff < bestDiff) {
			bestDiff = diff;
			orientation = 1;
		}

		diff = MathUtil.min(GeometryUtils.normalizedAngleDiff(normalized, 1.5707963267948966D),
				GeometryUtils.normalizedAngleDiff(normalized, -1.5707963267948966D));
		if (diff < bestDiff) {
			bestDiff = diff;
			orientation = 0;
		}

		diff = GeometryUtils.normalizedAngleDiff(normalized, 0.7853981633974483D);
		if (diff < bestDiff) {
			bestDiff = diff;
			orientation = 2;
		}
		diff = GeometryUtils.normalizedAngleDiff(normalized, -0.7853981633974483D);
		if (diff < bestDiff) {
			bestDiff = diff;
			orientation = 3;
		}
        return orientation;
	}

	protected static List<BarcodeResult> decodeByOrientation(Candidate candidate, ByteBitmap2 bitmap,
			List<AbstractDecoder> decoders, DatabarExpandedSettings settings, AbortCheck abortCheck) {
		int orientation = getOrientationIndex(candidate.score);
		List<BarcodeResult> results = new ArrayList();
		switch (orientation) {
		case BarcodeRegionGrouper.Orientation.HORIZONTAL:
			results.addAll(HatchPathFactory.buildHorizontalPaths(bitmap, candidate.box.getBounds(), decoders, settings, abortCheck));
			break;
		case BarcodeRegionGrouper.Orientation.VERTICAL:
			results.addAll(HatchPathFactory.buildVerticalPaths(bitmap, candidate.box.getBounds(), decoders, settings, abortCheck));
			break;
		case BarcodeRegionGrouper.Orientation.DIAGONAL_PI4:
			results.addAll(HatchPathFactory.buildDiamondPaths(bitmap, candidate.box.getBounds(), decoders, settings, abortCheck));
			break;
		case BarcodeRegionGrouper.Orientation.DIAGONAL_3PI4:
			results.addAll(HatchPathFactory.buildCrossPaths(bitmap, candidate.box.getBounds(), decoders, settings, abortCheck));
			break;
		default:
			results.addAll(HatchPathFactory.buildHorizontalPaths(bitmap, candidate.box.getBounds(), decoders, settings, abortCheck));
		}

		return results;
	}

	/**
	 * Zero or one candidate is returned as is. Otherwise each candidate goes into the bucket at
	 * its orientation index, and each bucket is clustered on its own, giving HORIZONTAL results
	 * first, then VERTICAL, then the two diagonals.
	 */
	public static List<Candidate> groupByOrientation(List<Candidate> candidates, AbortCheck abortCheck) {
		List grouped = new ArrayList();
		if (candidates.size() <= 1) {
			grouped.addAll(candidates);
		} else {
			ArrayList[] buckets = new ArrayList[4];

			for (int i = 0; i < buckets.length; ++i) {
				buckets[i] = new ArrayList();
			}

			for (int i = 0; i < candidates.size(); ++i) {
				// An abort during bucketing returns an empty list, since grouped is only filled
				// after all candidates have been bucketed.
				if (abortCheck.shouldAbort(false)) {
					return grouped;
				}

				Candidate candidate = (Candidate) candidates.get(i);
				switch (getOrientationIndex(candidate.score)) {
				case BarcodeRegionGrouper.Orientation.VERTICAL:
					buckets[1].add(candidate);
					break;
				case BarcodeRegionGrouper.Orientation.DIAGONAL_PI4:
					buckets[2].add(candidate);
					break;
				case BarcodeRegionGrouper.Orientation.DIAGONAL_3PI4:
					buckets[3].add(candidate);
					break;
				default:
					buckets[0].add(candidate);
				}
			}

			for (int i = 0; i < buckets.length; ++i) {
				grouped.addAll(clusterConnected(buckets[i], abortCheck));
			}

			return grouped;
		}

		return grouped;
	}

	/**
	 * Groups regions breadth-first: a region joins when its overlap with any member covers at
	 * least 30 percent of the smaller of the two areas, so chains merge even when their end
	 * regions do not touch. Each group becomes one candidate through mergeRegions. An abort
	 * returns only the clusters finished so far.
	 */
	protected static List<Candidate> clusterConnected(List<Candidate> candidates, AbortCheck abortCheck) {
		double overlapRatio = 0.3D;
		List clusters = new ArrayList();
		if (candidates.size() <= 1) {
			clusters.addAll(candidates);
			return clusters;
		} else {
			List wrappers = ItemWrapper.wrapAll(candidates);
			BitListUtils index = new CollectionStore(wrappers);

			for (int i = 0; i < wrappers.size(); ++i) {
				if (abortCheck.shouldAbort(false)) {
					return clusters;
				}

				ItemWrapper seed = (ItemWrapper) wrappers.get(i);
				// Marking a wrapper selected before it enters a group keeps each candidate in one
				// cluster, and it makes a member skip its own search hit.
				if (!seed.selected) {
					seed.selected = true;
					List group = new ArrayList();
					List nextFrontier = new ArrayList();
					List frontier = new ArrayList();
					group.add(seed);
					frontier.add(seed);

					// grow the group with every region that overlaps enough of a member
					while (0 < frontier.size()) {
						for (int j = 0; j < frontier.size(); ++j) {
							ItemWrapper current = (ItemWrapper) frontier.get(j);
							double currentArea = current.item.box.getWidth() * current.item.box.getHeight();
							List neighbours = index.search(current.item.box, 0);

							for (int k = 0; k < neighbours.size(); ++k) {
								ItemWrapper neighbour = (ItemWrapper) neighbours.get(k);
								if (!neighbour.selected) {
									Rect2 overlap = Rect2.intersect(current.item.box, neighbour.item.box);
									double neighbourArea = neighbour.item.box.getWidth() * neighbour.item.box.getHeight();
									double overlapArea = overlap.getWidth() * overlap.getHeight();
									// Example: a 100 by 20 member (area 2000) and a 50 by 20
									// neighbour (area 1000) give a threshold of 300, so a 30 by 20
									// overlap (area 600) adds the neighbour.
									double threshold = Math.min(currentArea, neighbourArea) * overlapRatio;
									if (overlapArea >= threshold) {
										neighbour.selected = true;
										nextFrontier.add(neighbour);
										group.add(neighbour);
									}
								}
							}
						}

						frontier = nextFrontier;
						nextFrontier = new ArrayList();
					}

					if (0 < group.size()) {
						clusters.add(mergeRegions(group));
					}
				}
			}

			return clusters;
		}
	}

	/**
	 * Returns a candidate whose box encloses every box in the list, which must not be empty,
	 * taking score, level and scale from the first entry. Right and bottom count as inclusive, so
	 * boxes from left 10 to right 19 and from left 15 to right 30 merge to left 10 with width 21.
	 */
	protected static Candidate mergeRegions(List<ItemWrapper> wrappers) {
		Candidate merged = new Candidate();
		merged.score = ((ItemWrapper) wrappers.get(0)).item.score;
		merged.level = ((ItemWrapper) wrappers.get(0)).item.level;
		merged.scale = ((ItemWrapper) wrappers.get(0)).item.scale;
		int top = ((ItemWrapper) wrappers.get(0)).item.box.getTop();
		int left = ((ItemWrapper) wrappers.get(0)).item.box.getLeft();
		int right = ((ItemWrapper) wrappers.get(0)).item.box.getRight();
		int bottom = ((ItemWrapper) wrappers.get(0)).item.box.getBottom();

		for (int i = 0; i < wrappers.size(); ++i) {
			Rect2 box = ((ItemWrapper) wrappers.get(i)).item.box;
			top = Math.min(top, box.getTop());
			left = Math.min(left, box.getLeft());
			right = Math.max(right, box.getRight());
			bottom = Math.max(bottom, box.getBottom());
		}

		merged.box = new Rect2(left, top, right - left + 1, bottom - top + 1);
		return merged;
	}

	static final class Orientation extends EnumBase {
		public static final int HORIZONTAL = 0;
		public static final int VERTICAL = 1;
		public static final int DIAGONAL_PI4 = 2;
		public static final int DIAGONAL_3PI4 = 3;

		private Orientation() {
		}

		static {
			register(new ValueEnumInfo(BarcodeRegionGrouper.Orientation.class, Integer.class) {
				{
					this.addValue("saHorizontal", 0L);
					this.addValue("saVertical", 1L);
					this.addValue("saDiagonalPi4", 2L);
					this.addValue("saDiagonal3Pi4", 3L);
				}
			});
		}
	}

	protected static class ParallelGroupTask implements IndexedAction {
		protected List<Candidate> barcodes;
		protected ByteBitmap2 recognitionContext;
		protected List<AbstractDecoder> decodeHints;
		protected DatabarExpandedSettings parameters;
		protected AbortCheck cancelToken;
		public List<BarcodeResult> results = new ArrayList();

		public ParallelGroupTask(List<Candidate> barcodes, ByteBitmap2 recognitionContext, List<AbstractDecoder> decodeHints,
				DatabarExpandedSettings parameters, AbortCheck cancelToken) {
			this.barcodes = barcodes;
			this.recognitionContext = recognitionContext;
			this.decodeHints = decodeHints;
			// The task keeps its own settings built from the caller's, and run builds another set
			// per candidate, so a per-candidate startRow does not carry over between candidates or
			// back to the caller.
			this.parameters = new DatabarExpandedSettings(parameters);
			this.cancelToken = cancelToken;
		}

		protected int getWorkerCount() {
			int count = MathUtil.max(this.barcodes.size(), 1);
			return count;
		}

		public List<BarcodeResult> collect() {
			// results is reset on every call. An empty candidate list returns without starting the
			// runner; otherwise the worker count is one per candidate.
			this.results = new ArrayList();
			if (this.barcodes.size() <= 0) {
				return this.results;
			} else {
				int workerCount = this.getWorkerCount();
				ParallelRunner.defaultRunner.invokeWithLimit(workerCount, this);
				return this.results;
			}
		}

		@Override
		public void run(WorkChunk chunk) {
			Object lock = chunk.lock;
			List decoders;
			// Each chunk gets its decoder list from copyList while holding the shared lock, then
			// uses that list without the lock for all its candidates.
			synchronized (lock) {
				decoders = AbstractDecoder.copyList(this.decodeHints);
			}

			if (this.cancelToken.shouldAbort(false)) {
				return;
			} else {
				List chunkResults = new ArrayList();

				// The work is split by stride: if chunk.total is 3 and there are 7 candidates,
				// index 0 takes 0, 3 and 6, index 1 takes 1 and 4, and index 2 takes 2 and 5.
				for (int i = chunk.index; i < this.barcodes.size(); i += chunk.total) {
					if (this.cancelToken.shouldAbort(false)) {
						return;
					}

					Candidate candidate = (Candidate) this.barcodes.get(i);
					DatabarExpandedSettings settings = new DatabarExpandedSettings(this.parameters);
					// With checkLeft set, startRow is replaced by the step from getSearchStep;
					// otherwise it keeps the caller's value.
					if (this.parameters.checkLeft) {
						settings.startRow = BarcodeRegionGrouper.getSearchStep(candidate);
					}

					chunkResults.addAll(BarcodeRegionGrouper.decodeByOrientation(candidate, this.recognitionContext, decoders, settings,
							this.cancelToken));
				}

				if (this.cancelToken.shouldAbort(false)) {
					return;
				} else {
					lock = chunk.lock;
					// The lock serialises appends to the shared results list, and batches appear
					// in the order the chunks reach this point.
					synchronized (lock) {
						this.results.addAll(chunkResults);
					}
				}
			}
		}
	}
}
