/*
 * Decodes linear barcodes of the EAN_13, EAN_8, UPCA, ISBN, ISMN and ISSN decode types from
 * candidate bar segments. decode scans segments out of the located regions, and ScanTask spreads
 * those segments over work chunks. Each chunk runs collectCandidates on a private copy of the
 * decoder. For each segment and pass, decodeCandidate refines the edge, scans runs on both sides,
 * and matches an eleven-segment window and a seven-segment window against the sub-decoders, with
 * checker-guided alternatives when no direct match exists. The clusterer, mode and threshold
 * fields are mutable scratch state rewritten before each step that is handed this decoder, which
 * is why every worker needs its own copy; survivors pass through BestPerGroupFilter and then
 * filterPlausible.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.RunSegment;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

class LinearBarcodeDecoder2 extends MultiPassDecoder2 {

	/**
	 * Returns a list holding one new decoder when it supports any type in the requested set,
	 * otherwise an empty list.
	 */
	public static List<AbstractDecoder> createDecoders(BaseDecodeType type, DetectionOptions options,
			DatabarExpandedSettings decodeSettings) {
		List<AbstractDecoder> list = new ArrayList<AbstractDecoder>();
		AbstractDecoder decoder = null;
		decoder = new LinearBarcodeDecoder2(options, decodeSettings);
		if (decoder.supports(type)) {
			list.add(decoder);
		}
		return list;
	}

	/**
	 * Scratch configuration for the next scan step: decode, decodeCandidate and finishGroup
	 * overwrite these before each call that receives this decoder, and locateRegions reads them
	 * directly, so one instance must not be used by several threads at once.
	 */
	protected PatternClusterer clusterer;
	protected int mode;
	protected float threshold;

	/**
	 * Source of every clusterer, lookup table, offset, margin and threshold used in this class;
	 * every instance reads the same shared default.
	 */
	protected ScanSettings settings() {
		return ScanSettings.DEFAULT;
	}

	public LinearBarcodeDecoder2(DetectionOptions options, DatabarExpandedSettings decodeSettings) {
		super(options, decodeSettings);
		clusterer = null;
		mode = 2;
		threshold = 0f;
	}

	/**
	 * Copies the scratch fields too, so a copy starts in whatever step state the source was in;
	 * the clusterer reference is shared, not cloned.
	 */
	public LinearBarcodeDecoder2(LinearBarcodeDecoder2 copy) {
		super(copy);
		clusterer = copy.clusterer;
		mode = copy.mode;
		threshold = copy.threshold;
	}

	@Override
	public AbstractDecoder copy() {
		return new LinearBarcodeDecoder2(this);
	}

	@Override
	public List<DecodeResult> locateRegions(List<RunSegment> searchLines) {
		// Uses whatever clusterer, mode and threshold the scratch fields currently hold.
		List<DecodeResult> regions = ScanUtils.findAllByPattern(searchLines, clusterer.clustersByMatrix, mode,
				settings().scaleX(), settings().scaleY(), threshold);
		return regions;
	}

	@Override
	public List<DecodeResult> locateRegionsFallback(List<RunSegment> searchLines) {
		// Ignores the scratch fields and always searches with the main clusterer, mode 2 and
		// threshold 0.
		List<DecodeResult> regions = ScanUtils.findAllByPattern(searchLines, settings().mainClusterer.clustersByMatrix,
				2, settings().scaleX(), settings().scaleY(), 0f);
		return regions;
	}

	@Override
	protected SingleDecodeType getSingleType() {
		return settings().singleType;
	}

	@Override
	public List<ScanResult> decode(List<DecodeResult> regions, ByteBitmap2 bitmap, BaseDecodeType decodeType,
			DetectionOptions options, DatabarExpandedSettings decodeSettings) {
		List<ScanResult> candidates = new ArrayList<ScanResult>();
		List<DecodeResult2> subDecoders = createSubDecoders(decodeType);
		// Resets the scratch fields to the same main clusterer, mode 2 and threshold 0 that
		// locateRegionsFallback uses, since earlier steps may have left a narrow, leading or
		// trailing setting behind.
		clusterer = settings().mainClusterer;
		mode = 2;
		threshold = 0f;
		// Cancellation is polled between stages; the boolean result is not used here.
		options.state.shouldAbort(true);
		List<BarSegment> lines = scanSegments(regions, bitmap, this, decodeSettings, options.state);
		// Every segment is decoded once per pass value, in this order; ScanTask clones the array.
		int[] passes = new int[]{1, 2, 8, 9};
		options.state.shouldAbort(true);
		// Workers add at most one candidate per segment, because collectCandidates returns zero or
		// one result.
		candidates = new ScanTask(this, lines, bitmap, decodeType, options, decodeSettings, subDecoders, passes).collect();
		options.state.shouldAbort(true);
		List<ScanResult> filtered = CandidateFilter.filterCandidates(candidates, new BestPerGroupFilter(), options.state);
		options.state.shouldAbort(true);
		List<ScanResult> list = filterPlausible(filtered);
		options.state.shouldAbort(true);
		return list;
	}

	// Drops candidates whose size and quality figures look implausible.
	protected List<ScanResult> filterPlausible(List<ScanResult> candidates) {
		List<ScanResult> list = new ArrayList<ScanResult>();
		for (int i = 0; i < candidates.size(); i++) {
			ScanResult cand = candidates.get(i);
			// Lengths of the two edges of the bounds; avg and min drive the size rules below.
			// Example: dist1 12 and dist2 8 give avg 10 and min 8, so a candidate with height 0.77
			// and rotation 1.0 passes the first rule, because 0.77 is not below 0.75, but is
			// dropped by the second.
			double dist1 = GeometryUtils.distanceFloat(cand.bounds.start1, cand.bounds.end1);
			double dist2 = GeometryUtils.distanceFloat(cand.bounds.start2, cand.bounds.end2);
			double avg = (dist1 + dist2) / 2.0;
			double min = Math.min(dist1, dist2);
			if (cand.height < 0.75 && min < 15 && cand.rotation < 1.5) {
				continue;
			}
			if (cand.height < 0.78 && min < 10 && cand.rotation < 1.5) {
				continue;
			}
			if (cand.height < 0.73 && cand.width < 0.78 && min < 20 && 1.5 < cand.rotation) {
				continue;
			}
			// A candidate whose width is below its height is always dropped, whatever its other
			// figures.
			if (cand.width < cand.height) {
				continue;
			}
			if (cand.height < 0.85 && cand.rotation < 0.99) {
				continue;
			}
			if (avg < 10 && cand.height < 0.85) {
				continue;
			}
			if (avg / cand.rotation < 4 && cand.height < 0.78) {
				continue;
			}
			// When either figure is under 0.8, min must be at least twice the rotation.
			if (cand.height < 0.8 || cand.width < 0.8) {
				if (min < cand.rotation * 2) {
					continue;
				}
			}
			// A candidate that survives every rejection is kept only if its checksum level exceeds
			// 1, its height exceeds 0.8, or avg is at least five times its rotation; otherwise it
			// is dropped without notice.
			if (1 < cand.checksumLevel) {
				list.add(cand);
			} else if (0.8f < cand.height) {
				list.add(cand);
			} else if (cand.rotation * 5 <= avg) {
				list.add(cand);
			}
		}
		return list;
	}

	/**
	 * Tries every pass with the primary lookup first and the fallback lookup only when the primary
	 * gives no strong result. Results with checksum level 2 or more go to descrips and weaker ones
	 * to supports, so a weak primary result still lets the fallback run. The best strong result
	 * wins, and supports are used only when no strong result exists, so the returned list holds
	 * zero or one candidate.
	 */
	protected List<ScanResult> collectCandidates(BarSegment edge, ByteBitmap2 bitmap, BaseDecodeType decodeType,
			DetectionOptions options, DatabarExpandedSettings decodeSettings, int[] passes,
			List<DecodeResult2> subDecoders) {
		List<ScanResult> candidates = new ArrayList<ScanResult>();
		ScanResult descrip = null;
		List<ScanResult> descrips = new ArrayList<ScanResult>();
		List<ScanResult> supports = new ArrayList<ScanResult>();
		for (int i = 0; i < passes.length; i++) {
			options.state.shouldAbort(true);
			descrip = decodeCandidate(edge, bitmap, decodeType, options, decodeSettings, passes[i], subDecoders, false);
			if (null != descrip && descrip.checksumLevel < 2) {
				supports.add(descrip);
				descrip = null;
			}
			options.state.shouldAbort(true);
			if (null == descrip) {
				descrip = decodeCandidate(edge, bitmap, decodeType, options, decodeSettings, passes[i], subDecoders, true);
				if (null != descrip && descrip.checksumLevel < 2) {
					supports.add(descrip);
					descrip = null;
				}
			}
			if (null != descrip) {
				descrips.add(descrip);
			}
		}
		if (0 < descrips.size()) {
			descrip = ResultMerger.pickBest(descrips);
		}
		if (null == descrip && 0 < supports.size()) {
			descrip = ResultMerger.pickBest(supports);
		}
		if (null != descrip) {
			candidates.add(descrip);
		}
		options.state.shouldAbort(true);
		return candidates;
	}

	/**
	 * Returns null at the first step that fails: no clusterer for the segment's low part, no edge
	 * found, fewer than three segments on either side, or no window decoded.
	 */
	public ScanResult decodeCandidate(BarSegment edge, ByteBitmap2 bitmap, BaseDecodeType decodeType,
			DetectionOptions options, DatabarExpandedSettings decodeSettings, int pass, List<DecodeResult2> subDecoders,
			boolean useFallback) {
		ScanResult cand = null;
		// The low part selects the clusterer. For a value of 31234 it is 1234, while the high
		// part, 3, is the kind that extractWindow looks for.
		int mod = (edge.value.intValue() % 10000);
		PatternClusterer[] clusterers = new PatternClusterer[1];
		boolean canScan = (!useFallback ? settings().primaryLookup.lookup(Integer.valueOf(mod), clusterers)
				: settings().fallbackLookup.lookup(Integer.valueOf(mod), clusterers));
		if (!canScan) {
			return cand;
		}
		// The looked-up clusterer is used only for the edge search; the side scans then switch to
		// the wide or narrow clusterer.
		clusterer = clusterers[0];
		mode = 2;
		threshold = settings().threshold();
		options.state.shouldAbort(true);
		BarSegment moved = findEdge(edge, bitmap, this, pass, false, settings().edgeOffset(), 100, true, options.state);
		if (null == moved) {
			return cand;
		}
		options.state.shouldAbort(true);
		if (useFallback) {
			clusterer = settings().narrowClusterer;
		} else {
			clusterer = settings().wideClusterer;
		}
		mode = 2;
		threshold = settings().threshold();
		// Scans from the moved edge in the false direction with mode 2; the opposite side always
		// uses the narrow clusterer and mode 1.
		List<BarSegment> lefts = scanRun(moved, bitmap, this, pass, false, 0f, settings().maxGap(), true, 5, 0f, -1,
				options.state);
		if (lefts.size() < 3) {
			return cand;
		}
		options.state.shouldAbort(true);
		clusterer = settings().narrowClusterer;
		mode = 1;
		threshold = settings().threshold();
		List<BarSegment> rights = scanRun(moved, bitmap, this, pass, true, 0f, settings().maxGap(), true, 5, 0f, -1,
				options.state);
		if (rights.size() < 3) {
			return cand;
		}
		// Segments are joined as the left results, then the moved edge, then the right results,
		// and extractWindow indexes this list by position.
		List<BarSegment> all = new ArrayList<BarSegment>();
		all.addAll(lefts);
		all.add(moved);
		all.addAll(rights);
		List<ScanResult> list = new ArrayList<ScanResult>();
		ScanResult longer = null;
		ScanResult shorter = null;
		options.state.shouldAbort(true);
		// Both window sizes are tried, and ResultMerger.pickBest chooses between whichever
		// succeed.
		longer = decodeLongGroup(all, decodeType, options, subDecoders, pass, bitmap);
		if (null != longer) {
			list.add(longer);
		}
		options.state.shouldAbort(true);
		shorter = decodeShortGroup(all, decodeType, options, subDecoders, pass, bitmap);
		if (null != shorter) {
			list.add(shorter);
		}
		if (list.size() <= 0) {
			return cand;
		}
		options.state.shouldAbort(true);
		cand = ResultMerger.pickBest(list);
		return cand;
	}

	/**
	 * Needs exactly 11 segments, five on each side of the first kind-3 segment. A direct
	 * sub-decoder match is tried first, then alternatives from ResultMerger.findMatching guided by
	 * Ean13Predicate and IssnChecker, then alternatives guided by ElevenDigitChecker and
	 * UpcaChecker; each search runs only if the previous one gave no decodable match.
	 */
	protected ScanResult decodeLongGroup(List<BarSegment> all, BaseDecodeType decodeType, DetectionOptions options,
			List<DecodeResult2> subDecoders, int pass, ByteBitmap2 bitmap) {
		ScanResult result = null;
		List<BarSegment> barcodePixels = extractWindow(all, 5);
		if (barcodePixels.size() != 11) {
			return result;
		}
		DecodeResult2.Match descrip = null;
		Integer[] arr = BarcodeGeometry.toIdArray(barcodePixels);
		descrip = findMatch(subDecoders, arr, decodeType, options);
		if (null == descrip) {
			List<Integer[]> list = ResultMerger.findMatching(barcodePixels, 256, new Ean13Predicate(), new IssnChecker(),
					options);
			List<DecodeResult2.Match> tmp = decodeAll(list, subDecoders, decodeType, options);
			if (0 < tmp.size()) {
				descrip = ResultMerger.pickBestResult(tmp);
			}
		}
		if (null == descrip) {
			List<Integer[]> list = ResultMerger.findMatching(barcodePixels, 128, new ElevenDigitChecker(),
					new UpcaChecker(), options);
			List<DecodeResult2.Match> tmp = decodeAll(list, subDecoders, decodeType, options);
			if (0 < tmp.size()) {
				descrip = ResultMerger.pickBestResult(tmp);
			}
		}
		if (null == descrip) {
			return result;
		}
		options.state.shouldAbort(true);
		result = finishGroup(barcodePixels, descrip, pass, bitmap, options.state);
		return result;
	}

	/**
	 * Short counterpart of decodeLongGroup: a 7-segment window, three on each side of the kind-3
	 * segment, with a single alternative search guided by ShortCodeChecker and Ean8Checker.
	 */
	protected ScanResult decodeShortGroup(List<BarSegment> all, BaseDecodeType decodeType, DetectionOptions options,
			List<DecodeResult2> subDecoders, int pass, ByteBitmap2 bitmap) {
		ScanResult result = null;
		List<BarSegment> barcodePixels = extractWindow(all, 3);
		if (barcodePixels.size() != 7) {
			return result;
		}
		DecodeResult2.Match descrip = null;
		Integer[] arr = BarcodeGeometry.toIdArray(barcodePixels);
		descrip = findMatch(subDecoders, arr, decodeType, options);
		if (null == descrip) {
			List<Integer[]> list = ResultMerger.findMatching(barcodePixels, 128, new ShortCodeChecker(), new Ean8Checker(),
					options);
			List<DecodeResult2.Match> tmp = decodeAll(list, subDecoders, decodeType, options);
			if (0 < tmp.size()) {
				descrip = ResultMerger.pickBestResult(tmp);
			}
		}
		if (null == descrip) {
			return result;
		}
		options.state.shouldAbort(true);
		result = finishGroup(barcodePixels, descrip, pass, bitmap, options.state);
		return result;
	}

	/**
	 * Refines both ends of the window and then checks for a white margin outside them. A found end
	 * edge replaces the end segment and sets that side's skip to 0. A missing one keeps the
	 * default index as skip, and a match with priority below 2 is rejected outright. The window
	 * list is edited in place, which leaves the caller's segment list untouched because
	 * extractWindow builds a new list.
	 */
	protected ScanResult finishGroup(List<BarSegment> barcodePixels, DecodeResult2.Match descrip, int pass,
			ByteBitmap2 bitmap, AbortCheck abort) {
		ScanResult cand = null;
		abort.shouldAbort(true);
		// The first segment's full value, not its low part, chooses between the leading and short
		// clusterers.
		if (barcodePixels.get(0).value.intValue() < 10) {
			clusterer = settings().leadingClusterer;
		} else {
			clusterer = settings().shortClusterer;
		}
		mode = 1;
		BarSegment left = findEdge(barcodePixels.get(0), bitmap, this, pass, false, settings().leadingOffset(), 100, false,
				abort);
		int leftSkip = settings().defaultIndex();
		if (null != left) {
			barcodePixels.remove(0);
			barcodePixels.add(0, left);
			leftSkip = 0;
		} else if (descrip.priority < 2) {
			return cand;
		}
		abort.shouldAbort(true);
		clusterer = settings().trailingClusterer;
		mode = 1;
		BarSegment right = findEdge(barcodePixels.get(barcodePixels.size() - 1), bitmap, this, pass, true,
				settings().leadingOffset(), 100, false, abort);
		int rightSkip = settings().defaultIndex();
		if (null != right) {
			barcodePixels.remove(barcodePixels.size() - 1);
			barcodePixels.add(right);
			rightSkip = 0;
		} else if (descrip.priority < 2) {
			return cand;
		}
		abort.shouldAbort(true);
		boolean ok1 = Grouper.matchesWhiteWithGradient(barcodePixels.get(0), bitmap, false, settings().margin(), leftSkip);
		abort.shouldAbort(true);
		boolean ok2 = Grouper.matchesWhiteWithGradient(barcodePixels.get(barcodePixels.size() - 1), bitmap, true, settings().margin(),
				rightSkip);
		// Both ends must pass the gradient margin check, or no result is built.
		if (!ok1 || !ok2) {
			return cand;
		}
		cand = new ScanResult(descrip);
		BarcodeGeometry.fillFromSegments(cand, barcodePixels);
		// Low-priority matches that carry positive dimensions override the width and height
		// computed from the segments.
		if (descrip.priority < 2 && 0 < descrip.width && 0 < descrip.height) {
			cand.width = descrip.width;
			cand.height = descrip.height;
		}
		return cand;
	}

	// Returns the segments within margin of the first segment of kind 3, or nothing if they do not all fit.
	protected List<BarSegment> extractWindow(List<BarSegment> all, int margin) {
		List<BarSegment> quiet = new ArrayList<BarSegment>();
		int center = -1;
		for (int i = 0; i < all.size(); i++) {
			if (3 == all.get(i).value.intValue() / 10000) {
				center = i;
				break;
			}
		}
		if (center < 0) {
			return quiet;
		}
		// Example: with 12 segments and the kind-3 segment at index 5, margin 5 takes indices 0 to
		// 10, eleven segments. At index 4 the start would be -1, and an empty list is returned.
		int start = center - margin;
		int end = center + margin;
		if (0 <= start && all.size() > end) {
			for (int i = start; i <= end; i++) {
				quiet.add(all.get(i));
			}
		} else {
			return quiet;
		}
		return quiet;
	}

	/**
	 * Builds a fresh list in this fixed order; Ean13Decoder is added for any of ISSN, ISBN, ISMN,
	 * EAN_13 or UPCA, alongside the specific decoder for each requested type.
	 */
	@Override
	protected List<DecodeResult2> createSubDecoders(BaseDecodeType decodeType) {
		List<DecodeResult2> local = new ArrayList<DecodeResult2>();
		if (hasStandardCodes(decodeType)) {
			local.add(new Ean13Decoder());
		}
		if (decodeType.containsAny(DecodeType.ISBN)) {
			local.add(new IsbnDecoder());
		}
		if (decodeType.containsAny(DecodeType.ISMN)) {
			local.add(new IsmnDecoder());
		}
		if (decodeType.containsAny(DecodeType.ISSN)) {
			local.add(new IssnDecoder());
		}
		if (decodeType.containsAny(DecodeType.UPCA)) {
			local.add(new UpcaReader());
		}
		if (decodeType.containsAny(DecodeType.EAN_8)) {
			local.add(new Ean8Decoder());
		}
		return local;
	}

	protected static boolean hasStandardCodes(BaseDecodeType decodeType) {
		return decodeType.containsAny(DecodeType.ISSN, DecodeType.ISBN, DecodeType.ISMN, DecodeType.EAN_13,
				DecodeType.UPCA);
	}

	@Override
	public boolean supports(BaseDecodeType decodeType) {
		return decodeType.containsAny(DecodeType.EAN_13, DecodeType.EAN_8, DecodeType.UPCA, DecodeType.ISBN,
				DecodeType.ISMN, DecodeType.ISSN);
	}

	/**
	 * Keeps every candidate with width at least 0.85 and height at least 0.8, plus one best among
	 * the rest: a higher checksum level wins, and ties go to the wider one. best starts as the
	 * first candidate whatever its figures and is appended only if not already kept. Example:
	 * checksum levels 1, 2, 2 with widths 0.5, 0.6, 0.7, none qualifying, leave only the third.
	 */
	protected class BestPerGroupFilter implements CandidateFilter.ListFilter {
		@Override
		public List<ScanResult> apply(List<ScanResult> candidates) {
			List<ScanResult> list = new ArrayList<ScanResult>();
			if (candidates.size() <= 0) {
				return list;
			}
			ScanResult best = candidates.get(0);
			for (int i = 0; i < candidates.size(); i++) {
				ScanResult descrip = candidates.get(i);
				if (0.85 <= descrip.width && 0.8 <= descrip.height) {
					list.add(descrip);
				} else if (best.checksumLevel == descrip.checksumLevel) {
					if (best.width < descrip.width) {
						best = descrip;
					}
				} else if (best.checksumLevel < descrip.checksumLevel) {
					best = descrip;
				}
			}
			if (list.indexOf(best) < 0) {
				list.add(best);
			}
			return list;
		}
	}

	/**
	 * Accepts a value at a position of an 11-segment window by the range of its low four digits:
	 * below 10 at positions 0 and 6 to 10, below 100 at 1 to 4, and below 2000 at the centre,
	 * position 5. Any other length is rejected.
	 */
	protected class Ean13Predicate implements ResultMerger.CodeSetChecker {
		@Override
		public boolean check(int value, int index, int len) {
			if (len != 11) {
				return false;
			}
			int mod = (value % 10000);
			boolean res = true;
			switch (index) {
			case 0 :
				res = (mod < 10);
				break;
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				res = (mod < 100);
				break;
			case 5 :
				res = (mod < 2000);
				break;
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
				res = (mod < 10);
				break;
			}
			return res;
		}
	}

	/**
	 * Same shape as Ean13Predicate, but positions 0 to 4 also need a low part below 10, and the
	 * centre needs one below 999.
	 */
	protected class ElevenDigitChecker implements ResultMerger.CodeSetChecker {
		@Override
		public boolean check(int value, int index, int len) {
			if (len != 11) {
				return false;
			}
			int mod = (value % 10000);
			boolean res = true;
			switch (index) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				res = (mod < 10);
				break;
			case 5 :
				res = (mod < 999);
				break;
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
				res = (mod < 10);
				break;
			}
			return res;
		}
	}

	/**
	 * Seven-segment variant: the low part must be below 10 everywhere except the centre, position
	 * 3, which must be below 999.
	 */
	protected class ShortCodeChecker implements ResultMerger.CodeSetChecker {
		@Override
		public boolean check(int value, int index, int len) {
			if (len != 7) {
				return false;
			}
			int mod = (value % 10000);
			boolean res = true;
			switch (index) {
			case 0 :
			case 1 :
			case 2 :
				res = (mod < 10);
				break;
			case 3 :
				res = (mod < 999);
				break;
			case 4 :
			case 5 :
			case 6 :
				res = (mod < 10);
				break;
			}
			return res;
		}
	}

	/**
	 * Validates a candidate id array by delegating to its own Ean13Decoder instance; UpcaChecker
	 * and Ean8Checker follow the same pattern.
	 */
	protected class IssnChecker implements ResultMerger.ArrayValidator {
		public Ean13Decoder decoder;

		public IssnChecker() {
			decoder = new Ean13Decoder();
		}

		@Override
		public boolean validate(Integer[] instance) {
			return decoder.isValid(instance);
		}
	}

	protected class UpcaChecker implements ResultMerger.ArrayValidator {
		public UpcaReader decoder;

		public UpcaChecker() {
			decoder = new UpcaReader();
		}

		@Override
		public boolean validate(Integer[] ids) {
			return decoder.checkValid(ids);
		}
	}

	protected class Ean8Checker implements ResultMerger.ArrayValidator {
		public Ean8Decoder decoder;

		public Ean8Checker() {
			decoder = new Ean8Decoder();
		}

		@Override
		public boolean validate(Integer[] ids) {
			return decoder.isValid(ids);
		}
	}

	/**
	 * Parallel worker; its constructor takes its own copies of the sub-decoder list and the pass
	 * array.
	 */
	protected class ScanTask extends MultiPassDecoder2.ScanTaskBase {
		protected int[] passes;
		protected List<DecodeResult2> decoders;

		public ScanTask(MultiPassDecoder2 decoder, List<BarSegment> candidates, ByteBitmap2 bitmap,
				BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings decodeSettings,
				List<DecodeResult2> subDecoders, int[] passes) {
			super(decoder, candidates, bitmap, decodeType, options, decodeSettings);
			this.decoders = DecodeResult2.copyList(subDecoders);
			this.passes = passes.clone();
		}

		/**
		 * Each chunk decodes with a private decoder copy and sub-decoder copies, taken under the
		 * chunk lock, because decoding rewrites the decoder's scratch fields.
		 */
		@Override
		public void run(WorkChunk chunk) {
			if (options.state.shouldAbort(false)) {
				return;
			}
			LinearBarcodeDecoder2 local = null;
			List<DecodeResult2> subDecoders = null;
			synchronized (chunk.lock) {
				local = (LinearBarcodeDecoder2) decoder.copy();
				subDecoders = DecodeResult2.copyList(decoders);
			}
			List<ScanResult> list = new ArrayList<ScanResult>();
			// Strided split: with total 4, the chunk with index 1 handles candidates 1, 5, 9 and
			// so on, so no two chunks take the same candidate.
			for (int i = chunk.index; i < candidates.size(); i += chunk.total) {
				if (options.state.shouldAbort(false)) {
					return;
				}
				List<ScanResult> found = local.collectCandidates(candidates.get(i), image, decodeType, options, decodeSettings, passes,
						subDecoders);
				list.addAll(found);
			}
			// Results are added under the lock, and the whole batch is discarded if cancellation
			// arrived during the loop.
			if (options.state.shouldAbort(false)) {
				return;
			}
			synchronized (chunk.lock) {
				results.addAll(list);
			}
		}
	}
}
