/*
 * Finds PDF417 and compact PDF417 symbols in a bitmap and turns each one into a Pdf417Info result.
 * findShapes builds two stroke lists. It runs a primary pass over the first list and a fallback
 * pass over both lists, then removes duplicate results through refineShapes. Each pass pairs start
 * and stop patterns and places a stroke for each pair, or traces a stroke from a start that no
 * pair used. A fitSegment variant then checks the layout, builds a segmentation grid and runs
 * fitters in turn until one yields corrected codewords. The options' abort check is polled between
 * steps.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4172;

import com.belvovio.signature.internal.barcode.recognition.core.internal.decoding.CandidatePlanner;
import com.belvovio.signature.internal.barcode.decoding.CodewordCorrector;
import com.belvovio.signature.internal.barcode.recognition.core.internal.decoding.DecodeCandidate;
import com.belvovio.signature.internal.barcode.decoding.ImageHasher;
import com.belvovio.signature.internal.barcode.recognition.core.internal.decoding.Pdf417Layout;
import com.belvovio.signature.internal.barcode.decoding.SymbolDecoder;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.binarization.BlobFilter;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointClustering;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;
import com.belvovio.signature.internal.barcode.recognition.core.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.profile.PageSegmenter;
import com.belvovio.signature.internal.c.a.b.internal.profile.SegmentationState;
import com.belvovio.signature.internal.c.a.b.internal.profile.SplitDetector;
import com.belvovio.signature.internal.barcode.recognition.core.internal.Result.CurveFitter;
import com.belvovio.signature.internal.barcode.recognition.core.internal.Result.PlacementUtils;
import com.belvovio.signature.internal.barcode.recognition.core.internal.Result.SignaturePlacer;
import com.belvovio.signature.internal.barcode.recognition.core.internal.Result.Stroke2;
import com.belvovio.signature.internal.c.a.b.internal.strokes.PathPair;
import com.belvovio.signature.internal.c.a.b.internal.strokes.ShapeMatcher;
import com.belvovio.signature.internal.c.a.b.internal.strokes.StrokeBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Static entry points and helpers for shape fitting. The nested fitter classes all follow one
 * pattern: a base class holds the shared null checks, abort polling and codeword correction, and
 * each subclass only chooses which candidate builder to call.
 */
class ShapeFitter
{
	/**
	 * Fitters that build a candidate straight from a placed stroke and a layout, without a
	 * segmentation grid.
	 */
	protected static abstract class ContourFitterBase
	{
		protected abstract DecodeCandidate buildContour(Stroke2 stroke, Pdf417Layout layout, boolean flag, AbortCheck abortCheck);

		/**
		 * Designed to be chained: pass the previous fitter's output as codewords. A non-null value
		 * is returned untouched, so the first fitter in a chain that succeeds decides the result
		 * and later fitters do no work.
		 */
		public List<Integer> fitContour(List<Integer> codewords, Stroke2 stroke, Pdf417Layout layout, boolean flag, AbortCheck abortCheck)
		{
			if (null != codewords)
			{
				return codewords;
			}
			if (null == stroke || null == layout)
			{
				return null;
			}
			// Polled before the candidate build, which is the costly step.
			abortCheck.shouldAbort(true);
			DecodeCandidate contour = buildContour(stroke, layout, flag, abortCheck);
			// A null contour is passed straight to DecodeCandidate.codewords, so that method
			// decides what a missing candidate yields. Only a null codeword list is treated as
			// failure here.
			GenericList<Integer> codes = DecodeCandidate.codewords(contour);
			if (null == codes)
			{
				return null;
			}
			// Corrects the codewords using the layout's ECC level and the fixed argument 2. A null
			// from the corrector becomes this fitter's null, so the next fitter in the chain still
			// runs.
			return CodewordCorrector.correctCodewords(codes, layout.eccLevel, 2);
		}

		/**
		 * Scored variant with no correction step. It returns null only when stroke or layout is
		 * null. If no candidate or codeword list is produced it returns an empty list, and
		 * otherwise a list with one pair of raw codewords and the candidate's score.
		 */
		public List<Pair<List<Integer>, Float>> fitContourScored(Stroke2 stroke, Pdf417Layout layout, boolean flag, AbortCheck abortCheck)
		{
			List<Pair<List<Integer>, Float>> result = new ArrayList<Pair<List<Integer>, Float>>();
			if (null == stroke || null == layout)
			{
				return null;
			}
			abortCheck.shouldAbort(true);
			DecodeCandidate contour = buildContour(stroke, layout, flag, abortCheck);
			if (null == contour)
			{
				return result;
			}
			GenericList<Integer> codes = DecodeCandidate.codewords(contour);
			if (null == codes)
			{
				return result;
			}
			result.add(new Pair<List<Integer>, Float>(codes, Float.valueOf(contour.score())));
			return result;
		}
	}

