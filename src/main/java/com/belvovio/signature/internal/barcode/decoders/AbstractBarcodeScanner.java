/*
 * Decodes linear barcodes from run segments in stages: decodeAll traces and stroke-filters bar
 * segments, then hands them to ScanWorker, which spreads them across work chunks and decodes each
 * through decodeWithSizes, decodeOne, collectCandidates and tryDecodeLast before filterCandidates
 * drops weak results. detectPrimary reads the mutable settings3 and passMode fields, so each stage
 * sets them just before passing this scanner to the tracing and walking helpers. Because that
 * state changes per segment, every worker chunk decodes with its own copy of the scanner and of
 * the decoders.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineUtil.RunSegment;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractBarcodeScanner extends MultiPassDecoder2
{
	/**
	 * Grid whose lineStep detectPrimary uses; reassigned to the detection, walk or tail grid by
	 * each stage.
	 */
	protected ModuleGrid settings3 = null;
	/**
	 * Pass mode handed to detectPrimary; 0 means the plain pass, and the fallback passes set it
	 * from the scan parameters.
	 */
	protected int passMode = 0;

    protected abstract BarcodeParams getScanParams();

    @Override
    public List<DecodeResult> detectPrimary(List<RunSegment> runs)
	{
		// Unlike detectFallback, this depends on the current instance state, so its result changes
		// with whichever stage last set settings3 and passMode.
		return BarDetector.detect(runs, this.settings3.lineStep, 1, getScanParams().primaryThreshold(), this.passMode, getScanParams().useExtendedDetection());
	}
    
    @Override
    public List<DecodeResult> detectFallback(List<RunSegment> runs)
    {
    	return BarDetector.detect(runs, getScanParams().detectionGrid.lineStep, 1, getScanParams().fallbackThreshold(), getScanParams().detectionPassMode(), false);
    }
    
	@Override
	protected SingleDecodeType getDecodeType()
	{
		return getScanParams().decodeType;
	}

	@Override
	public List<ScanResult> decodeAll(
			List<DecodeResult> detections,
			ByteBitmap2 image,
			BaseDecodeType codecsToTest,
			DetectionOptions detectionOpt,
			DatabarExpandedSettings codecOpt)
	{
		List<ScanResult> result = new ArrayList<ScanResult>();

		List<DecodeResult2> decoders = createDecoders(codecsToTest);
		// Set before traceSegments because this scanner is passed to it and its detectPrimary
		// reads these fields.
		this.settings3 = getScanParams().detectionGrid;
		this.passMode = getScanParams().detectionPassMode();

		detectionOpt.state.shouldAbort(true);
		List<BarSegment> runsIn = traceSegments(detections, image, this, codecOpt, detectionOpt.state);
		List<BarSegment> runsClean = StrokeFilter.filterStrokes(runsIn, image, false, getScanParams().strokeTolerance(), detectionOpt.state);

		// Reset after tracing so the decode stage starts from the plain pass.
		this.passMode = 0;
		// Bar widths tried in this order; decodeWithSizes stops at the first width that yields a
		// checked decode.
		int[] detectSizes = new int[] { 1, 2 };

		detectionOpt.state.shouldAbort(true);

		List<ScanResult> resultRaw = new ScanWorker(
				this,
				runsClean,
				image,
				codecsToTest,
				detectionOpt,
				codecOpt,
				decoders,
				detectSizes
				).execute();

		detectionOpt.state.shouldAbort(true);
		List<ScanResult> resultClean = filterCandidates(resultRaw, codecOpt, image);

		detectionOpt.state.shouldAbort(true);
		result = resultClean;

		return result;
	}

	protected List<ScanResult> filterCandidates(
			List<ScanResult> candidatesIn,
			DatabarExpandedSettings codecOpt,
			ByteBitmap2 image)
	{
		List<ScanResult> candidates = new ArrayList<ScanResult>();

		for(int i = 0; i < candidatesIn.size(); ++i)
		{
			ScanResult item = candidatesIn.get(i);

			// A result survives the three nested tests only if each holds: a checksum level above
			// 0 or text of at least 4 characters; text of at least 2 characters or checksum level
			// 3; text of at least 3 characters or height at least 0.8 and width at least 0.85. For
			// example, text "12" with level 1 passes the first two but needs height 0.8 and width
			// 0.85 for the third.
			if(0 < item.checksumLevel || 4 <= item.text.length())
			{
				if(2 <= item.text.length() || 3 == item.checksumLevel)
				{
					if(3 <= item.text.length() || (!(item.height < 0.8) && !(item.width < 0.85)))
					{
						if(item.symbology.containsAny(
								DecodeType.MSI,
								DecodeType.DATA_LOGIC_2_OF_5,
								DecodeType.STANDARD_2_OF_5) && 0 < item.text.length())
						{
							// The caller's non-empty text check keeps this ratio from dividing by
							// zero.
							int countZero = countChar(item.text, '0');
							double zeroRatio = (double)countZero / item.text.length();
							double lA = GeometryUtils.distanceFloat(item.bounds.a, item.bounds.d);
							double lB = GeometryUtils.distanceFloat(item.bounds.b, item.bounds.c);
							double lAvg = (lA + lB) / 2.0;
							double lMin = Math.min(lA, lB);
							double ratio = lAvg / item.rotation;
							double ratioMin = lMin / item.rotation;
							double b = 5.0; 
							double a = 0.9;
							double aMin = 8.0;
							double c = 20.0;
							double d = 10.0;

							// Rejects short or weak codes of these symbologies. Example: lA 40 and
							// lB 30 with rotation 5 give lAvg 35 and ratio 7, so a height of 0.85
							// is rejected by the second test, ratio below 8 with height below 0.9.
							if((ratio < b) || (ratio < aMin && item.height < a) ||
									(3.0 < item.rotation && item.height < 0.8) ||
									(0.79 < zeroRatio && item.height < a &&
										(lMin < d || ratioMin < 4.0))	)
							{
								continue;
							}

							// Text "1000" has zeroRatio 0.75, so it always reaches the image
							// statistic test; a statistic below 20 drops it.
							if(item.rotation * codecOpt.scaleFactor < 1.5f || 0.49 <= zeroRatio)
							{
								if(((Double)BarcodeGeometry.computeStatistics(item.bounds, image).second).doubleValue() < c)
								{
									continue;
								}
							}
						}

						candidates.add(item);
					}
				}
			}
		}

		return candidates;
	}

	/**
	 * Linear count of exact matches; empty text gives 0.
	 */
	protected int countChar(String text, char ch)
	{
		int count = 0;

		for(int i = 0; i < text.length(); ++i)
		{
			if(text.charAt(i) == ch)
			{
				++count;
			}
		}

		return count;
	}

	protected static class CandidateResult
	{
		/**
		 * The initial list is replaced by the constructor.
		 */
		public List<BarSegment> candidates = new ArrayList<BarSegment>();
		public DecodeResult2.Outcome decoded = null;

		public CandidateResult(List<BarSegment> candidates, DecodeResult2.Outcome decoded)
		{
			// Copies the given list, so later changes to the caller's list do not alter this
			// result.
			this.candidates = new ArrayList<BarSegment>();
			this.candidates.addAll(candidates);
			this.decoded = decoded;
		}
	}

	protected static class CheckResult
	{
		/**
		 * True only when a tail segment was found and passed isValidStroke; candidate can be
		 * non-null while valid is false.
		 */
		public boolean valid = false;
		public BarSegment candidate = null;

		public CheckResult(boolean valid, BarSegment candidate)
		{
			this.valid = valid;
			this.candidate = candidate;
		}
	}

	protected CheckResult tryDecodeLast(
			List<BarSegment> candidates,
			ByteBitmap2 image,
			int barWidth,
			boolean condition,
			boolean useFallback,
			AbortCheck abortCheck)
	{
		CheckResult result = null;

		if(useFallback)
		{
			// Fallback uses the tail pass mode, otherwise the plain pass, and the tail grid is set
			// before walkSegment reads it through this scanner.
			this.passMode = getScanParams().tailPassMode();
		}
		else
		{
			this.passMode = 0;
		}

		abortCheck.shouldAbort(true);
		this.settings3 = getScanParams().tailGrid;
		// Walks on from the last candidate, so the list must not be empty; decodeOne checks for at
		// least one candidate before calling.
		BarSegment candidateTail = walkSegment(candidates.get(candidates.size() - 1), image, this, barWidth, condition, getScanParams().maxTailWidth(), 10000, true, abortCheck);

		abortCheck.shouldAbort(true);
		boolean isValidTail = false;

		if(null != candidateTail)
		{
			isValidTail = StrokeFilter.isValidStroke(candidateTail, image, condition, getScanParams().strokeTolerance(), 0);
		}

		result = new CheckResult(isValidTail, candidateTail);

		return result;
	}

	protected CandidateResult collectCandidates(
			BarSegment segment,
			ByteBitmap2 image,
			BaseDecodeType codecsToTest,
			DetectionOptions detectionOpt,
			int barWidth,
			List<DecodeResult2> decoders,
			boolean condition,
			boolean useFallback)
	{
		CandidateResult result = null;

		if(useFallback)
		{
			this.passMode = getScanParams().walkPassMode();
		}
		else
		{
			this.passMode = 0;
		}

		// The walk grid and pass mode are set first because walkSegments receives this scanner.
		this.settings3 = getScanParams().walkGrid;
		List<BarSegment> walk1Result = walkSegments(segment,
				image,
				this,
				barWidth,
				condition,
				getScanParams().maxWalkWidth(),
				getScanParams().walkPasses(),
				true,
				-1,
				0.0f,
				-1.0,
				detectionOpt.state);
		walk1Result = refineSegments(walk1Result, segment, condition);

		DecodeResult2.Outcome foundLast = tryDecoders(
				decoders,
				BarcodeGeometry.toIdArray(walk1Result),
				codecsToTest,
				detectionOpt);

		// In the fallback pass a decode with checksum level 1 or less is lowered to 0, which makes
		// decodeWithSizes treat it as unchecked and only shortlist it.
		if(useFallback && null != foundLast && foundLast.checksumLevel <= 1)
		{
			foundLast.checksumLevel = 0;
		}

		result = new CandidateResult(walk1Result, foundLast);

		return result;
	}

	protected ScanResult decodeOne(
			BarSegment segment,
			ByteBitmap2 image,
			BaseDecodeType codecsToTest,
			DetectionOptions detectionOpt,
			DatabarExpandedSettings codecOpt,
			int barWidth,
			List<DecodeResult2> decoders)
	{
		ScanResult result = null;

		boolean extractFloat = true;
		CandidateResult candidates = null;
		CheckResult checkResult = null;
		this.passMode = 0;

		detectionOpt.state.shouldAbort(true);
		candidates = collectCandidates(
				segment,
				image,
				codecsToTest,
				detectionOpt,
				barWidth,
				decoders,
				extractFloat,
				false
				);

		// First pass with pass mode 0; a decode whose tail segment fails validation is discarded
		// so the fallback pass below runs.
		if (null != candidates.decoded && 1 <= candidates.candidates.size())
		{
			detectionOpt.state.shouldAbort(true);
			checkResult = tryDecodeLast(
					candidates.candidates,
					image,
					barWidth,
					extractFloat,
					false,
					detectionOpt.state);

			if (!checkResult.valid)
			{
				/* Retry below with the alternative pass modes */
				candidates.decoded = null;
			}
		}

		if(null == candidates.decoded)
		{
			detectionOpt.state.shouldAbort(true);
			candidates = collectCandidates(
					segment,
					image,
					codecsToTest,
					detectionOpt,
					barWidth,
					decoders,
					extractFloat,
					true);

			if (null != candidates.decoded && 1 <= candidates.candidates.size())
			{
				detectionOpt.state.shouldAbort(true);
				checkResult = tryDecodeLast(
						candidates.candidates,
						image,
						barWidth,
						extractFloat,
						true,
						detectionOpt.state);

				if (!checkResult.valid)
				{
					candidates.decoded = null;
				}
			}
		}

		if(null == candidates.decoded)
		{
			/* Both passes failed for this bar width */
			return result;
		}

		detectionOpt.state.shouldAbort(true);

		List<BarSegment> segmentsI = new ArrayList<BarSegment>();
		segmentsI.addAll(candidates.candidates);
		if(null != checkResult.candidate)
		{
			segmentsI.add(checkResult.candidate);
		}
		// Bounds come from all segments including the tail, while width, height and rotation come
		// only from the walked candidates; filterCandidates later tests these values.
		ScanResult bestResult = new ScanResult(candidates.decoded);
		BarcodeGeometry.fillFromSegments(bestResult, segmentsI);
		bestResult.width = BarcodeGeometry.averageCValue(candidates.candidates);
		bestResult.height = BarcodeGeometry.minimumCValue(candidates.candidates);
		bestResult.rotation = BarcodeGeometry.averageIValue(candidates.candidates);

		detectionOpt.state.shouldAbort(true);
		result = bestResult;

		return result;
	}

	protected List<ScanResult> decodeWithSizes(
			BarSegment segment,
			ByteBitmap2 image,
			BaseDecodeType codecsToTest,
			DetectionOptions detectionOpt,
			DatabarExpandedSettings codecOpt,
			int[] barWidths,
			List<DecodeResult2> decoders)
	{
		List<ScanResult> result = new ArrayList<ScanResult>();

		ScanResult best = null;
		List<ScanResult> shortlist = new ArrayList<ScanResult>();

		/* Try multiple bar-sizes. Favor first matching */
		for(int i = 0; i < barWidths.length; ++i)
		{
			detectionOpt.state.shouldAbort(true);
			best = decodeOne(
					segment,
					image,
					codecsToTest,
					detectionOpt,
					codecOpt,
					barWidths[i],
					decoders
					);

			if(null != best)
			{
				// Example with widths 1 and 2: width 1 gives level 0 and is shortlisted, width 2
				// gives level 2 and is returned at once, ignoring the shortlist.
				if(best.checksumLevel <= 0)
				{
					/* Save the unchecked decode as a fallback */
					shortlist.add(best);
					best = null;
				}

				if(null != best)
				{
					break;
				}
			}
		}

		/* No checked decode: pick from the unchecked ones */
		if(null == best && 0 < shortlist.size())
		{
			// Reached only when every width gave no result or an unchecked one; at most one result
			// is returned.
			best = ResultRanking.selectBest(shortlist);
		}

		if(null != best)
		{
			result.add(best);
		}

		return result;
	}

	/**
	 * Builds decoders in a fixed order, keeping each one whose supports check accepts the mask, so
	 * the list order follows this sequence.
	 */
	public static List<AbstractDecoder> createDecoders3(BaseDecodeType codecMask, DetectionOptions detectionOpt, DatabarExpandedSettings codecOpt)
	{
		List<AbstractDecoder> result = new ArrayList<AbstractDecoder>();

		AbstractDecoder decoder = null;

		decoder = new MsiReader(detectionOpt, codecOpt);

		if ((decoder.supports(codecMask)))
		{
			result.add(decoder);
		}

		decoder = new Standard2Of5Recognizer(detectionOpt, codecOpt);

		if ((decoder.supports(codecMask)))
		{
			result.add(decoder);
		}

		decoder = new Iata2Of5Recognizer(detectionOpt, codecOpt);

		if (decoder.supports(codecMask))
		{
			result.add(decoder);
		}

		decoder = new DataLogic2of5Decoder(detectionOpt, codecOpt);

		if (decoder.supports(codecMask))
		{
			result.add(decoder);
		}

		decoder = new LinearDecoderFactory(detectionOpt, codecOpt);

		if (decoder.supports(codecMask))
		{
			result.add(decoder);
		}

		return result;
	}

	protected static class ScanWorker extends ScanTaskBase
	{
		protected List<DecodeResult2> decoders;
		protected int[] sizes;

		public ScanWorker(
				MultiPassDecoder2 barcodeScanner,
				List<BarSegment> segments,
				ByteBitmap2 image,
				BaseDecodeType codecs,
				DetectionOptions detectionOpt,
				DatabarExpandedSettings codecOpt,
				List<DecodeResult2> decoders,
				int[] sizes)
		{
			super(barcodeScanner, segments, image, codecs, detectionOpt, codecOpt);

			// Decoders and sizes are copied so the worker keeps its own values apart from the
			// caller's list and array.
			this.decoders = DecodeResult2.cloneAll(decoders);
			/* Clone sizes (values-only - not ref) */
			this.sizes = (int[])sizes.clone();
		}

		@Override
		public void run(WorkChunk chunk)
		{
			if (this.detectionOpt.state.shouldAbort(false))
			{
				return;
			}

			AbstractBarcodeScanner callerInstance1;
			List<DecodeResult2> decoders1;

			/* Each worker uses its own copy of the scanner and the decoders */
			synchronized (chunk.lock)
			{
				// Copies are taken under the chunk lock; decodeOne rewrites settings3 and
				// passMode, so chunks cannot share one scanner.
				callerInstance1 = (AbstractBarcodeScanner)this.scanner.copy();
				decoders1 = DecodeResult2.cloneAll(this.decoders);
			}

			List<ScanResult> resultI = new ArrayList<ScanResult>();

			// Strided split: with total 4, chunk index 1 handles segments 1, 5, 9 and so on.
			for (int i = chunk.index; i < this.segments.size(); i += chunk.total)
			{
				if (this.detectionOpt.state.shouldAbort(false))
				{
					return;
				}

				resultI.addAll(callerInstance1.decodeWithSizes(
						this.segments.get(i),
						this.image,
						this.codecs,
						this.detectionOpt,
						this.codecOpt,
						this.sizes,
						decoders1
						));
			}

			if (this.detectionOpt.state.shouldAbort(false))
			{
				return;
			}

			// Results merge under the lock only when no abort was seen; an aborted chunk returns
			// without adding its partial results.
			synchronized (chunk.lock)
			{
				this.results.addAll(resultI);
			}
		}
	}


	public
	AbstractBarcodeScanner(DetectionOptions detectionOpt, DatabarExpandedSettings codecOpt)
	{
		super(detectionOpt, codecOpt);
	}

	public
	AbstractBarcodeScanner(AbstractBarcodeScanner other)
	{
		super(other);

		// Copies the grid reference and pass mode as they stand at copy time.
		this.settings3 = other.settings3;
		this.passMode = other.passMode;
	}
}
