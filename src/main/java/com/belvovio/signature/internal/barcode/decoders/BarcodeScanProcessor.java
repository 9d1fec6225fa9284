/*
 * Base logic for decoders that work on runs of bars. It turns run lists into segment results,
 * searches a bitmap beside a seed segment for a neighbouring segment, and gathers candidate groups
 * of up to three segments in parallel. processSegments hands the run list to one of two subclass
 * row scanners, chosen by scanAction. findNextSegment and findPreviousSegment pick a window of
 * runs after or before a known segment and pass it to buildSegment, which checks the window's
 * width and decodes it. locateCandidate traces scan lines and refineCandidate filters, clusters
 * and validates what they hit, while ParallelScanTask spreads findCandidates over workers and
 * merges their ScanCandidate lists under a lock.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.barcode.engine.core.internal.binarization.ZebraScanner.RunSegment;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.barcode.engine.core.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

abstract class BarcodeScanProcessor extends MultiPassDecoder2
{
	/**
	 * Named indices 0 to 2, registered with EnumBase when the class is first loaded; the private
	 * constructor blocks instances, so only the int constants are used.
	 */
	protected static final class SsaIndex extends EnumBase
	{
		public static final int TARGET = 0;
		public static final int SEGMENT_LEFT = 1;
		public static final int SEGMENT_RIGHT = 2;

		static
		{
			EnumBase.register(new ValueEnumInfo(SsaIndex.class, Integer.class)
			{
				{
					addValue("ssaTarget", TARGET);
					addValue("ssaSegmentLeft", SEGMENT_LEFT);
					addValue("ssaSegmentRight", SEGMENT_RIGHT);
				}
			});
		}

		private SsaIndex()
		{
		}
	}

	/**
	 * Chooses the row scanner in processSegments: 0 uses collectSegments, 1 and 2 use
	 * collectSegmentsAlternate, and any other value makes processSegments throw.
	 */
	protected int scanAction = 0;
	/**
	 * Starts at -1 and is carried over by the copy constructor together with scanAction.
	 */
	protected int lastCandidateIndex = -1;

	// functions
	protected static IntPoint midpoint(IntPoint a, IntPoint b)
	{
		// Integer division truncates, so (3,5) and (4,8) give (3,6).
		return new IntPoint((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
	}

	protected static IntPoint difference(IntPoint a, IntPoint b)
	{
		// Vector from a to b, b minus a on each axis; ScanCandidate applies it to side midpoints
		// to get edge directions.
		return new IntPoint(b.getX() - a.getX(), b.getY() - a.getY());
	}

	/**
	 * Builds the three DataBar decoders with the same options and keeps, in the fixed order 14,
	 * Limited, Expanded, only those whose supportsType accepts the requested type; the list is
	 * empty when none does.
	 */
	public static   java.    util.         List < com.belvovio.signature.internal.barcode.decoders.AbstractDecoder > createDecoders4(BaseDecodeType recognitionBaseType, DetectionOptions detectionOptions, DatabarExpandedSettings expandedDatabarSettings)
	{
		List<AbstractDecoder> decoders = new ArrayList<AbstractDecoder>();
		AbstractDecoder decoder = null;

		decoder = new Databar14Decoder(detectionOptions, expandedDatabarSettings);
		if (decoder.supportsType(recognitionBaseType))
		{
			decoders.add(decoder);
		}

		decoder = new DatabarLimitedProcessor(detectionOptions, expandedDatabarSettings);
		if (decoder.supportsType(recognitionBaseType))
		{
			decoders.add(decoder);
		}

		decoder = new DatabarExpandedProcessor(detectionOptions, expandedDatabarSettings);
		if (decoder.supportsType(recognitionBaseType))
		{
			decoders.add(decoder);
		}

		return decoders;
	}

	// implementation
	public BarcodeScanProcessor(DetectionOptions detectionOptions, DatabarExpandedSettings expandedDatabarSettings)
	{
		super(detectionOptions, expandedDatabarSettings);
	}

	/**
	 * Copies the scan mode and candidate index along with the base state, so the copy scans rows
	 * the same way as the original.
	 */
	public BarcodeScanProcessor(BarcodeScanProcessor scannerRef)
	{
		super(scannerRef);
		scanAction = scannerRef.scanAction;
		lastCandidateIndex = scannerRef.lastCandidateIndex;
	}

	@Override
	public List<SegmentResult> processSegments(List<RunSegment> segmentList)
	{
		List<SegmentResult> decodeResults = null;

		switch (scanAction)
		{
			case 0:
			{
				decodeResults = collectSegments(segmentList);
				break;
			}
			case 1:
			case 2:
			{
				decodeResults = collectSegmentsAlternate(segmentList);
				break;
			}
			default:
				throw new ArgumentException2("Unknown scanAction in DBaseProcessor.GetBacodeSegmentsFromZebrasList");
		}

		return decodeResults;
	}

	protected abstract List<SegmentResult> collectSegments(List<RunSegment> zebraSegments);

	protected abstract List<SegmentResult> collectSegmentsAlternate(List<RunSegment> zebraSegments);

	/**
	 * Returns an endpoint, not a computed crossing point. It picks the line whose farther endpoint
	 * is nearer to origin (a2 on a tie), then returns its end when its start is strictly closer to
	 * origin, otherwise its start. Example: origin (0,0), a2 from (1,0) to (10,0), a1 from (0,2)
	 * to (0,5): far distances 10 and 5 select a1, its start is closer, so (0,5) is returned.
	 */
	protected IntPoint intersectLines(IntPoint origin, PointPair2 a2, PointPair2 a1)
	{
		double originToFarPointDistance_a2 = MathUtil.larger(GeometryUtils.distanceInt(origin, a2.start), GeometryUtils.distanceInt(origin, a2.end));
		double originToFarPointDistance_a1 = MathUtil.larger(GeometryUtils.distanceInt(origin, a1.start), GeometryUtils.distanceInt(origin, a1.end));

		PointPair2 nearLine = a2;
		if (originToFarPointDistance_a1 < originToFarPointDistance_a2)
		{
			nearLine = a1;
		}

		double originToNearPointDistance1 = GeometryUtils.distanceInt(origin, nearLine.start);
		double originToNearPointDistance2 = GeometryUtils.distanceInt(origin, nearLine.end);
		IntPoint nearPoint = nearLine.start.copy();
		if (originToNearPointDistance1 < originToNearPointDistance2)
		{
			nearLine.end.copyTo(nearPoint);
		}

		return nearPoint;
	}

	protected abstract int decodeSymbol(Byte[] barcodeSymbol);

	/**
	 * Keeps, in input order, the segments whose code, turned into run lengths, decodeSymbol
	 * accepts; a negative result counts as a rejection. Empty input gives an empty list.
	 */
	protected List<BarSegment> filterValid(List<BarSegment> barSegments)
	{
		List<BarSegment> outputList = new ArrayList<BarSegment>();
		for (int i = 0; i < barSegments.size(); i++)
		{
			BarSegment barsegment = barSegments.get(i);
			int decodeRes = decodeSymbol(ScanUtils.toRunLengthsAuto(barsegment.code));
			if (0 <= decodeRes)
			{
				outputList.add(barsegment);
			}
		}
		return outputList;
	}

	/**
	 * Looks beside seed, toward its left end when leftEnd is true and otherwise toward its right,
	 * for a neighbouring segment that decodes. Scan-line size comes from the seed's module size
	 * and height, diagonal paths are traced through the bitmap with decoder, and refineCandidate
	 * picks the result, which may be null.
	 */
	protected BarSegment locateCandidate(BarSegment seed, ByteBitmap2 bitmap, AbstractDecoder decoder, boolean leftEnd, float avgSegmentSize, AbortCheck abortCheck)
	{
		// Between stages shouldAbort is called with true and its result ignored; the
		// ParallelScanTask worker loop instead calls it with false and tests the return value.
		abortCheck.shouldAbort(true);

		float elementLengthPix = 10;
		// Scan height is 2.4 modules held within 5 to 40 pixels: a module of 3 gives 7.2, a module
		// of 20 gives 48, which is cut to 40.
		float heightPix = GeometryHelper.clamp(seed.moduleSize * 2.4f, 5, 40);
		float offsetXPix = 0;
		float offsetYPix = 0;

		// Reach is avgSegmentSize modules but never below avgSegmentSize pixels; module 2 and size
		// 17 give 34.
		float maxCheckLenthPix = MathUtil.max(seed.moduleSize * avgSegmentSize, avgSegmentSize);
		float gateStartPix = maxCheckLenthPix;
		// Covers the seed height plus four modules, with at least 8 pixels of margin: height 30
		// with module 1 gives 38, with module 3 gives 42.
		float gateRangePix = MathUtil.max(seed.height + (seed.moduleSize * 4f), seed.height + 8f);

		// leftEnd only swaps which bound is the start and which is the end; buildLine receives
		// them in that order.
		float searchStartPix = leftEnd ? -gateRangePix : gateStartPix;
		float searchEndPix = leftEnd ? gateStartPix : -gateRangePix;

		int samplingStep = 1;

		List<PointPair2> searchScanline = LabelPlacementUtils.buildLine(seed, leftEnd, heightPix, searchStartPix, searchEndPix, elementLengthPix);
		List<PointPair2> searchScanlines = GeometryHelper.pairByStep(searchScanline, samplingStep);
		List<SegmentResult> hatchPaths = HatchPathFactory.buildDiagonalPaths(bitmap, searchScanlines, decoder, true, abortCheck);

		abortCheck.shouldAbort(true);

		BarSegment result = null;
		// elementLengthPix (10) goes into refineCandidate's avgSegmentSize parameter, not the
		// avgSegmentSize received here.
		result = refineCandidate(seed, leftEnd, hatchPaths, bitmap, elementLengthPix, abortCheck);

		abortCheck.shouldAbort(true);

		return result;
	}

	/**
	 * Narrows traced paths to one neighbour of seed. It keeps paths whose period fits the seed,
	 * keeps those in the distance window on the reversedDirection side, clusters them into
	 * segments, drops clusters with too few points and fits them to the bitmap. It then keeps
	 * those decodeSymbol accepts and returns the one findClosest picks. Returns null when the
	 * range filter gives null or no segment survives a stage.
	 */
	protected BarSegment refineCandidate(BarSegment seed, boolean reversedDirection, List<SegmentResult> hatchPaths, ByteBitmap2 bitmap, float avgSegmentSize, AbortCheck abortCheck)
	{
		abortCheck.shouldAbort(true);
		// Expected stroke count is the seed height in modules; height 30 with module 2 gives 15.
		float expectedNumOfCodes = seed.height / seed.moduleSize;
		float heightPix = seed.height;
		float fluctuation = 0.8f;
		float heightJumpCoefficient = 1.3f;
		float heightOfBarcodePoints = 3;
		// Three modules but never below 15: module 2 gives 15, module 6 gives 18.
		float minHeightPoints = MathUtil.max(seed.moduleSize * heightOfBarcodePoints, 15);
		List<SegmentResult> codeLineFiltPeriod = StrokeFilter.filterByPeriod(hatchPaths, expectedNumOfCodes, heightPix, fluctuation, heightJumpCoefficient, heightOfBarcodePoints, minHeightPoints);
		abortCheck.shouldAbort(true);

		float Begin_Coefficient = 0.25f;
		float End_Coefficient = 1.5f;
		// The distance window runs from a quarter module (at least 0.5) to 1.5 modules (at least
		// 3): module 4 gives 1.0 to 6.0, module 1 gives 0.5 to 3.0. reversedDirection fills both
		// direction flags.
		List<SegmentResult> filterResults = LabelPlacementUtils.filterByRange(seed, codeLineFiltPeriod, reversedDirection, reversedDirection, MathUtil.max(seed.moduleSize * Begin_Coefficient, 0.5f), MathUtil.max(seed.moduleSize * End_Coefficient, 3.0f), avgSegmentSize);
		abortCheck.shouldAbort(true);
		if (null == filterResults)
		{
			return null;
		}

		BoxGrouper.BasicGroupParams Params = new BoxGrouper.BasicGroupParams();
		List<BarSegment> selectedScanCodeLines = BoxGrouper.clusterBoxes(filterResults, Params, abortCheck);
		abortCheck.shouldAbort(true);
		StrokeFilter.FilterOptions option = new StrokeFilter.FilterOptions();
		selectedScanCodeLines = StrokeFilter.filterByPointCount(selectedScanCodeLines, option);
		BoxGrouper.fitToBitmap(selectedScanCodeLines, bitmap, 0, abortCheck);
		abortCheck.shouldAbort(true);

		if (selectedScanCodeLines.size() <= 0)
		{
			return null;
		}

		List<BarSegment> filteredSequence = filterValid(selectedScanCodeLines);
		abortCheck.shouldAbort(true);
		if (filteredSequence.size() <= 0)
		{
			return null;
		}

		BarSegment result = null;
		result = LabelPlacementUtils.findClosest(seed, filteredSequence);
		abortCheck.shouldAbort(true);
		// Runs after findClosest, so the chosen result is fixed before it is linked with seed and
		// the other validated segments.
		LabelPlacementUtils.linkNeighbors(seed, result, filteredSequence, 0f, 0.75f);
		abortCheck.shouldAbort(true);

		return result;
	}

	// implementation
	protected SegmentResult findNextSegment(SingleDecodeType recognitionSourceType, List<RunSegment> zebraSegments, SegmentResult segment, int segmentsCountToSearch, int targetDataLength, boolean downSample, int leftOffset, int denom, float leniency)
	{
		// The window starts leftOffset runs after segment.startY and must fit in the list. With 20
		// runs, startY 8, leftOffset 6 and 6 runs wanted, it starts at 14 and 20 - 14 = 6 fits;
		// leftOffset 7 would give null.
		int check = segment.startY + leftOffset;
		if ((check >= 0) && ((zebraSegments.size() - check) >= segmentsCountToSearch))
		{
			// segmentsCountToSearch becomes buildSegment's startIndex (number of runs read) and
			// targetDataLength its maxIndex (units the run total is divided by); a null result is
			// passed on.
			SegmentResult outputSegment = buildSegment(check, recognitionSourceType, zebraSegments, segment, segmentsCountToSearch, targetDataLength, downSample, denom, leniency);

			if (null == outputSegment)
			{
				return null;
			}
			return outputSegment;
		}
		return null;

	}

	protected SegmentResult findPreviousSegment(SingleDecodeType recognitionSourceType, List<RunSegment> zebraSegments, SegmentResult segment, int segmentsCountToSearch, int targetDataLength, boolean downSample, int leftOffset, int denom, float leniency)
	{
		// The window ends just before segment.startY: startY 10 with 6 runs reads runs 4 to 9. A
		// window that would start below 0 gives null.
		int check = segment.startY - segmentsCountToSearch;
		if (
			(check >= 0) && ((zebraSegments.size() - check) >= segmentsCountToSearch)
		)
		{
			SegmentResult outputSegment = buildSegment(check, recognitionSourceType, zebraSegments, segment, segmentsCountToSearch, targetDataLength, downSample, denom, leniency);

			if (null == outputSegment)
			{
				return null;
			}
			return outputSegment;
		}
		return null;

	}

	/**
	 * Reads startIndex consecutive run lengths from checkIndex, reversed if downSample is set. It
	 * checks that their pixels per unit (total over maxIndex) match the width of segment divided
	 * by denom within leniency, then decodes them with ScanUtils.decodeRow. A width mismatch or
	 * failed decode gives null.
	 */
	protected SegmentResult buildSegment(int checkIndex, SingleDecodeType recognitionSourceType, List<RunSegment> zebraSegments, SegmentResult segment, int startIndex, int maxIndex, boolean downSample, int denom, float leniency)
	{
		int[] digits = new int[startIndex];
		int totalCount = 0;
		for (int b = 0; b < startIndex; b++)
		{
			int gotSize = zebraSegments.get(b + checkIndex).length;
			totalCount += gotSize;
			digits[b] = gotSize;
		}

		if (downSample)
		{
			// Reversal happens after totalCount is summed, which the order does not affect.
			DotNetArray.reverse(DotNetArray.wrap(digits));
		}

		float avgDelta = (float)(MathUtil.abs(segment.leftPoints.getX() - segment.rightPoints.getX()));
		avgDelta = avgDelta / denom;

		float patternDelta = (float)totalCount / maxIndex;
		float delta = avgDelta - patternDelta;
		// Relative width error: left x 100, right x 160 and denom 30 give 2.0 per unit. Runs
		// totalling 34 over maxIndex 17 also give 2.0 and pass, while 51 gives 3.0, an error of
		// 0.5, which leniency 0.3 rejects.
		if (leniency < MathUtil.abs(delta) / avgDelta)
		{
			return null;
		}

		ScanUtils.DecodedValue decodeValue = ScanUtils.decodeRow(digits, maxIndex, 0);

		if (null == decodeValue)
		{
			return null;
		}

		SegmentResult result = new SegmentResult();
		result.decodeType = recognitionSourceType;
		result.startY = checkIndex;
		result.startIndex = startIndex;
		// Left x is the first run's start pixel and right x the last covered pixel, inclusive:
		// start 40 with 34 pixels ends at 73.
		result.leftPoints.setX(zebraSegments.get(checkIndex).start);
		result.rightPoints.setX(result.leftPoints.getX() + totalCount - 1);
		result.endIndex = maxIndex;
		// The decoded value goes to length and the decode error to confidence; startX holds
		// |maxIndex - error| divided by maxIndex.
		result.length = decodeValue.value;
		result.confidence = decodeValue.error;
		result.startX = MathUtil.abs(maxIndex - decodeValue.error) / maxIndex;

		return result;
	}

	protected abstract List<ScanCandidate> findCandidates(BarSegment region, ByteBitmap2 bitmap, AbortCheck abortCheck);

	/**
	 * Runs findCandidates over segments in parallel: getResults starts the chunks, and each run
	 * call handles every total-th segment with its own decoder copy and merges its findings into
	 * candidates.
	 */
	protected static class ParallelScanTask extends MultiPassDecoder2.ParallelTask
	{
		public List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();

		public ParallelScanTask(MultiPassDecoder2 parallelDecoder, List<BarSegment> barSegments, ByteBitmap2 bitmapData, BaseDecodeType recognitionBaseType, DetectionOptions detectionOptions, DatabarExpandedSettings expandedDatabarSettings)
		{
			super(parallelDecoder, barSegments, bitmapData, recognitionBaseType, detectionOptions, expandedDatabarSettings);
		}

		public   java.    util.         List < com.belvovio.signature.internal.barcode.decoders.BarcodeScanProcessor.ScanCandidate > getResults()
		{
			parent.abortCheck.shouldAbort(true);

			// A fresh list on each call, so results from an earlier call are not mixed in; workers
			// append to this list.
			candidates = new ArrayList<ScanCandidate>();

			if (segments.size() <= 0)
			{
				return candidates;
			}

			int numOfTask = getTaskCount();

			ParallelRunner pool = ParallelRunner.defaultRunner;

			// Each chunk appends its whole batch at once, so candidates are grouped per chunk
			// rather than kept in segment order.
			pool.invokeWithLimit(numOfTask, this);

			parent.abortCheck.shouldAbort(true);

			return candidates;
		}

		@Override
		public void run(WorkChunk workChunk)
		{
			if (parent.abortCheck.shouldAbort(false))
			{
				return;
			}

			BarcodeScanProcessor localDecoder;
			// Each worker calls findCandidates on the instance returned by decoder.copy() rather
			// than on the shared decoder; the copy is taken under the chunk lock.
			synchronized (workChunk.lock)
			{
				localDecoder = (BarcodeScanProcessor)(decoder.copy());
			}

			List<ScanCandidate> taskCandidates = new ArrayList<ScanCandidate>();

			// Strided split: chunk index 1 of 4 handles segments 1, 5, 9 and so on, so the chunks
			// cover disjoint sets that together include every segment.
			for (int c = workChunk.index; c < segments.size(); c += workChunk.total)
			{
				// An abort stops the worker and drops what it found so far, since only the final
				// block merges into candidates.
				if (parent.abortCheck.shouldAbort(false))
				{
					return;
				}

				BarSegment element = segments.get(c);
				List<ScanCandidate> singleResults = localDecoder.findCandidates(element, bitmap, parent.abortCheck);
				taskCandidates.addAll(singleResults);
			}

			if (parent.abortCheck.shouldAbort(false))
			{
				return;
			}

			// Merging once per chunk under the lock means the shared list is only changed inside
			// synchronized blocks.
			synchronized (workChunk.lock)
			{
				candidates.addAll(taskCandidates);
			}
		}
	}

	/**
	 * Groups a central segment (firstVertex) with optional left and right neighbours and caches
	 * geometry derived from them; firstVertex must be non-null, the other two may be null.
	 */
	protected static class ScanCandidate
	{
		public BarSegment firstVertex;
		public BarSegment secondVertex;
		public BarSegment thirdVertex;

		public int codeValue;
		public float moduleSize;
		/**
		 * Stay empty unless computeDerivedValues fills them from secondVertex and thirdVertex, so
		 * a missing neighbour leaves an empty array.
		 */
		public Byte[] leftCodes = new Byte[]{};
		public Byte[] rightCodes = new Byte[]{};

		public IntPoint center = new IntPoint();
		public PointPair2 leftEdge;
		public PointPair2 rightEdge;
		public LineGeometry leftBoundary;
		public LineGeometry rightBoundary;
		public IntPoint topDirection = new IntPoint();
		public IntPoint bottomDirection = new IntPoint();
		public Quad bounds;

		public float leftScale = 1;
		public float rightScale = 1;

		public ScanCandidate(BarSegment a, BarSegment b, BarSegment c)
		{
			firstVertex = a;
			secondVertex = b;
			thirdVertex = c;
			computeDerivedValues();
		}

		public ScanCandidate(ScanCandidate toCopy)
		{
			// Vertices go through cloneVertex, which keeps null and builds a new BarSegment from
			// each non-null vertex.
			firstVertex = cloneVertex(toCopy.firstVertex);
			secondVertex = cloneVertex(toCopy.secondVertex);
			thirdVertex = cloneVertex(toCopy.thirdVertex);
			codeValue = toCopy.codeValue;
			moduleSize = toCopy.moduleSize;
			// Shared arrays: writing an element through either candidate shows in the other.
			leftCodes = toCopy.leftCodes;	// by ref
			rightCodes = toCopy.rightCodes;	// by ref
			toCopy.center.copyTo(this.center);
			leftEdge = new PointPair2(toCopy.leftEdge);
			rightEdge = new PointPair2(toCopy.rightEdge);
			leftBoundary = GeometryUtils.lineFrom(firstVertex.center, center);
			rightBoundary = GeometryUtils.normalFrom(firstVertex.center, center);
			toCopy.topDirection.copyTo(this.topDirection);
			toCopy.bottomDirection.copyTo(this.bottomDirection);
			bounds = new Quad(toCopy.bounds);

			leftScale = toCopy.leftScale;
			rightScale = toCopy.rightScale;
		}

		/**
		 * Fills every derived field from the vertices; the first constructor calls it once, after
		 * all three vertices are set.
		 */
		protected void computeDerivedValues()
		{
			codeValue = firstVertex.code;
			moduleSize = firstVertex.moduleSize;
			if (null != secondVertex)
			{
				leftCodes = ScanUtils.toRunLengthsAuto(secondVertex.code);
			}
			if (null != thirdVertex)
			{
				rightCodes = ScanUtils.toRunLengthsAuto(thirdVertex.code);
			}

			// Center is the mean of firstVertex's four edge endpoints, using integer division: x
			// values 10, 12, 30 and 32 sum to 84 and give 21.
			int centerX = (firstVertex.leftEdges.start.getX() + firstVertex.leftEdges.end.getX() + firstVertex.rightEdges.start.getX() + firstVertex.rightEdges.end.getX());
			int centerY = (firstVertex.leftEdges.start.getY() + firstVertex.leftEdges.end.getY() + firstVertex.rightEdges.start.getY() + firstVertex.rightEdges.end.getY());
			center = new IntPoint(centerX / 4, centerY / 4);

			// Outer edges come from the neighbours when present, left from secondVertex and right
			// from thirdVertex, otherwise from firstVertex itself.
			if (null != secondVertex)
			{
				leftEdge = new PointPair2(secondVertex.leftEdges);
			}
			else
			{
				leftEdge = new PointPair2(firstVertex.leftEdges);
			}
			if (null != thirdVertex)
			{
				rightEdge = new PointPair2(thirdVertex.rightEdges);
			}
			else
			{
				rightEdge = new PointPair2(firstVertex.rightEdges);
			}

			leftBoundary = GeometryUtils.lineFrom(firstVertex.center, center);
			rightBoundary = GeometryUtils.normalFrom(firstVertex.center, center);

			bounds = GeometryHelper.alignSegments(firstVertex.leftEdges, firstVertex.rightEdges);

			// Vectors between midpoints of opposite sides of bounds: topDirection runs from the
			// first-fourth side to the second-third side, bottomDirection from the first-second
			// side to the third-fourth side.
			topDirection = difference(midpoint(bounds.first, bounds.fourth), midpoint(bounds.second, bounds.third));
			bottomDirection = difference(midpoint(bounds.first, bounds.second), midpoint(bounds.third, bounds.fourth));

			// Both scales take firstVertex.scale; the neighbours' scales are not used.
			leftScale = firstVertex.scale;
			rightScale = firstVertex.scale;
		}

		protected BarSegment cloneVertex(BarSegment vertex)
		{
			BarSegment result = null;
			if (null != vertex)
			{
				result = new BarSegment(vertex);
			}
			return result;
		}
	}
}