	protected static class ContourLineFitter extends ShapeFitter.ContourFitterBase
	{
		@Override
		protected DecodeCandidate buildContour(Stroke2 stroke, Pdf417Layout layout, boolean flag, AbortCheck abortCheck)
		{
			return CandidatePlanner.primaryCandidate(stroke, layout, flag, abortCheck);
		}
	}

	protected static class ContourArcFitter extends ShapeFitter.ContourFitterBase
	{
		@Override
		protected DecodeCandidate buildContour(Stroke2 stroke, Pdf417Layout layout, boolean flag, AbortCheck abortCheck)
		{
			return CandidatePlanner.secondaryCandidate(stroke, layout, flag, abortCheck);
		}
	}

	/**
	 * Grid-based counterpart of ContourFitterBase. Its subclasses build a candidate from a
	 * SegmentationState, which buildFitGrid or SplitDetector produce, rather than from a stroke.
	 */
	protected static abstract class FitterBase
	{
		protected abstract DecodeCandidate buildCurve(SegmentationState state, AbortCheck abortCheck);

		/**
		 * Same chaining contract as fitContour: a non-null codewords argument short-circuits. The
		 * layout is used only for its ECC level in correction.
		 */
		public List<Integer> fitSequence(List<Integer> codewords, SegmentationState state, Pdf417Layout layout, AbortCheck abortCheck)
		{
			if (null != codewords)
			{
				return codewords;
			}
			if (null == state || null == layout)
			{
				return null;
			}
			abortCheck.shouldAbort(true);
			DecodeCandidate candidate = buildCurve(state, abortCheck);
			GenericList<Integer> codes = DecodeCandidate.codewords(candidate);
			if (null == codes)
			{
				return null;
			}
			return CodewordCorrector.correctCodewords(codes, layout.eccLevel, 2);
		}

		/**
		 * Unlike fitSequence, this needs no layout because nothing is corrected. Callers add the
		 * returned list to their own list, so the empty-list returns matter; the null return
		 * happens only for a null state.
		 */
		public List<Pair<List<Integer>, Float>> fitCandidates(SegmentationState state, AbortCheck abortCheck)
		{
			List<Pair<List<Integer>, Float>> result = new ArrayList<Pair<List<Integer>, Float>>();
			if (null == state)
			{
				return null;
			}
			abortCheck.shouldAbort(true);
			DecodeCandidate candidate = buildCurve(state, abortCheck);
			if (null == candidate)
			{
				return result;
			}
			GenericList<Integer> codes = DecodeCandidate.codewords(candidate);
			if (null == codes)
			{
				return result;
			}
			result.add(new Pair<List<Integer>, Float>(codes, Float.valueOf(candidate.score())));
			return result;
		}
	}

	protected static class LineFitter extends ShapeFitter.FitterBase
	{
		@Override
		protected DecodeCandidate buildCurve(SegmentationState state, AbortCheck abortCheck)
		{
			return ImageHasher.computeHistogram(state, abortCheck);
		}
	}

	protected static class CircleFitter extends ShapeFitter.FitterBase
	{
		@Override
		protected DecodeCandidate buildCurve(SegmentationState state, AbortCheck abortCheck)
		{
			return ImageHasher.computeTransformed(state, abortCheck);
		}
	}

	protected static class ArcFitter extends ShapeFitter.FitterBase
	{
		@Override
		protected DecodeCandidate buildCurve(SegmentationState state, AbortCheck abortCheck)
		{
			return ImageHasher.computeRotated(state, abortCheck);
		}
	}

	protected static class EllipseFitter extends ShapeFitter.FitterBase
	{
		@Override
		protected DecodeCandidate buildCurve(SegmentationState state, AbortCheck abortCheck)
		{
			return ImageHasher.computeDefault(state, abortCheck);
		}
	}

