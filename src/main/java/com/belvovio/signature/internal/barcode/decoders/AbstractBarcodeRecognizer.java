package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for 1D bars recognizers
 */
abstract class AbstractBarcodeRecognizer extends MultiPassDecoder2 {
    // Grouping parameters
    protected PatternClusterer clusterer = null;
    /**
     * clusterer and neighborCount are rewritten while decoding (decodeAll, extendGroup,
     * decodeOne), so an instance holds per-call state. Parallel work therefore runs on copies of
     * the recognizer.
     */
    protected int neighborCount = 2;

    // Returns current grouping options
    protected abstract ReaderSettings getSettings();

    // Looks for sequences of linked width-adjusted bars
    @Override
    public List<DecodeResult> detectRegions(List<LineUtil.RunSegment> bars) {
        // Uses whatever clusterer and neighborCount are current, so callers must set them first.
        // clusterer stays null until decodeAll or a subclass assigns it.
        return RowDecoder.findAllByTable(bars, clusterer.clustersByMatrix, neighborCount, getSettings().getMinWidthRatio(), getSettings().getMaxWidthRatio(), 0.0f);
    }

    // Looks for sequences of linked width-adjusted supplement bars
    @Override
    public List<DecodeResult> detectSupplementRegions(List<LineUtil.RunSegment> bars) {
        // Unlike detectRegions, this takes the table and the supplement digit count straight from
        // settings and ignores the current fields.
        return RowDecoder.findAllByTable(bars, getSettings().clusterer.clustersByMatrix, getSettings().getSupplementDigits(), getSettings().getMinWidthRatio(), getSettings().getMaxWidthRatio(), 0.0f);
    }

    // Slices elements of a row into logical barcodes
    @Override
    public List<ScanResult> decodeAll(List<DecodeResult> bars, ByteBitmap2 image, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings excludeCarriages) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        List<Decoder> decoders = createRecognizers(decodeType);
        options.state.shouldAbort(true);

        // Build the main groups
        clusterer = getSettings().clusterer;
        // Both fields must be set before decodeCandidates, which receives this recognizer and
        // searches with them.
        neighborCount = getSettings().getSupplementDigits();
        List<BarSegment> groups = decodeCandidates(bars, image, this, excludeCarriages, options.state);
        options.state.shouldAbort(true);

        // Try to improve groups
        List<BarSegment> advancedFilter = null;
        // Inverted settings use the strict white filter and others the gradient-based one. Both
        // get !hasChecksum() and the digit count.
        if (getSettings().isInverted()) {
            advancedFilter = Grouper.filterWhiteStrictly(groups, image, !getSettings().hasChecksum(), getSettings().getDigitCount(), options.state);
        } else {
            advancedFilter = Grouper.filterWhiteWithGradient(groups, image, !getSettings().hasChecksum(), getSettings().getDigitCount(), options.state);
        }

        // Grouping parameter sets to try, in order
        int[] paramIds = new int[]{1, 2, 3};

        // Perform main recognition
        options.state.shouldAbort(true);
        // Groups are decoded in parallel, trying paramIds 1, 2 and 3 in that order. Decoders are
        // copied once per task and again per chunk.
        List<ScanResult> decoded = new RecognitionTask(this, advancedFilter, image, decodeType, options, excludeCarriages, decoders, paramIds).execute();
        options.state.shouldAbort(true);
        // The list created at the start is replaced here, so only results that survive the
        // weak-result filter are returned.
        results = filterWeakResults(decoded);

