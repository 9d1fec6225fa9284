package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

import java.util.ArrayList;
import java.util.List;

/**
 * UPC-E recognizer
 */
class UpcERecognizer extends AbstractBarcodeRecognizer {
    @Override
    protected ReaderSettings getSettings() {
        // UPC-E reader on the shared 1D pipeline. decodeOne forces a guard extension on every
        // group and re-checks weak results against the image.
        return UpceSettings.INSTANCE;
    }

    // Plucks a single barcode from a group using given grouping options
    @Override
    protected ScanResult decodeOne(BarSegment group, ByteBitmap2 image, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings excludeCarriages, List<Decoder> recognizers, int paramId) {
        // atEnd follows hasChecksum, the same direction rule extendGroup uses.
        boolean atEnd = getSettings().hasChecksum();
        // The main table and minimum supplement digit count must be in place before
        // collectRunCandidates, which reads them through this.
        this.clusterer = getSettings().mainTable;
        neighborCount = getSettings().getMinSupplementDigits();

        // Try to extend the grouping primary forward
        options.state.shouldAbort(true);
        List<BarSegment> segments = collectRunCandidates(group, image, this, paramId, atEnd, getSettings().getGuardLength(), getSettings().getLeftDigitCount(), true, 6, 0.0f, -1.0, options.state);

        // No candidate runs means no barcode for this parameter set.
        if (segments.size() <= 0) {
            return null;
        }

        // Some segments could be skipped
        options.state.shouldAbort(true);
        List<BarSegment> bars = alignGroup(segments, group, atEnd);
        List<BarSegment> valid = takeEnds(bars, 6, atEnd);

        // Extend at all cost
        options.state.shouldAbort(true);
        // paramId doubles as the search deviation. grow is true, so a group that cannot be
        // extended comes back empty.
        List<BarSegment> full = extendGroup(valid, image, paramId, true, options.state);

        // Decode the ids of the extended group
        Decoder.DecodeResult code = buildDecodeResult(recognizers, SymbolUtils.toIdArray(full), decodeType, options);
        // When direct decoding fails, id combinations (limit 64) that pass UpcEChecker are
        // decoded, and pickBest chooses among them.
        if (null == code) {
            // Try to iterate through all possible combinations
            options.state.shouldAbort(true);

            // Create result checker
            List<Decoder.DecodeResult> results = buildDecodeResults(DecodeHelpers.filterValidSegments(full, 64, null, new UpcEChecker(), options), recognizers, decodeType, options);

            // Choose the best version
            if (0 < results.size()) {
                code = DecodeHelpers.pickBest(results);
            }
        }

        if (null == code) {
            return null;
        }

        ScanResult result = new ScanResult(code);

        SymbolUtils.fillFromSegments(result, full);
        // Size comes from the decoded code only for weak results (checksumLevel 1 or lower) that
        // report positive width and height. Otherwise it stays as filled from the segments.
        if (code.checksumLevel <= 1 && 0f < code.width && 0f < code.height) {
            // Take the size from the decoded code
            result.width = code.width;
            result.height = code.height;
        }

        // Try to validate extended results
        if (null != result && (result.checksumLevel <= 1 || result.height < 0.78)) {
            // Weak or short results (checksumLevel 1 or lower, or height under 0.78) must pass two
            // checks: both boundary segments strictly white, and size at least 6.
            options.state.shouldAbort(true);

            // First see if bounding segments are clean
            boolean segmentsAreWhite = true;
            segmentsAreWhite &= Grouper.matchesWhiteStrictly(full.get(0), image, false, getSettings().getSegmentCount(), 0);
            segmentsAreWhite &= Grouper.matchesWhiteStrictly(full.get(full.size() - 1), image, true, getSettings().getDigitCount(), 0);

            if (!segmentsAreWhite) {
                return null;
            }

            // Check that code is not too short
            double width = (GeometryUtils.distanceInt(result.bounds.topLeft, result.bounds.bottomRight) + GeometryUtils.distanceInt(result.bounds.topRight, result.bounds.bottomLeft)) / 2.0;
            width /= result.rotation;
            // The mean diagonal divided by rotation must reach 6. Diagonals 30 and 34 average 32,
            // and rotation 4 gives 8, which is kept; rotation 8 gives 4, which is rejected.
            if (width < 6.0) {
                return null;
            }
        }

        options.state.shouldAbort(true);
        return result;
    }

    /**
     * Returns true if object can decode a given type
     */
    @Override
    public boolean supportsType(BaseDecodeType decodeType)
    {
        return decodeType.containsAny(DecodeType.UPCE);
    }

    // Creates objects to do the work
    @Override
    protected List<Decoder> createRecognizers(BaseDecodeType decodeType) {
        // Empty when UPCE is not requested.
        List<Decoder> result = new ArrayList<Decoder>();
        if (decodeType.containsAny(DecodeType.UPCE)) {
            result.add(new UpcESymbolDecoder());
        }

        return result;
    }

    // Creates a copy of the Decoder state
    @Override
    public DecoderState copy() {
        return new UpcERecognizer(this);
    }

    public UpcERecognizer(DetectionOptions options, DatabarExpandedSettings excludeCarriages) {
        super(options, excludeCarriages);
    }

    /**
     * Copy constructor
     */
    public UpcERecognizer(UpcERecognizer src)  {
        super(src);
    }

    // Checks using UPC-E rules
    protected static class UpcEChecker implements DecodeHelpers.ArrayValidator {
        /**
         * Each checker owns its own decoder instance, and a new checker is created on every
         * fallback attempt in decodeOne.
         */
        public UpcESymbolDecoder decoder = new UpcESymbolDecoder();

        @Override
        public boolean validate(Integer[] partIds) {
            return decoder.isValidSequence(partIds);
        }
    }
}