	/**
	 * Filter handed to PointClustering. It keeps results that decoded cleanly over those marked
	 * invalid, then removes repeated decodes of the same text whose quads touch.
	 */
	protected static class ResultDeduplicator implements BlobFilter
	{
		@Override
		public List<QuadProvider> filter(List<QuadProvider> quads)
		{
			// The incoming list must hold only Pdf417Info objects; unwrapResults casts each
			// element and throws ClassCastException otherwise.
			List<Pdf417Info> unwrapped = unwrapResults(quads);
			unwrapped = splitByFlag(unwrapped);
			return toOrderedList(unwrapped);
		}

		/**
		 * Despite the name, this orders results by the float area of their quads, via
		 * DoubleHelper.compare. It is a raw Comparator, so it casts both arguments to Pdf417Info.
		 */
		protected static class ScoreComparator implements Comparator
		{
			public int compareByArea(Pdf417Info first, Pdf417Info second)
			{
				return DoubleHelper.compare(GeometryUtils.quadAreaFloat(first.points), GeometryUtils.quadAreaFloat(second.points));
			}

			@Override
			public int compare(Object first, Object second)
			{
				return compareByArea((Pdf417Info) first, (Pdf417Info) second);
			}
		}

		public static List<Pdf417Info> unwrapResults(List<QuadProvider> quads)
		{
			List<Pdf417Info> converted = new ArrayList<Pdf417Info>();
			for (int i = 0; i < quads.size(); i++)
			{
				converted.add((Pdf417Info) quads.get(i));
			}
			return converted;
		}

		/**
		 * Buckets results by decoded text, then prunes overlapping quads inside each bucket.
		 * Output keeps the dictionary's value order. Results with different text are never
		 * compared with each other, so two different symbols in the same place both survive.
		 */
		protected List<Pdf417Info> groupByCluster(List<Pdf417Info> results)
		{
			List<Pdf417Info> flattened = new ArrayList<Pdf417Info>();
			Dictionary2<String, GenericList<Pdf417Info>> grouped = new Dictionary2<String, GenericList<Pdf417Info>>();
			for (int i = 0; i < results.size(); i++)
			{
				// One-element array used as an out parameter for tryGetValue.
				GenericList<Pdf417Info>[] found = new GenericList[] { null };
				boolean isMissing = !grouped.tryGetValue(results.get(i).text, found);
				GenericList<Pdf417Info> value = found[0];
				if (isMissing)
				{
					value = new GenericList<Pdf417Info>();
					grouped.addItem(results.get(i).text, value);
				}
				value.add(results.get(i));
			}
			// Every group holds at least one result, because a group is created only when a result
			// is added to it. This is what makes get(0) in pruneOverlaps safe.
			GenericList<GenericList<Pdf417Info>> groups = new GenericList<GenericList<Pdf417Info>>(grouped.getValues());
			for (int i = 0; i < groups.size(); i++)
			{
				flattened.addAll(pruneOverlaps(groups.get(i)));
			}
			return flattened;
		}

		protected boolean hasOverlap(Pdf417Info result, List<Pdf417Info> existing)
		{
			for (int i = 0; i < existing.size(); i++)
			{
				// A distance of 0.0 counts a result as overlapping when its quad lies within zero
				// distance of a kept quad.
				if (GeometryUtils.quadsWithinDistance(existing.get(i).points, result.points, 0.0))
				{
					return true;
				}
			}
			return false;
		}

		protected static GenericList<QuadProvider> toOrderedList(List<Pdf417Info> results)
		{
			GenericList<QuadProvider> ordered = new GenericList<QuadProvider>();
			for (int i = 0; i < results.size(); i++)
			{
				ordered.add(results.get(i));
			}
			return ordered;
		}

		/**
		 * Greedy pruning. After the items are sorted by quad area, the first item is always kept,
		 * and each later item is kept only if it does not overlap any item kept so far. Example:
		 * areas 10, 12 and 50, where only the 10 and 12 quads touch, keeps 10 and 50. This sorts
		 * the caller's list in place.
		 */
		protected GenericList<Pdf417Info> pruneOverlaps(GenericList<Pdf417Info> items)
		{
			GenericList<Pdf417Info> kept = new GenericList<Pdf417Info>();
			items.sort(new ScoreComparator());
			kept.add(items.get(0));
			for (int i = 1; i < items.size(); i++)
			{
				Pdf417Info candidate = items.get(i);
				if (!hasOverlap(candidate, kept))
				{
					kept.add(candidate);
				}
			}
			return kept;
		}

