/*
 * Finds and decodes DataBar omni-directional, truncated and stacked symbols from run segments.
 * detectSegments collects forward and reversed finder patterns and adds 10 to the value of the
 * reversed ones; decode then pairs every candidate whose codeValue is at most 9 with every
 * candidate whose codeValue is 10 or more, trying both a side-by-side (omni) geometry and a
 * stacked one. Each geometry test ends with isValidPair's mod-79 check and with createCandidate's
 * four-symbol arithmetic, and resolveTypes then relabels the results to match the requested type.
 * findCandidates sets the scanAction and lastCandidateIndex fields, which collectSegmentsAlternate
 * reads to choose the direction of its search.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.codec.core.barcode.internal.binarization.RunData.RunSegment;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

class Databar14Decoder extends BarcodeScanProcessor {
    /**
     * Every lookup in this class goes through this shared table: finder widths, ratio limits,
     * maximum distance, candidate table, checksum weights and the decode type.
     */
    protected DataBarOmniDecoder getTable()
    {
        return DataBarOmniDecoder.instance;
    }

    public Databar14Decoder(DetectionOptions options, DatabarExpandedSettings settings)
    {
        super(options, settings);
    }

    public Databar14Decoder(Databar14Decoder source)
    {
        super(source);
    }

    @Override
    public List<DecodeResult> detectSegments(List<RunSegment> runs)
    {
        return collectForwardAndReverseSegments(runs);
    }

    @Override
    public List<ScanResult> decode(List<DecodeResult> segments, ByteBitmap2 bitmap, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings settings)
    {
        List<ScanResult> scanResults = new ArrayList<ScanResult>();

        // A scanAction of 0 matches neither search case in collectSegmentsAlternate, which throws
        // for it, so a search only works after findCandidates has set the value to 1 or 2.
        scanAction = 0;
        // Polls the shared abort state between stages, so a cancellation is noticed before each
        // expensive step and also inside the pairing loop.
        options.state.shouldAbort(true);

        List<ScanCandidate> candidates = findScanCandidates(segments, bitmap, this, settings, options.state);
        new ArrayList<Object>();

        options.state.shouldAbort(true);
        // The candidates found above are refined by a ParallelScanTask, and only its results take
        // part in the pairing below.
        List<ScanCandidate> parallelResults = new ParallelScanTask(this, candidates, bitmap, decodeType, options, settings).getResults();

        options.state.shouldAbort(true);
        // Both flags stay true in this method, so every qualifying pair is tried both as an omni
        // symbol and as a stacked symbol, and one pair can add two results.
        boolean includeOnlyOmniDirectional = true;
        boolean includeOnlyStacked = true;

        int i = 0;
        while (i < parallelResults.size())
        {
            options.state.shouldAbort(true);
            ScanCandidate left = parallelResults.get(i);

            // Each ordered pair of a low-valued candidate (0 to 9) and a high-valued candidate (10
            // or more) is tested. With n low and m high candidates this makes n·m pairs, each of
            // which passes through both geometry builders.
            if (9 >= left.codeValue)
            {
                int j = 0;
                while (j < parallelResults.size())
                {
                    ScanCandidate right = parallelResults.get(j);
                    if (right.codeValue >= 10)
                    {
                        if (left != right)
                        {
                            ScanResult firstOmniCandidate = null;
                            if (Boolean.valueOf(includeOnlyOmniDirectional))
                            {
                                firstOmniCandidate = createOmniCandidate(left, right, DecodeType.DATABAR_OMNI_DIRECTIONAL);
                                if (null != firstOmniCandidate)
                                {
                                    scanResults.add(firstOmniCandidate);
                                }
                            }
                            if (Boolean.valueOf(includeOnlyStacked))
                            {
                                ScanResult stackedCandidate = createStackedCandidate(left, right, DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL);
                                if (null != stackedCandidate)
                                {
                                    scanResults.add(stackedCandidate);
                                }
                            }
                        }
                    }
                    j += 1;
                }
            }
            i += 1;
        }

        // Relabelling happens once, after all pairs are built, because the builders stamp only the
        // omni or stacked-omni type.
        resolveTypes(scanResults, decodeType);
        options.state.shouldAbort(true);
        return scanResults;
    }

    /**
     * Relabels each result in place according to the requested type. A stacked result becomes
     * stacked omni-directional when that type is requested, otherwise plain stacked. Any other
     * result becomes omni-directional, or truncated when truncated is requested but
     * omni-directional is not. When none of these applies, the result keeps the symbology that
     * createCandidate gave it. For example, a request for only DATABAR_TRUNCATED turns an omni
     * result into DATABAR_TRUNCATED.
     */
    protected void resolveTypes(List<ScanResult> results, BaseDecodeType decodeType)
    {
        for (int i = 0; i < results.size(); i += 1)
        {
            ScanResult result = results.get(i);
            if (result.symbology.containsAny(DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL, DecodeType.DATABAR_STACKED))
            {
                if (decodeType.containsAny(DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL))
                {
                    result.symbology = DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL;
                }
                else if (decodeType.containsAny(DecodeType.DATABAR_STACKED))
                {
                    result.symbology = DecodeType.DATABAR_STACKED;
                }
            }
            else if (decodeType.containsAny(DecodeType.DATABAR_OMNI_DIRECTIONAL))
            {
                result.symbology = DecodeType.DATABAR_OMNI_DIRECTIONAL;
            }
            else if (decodeType.containsAny(DecodeType.DATABAR_TRUNCATED))
            {
                result.symbology = DecodeType.DATABAR_TRUNCATED;
            }
        }
    }

    /**
     * Searches backward from the segment (scanAction 1) and then forward (scanAction 2), each
     * within the table's maximum distance. Both neighbours must be found; otherwise the list is
     * empty. The method returns at most one candidate.
     */
    @Override
    protected List<ScanCandidate> findCandidates(BarSegment segment, ByteBitmap2 bitmap, AbortCheck abortCheck)
    {
        List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();
        // Records the finder value that collectSegmentsAlternate must match while locateCandidate
        // runs the searches below.
        lastCandidateIndex = segment.value;

        scanAction = 1;
        BarSegment segmentLeft = locateCandidate(segment, bitmap, this, false, getTable().getMaxDistance(), abortCheck);
        if (null == segmentLeft)
        {
            return candidates;
        }

        scanAction = 2;
        BarSegment segmentRight = locateCandidate(segment, bitmap, this, true, getTable().getMaxDistance(), abortCheck);
        if (null == segmentRight)
        {
            return candidates;
        }

        candidates.add(new ScanCandidate(segment, segmentLeft, segmentRight));
        return candidates;
    }

    protected ScanResult createOmniCandidate(ScanCandidate left, ScanCandidate right, SingleDecodeType decodeType)
    {
        // Rejects pairs whose module sizes differ by more than half of the larger one: sizes 4 and
        // 2 give 2/4 = 0.5 and are kept, while 4 and 1.9 give about 0.525 and are dropped.
        double heightDiffRatio = MathUtil.abs(left.moduleSize - right.moduleSize) / MathUtil.max(left.moduleSize, right.moduleSize);
        if (0.5 < heightDiffRatio)
        {
            return null;
        }

        float averageModule = (left.moduleSize + right.moduleSize) / 2.0F;
        // Rejects the pair when the Manhattan distance from right's center to left's leftBoundary
        // exceeds ten average modules; with an average module of 3, the limit is 30.
        if (averageModule * 10 < GeometryUtils.manhattanDistance(right.center, left.leftBoundary))
            return null;

        float actualDistance = (float) GeometryUtils.distanceFloat(left.center, right.center);
        // The expected center-to-center spacing is 46 modules, and a relative error above 30%
        // drops the pair. With an average module of 2, the expected spacing is 92, so actual
        // distances from 64.4 to 119.6 pass.
        float expectedDistance = 46 * averageModule;
        float distanceError = MathUtil.abs(expectedDistance - actualDistance);

        if (0.3 < distanceError / expectedDistance)
            return null;

        // The two top directions, taken as vectors from the origin, must be at least 2π/3 (120
        // degrees) apart.
        double angleConsistency = GeometryUtils.absAngleAtVertexInt(new IntPoint(0, 0), left.topDirection, right.topDirection);
        if (angleConsistency < (2 * Math.PI) / 3)
        {
            return null;
        }

        if (!isValidPair(left, right))
        {
            return null;
        }

        // The outline comes from aligning the two left edges.
        return createCandidate(left, right, GeometryHelper.alignSegments(left.leftEdge, right.leftEdge), decodeType);
    }

    /**
     * Uses the same module-size and angle tests as createOmniCandidate, but it measures the
     * boundary distance to left's rightBoundary, expects 35 modules between centers, and accepts
     * up to 100% relative error. With an average module of 2, the expected spacing is 70, so any
     * distance from 0 to 140 passes.
     */
    protected ScanResult createStackedCandidate(ScanCandidate left, ScanCandidate right, SingleDecodeType decodeType)
    {
        double heightDiffRatio = MathUtil.abs(left.moduleSize - right.moduleSize) / MathUtil.max(left.moduleSize, right.moduleSize);
        if (0.5 < heightDiffRatio)
        {
            return null;
        }

        float averageModule = (left.moduleSize + right.moduleSize) / 2.0F;
        if (averageModule * 10 < GeometryUtils.manhattanDistance(right.center, left.rightBoundary))
            return null;

        float actualDistance = (float) GeometryUtils.distanceFloat(left.center, right.center);
        float expectedDistance = 35 * averageModule;
        float distanceError = MathUtil.abs(expectedDistance - actualDistance);

        if (1.0 < distanceError / expectedDistance)
            return null;

        double angleConsistency = GeometryUtils.absAngleAtVertexInt(new IntPoint(0, 0), left.topDirection, right.topDirection);
        if (angleConsistency < (2 * Math.PI) / 3)
        {
            return null;
        }

        if (!isValidPair(left, right))
        {
            return null;
        }

        // Groups left's left edge with right's right edge, and left's right edge with right's left
        // edge. It takes the extreme points of each group of four points and aligns the two
        // resulting pairs into one quad.
        List<IntPoint> leftPoints = new ArrayList<IntPoint>();
        leftPoints.add(left.leftEdge.start.copy());
        leftPoints.add(left.leftEdge.end.copy());
        leftPoints.add(right.rightEdge.start.copy());
        leftPoints.add(right.rightEdge.end.copy());
        PointPair2 leftBounds = GeometryHelper.findExtremePoints(leftPoints);

        List<IntPoint> rightPoints = new ArrayList<IntPoint>();
        rightPoints.add(left.rightEdge.start.copy());
        rightPoints.add(left.rightEdge.end.copy());
        rightPoints.add(right.leftEdge.start.copy());
        rightPoints.add(right.leftEdge.end.copy());
        PointPair2 rightBounds = GeometryHelper.findExtremePoints(rightPoints);

        Quad combinedBounds = GeometryHelper.alignSegments(leftBounds, rightBounds);
        return createCandidate(left, right, combinedBounds, decodeType);
    }

    /**
     * Decodes four symbols, two from each candidate, and builds a result only when none of them
     * returns -1; otherwise it returns null.
     */
    protected ScanResult createCandidate(ScanCandidate left, ScanCandidate right, Quad bounds, SingleDecodeType decodeType)
    {
        int leftCodeA = decodeSymbol(left.leftCodes);
        int rightCodeA = decodeSymbol(left.rightCodes);
        int leftCodeB = decodeSymbol(right.leftCodes);
        int rightCodeB = decodeSymbol(right.rightCodes);

        if (leftCodeA != -1 && rightCodeA != -1 && leftCodeB != -1 && rightCodeB != -1)
        {
            // Each candidate's two codes are combined as 1597·leftCode + rightCode, and the left
            // candidate's value is scaled by 4537077 before the right candidate's value is added.
            // For example, codes 0, 0, 0 and 5 give 5, which is formatted as "0000000000005".
            long numericValue = 4537077L * (1597 * leftCodeA + rightCodeA) + (1597 * leftCodeB + rightCodeB);
            long modulus = 10000000000000L;
            // Only the low 13 decimal digits are kept, and any higher part sets requiresOverlay,
            // which is stored in checked. For example, 10000000000007 keeps "0000000000007" and
            // sets checked to true.
            long finalDigits = numericValue % modulus;
            boolean requiresOverlay = (numericValue / modulus > 0);

            String fullNumber = StringHelper.padLeft(Int64Helper.format(finalDigits), 13, '0');

            // The suffix stays empty when no checksum object is created or when it computes null;
            // the suffix goes to extra and never into text.
            String suffix = "";
            ChecksumFactory factory = new ChecksumFactory();
            Checksum checksumInstance = factory.createDecoder(DecodeType.DATABAR_OMNI_DIRECTIONAL, fullNumber);

            if (checksumInstance != null)
            {
                String computed = checksumInstance.computeChecksum();
                if (computed != null)
                {
                    suffix = computed;
                }
            }

            ScanResult scanResult = new ScanResult();
            scanResult.symbology = decodeType;
            scanResult.codes = new Integer[]{leftCodeA, rightCodeA, leftCodeB, rightCodeB};
            scanResult.extra = suffix;
            // The text is the literal prefix "(01)" followed by the 13 zero-padded digits.
            scanResult.text = StringHelper.concat(new String[]{"(01)", fullNumber});
            scanResult.checksumLevel = 3;
            scanResult.bounds = bounds;
            scanResult.score = BarcodeGeometry.segmentAngle(bounds);
            scanResult.width = (left.leftScale + right.leftScale) / 2.0F;
            scanResult.height = MathUtil.max(left.leftScale, right.leftScale);
            scanResult.rotation = left.moduleSize;
            scanResult.checked = requiresOverlay;

            return scanResult;
        }

        return null;
    }

    /**
     * Splits the element widths into odd positions (0, 2, …) and even positions (1, 3, …), reading
     * each byte as unsigned, so a byte of -1 counts as 255. It sums each group and looks up a
     * table entry by total, odd sum and even sum; when no entry is found it returns -1. The input
     * needs an even length, because with an odd length the last odd-position width would index
     * past oddValues. For widths [1, 2, 1, 3], the odd group is {1, 1} with sum 2 and the even
     * group is {2, 3} with sum 5.
     */
    @Override
    protected int decodeSymbol(Byte[] values)
    {
        int[] oddValues = new int[values.length / 2];
        int oddSum = 0;
        for (int i = 0; i < values.length; i += 2)
        {
            oddSum += values[i] & 255;
            oddValues[i / 2] = values[i] & 255;
        }

        int[] evenValues = new int[values.length / 2];
        int evenSum = 0;
        for (int i = 1; i < values.length; i += 2)
        {
            evenSum += values[i] & 255;
            evenValues[i / 2] = values[i] & 255;
        }

        ScanResultBase.Candidate candidate = getTable().candidateTable.find(oddSum + evenSum, oddSum, evenSum);
        if (candidate == null)
        {
            return -1;
        }

        // A total of 16 flips which group DatabarMath.getValue treats with its flag set: the odd
        // group gets true and the even group false, and any other total gives the reverse.
        boolean isStacked = (oddSum + evenSum == 16);

        int oddChecksum = DatabarMath.getValue(oddValues, candidate.oddMaxWidth, isStacked);
        int evenChecksum = DatabarMath.getValue(evenValues, candidate.evenMaxWidth, !isStacked);

        return candidate.score(oddChecksum, evenChecksum);
    }

    /**
     * Computes a weighted sum for each of the four code arrays, each with its own index (1 to 4)
     * into the table's weights. The total mod 79 is then shifted: values from 8 up gain 1, and
     * values from 71 up gain 2. The shifted value is split into base-9 digits that must equal the
     * last decimal digits of the two codeValues. For example, a total of 8 becomes 9, which gives
     * tens 1 and units 0, so left.codeValue must end in 1 and right's in 0.
     */
    protected boolean isValidPair(ScanCandidate left, ScanCandidate right)
    {
        int checksumA = DatabarMath.weightedSum(left.leftCodes, getTable().checksumWeights, 1);
        int checksumB = DatabarMath.weightedSum(left.rightCodes, getTable().checksumWeights, 2);
        int checksumC = DatabarMath.weightedSum(right.leftCodes, getTable().checksumWeights, 3);
        int checksumD = DatabarMath.weightedSum(right.rightCodes, getTable().checksumWeights, 4);

        int totalChecksum = (checksumA + checksumB + checksumC + checksumD) % 79;
        if (totalChecksum >= 8) totalChecksum += 1;
        if (totalChecksum >= 72) totalChecksum += 1;

        int checksumTens = totalChecksum / 9;
        int checksumUnits = totalChecksum % 9;

        int leftDigit = left.codeValue % 10;
        int rightDigit = right.codeValue % 10;

        return leftDigit == checksumTens && rightDigit == checksumUnits;
    }

    /**
     * Walks the finder segments and picks each one whose value equals lastCandidateIndex. It
     * searches backward from that segment for scanAction 1 and forward for scanAction 2, stopping
     * at the first match, so a matching segment that finds nothing lets later matches be tried. It
     * returns zero or one segment. Any other scanAction throws ArgumentException2, but only once
     * some segment's value matches.
     */
    @Override
    protected List<DecodeResult> collectSegmentsAlternate(List<RunSegment> runs)
    {
        List<DecodeResult> segments = new ArrayList<DecodeResult>();
        List<DecodeResult> allSegments = collectSegments(runs);
        DecodeResult matchedSegment = null;

        int i = 0;
        while (i < allSegments.size())
        {
            if (allSegments.get(i).value == lastCandidateIndex)
            {
                DecodeResult candidate = allSegments.get(i);
                switch (scanAction)
                {
                    case 1:
                        matchedSegment = findPreviousSegment(getTable().decodeType, runs, candidate, 8, 16, false, 5, 15, 0.3F);
                        break;
                    case 2:
                        matchedSegment = findNextSegment(getTable().decodeType, runs, candidate, 8, 15, true, 5, 15, 0.3F);
                        break;
                    default:
                        throw new ArgumentException2("Unknown scanAction in Databar14Processor.ScanDataSegments");
                }
                if (null != matchedSegment)
                {
                    break;
                }
            }
            i += 1;
        }

        if (null != matchedSegment)
        {
            segments.add(matchedSegment);
        }
        return segments;
    }

    /**
     * Adds 10 to the value of every segment whose starting run has color byte 0 (read as
     * unsigned). This is the same +10 offset that collectForwardAndReverseSegments gives reversed
     * patterns, so later stages can tell the two kinds apart by value.
     */
    @Override
    protected List<DecodeResult> collectSegments(List<RunSegment> runs)
    {
        List<DecodeResult> segments = RowDecoder.findAllByTable(runs, getTable().finderPattern.widths, 0, getTable().getMinRatio(), getTable().getMaxRatio(), 0.0F);

        int i = 0;
        while (i < segments.size())
        {
            DecodeResult segment = segments.get(i);
            if ((runs.get(segment.runIndex).color & 255) <= 0)
            {
                segment.value += 10;
            }
            i += 1;
        }

        return segments;
    }

    protected List<DecodeResult> collectForwardAndReverseSegments(List<RunSegment> runs)
    {
        // The primary and reversed searches use different width tables; primary results keep their
        // values unchanged.
        List<DecodeResult> primarySegments = RowDecoder.findAllByTable(runs, getTable().finderPattern.widths, 2, getTable().getMinRatio(), getTable().getMaxRatio(), 0.0F);
        List<DecodeResult> inverseSegments = RowDecoder.findAllByTable(runs, getTable().reversePattern.widths, 1, getTable().getMinRatio(), getTable().getMaxRatio(), 0.0F);

        // reversed finder patterns: swap their end points
        int i = 0;
        while (i < inverseSegments.size())
        {
            DecodeResult upper = inverseSegments.get(i);
            // The temporary copy is needed because copyTo overwrites start before end receives the
            // old start.
            IntPoint temp = upper.start.copy();
            upper.end.copyTo(upper.start);
            temp.copyTo(upper.end);
            upper.value += 10;
            i += 1;
        }

        // Primary segments come first in the combined list and reversed segments follow, so list
        // order follows the kind of pattern.
        List<DecodeResult> combined = new ArrayList<DecodeResult>(primarySegments.size() + inverseSegments.size());
        combined.addAll(primarySegments);
        combined.addAll(inverseSegments);
        return combined;
    }

    @Override
    protected SingleDecodeType getDecodeType()
    {
        return getTable().decodeType;
    }

    @Override
    public boolean supportsType(BaseDecodeType decodeType)
    {
        // Any one of the four DataBar variants in the requested type is enough.
        return decodeType.containsAny(DecodeType.DATABAR_OMNI_DIRECTIONAL, DecodeType.DATABAR_TRUNCATED, DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL, DecodeType.DATABAR_STACKED);
    }

    @Override
    protected List<SymbolDecoder> createSymbolDecoders(BaseDecodeType decodeType)
    {
        // The returned list is new and empty, so this class supplies no separate symbol decoders.
        return new ArrayList<SymbolDecoder>();
    }

    @Override
    public AbstractDecoder copy()
    {
        return new Databar14Decoder(this);
    }
}
