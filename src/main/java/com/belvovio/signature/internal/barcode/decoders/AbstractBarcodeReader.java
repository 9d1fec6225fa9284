/*
 * Base reader for linear symbols: it scans run segments against pattern tables to find candidate
 * regions, then decodes them. decodeRegions extracts candidates, keeps the better ones, groups
 * them by baseline and orients them. A ScanTask then runs decodeLines over the oriented candidates
 * in parallel, and filterCandidates drops implausible results. decodeLines calls decodeLine once
 * per orientation code, and decodeLine tries decodeRow first, then decodeFallback and a strict
 * rescan. The fields patternTable, scanStep and mergeDistance are set before each scanning pass
 * that receives this reader, and each parallel worker uses its own copy made by processor.copy().
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.c.a.b.internal.binarization.ScanLine.RunSegment;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.collections.CountMap;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractBarcodeReader extends ParallelRunner {
	/** Reference to pattern container used for candidate scanning. */
	protected PatternClusterer patternTable = null;
	/**
	 * Step value in data array elements. Defines how much data is skipped when
	 * doing next step.
	 */
	protected int scanStep = 1;
	/** Maximum distance to allow clustering. */
	protected int mergeDistance = 0;
	/** Get additional parameters. Use dynamic polymorphism. */
	protected abstract ScanParameters getParameters();

	/**
	 * Identify and create a list of symbol candidates. Use selected pattern
	 * table.
	 */
	@Override
	public List<ScanRegion> findCandidates(List<RunSegment> line) {
		// Reads the mutable fields rather than the parameter set, so the result depends on the
		// stage that last assigned them; patternTable starts null and must be assigned before this
		// runs, since its clustersByLength is read directly.
		List<ScanRegion> selection = RunSegmentFinder.findRegions(line, patternTable.clustersByLength,
				this.scanStep, getParameters().getThreshold(), this.mergeDistance, getParameters().allowsInverse());
		return selection;
	}
	/** Detect and locate symbols. */
	@Override
	public List<ScanRegion> locateSymbols(List<RunSegment> line) {
		// Unlike findCandidates, reads only the parameter set: the scan table, getMinCount as
		// step, getOffsetX as merge distance, and inverse scanning always off.
		return RunSegmentFinder.findRegions(line, getParameters().scanTable.clustersByLength,
				getParameters().getMinCount(), getParameters().getThreshold(), getParameters().getOffsetX(), false);
	}
	/**
	 * Extract, group and orient candidates, decode them in parallel and
	 * return the filtered results.
	 */
	@Override
	public List<DecodedSymbol> decodeRegions(List<ScanRegion> candidates, ByteBitmap2 input, BaseDecodeType symbologies,
			DecodeContext parameters, DecodeOptions options) {
		List<DecodedSymbol> results = new ArrayList<DecodedSymbol>();
		List<Decoder> decoders = getDecoders(symbologies);
		// Configures the shared fields for candidate extraction, which receives this reader in
		// this state: the scan table, getMinCount as step and getOffsetY as merge distance.
		patternTable = getParameters().scanTable;
		this.scanStep = getParameters().getMinCount();
		this.mergeDistance = getParameters().getOffsetY();
		// Checked between stages so that an interruption stops the pipeline before the next costly
		// step; here the flag is true, whereas ScanTask.run passes false and tests the returned
		// value.
		parameters.state.checkInterrupted(true);
		List<Candidate> data = extractCandidates(candidates, input, this, options, parameters.state);

		parameters.state.checkInterrupted(true);
		List<Candidate> candidateFiltered = Grouper.filterByQuality(data,
				0.96f, 0.9f);

		parameters.state.checkInterrupted(true);
		List<ScanGroup> groups = Grouper.groupByBaseline(candidateFiltered,
				getParameters().getUpperBound());

		parameters.state.checkInterrupted(true);
		List<Candidate> orientationGroups = Grouper.orient(groups,
				input, !getParameters().isActive(), getParameters().getOrientationTolerance(), parameters.state);

		// Reset before the parallel stage, so worker copies of this reader start with merge
		// distance 0.
		this.mergeDistance = 0;

		// Orientation codes handed to decodeLines in this order, so each oriented candidate is
		// decoded up to four times, once per code.
		int[] checks = new int[] { 0x01, 0x02, 0x04, 0x03 };
		parameters.state.checkInterrupted(true);
		// isActive becomes the strict flag of every decodeLines call, while orient above received
		// its negation.
		List<DecodedSymbol> decodedList = new ScanTask(
				this, /* candidates */orientationGroups, input,
				symbologies, parameters, options,
				/* decoder types */decoders,
				/* scan pattern index */checks, getParameters().isActive()).execute();

		parameters.state.checkInterrupted(true);
		List<DecodedSymbol> filtered = filterCandidates(decodedList, options, input);
		parameters.state.checkInterrupted(true);
		return filtered;
	}
	/**
	 * Drop decoded symbols whose quality is too low for their length and
	 * symbology.
	 */
	protected List<DecodedSymbol> filterCandidates(List<DecodedSymbol> candidates, DecodeOptions options,
			ByteBitmap2 input) {
		List<DecodedSymbol> transform = new ArrayList<DecodedSymbol>();
		for (int index = 0; index < candidates.size(); ++index) {
			DecodedSymbol result = candidates.get(index);
			// First gate: a result survives only with a checksum level of at least 1 or at least 4
			// characters, so a 3-character result without a checksum is dropped here.
			if (result.checksumLevel >= 1 || result.text.length() >= 4) {
				// These are the lengths of the bounds sides a to d and b to c. For sides 40 and 30
				// with rotation 2, areaWidth is 35 and areaHeight is 40 / 2 = 20; all operands are
				// double, so a zero rotation gives infinity rather than an exception.
				double widthX = GeometryUtils.distance(result.bounds.a, result.bounds.d);
				double widthY = GeometryUtils.distance(result.bounds.b, result.bounds.c);
				double maxWidth = MathUtil.max(widthX, widthY);
				double minWidth = MathUtil.min(widthX, widthY);

				double areaWidth = (maxWidth + minWidth) / 2.0;
				double areaHeight = maxWidth / result.rotation;
				// Each clause reads as "reject when all negated tests hold". For example, a
				// 2-character result with checksum level 1, width 0.85 and areaHeight 15 fails the
				// second clause, while with areaHeight 20 it passes that clause.
				if ((result.text.length() >= 2 || !(result.width < 0.9))
						&& (result.text.length() >= 3 || !(result.width < 0.9) || !(areaHeight < 20.0))
						&& (result.text.length() >= 4 || !(maxWidth < result.rotation * 4.0))
						&& (!(result.width < 0.72) || !(result.height < 0.675))
						&& (!(result.height < 0.69) || result.checksumLevel >= 1)
						&& (!(result.height < 0.75) || result.text.length() >= 6 || result.checksumLevel >= 1
								|| !(maxWidth < result.rotation * 4.0))
						&& (!result.symbology.containsAny(DecodeType.MATRIX_2_OF_5, DecodeType.CODE_11)
								|| (!(result.height < 0.9) || result.text.length() >= 3)
										&& (!(result.height < 0.85) || result.text.length() >= 4))) {
					if (result.symbology.containsAny(
							DecodeType.CODE_39_STANDARD,
							DecodeType.CODE_39_EXTENDED) && result.checksumLevel < 1) {
						// Code 39 results without a checksum must be mostly letters and digits.
						// For the text "A-/." only one of four characters counts, and the ratio
						// 0.25 is below 0.45, so the result is skipped.
						double ratio = (double) countAlphanumeric(result.text) / result.text.length();
						if (ratio < 0.45
								|| ratio < 0.7 && result.height < 0.75 && result.width < 0.8
								|| ratio < 0.7 && result.height < 0.75 && areaWidth < 15.0
								|| result.rotation <= 0.99 && result.height < 0.72) {
							continue;
						}
					}

					// Per-symbology limits. Codabar gets extra checks unless checksumLevel is at
					// least 1, but the test on rotation below 1.5, height below 0.95 and fewer
					// than 2 characters applies to every Codabar result. Code 11 results are
					// dropped when rotation, height and minWidth are all low. Matrix 2 of 5
					// results with text are dropped when rotation times options.scaleFactor is
					// below 1.5 and the second value from computeStatistics is below 20.
					if ((!result.symbology.containsAny(DecodeType.CODABAR)
							|| (result.checksumLevel >= 1
									|| (!(result.height < 0.75) || !(result.width < 0.78) || !(1.5 < result.rotation))
											&& (!(result.height < 0.75) || !(result.width < 0.8)
													|| !(1.5 < result.rotation) || result.text.length() >= 6)
											&& (!(result.height < 0.8) || !(result.width < 0.85)
													|| !(3.0F < result.rotation) || !(areaWidth / result.rotation < 5.0)))
									&& (!(result.rotation < 1.5) || !(result.height < 0.95) || result.text.length() >= 2))
							&& (!result.symbology.containsAny(DecodeType.CODE_11) || !(result.rotation < 1.5)
									|| !(result.height < 0.8) || !(minWidth < 15.0))
							&& (!result.symbology.containsAny(DecodeType.MATRIX_2_OF_5) || 0 >= result.text.length()
									|| !(result.rotation * options.scaleFactor < 1.5F)
									|| !((Double) BarcodeGeometry.computeStatistics(result.bounds, input).second < 20.0))) {
						transform.add(result);
					}
				}
			}

		}

		return transform;
	}
	/**
	 * Counts the characters for which Character.isLetterOrDigit is true, which includes non-ASCII
	 * letters and digits; an empty string gives 0.
	 */
	protected int countAlphanumeric(String text) {
		int length = 0;
		for (int index = 0; index < text.length(); index++) {
			if (Character.isLetterOrDigit(text.charAt(index))) {
				++length;
			}

		}

		return length;
	}
	/**
	 * Decode symbol candidates.
	 */
	protected DecodedSymbol decodeRow(List<Candidate> candidates,
			BaseDecodeType symbologies, DecodeContext parameters,
			List<Decoder> decoders, boolean strict) {
		// Keeps the candidates from the left to the right pattern; fewer than three selected
		// elements give null before any decoder runs.
		List<Candidate> segment = GeometryHelper.selectRange(
				candidates, getParameters().leftPattern, getParameters().rightPattern, false);

		if (segment.size() < 3)
			return null;
		Integer[] positions = BarcodeGeometry.toIdArray(segment);
		// In strict mode any excluded element inside the range rejects the row outright, whereas
		// isDefaultEnabled instead removes interior entries from the id array before decoding.
		if (strict) {
			if (BarcodeGeometry.hasExcludedInterior(positions,
					getParameters().leftPattern, getParameters().rightPattern))
				return null;
		}

		if (getParameters().isDefaultEnabled()) {
			positions = BarcodeGeometry.filterInterior(
					positions, getParameters().leftPattern, getParameters().rightPattern);
		}

		DecodeResult result = runDecoders(decoders, positions, symbologies,
				parameters);

		if (null == result)
			return null;
		transition: {
			// Strict rows keep their checksum level only above 1; levels of 1 or less become 0, so
			// decodeLines counts them as incomplete.
			if (strict) {
				if (result.checksumLevel <= 1)
					result.checksumLevel = 0;
			}

		}

		DecodedSymbol element = new DecodedSymbol(result);
		// Position data comes from the selected segment, not from the whole candidate list.
		BarcodeGeometry.fillFromSegments(element, segment);
		return element;
	}
	/** Decode a line from its averaged element statistics when the regular decoding failed. */
	protected DecodedSymbol decodeFallback(List<Candidate> candidates,
			boolean strict, BaseDecodeType symbologies, DecodeContext parameters,
			List<Decoder> decoders) {
		// Runs only for parameter sets reporting isInverted, and needs at least six candidates.
		if (!getParameters().isInverted()) {
			return null;
		}

		if (candidates.size() < 6)
			return null;
		float Ipattern = BarcodeGeometry.averageCValue(candidates);
		float Iheight = BarcodeGeometry.averageElementCount(candidates);
		float Imin = BarcodeGeometry.averageIValue(candidates);
		// The averages gate the attempt: a line with Ipattern 0.8, Iheight 14 or Imin 1.4 is
		// rejected before any decoder runs.
		if ((Ipattern < 0.85) || (Iheight < 15)) {
			return null;
		}

		if (Imin < 1.5) {
			return null;
		}

		// Unlike decodeRow, the hasExcludedInterior check here applies in both modes, and the
		// strict flag goes to withEndpoint together with getMaxGap.
		Integer[] segment = BarcodeGeometry.withEndpoint(candidates,
				strict, getParameters().getMaxGap());
		if (BarcodeGeometry.hasExcludedInterior(segment,
				getParameters().leftPattern, getParameters().rightPattern))
			return null;
		DecodeResult result = runDecoders(decoders, segment, symbologies,
				parameters);

		if (null == result)
			return null;
		// Fallback results are always demoted like strict rows, and their position data comes from
		// all candidates rather than a selected range.
		if (result.checksumLevel <= 1)
			result.checksumLevel = 0;

		DecodedSymbol element = new DecodedSymbol(result);
		BarcodeGeometry.fillFromSegments(element, candidates);
		return element;
	}
	/** Process a single result line of the image. */
	protected DecodedSymbol decodeLine(Candidate candidate,
			ByteBitmap2 input, BaseDecodeType symbologies, DecodeContext parameters,
			DecodeOptions options, int orientation, List<Decoder> decoders,
			boolean strict) {
		// Resets the shared fields for line scanning, and the scan receives this reader in that
		// state: the context table, getStepSize as step and no merging.
		float generalGap = getParameters().getModuleRatio();
		patternTable = getParameters().context;
		this.scanStep = getParameters().getStepSize();
		this.mergeDistance = 0;
		parameters.state.checkInterrupted(true);
		List<Candidate> candidates = filterElements(
				scanElements(candidate, input, this, orientation,
						strict, generalGap, generalGap, true, -1, 0, -1, parameters.state),
				candidate, strict);

		List<Candidate> scanCache = new ArrayList<Candidate>();
		scanCache.addAll(candidates);

		parameters.state.checkInterrupted(true);
		// The first attempt is non-strict whatever the strict argument is, and a success returns
		// at once without trying the other paths; the strict argument only reaches scanElements,
		// filterElements and decodeFallback.
		DecodedSymbol output = decodeRow(candidates, symbologies,
				parameters, decoders, false);
		if (null != output) {
			return output;
		}
		parameters.state.checkInterrupted(true);
		List<DecodedSymbol> results = new ArrayList<DecodedSymbol>();
		output = decodeFallback(candidates, strict, symbologies,
				parameters, decoders);
		if (null != output)
			results.add(output);
		parameters.state.checkInterrupted(true);
		// Second scan of the same candidate, now with merge distance getOffsetY and decoded by
		// decodeRow in strict mode; mergeDistance is set back to 0 afterwards.
		this.mergeDistance = getParameters().getOffsetY();
		patternTable = getParameters().context;
		this.scanStep = getParameters().getStepSize();
		List<Candidate> orientationCandidates = filterElements(
				scanElements(candidate, input, this, orientation,
						strict, generalGap, generalGap, true, -1, 0, -1, parameters.state),
				candidate, strict);

		this.mergeDistance = 0;
		parameters.state.checkInterrupted(true);
		output = decodeRow(orientationCandidates, symbologies, parameters,
				decoders, true);
		if (null != output)
			results.add(output);
		// Chooses between at most two results, one from the fallback and one from the strict
		// rescan.
		DecodedSymbol result = DecodeHelpers.pickBest(results);

		parameters.state.checkInterrupted(true);
		return result;
	}
	/**
	 * Process a single result line of the image and evaluate all results.
	 */
	protected List<DecodedSymbol> decodeLines(Candidate candidate,
			ByteBitmap2 input, BaseDecodeType symbologies, DecodeContext parameters,
			DecodeOptions options, int[] orientations, List<Decoder> decoders,
			boolean strict) {
		List<DecodedSymbol> incomplete = new ArrayList<DecodedSymbol>();
		List<DecodedSymbol> complete = new ArrayList<DecodedSymbol>();
		for (int id = 0; id < orientations.length; ++id) {
			parameters.state.checkInterrupted(true);
			DecodedSymbol element = decodeLine(candidate, input,
					symbologies, parameters, options, orientations[id],
					decoders, strict);
			if (null == element)
				continue;

			// A level of 0 or below counts as incomplete, which is where the demoted strict and
			// fallback results land.
			if (element.checksumLevel <= 0) {
				incomplete.add(element);
			} else
				complete.add(element);
		}

		List<DecodedSymbol> result = new ArrayList<DecodedSymbol>();
		result.addAll(complete);
		// An incomplete result joins the vote once for each complete result with the same text.
		// With complete "123" and incomplete "123" and "124", the vote holds both "123" results
		// and leaves "124" out.
		for (DecodedSymbol first : incomplete) {
			for (DecodedSymbol second : complete) {
				if (second.text.equals(first.text)) {
					result.add(first);
				}

			}

		}

		if (0 < result.size()) {
			List<DecodedSymbol> picked = new ArrayList<DecodedSymbol>();
			picked.add(DecodeHelpers.pickConsensus(result));
			return picked;
		}

		// Without any complete result, the best incomplete one is returned; the list returned
		// holds at most one symbol and is empty when no orientation decoded.
		if (0 < incomplete.size()) {
			List<DecodedSymbol> picked = new ArrayList<DecodedSymbol>();
			picked.add(DecodeHelpers.pickBest(incomplete));
			return picked;
		}

		return new ArrayList<DecodedSymbol>();
	}
	/** Get globally unique barcode type. */
	@Override
	protected SingleDecodeType getSymbology() {
		return getParameters().symbology;
	}
	/**
	 * Create enabled barcode decoder objects. One instance of each type is
	 * created.
	 * 
	 * @param symbologies
	 *            Unique type to decode.
	 * @param parameters
	 *            Decoder parameters.
	 * @param options
	 *            Barcode options.
	 * @return List of created barcode decoders.
	 */
	@SuppressWarnings("unchecked")
	public static List<DecoderState> createDecoders2(
			BaseDecodeType symbologies, DecodeContext parameters, DecodeOptions options) {
		// Builds all four readers on each call and keeps, in a fixed order, those whose supports
		// accepts the requested types: LinearBarcodeDecoder, CodabarReader, Code11Recognizer, then
		// Matrix2Of5Reader. A request none of them supports yields an empty list.
		List<DecoderState> decoders = new ArrayList<DecoderState>();
		LinearBarcodeDecoder linear = null;
		linear = new LinearBarcodeDecoder(parameters, options);
		if (linear.supports(symbologies)) {
			decoders.add(linear);
		}

		CodabarReader codabar = null;
		codabar = new CodabarReader(parameters, options);
		if (codabar.supports(symbologies)) {
			decoders.add(codabar);
		}

		Code11Recognizer code11 = null;
		code11 = new Code11Recognizer(parameters, options);
		if (code11.supports(symbologies)) {
			decoders.add(code11);
		}

		Matrix2Of5Reader matrix = null;
		matrix = new Matrix2Of5Reader(parameters, options);
		if (matrix.supports(symbologies)) {
			decoders.add(matrix);
		}

		return decoders;
	}
	public AbstractBarcodeReader(DecodeContext parameters, DecodeOptions options) {
		super(parameters, options);
	}

	/**
	 * Copies the scan fields by value; patternTable is the same object reference, so the copy
	 * shares the table.
	 */
	public AbstractBarcodeReader(AbstractBarcodeReader value) {
		super(value);
		this.patternTable = value.patternTable;
		this.scanStep = value.scanStep;
		this.mergeDistance = value.mergeDistance;
	}

	/**
	 * Result filter that prefers results contained in a reference list.
	 */
	protected static class OverlapFilter implements ResultFilters.ResultFilter {
		/** Position tracking of results. */
		protected CountMap<DecodedSymbol,DecodedSymbol> resultIndex;
		/** Build result position map. */
		protected CountMap<DecodedSymbol,DecodedSymbol> buildIndex(
				List<DecodedSymbol> input) {
			// Adds each element once, keyed by itself, and skips later elements the map already
			// contains.
			CountMap<DecodedSymbol,DecodedSymbol> results = new CountMap<DecodedSymbol,DecodedSymbol>();
			for (int index = 0; index < input.size(); index++) {
				DecodedSymbol element = input.get(index);
				if (!results.containsKey(element)) {
					results.add(element, element);
				}

			}

			return results;
		}
		/**
		 * Create a new filtering object for the input element list.
		 */
		public OverlapFilter(List<DecodedSymbol> input) {
			this.resultIndex = buildIndex(input);
		}

		/**
		 * Return the elements that are in the reference list, or all others
		 * if none of them is.
		 */
		@Override
		public List<DecodedSymbol> apply(List<DecodedSymbol> input) {
			List<DecodedSymbol> output = new ArrayList<DecodedSymbol>();

			// Zero or one input elements are returned in a new list without classification.
			if (input.size() <= 1) {
				output.addAll(input);
				return output;
			}

			// Classify input elements. Start with splitting the element list
			// into two groups.
			List<DecodedSymbol> orthogonal = new ArrayList<DecodedSymbol>();
			List<DecodedSymbol> diagonal = new ArrayList<DecodedSymbol>();
			for (int index = 0; index < input.size(); index++) {
				DecodedSymbol item = input.get(index);
				if (this.resultIndex.containsKey(item)) {
					orthogonal.add(item);
				} else
					diagonal.add(item);
			}

			// If any input element is in the reference list, only those are returned; otherwise
			// all input is returned in order. For input A, B, C with only B indexed, the result is
			// [B].
			if (0 < orthogonal.size()) {
				return orthogonal;
			} else
				return diagonal;
		}
	}

	/**
	 * Use a parallel task object to run code.
	 */
	protected static class ScanTask extends ParallelRunner.ParallelBatchTask {
		/** Decoders to use. */
		protected List<Decoder> decodeTypes;
		/** List of segment patterns to search. */
		protected int[] patternOrder;
		/**
		 * Passed as the strict flag to decodeLines.
		 */
		protected boolean includeWeak;

		/** Create a new parallel batch scan task object with the given inputs. */
		public ScanTask(
				ParallelRunner processor,
				List<Candidate> candidates, ByteBitmap2 input,
				BaseDecodeType symbologies, DecodeContext parameters, DecodeOptions options,
				List<Decoder> decoders, int[] checks, boolean weak) {
			super(processor, candidates, input, symbologies, parameters,
					options);
			this.decodeTypes = Decoder.copyAll(decoders);
			// The orientation codes are cloned, so later changes to the caller's array do not
			// reach the task.
			this.patternOrder = checks.clone();
			this.includeWeak = weak;
		}

		/** Worker implementation for one chunk of candidates. */
		@Override
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void run(WorkChunk chunk) {
			// Returns without adding results when an interruption is pending; the same check runs
			// before each candidate and before merging, so a chunk interrupted late discards its
			// partial output.
			if (this.parameters.state.checkInterrupted(false))
				return;
			AbstractBarcodeReader worker;
			List<Decoder> decoders;
			// Each worker builds its own reader and decoder copies under the chunk lock, so the
			// scan fields that decodeLine rewrites are not shared between workers.
			synchronized (chunk.lock) {
				worker = (AbstractBarcodeReader) this.processor.copy();
				decoders = Decoder
						.copyAll(this.decodeTypes);
			}

			List<DecodedSymbol> output = new ArrayList<DecodedSymbol>();

			// Strided split: with chunk.total 4, chunk.index 1 handles candidates 1, 5, 9 and so
			// on.
			for (int index = chunk.index; index < this.candidates.size(); index += chunk
					.total) {
				if (this.parameters.state.checkInterrupted(false))
					return;
				List<DecodedSymbol> result = worker.decodeLines(this.candidates
						.get(index), this.input, this.symbologies, this.parameters, this.options,
						this.patternOrder, decoders, this.includeWeak);
				output.addAll(result);
			}

			if (this.parameters.state.checkInterrupted(false))
				return;
			// Results are gathered locally and appended to the shared list in one locked step.
			synchronized (chunk.lock) {
				this.results.addAll(output);
			}

		}
	}
}