		/**
		 * If at least one result is valid, only the valid ones are returned, grouped and pruned,
		 * and every invalid result is dropped. The invalid results are returned unchanged, with no
		 * grouping, only when no result is valid. Empty input gives an empty list.
		 */
		protected List<Pdf417Info> splitByFlag(List<Pdf417Info> results)
		{
			List<Pdf417Info> valid = new ArrayList<Pdf417Info>();
			List<Pdf417Info> invalid = new ArrayList<Pdf417Info>();
			for (int i = 0; i < results.size(); i++)
			{
				if (results.get(i).isInvalid)
				{
					invalid.add(results.get(i));
				}
				else
				{
					valid.add(results.get(i));
				}
			}
			if (valid.size() <= 0 && invalid.size() <= 0)
			{
				return valid;
			}
			if (0 < valid.size())
			{
				valid = groupByCluster(valid);
				return valid;
			}
			return invalid;
		}
	}

	public static List<Pdf417Info> findShapes(ByteBitmap2 bitmap, ReaderOptions options)
	{
		List<Pdf417Info> shapes = new ArrayList<Pdf417Info>();
		options.decoder.shouldAbort(true);
		// Returns a pair of stroke lists. The first list feeds the primary pass alone, and both
		// lists together feed the fallback pass.
		Pair<List<ScanResult>, List<ScanResult>> strokes = StrokeBuilder.computeStrokesWith(bitmap, true, options.fastScan, true, options.decoder);
		options.decoder.shouldAbort(true);
		// Primary results are added before the fallback results, so they come first in the list
		// passed to refineShapes.
		shapes.addAll(collectPrimaryFits(bitmap, strokes.first, options));
		options.decoder.shouldAbort(true);
		List<ScanResult> combined;
		// A new list is built so the fallback pass sees both stroke lists without changing either
		// one.
		combined = new ArrayList<ScanResult>();
		combined.addAll(strokes.first);
		combined.addAll(strokes.second);
		shapes.addAll(collectSecondaryFits(bitmap, combined, options));
		options.decoder.shouldAbort(true);
		return refineShapes(shapes, options.decoder);
	}

	/**
	 * Wraps the results as QuadProviders for PointClustering, which applies ResultDeduplicator
	 * with distance 0.0 and the given abort check. The output is cast back to Pdf417Info.
	 */
	public static List<Pdf417Info> refineShapes(List<Pdf417Info> shapes, AbortCheck decoder)
	{
		List<QuadProvider> ordered = ResultDeduplicator.toOrderedList(shapes);
		BlobFilter filter = new ResultDeduplicator();
		return ResultDeduplicator.unwrapResults(PointClustering.clusterPointsWithin(ordered, filter, 0.0, decoder));
	}

	protected static List<Pdf417Info> collectPrimaryFits(ByteBitmap2 bitmap, List<ScanResult> strokes, ReaderOptions options)
	{
		options.decoder.shouldAbort(true);
		// Start-stroke filtering uses a NeverAbortCheck instead of the options' decoder. The
		// options' abort check is polled just before and just after this call.
		List<ScanResult> startStrokes = StrokeBuilder.filterStartStrokes(bitmap, strokes, new NeverAbortCheck());
		GenericList<BarcodeResult> starts = StrokeBuilder.selectStarts(startStrokes);
		GenericList<BarcodeResult> stops = StrokeBuilder.selectStops(startStrokes);
		options.decoder.shouldAbort(true);
		List<PathPair> matches = ShapeMatcher.matchShapes(startStrokes, options.decoder);
		// Primary pass: pairs come from matchShapes, and fitting goes through fitSegment only.
		return fitAllPrimary(bitmap, options, starts, stops, matches);
	}

	protected static List<Pdf417Info> collectSecondaryFits(ByteBitmap2 bitmap, List<ScanResult> strokes, ReaderOptions options)
	{
		options.decoder.shouldAbort(true);
		// Unlike the primary pass, this filter receives the options' abort check.
		List<ScanResult> stopStrokes = StrokeBuilder.filterStopStrokes(bitmap, strokes, options.decoder);
		GenericList<BarcodeResult> starts = StrokeBuilder.selectStarts(stopStrokes);
		GenericList<BarcodeResult> stops = StrokeBuilder.selectStops(stopStrokes);
		options.decoder.shouldAbort(true);
		List<PathPair> pairs = ShapeMatcher.matchShapesStrict(stopStrokes, options.decoder);
		// Fallback pass: uses the strict matcher and the multi-stage fitting chain in
		// fitAllFallback.
		return fitAllFallback(bitmap, options, starts, stops, pairs);
	}

