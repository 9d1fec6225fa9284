/*
 * Decodes the DATABAR_LIMITED symbology from run segments. Runs are matched against the rule set's
 * pattern table, and scanSegments groups the matches into BarSegments. The base class's parallel
 * scan task then turns these into ScanCandidates through findCandidates, and each candidate is
 * checksum-verified and turned into a ScanResult. findCandidates sets lastCandidateIndex and
 * scanAction, which collectSegmentsAlternate reads to choose a reference segment and a search
 * direction. Any scanAction other than 1 or 2 makes collectSegmentsAlternate throw.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

class DatabarLimitedProcessor extends BarcodeScanProcessor {

    protected DatabarRuleSet getRuleSet() {
        return DatabarRuleSet.LIMITED;
    }

    @Override
    public List<DecodeResult> findSegments(List<LineUtil.RunSegment> runs) {
        return this.collectSegments(runs);
    }

    @Override
    public List<ScanResult> decodeSegments(List<DecodeResult> segments, ByteBitmap2 image, BaseDecodeType symbology, DetectionOptions options, DatabarExpandedSettings parameters) {
        List<ScanResult> decodedBars = new ArrayList<ScanResult>();

        // Reset to 0 before scanning; collectSegmentsAlternate rejects 0, so it only works once
        // findCandidates has set 1 or 2.
        this.scanAction = 0;

        options.state.shouldAbort(true);
        List<BarSegment> mergedSegments = scanSegments(segments, image, this, parameters, options.state);

        List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();
        options.state.shouldAbort(true);
        // The empty list created above is replaced by the parallel task's results.
        candidates = new BarcodeScanProcessor.ParallelScanTask(this, mergedSegments, image, symbology, options, parameters).getResults();

        options.state.shouldAbort(true);
        for (int i = 0; i < candidates.size(); i++) {
            options.state.shouldAbort(true);
            // Candidates that fail the checksum or character decoding come back as null and are
            // dropped.
            ScanResult decoded = this.decodeSymbol(candidates.get(i), DecodeType.DATABAR_LIMITED);
            if (null != decoded) {
                decodedBars.add(decoded);
            }
        }
        options.state.shouldAbort(true);

        return decodedBars;
    }

    @Override
    protected List<ScanCandidate> findCandidates(BarSegment segment, ByteBitmap2 image, AbortCheck token) {
        token.shouldAbort(true);
        List<ScanCandidate> matches = new ArrayList<ScanCandidate>();

        // collectSegmentsAlternate looks for the DecodeResult whose length equals this index.
        lastCandidateIndex = segment.index;
        scanAction = 1;
        // The backward search (false) runs first, and if it finds nothing the forward search is
        // skipped, so each segment yields at most one candidate.
        BarSegment previous = locateCandidate(segment, image, this, false, getRuleSet().getSearchTolerance(), token);
        if (null == previous) return matches;

        scanAction = 2;
        BarSegment next = locateCandidate(segment, image, this, true, getRuleSet().getSearchTolerance(), token);
        if (null == next) return matches;

        matches.add(new ScanCandidate(segment, previous, next));
        return matches;
    }

    protected ScanResult decodeSymbol(ScanCandidate candidate, SingleDecodeType symbology) {
        // The checksum is verified before any geometry or character decoding is done.
        if (!this.isValidChecksum(candidate)) {
            return null;
        }

        Quad alignedQuad = GeometryHelper.alignSegments(candidate.leftEdge, candidate.rightEdge);
        return this.buildResult(candidate, alignedQuad, symbology);
    }

    protected ScanResult buildResult(ScanCandidate candidate, Quad boundary, SingleDecodeType symbology) {
        // A -1 from either side means no group matched its width sums, and the whole candidate is
        // rejected.
        int left = this.decodeSymbol(candidate.leftCodes);
        int right = this.decodeSymbol(candidate.rightCodes);

        if (-1 == left || -1 == right) {
            return null;
        }

        // combine both character values into one number
        long code = 2013571L * left + right;
        // Example: left 3 and right 5 give 2013571 * 3 + 5 = 6040718, which is below the bound, so
        // wrapped stays false and serial is "0000006040718".
        boolean wrapped = false;
        // values past this bound are reduced and flagged
        if (2015133531096L <= code) {
            wrapped = true;
            // Example: 2015133531100 becomes 4, giving serial "0000000000004" with wrapped set to
            // true.
            code -= 2015133531096L;
        }
        String serial = StringHelper.padLeft(Int64Helper.format(code), 13, '0');
        String suffix = "";

        // The suffix stays empty if the factory returns no checksum or if the checksum computes
        // null.
        Checksum check = new ChecksumFactory().createDecoder(DecodeType.DATABAR_LIMITED, serial);
        if (null != check) {
            String calculated = check.computeChecksum();
            if (null != calculated) {
                suffix = calculated;
            }
        }

        ScanResult output = new ScanResult();
        output.symbology = symbology;
        output.codes = new Integer[]{left, right};
        output.extra = suffix;
        output.text = StringHelper.concat4(new String[]{"(01)", serial});
        output.checksumLevel = AccuracyLevel.HIGH;
        output.bounds = boundary;
        output.score = BarcodeGeometry.segmentAngle(boundary);
        output.width = candidate.leftScale;
        output.height = candidate.leftScale;
        output.rotation = candidate.moduleSize;
        // The checked flag carries whether the combined value was reduced past the bound.
        output.checked = wrapped;
        return output;
    }

    @Override
    protected int decodeSymbol(Byte[] bitRegion) {
        int[] leftSide = new int[bitRegion.length / 2];
        int evenTotal = 0;
        for (int i = 0; i < bitRegion.length; i += 2) {
            evenTotal += bitRegion[i] & 255;
            leftSide[i / 2] = bitRegion[i] & 255;
        }

        int[] rightSide = new int[bitRegion.length / 2];
        int oddTotal = 0;
        for (int i = 1; i < bitRegion.length; i += 2) {
            oddTotal += bitRegion[i] & 255;
            rightSide[i / 2] = bitRegion[i] & 255;
        }

        int total = evenTotal + oddTotal;
        // The group is looked up by the total and by both partial sums; if nothing matches, the
        // method returns -1.
        ScanResultBase.Candidate pattern = getRuleSet().groupTable.findGroup(total, evenTotal, oddTotal);
        if (null == pattern) return -1;

        int leftValue = checksums.widthsToValue(leftSide, pattern.minValue, true);
        int rightValue = checksums.widthsToValue(rightSide, pattern.maxValue, false);

        return pattern.score(leftValue, rightValue);
    }

    protected boolean isValidChecksum(ScanCandidate candidate) {
        // The two sides use weight offsets 1 and 2 into the same weight table.
        int leftTotal = checksums.weightedSum(candidate.leftCodes, getRuleSet().checksumWeights, 1);
        int rightTotal = checksums.weightedSum(candidate.rightCodes, getRuleSet().checksumWeights, 2);
        // Example: sums 100 and 50 give 150 % 89 = 61, so the check passes only when codeValue is
        // 61.
        return (leftTotal + rightTotal) % 89 == candidate.codeValue;
    }

    @Override
    protected List<DecodeResult> collectSegmentsAlternate(List<LineUtil.RunSegment> runs) {
        // Returns at most one segment: the neighbour of the first segment whose length equals
        // lastCandidateIndex, searched backward when scanAction is 1 and forward when it is 2. If
        // no reference segment is found, the result is empty.
        List<DecodeResult> subParts = new ArrayList<DecodeResult>();
        List<DecodeResult> allSegments = this.collectSegments(runs);

        DecodeResult reference = null;
        for (int i = 0; i < allSegments.size(); i++) {
            if (allSegments.get(i).length == lastCandidateIndex) {
                reference = allSegments.get(i);
                break;
            }
        }

        if (null == reference) {
            return subParts;
        }

        Object subPart = null;
        switch (scanAction) {
            case 1:
                subPart = findPreviousSegment(getRuleSet().decodeType, runs, reference, 14, 26, false, 14, 18, 0.3F);
                break;
            case 2:
                subPart = findNextSegment(getRuleSet().decodeType, runs, reference, 14, 26, false, 14, 18, 0.3F);
                break;
            default:
                throw new ArgumentException2("Unknown ScanAction in DatabarLimitedProcessor.ScanDataSegments");
        }

        if (null != subPart) {
            subParts.add((DecodeResult) subPart);
        }

        return subParts;
    }

    @Override
    protected List<DecodeResult> collectSegments(List<LineUtil.RunSegment> runs) {
        return RowDecoder.findBestMatches(runs, getRuleSet().patternTable.patterns, 2, getRuleSet().getPatternTolerance(), 0);
    }

    @Override
    protected SingleDecodeType getSingleDecodeType() {
        return getRuleSet().decodeType;
    }

    @Override
    public boolean supports(BaseDecodeType symbology) {
        return symbology.containsAny(DecodeType.DATABAR_LIMITED);
    }

    @Override
    protected List<Decoder> getDecoders(BaseDecodeType symbology) {
        // No sub-decoders are used, so each call returns a new empty list.
        return new ArrayList<Decoder>();
    }

    @Override
    public AbstractDecoder copy() {
        // Called once per parallel worker in BarSegmentScanner, so that each worker's scanAction
        // and lastCandidateIndex stay separate.
        return new DatabarLimitedProcessor(this);
    }

    public DatabarLimitedProcessor(DetectionOptions options, DatabarExpandedSettings parameters) {
        super(options, parameters);
    }

    public DatabarLimitedProcessor(DatabarLimitedProcessor other) {
        super(other);
    }
}