        return results;
    }

    // Removes weak results from the array
    protected List<ScanResult> filterWeakResults(List<ScanResult> decoded) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < decoded.size(); i++) {
            ScanResult sample = decoded.get(i);

            // Check if supplement is bad
            if (sample.symbology.containsAny(DecodeType.SUPPLEMENT) && sample.text.length() <= 2
                    && sample.width < 0.8 && 2f < sample.rotation) {
                // A supplement is dropped only when all four hold: supplement type, text of at
                // most 2 characters, width under 0.8 and rotation above 2. For example, "12" with
                // width 0.5 and rotation 3 is dropped, but with width 0.9 it is kept.
                continue;
            }

            results.add(sample);
        }
        return results;
    }

    // Tries to decode the group using all methods
    protected List<ScanResult> decodeWithAllParams(BarSegment group, ByteBitmap2 image, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings excludeCarriages, List<Decoder> recognizers, int[] paramIds) {
        // Returns at most one result. A result with checksumLevel 1 or lower is only kept as a
        // fallback, and the first one with a higher level stops the loop. If no strong result
        // appears, the best fallback is picked. The list is empty when nothing decodes.
        List<ScanResult> results = new ArrayList<ScanResult>();
        ScanResult result = null;
        List<ScanResult> fallbacks = new ArrayList<ScanResult>();
        for (int i = 0; i < paramIds.length; i++) {
            options.state.shouldAbort(true);
            result = decodeOne(group, image, decodeType, options, excludeCarriages, recognizers, paramIds[i]);

            // Try the next method if this one is not good
            if (null != result) {
                if (result.checksumLevel <= 1) {
                    // Add to fallback options
                    fallbacks.add(result);
                    result = null;
                }

                // Stop at the first good result
                if (null != result) {
                    break;
                }
            }
        }

        // Pick a best result from a list of non-recommended
        if (null == result && 0 < fallbacks.size()) {
            result = DecodeHelpers.selectBest(fallbacks);
        }

        if (null != result) {
            results.add(result);
        }

        return results;
    }

    // Plucks a single barcode from a group using given grouping options
    protected abstract ScanResult decodeOne(BarSegment group, ByteBitmap2 image, BaseDecodeType type, DetectionOptions options, DatabarExpandedSettings excludeCarriages, List<Decoder> recognizers, int paramId);

    // Populates barcode result from segment IDs
    protected ScanResult buildResult(List<BarSegment> group, List<Decoder> recognizers, BaseDecodeType decodeType, DetectionOptions options) {
        // Validate and assign
        Decoder.DecodeResult code = buildDecodeResult(recognizers, SymbolUtils.toIdArray(group), decodeType, options);
        // Null means the recognizers rejected the ids; callers treat it as no barcode.
        if (null == code) {
            return null;
        }
        ScanResult result = new ScanResult(code);
        SymbolUtils.fillFromSegments(result, group);
        return result;
    }

    // Keeps at most limit segments from the start or the end of the group
    protected List<BarSegment> takeEnds(List<BarSegment> group, int limit, boolean atEnd) {
        // Returns the same list instance, not a copy, when no trimming is needed.
        if (group.size() <= limit) {
            return group;
        }

        List<BarSegment> result = new ArrayList<BarSegment>();
        if (atEnd) {
            // With atEnd true, the first limit items are kept.
            result.addAll(group.subList(0, limit));
        } else {
            // Keeps the last limit items: size 9 and limit 6 give indices 3 to 8.
            result.addAll(group.subList(group.size() - limit, group.size() - limit + limit));
        }

        return result;
    }

    // Tries to extend the grouping in either direction
    protected List<BarSegment> extendGroup(List<BarSegment> group, ByteBitmap2 image, int deviation, boolean grow, AbortCheck abortCheck) {
        List<BarSegment> result = new ArrayList<BarSegment>();
        // Empty input yields a fresh empty list and leaves the fields unchanged.
        if (group.size() <= 0) {
            return result;
        }

        result.addAll(group);

        // Switch to guard parameters
        clusterer = getSettings().guardTable;
        // These field changes persist after return, so later searches on this instance use the
        // guard table until another method resets it.
        neighborCount = getSettings().getStartModule();
        // hasChecksum picks the direction: the anchor is the last segment when true, otherwise the
        // first.
        boolean atEnd = getSettings().hasChecksum();

        // Try to find missing part
        BarSegment segment = result.get(0);
        if (atEnd) {
            segment = result.get(result.size() - 1);
        }

        // Run the extended search for the anchor bar
        abortCheck.shouldAbort(true);
        BarSegment next = findExtension(segment, image, this, deviation, atEnd, getSettings().getModuleCount(), getSettings().getMaxLength(), getSettings().supportsAddOn(), abortCheck);
        // With grow set, a group that cannot be extended is dropped by returning an empty list.
        if (null == next && grow) {
            // Without extension we do not join this group!
            return new ArrayList<BarSegment>();
        }

        if (null == next) {
            // Extension is optional, return current group
            return result;
        }

        // result is a fresh copy of group, so the caller's list is not the one appended to.
        return appendSegment(result, next, atEnd);
    }

    // Builds sub-readers of the aggregate recognizer for given decode type
    public static List<DecoderState> createDecoders(BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings excludeCarriages) {
        // Only UPC-E and supplement readers are built. Each is kept only if it supports
        // decodeType, so the list may be empty.
        List<DecoderState> result = new ArrayList<DecoderState>();
        Object extra = null;

        // UPC-E
        DecoderState upceRecognizer = new UpcERecognizer(options, excludeCarriages);
        if (upceRecognizer.supportsType(decodeType)) {
            result.add(upceRecognizer);
        }

        // Supplements
        DecoderState suppReader = new SupplementReader(options, excludeCarriages);
        if (suppReader.supportsType(decodeType)) {
            result.add(suppReader);
        }

        return result;
    }

    // Returns the decode type of the current settings
    @Override
    protected SingleDecodeType getDecodeType() {
        return getSettings().decodeType;
    }

    public AbstractBarcodeRecognizer(DetectionOptions options, DatabarExpandedSettings excludeCarriages) {
        super(options, excludeCarriages);
    }

    /**
     * Copy constructor
     */
    public AbstractBarcodeRecognizer(AbstractBarcodeRecognizer src) {
        super(src);

        // Copies the clusterer reference, so the copy and src point to the same table object.
        this.clusterer = src.clusterer;
        this.neighborCount = src.neighborCount;
    }

    /* ******************** NESTED CLASSES ******************** */

    /**
     * Parallel recognition task over groups
     */
    protected static class RecognitionTask extends MultiPassDecoder2.ScanTaskBase {
        /**
         * Inputs are copied at construction: decoders via Decoder.copyAll, and paramIds cloned.
         */
        protected List<Decoder> decoders;
        protected int[] paramIds;

        public RecognitionTask(MultiPassDecoder2 recognizer, List<BarSegment> groups, ByteBitmap2 image, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings excludeCarriages,  List<Decoder> recognizers, int[] paramIds)
        {
            super(recognizer, groups, image, decodeType, options, excludeCarriages);
            this.decoders = Decoder.copyAll(recognizers);
            this.paramIds = paramIds.clone();
        }

        // Thread task
        @Override
        public void run(WorkChunk chunk) {
            if (options.state.shouldAbort(false)) {
                return;
            }

            // Lock the recognizer while we copy the data
            AbstractBarcodeRecognizer recognizer = null;
            List<Decoder> workers = null;
            synchronized (chunk.lock) {
                // Copies are made under the chunk lock. Each chunk then decodes with its own
                // recognizer and decoders, since decoding rewrites recognizer fields.
                recognizer = (AbstractBarcodeRecognizer)owner.copy();
                workers = Decoder.copyAll(decoders);
            }

            // Local data
            List<ScanResult> results = new ArrayList<ScanResult>();

            // Main loop (process sub-segment of the parent queue)
            for (int i = chunk.index; i < groups.size(); i += chunk.total) {
                if (options.state.shouldAbort(false)) {
                    return;
                }

                // Chunks split the groups by stride: with 4 chunks, chunk 1 takes groups 1, 5, 9
                // and so on.
                List<ScanResult> decoded = recognizer.decodeWithAllParams(groups.get(i), image, decodeType, options, excludeCarriages, workers, paramIds);
                results.addAll(decoded);
            }

            // An abort detected here discards this chunk's results instead of merging them.
            if (options.state.shouldAbort(false)) {
                return;
            }

            // Save
            synchronized (chunk.lock) {
                // Merged once per chunk under the lock, because all chunks add to the shared
                // results list.
                this.results.addAll(results);
            }
        }
    }
}