	/**
	 * Classic symbols are fitted first from matched pairs. Starts used by a successful pair are
	 * then removed, so the compact pass traces only starts that no decoded classic symbol claimed.
	 * Each disabled symbol type skips its loop.
	 */
	protected static List<Pdf417Info> fitAllPrimary(ByteBitmap2 bitmap, ReaderOptions options, List<BarcodeResult> initialStarts, List<BarcodeResult> stops, List<PathPair> pairs)
	{
		options.decoder.shouldAbort(true);
		List<Pdf417Info> results = new ArrayList<Pdf417Info>();
		// starts
		List<BarcodeResult> remainingStarts = new ArrayList<BarcodeResult>(initialStarts);
		// Process classic PDF417
		if (options.pdf417Enabled)
		{
			for (int i = 0; i < pairs.size(); i++)
			{
				options.decoder.shouldAbort(true);
				PathPair pair = pairs.get(i);
				Stroke2 stroke = null;
				stroke = SignaturePlacer.placeSignature(bitmap, pair, options.decoder);
				// No layout hint is passed, so fitSegment decodes the layout from the stroke, with
				// flag true for the classic form.
				Pdf417Info info = fitSegment(stroke, null, true, options.decoder);
				if (info != null)
				{
					results.add(info);
					// Rebuilds the remaining-starts list on every success rather than removing
					// items in place.
					remainingStarts = excludeUsed(remainingStarts, pair);
				}
			}
		}
		// Process CompactPDF417
		if (options.compactPdf417Enabled)
		{
			for (int i = 0; i < remainingStarts.size(); i++)
			{
				options.decoder.shouldAbort(true);
				Pair<Stroke2, Pdf417Layout> match = null;
				// Traces from an unclaimed start toward any of the stops. On success it returns
				// both a stroke and a layout, so fitSegment gets a layout hint and does not decode
				// one.
				match = CurveFitter.trace(bitmap, remainingStarts.get(i), stops, options.decoder);
				if (null != match)
				{
					Pdf417Info info = fitSegment(match.first, match.second, false, options.decoder);
					if (info != null)
					{
						results.add(info);
					}
				}
			}
		}
		return results;
	}

	/**
	 * Same structure as fitAllPrimary, but each classic pair gets a chain of increasingly
	 * permissive attempts. Each stage runs only if every earlier stage returned null.
	 */
	protected static List<Pdf417Info> fitAllFallback(ByteBitmap2 bitmap, ReaderOptions options, List<BarcodeResult> initialStarts, List<BarcodeResult> stops, List<PathPair> pairs)
	{
		options.decoder.shouldAbort(true);
		List<Pdf417Info> results = new ArrayList<Pdf417Info>();
		// starts
		List<BarcodeResult> remainingStarts = new ArrayList<BarcodeResult>(initialStarts);
		// Process classic PDF417
		if (options.pdf417Enabled)
		{
			for (int i = 0; i < pairs.size(); i++)
			{
				options.decoder.shouldAbort(true);
				PathPair pair = pairs.get(i);
				Stroke2 stroke = null;
				stroke = SignaturePlacer.placeSignature(bitmap, pair, options.decoder);
				Pdf417Info info = fitSegmentDefault(stroke, options.decoder);
				if (info == null)
				{
					// Second attempt: re-places the pair with placeWithDefaults and fits it with
					// fitSegmentAlt. The later stages still use the stroke from the first
					// placement.
					Stroke2 restored = SignaturePlacer.placeWithDefaults(bitmap, pair, options.decoder);
					info = fitSegmentAlt(restored, options.decoder);
				}
				// The third stage runs only when the options' enabled flag is set. The fourth
				// stage runs only when incorrect results are allowed, and its result is marked
				// invalid.
				if (info == null && options.enabled)
				{
					info = fitSegmentLast(stroke, options.decoder);
				}
				if (info == null && options.allowIncorrect)
				{
					info = fitSegmentOrFallback(stroke, null, true, options.decoder);
				}
				if (info != null)
				{
					results.add(info);
					// An invalid result is still reported, but it does not claim its starts. Those
					// starts stay available for the compact pass, where a trace may produce a
					// valid decode.
					if (!info.isInvalid)
					{
						remainingStarts = excludeUsed(remainingStarts, pair);
					}
				}
			}
		}
		// Process CompactPDF417
		if (options.compactPdf417Enabled)
		{
			for (int i = 0; i < remainingStarts.size(); i++)
			{
				options.decoder.shouldAbort(true);
				Pair<Stroke2, Pdf417Layout> match = null;
				match = CurveFitter.trace(bitmap, remainingStarts.get(i), stops, options.decoder);
				if (null != match)
				{
					// Compact stage: a guided fit first, then the scored fallback, which returns
					// an invalid result, when allowIncorrect is set.
					Pdf417Info info = fitSegmentGuided(match.first, match.second, options.decoder);
					if (info == null && options.allowIncorrect)
					{
						info = fitSegmentOrFallback(match.first, match.second, false, options.decoder);
					}
					if (info != null)
					{
						results.add(info);
					}
				}
			}
		}
		return results;
	}

	/**
	 * Returns a new list of the starts that do not appear in pair.patterns. Membership uses
	 * indexOf, so it depends on BarcodeResult's equals. The input list is not changed.
	 */
	protected static List<BarcodeResult> excludeUsed(List<BarcodeResult> starts, PathPair pair)
	{
		List<BarcodeResult> remaining = new ArrayList<BarcodeResult>();
		List<BarcodeResult> used = pair.patterns;
		for (int i = 0; i < starts.size(); i++)
		{
			BarcodeResult item = starts.get(i);
			if (used.indexOf(item) < 0)
			{
				remaining.add(item);
			}
		}
		return remaining;
	}

	/**
	 * When flag is true the result is classic, and when false it is compact. The flag selects the
	 * layout decode mode and the grid's expected count, and becomes compact = !flag on the result.
	 * Fitters run in the order line, arc, circle on a single unscaled grid.
	 */
	protected static Pdf417Info fitSegment(Stroke2 stroke, Pdf417Layout layoutHint, boolean flag, AbortCheck abortCheck)
	{
		List<Integer> corrected = null;
		Pdf417Info result;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		// Fitting uses the placement scaled with false. The result is built from this scaled
		// stroke's start as well.
		Stroke2 currentStroke = PlacementUtils.scalePlacement(stroke, false);
		Pdf417Layout layout = layoutHint;
		if (null == layout)
		{
			layout = SymbolDecoder.decode(currentStroke, flag, abortCheck);
		}
		// A hinted layout is checked the same way as a decoded one.
		if (!isValidSpan(layout))
		{
			return null;
		}
		SegmentationState zoom0 = buildFitGrid(currentStroke, layout, flag, abortCheck);
		if (null != zoom0)
		{
			corrected = new LineFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new ArcFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new CircleFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(currentStroke, flag, corrected);
			return result;
		}
		return null;
	}

	/**
	 * Four stages, each tried only if the one before found nothing. First come line and circle
	 * fitters on the grid from the false-scaled stroke. Next come arc and ellipse fitters on a
	 * grid rebuilt from the true-scaled stroke with the same layout. Last, contour fitters run
	 * directly on the false-scaled stroke. Every result is built from the false-scaled stroke's
	 * start.
	 */
	protected static Pdf417Info fitSegmentDefault(Stroke2 stroke, AbortCheck abortCheck)
	{
		List<Integer> corrected = null;
		Pdf417Info result;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		Stroke2 stroke_orig = PlacementUtils.scalePlacement(stroke, false);
		Pdf417Layout layout = SymbolDecoder.decode(stroke_orig, true, abortCheck);
		if (!isValidSpan(layout))
		{
			return null;
		}
		SegmentationState zoom0 = buildFitGrid(stroke_orig, layout, true, abortCheck);
		if (null != zoom0)
		{
			corrected = new LineFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new CircleFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(stroke_orig, true, corrected);
			return result;
		}
		Stroke2 scaledStroke = PlacementUtils.scalePlacement(stroke, true);
		// Passing the same layout means a stroke that needs the other scaling is checked against
		// the row and column counts decoded from the first scaling.
		zoom0 = buildFitGrid(scaledStroke, layout, true, abortCheck);
		if (null != zoom0)
		{
			corrected = new ArcFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new EllipseFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(stroke_orig, true, corrected);
			return result;
		}
		List<Integer> contour;
		// Contour fitting needs no grid, so this stage can still succeed when both buildFitGrid
		// calls returned null. The arc variant is tried before the line variant.
		contour = new ContourArcFitter().fitContour(null, stroke_orig, layout, true, abortCheck);
		contour = new ContourLineFitter().fitContour(contour, stroke_orig, layout, true, abortCheck);
		if (null != contour)
		{
			corrected = contour;
			result = buildResult(stroke_orig, true, corrected);
			return result;
		}
		return null;
	}

	/**
	 * Same as the first two stages of fitSegmentDefault, without the contour stage. It is used on
	 * the stroke re-placed with defaults.
	 */
	protected static Pdf417Info fitSegmentAlt(Stroke2 stroke, AbortCheck abortCheck)
	{
		List<Integer> corrected = null;
		Pdf417Info result;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		Stroke2 stroke_orig = PlacementUtils.scalePlacement(stroke, false);
		Pdf417Layout layout = SymbolDecoder.decode(stroke_orig, true, abortCheck);
		if (!isValidSpan(layout))
		{
			return null;
		}
		SegmentationState zoom0 = buildFitGrid(stroke_orig, layout, true, abortCheck);
		if (null != zoom0)
		{
			corrected = new LineFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new CircleFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(stroke_orig, true, corrected);
			return result;
		}
		Stroke2 scaledStroke = PlacementUtils.scalePlacement(stroke, true);
		zoom0 = buildFitGrid(scaledStroke, layout, true, abortCheck);
		if (null != zoom0)
		{
			corrected = new ArcFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new EllipseFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(stroke_orig, true, corrected);
			return result;
		}
		return null;
	}

	/**
	 * Last-resort fit for when strict fitting fails. The raw scored candidates from the arc,
	 * circle and line fitters are collected, the one with the highest score is kept, and
	 * correction with argument 1 is attempted. If correction returns null, the uncorrected
	 * codewords are kept instead of failing. The result is always marked invalid.
	 */
	protected static Pdf417Info fitSegmentOrFallback(Stroke2 stroke, Pdf417Layout layoutHint, boolean flag, AbortCheck abortCheck)
	{
		try
		{
			List<Integer> corrected = null;
			if (null == stroke)
			{
				return null;
			}
			abortCheck.shouldAbort(true);
			List<Pair<List<Integer>, Float>> candidates = new ArrayList<Pair<List<Integer>, Float>>();
			Stroke2 currentStroke = PlacementUtils.scalePlacement(stroke, false);
			Pdf417Layout layout = layoutHint;
			if (null == layout)
			{
				layout = SymbolDecoder.decode(currentStroke, flag, abortCheck);
			}
			if (!isValidSpan(layout))
			{
				return null;
			}
			SegmentationState zoom0 = buildFitGrid(currentStroke, layout, flag, abortCheck);
			if (null != zoom0)
			{
				// Each fitCandidates call contributes zero or one pair. It cannot return null
				// here, because zoom0 was checked for null just above.
				candidates.addAll(new ArcFitter().fitCandidates(zoom0, abortCheck));
				candidates.addAll(new CircleFitter().fitCandidates(zoom0, abortCheck));
				candidates.addAll(new LineFitter().fitCandidates(zoom0, abortCheck));
			}
			if (candidates.size() == 0)
			{
				return null;
			}
			// keep the highest-scoring candidate
			Pair<List<Integer>, Float> best = candidates.get(0);
			for (int i = 0; i < candidates.size(); i++)
			{
				if (best.second < candidates.get(i).second)
				{
					best = candidates.get(i);
				}
			}
			abortCheck.shouldAbort(true);
			corrected = best.first;
			List<Integer> normalized = CodewordCorrector.correctCodewords(corrected, layout.eccLevel, 1);
			if (null == normalized)
			{
				normalized = new ArrayList<Integer>(corrected);
			}
			corrected = normalized;
			abortCheck.shouldAbort(true);
			// The third argument is true here, while buildResult passes false.
			Pdf417Info result = CodewordCorrector.buildDecodeResult(corrected, stroke.start, true);
			result.isInvalid = true;
			result.compact = !flag;
			return result;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
	
	/**
	 * A single arc-fitter attempt on a grid built inline. Unlike buildFitGrid, it uses
	 * syncPageScale, and it builds the split from the original stroke while the layout comes from
	 * the false-scaled stroke. flag is fixed at true, so the expected cursor is columnCount + 2.
	 */
	protected static Pdf417Info fitSegmentLast(Stroke2 stroke, AbortCheck abortCheck)
	{
		List<Integer> best;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		best = null;
		boolean flag = true;
		Stroke2 stroke_orig = PlacementUtils.scalePlacement(stroke, false);
		Pdf417Layout layout = SymbolDecoder.decode(stroke_orig, flag, abortCheck);
		if (!isValidSpan(layout))
		{
			return null;
		}
		// Here the unscaled stroke is passed, not stroke_orig.
		SegmentationState zoom0 = SplitDetector.buildResult(stroke, layout, flag, abortCheck);
		abortCheck.shouldAbort(true);
		PageSegmenter.syncPageScale(zoom0, layout, abortCheck);
		abortCheck.shouldAbort(true);
		int v1;
		if (!ImageHasher.isUniform(zoom0))
		{
			return null;
		}
		v1 = layout.columnCount + 1;
		if (flag)
		{
			v1 = v1 + 1;
		}
		// Same consistency check as buildFitGrid. Example: columnCount 4 requires a cursor of 6
		// and a row count equal to the layout's.
		if (zoom0.rowCount != layout.rowCount || zoom0.cursor != v1)
		{
			return null;
		}
		if (null != zoom0)
		{
			best = new ArcFitter().fitSequence(best, zoom0, layout, abortCheck);
		}
		if (null != best)
		{
			Pdf417Info result = buildResult(stroke_orig, true, best);
			return result;
		}
		return null;
	}

	/**
	 * Compact counterpart of fitSegment with flag fixed at false. The expected cursor is therefore
	 * columnCount + 1, and the result is marked compact.
	 */
	protected static Pdf417Info fitSegmentGuided(Stroke2 stroke, Pdf417Layout layoutHint, AbortCheck abortCheck)
	{
		List<Integer> corrected = null;
		Pdf417Info result;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		Stroke2 currentStroke = PlacementUtils.scalePlacement(stroke, false);
		Pdf417Layout layout = layoutHint;
		if (null == layout)
		{
			layout = SymbolDecoder.decode(currentStroke, false, abortCheck);
		}
		if (!isValidSpan(layout))
		{
			return null;
		}
		SegmentationState zoom0 = buildFitGrid(currentStroke, layout, false, abortCheck);
		if (null != zoom0)
		{
			corrected = new LineFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new ArcFitter().fitSequence(corrected, zoom0, layout, abortCheck);
			corrected = new CircleFitter().fitSequence(corrected, zoom0, layout, abortCheck);
		}
		if (null != corrected)
		{
			result = buildResult(currentStroke, false, corrected);
			return result;
		}
		return null;
	}

	/**
	 * Builds a result that is not marked invalid, located at stroke.start. Example: flag true
	 * gives compact = false. A null codeword list gives null.
	 */
	protected static Pdf417Info buildResult(Stroke2 stroke, boolean flag, List<Integer> corrected)
	{
		if (null == corrected)
		{
			return null;
		}
		Pdf417Info result = CodewordCorrector.buildDecodeResult(corrected, stroke.start, false);
		result.compact = !flag;
		return result;
	}

	/**
	 * Accepts only ECC levels 0 to 8, row counts 3 to 90 and column counts 1 to 30, all inclusive.
	 * Example: a layout with eccLevel 9, rowCount 2 or columnCount 31 is rejected. A null layout
	 * is also rejected, so callers can use the layout's fields after this check.
	 */
	protected static boolean isValidSpan(Pdf417Layout layout)
	{
		return !(null == layout) && !(layout.eccLevel < 0 || 8 < layout.eccLevel) && !(layout.rowCount < 3 || 90 < layout.rowCount) && !(layout.columnCount < 1 || 30 < layout.columnCount);
	}

	/**
	 * Builds a segmentation grid and checks it against the layout. It returns null if the grid is
	 * not uniform or if its row count or cursor differs from what the layout expects. The cursor
	 * must equal columnCount + 1, plus one more when allowExtended is true. Example: columnCount 5
	 * needs 7 when extended and 6 when not.
	 */
	protected static SegmentationState buildFitGrid(Stroke2 stroke, Pdf417Layout layout, boolean allowExtended, AbortCheck abortCheck)
	{
		int v1;
		if (null == stroke)
		{
			return null;
		}
		abortCheck.shouldAbort(true);
		SegmentationState zoom0 = SplitDetector.buildResult(stroke, layout, allowExtended, abortCheck);
		abortCheck.shouldAbort(true);
		// The grid is fitted to the page scale before the checks below.
		PageSegmenter.fitPageToScale(zoom0, layout, abortCheck);
		abortCheck.shouldAbort(true);
		if (!ImageHasher.isUniform(zoom0))
		{
			return null;
		}
		v1 = layout.columnCount + 1;
		if (allowExtended)
		{
			v1 = v1 + 1;
		}
		if (zoom0.rowCount != layout.rowCount || zoom0.cursor != v1)
		{
			return null;
		}
		return zoom0;
	}
}
