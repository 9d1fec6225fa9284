/*
 * Decodes linear barcodes from bar segments. The locate methods match run segments against the
 * config's pattern groups to find candidate regions. decodeAll then collects and stroke-filters
 * segments and hands them to a BranchDecoder, which spreads rows across work chunks. Each row is
 * tried at several scan offsets by decodeRowsWithOffsets; for each offset, tryDecodeRow scans,
 * merges and ranges the segments before matching templates. The clusterer field is shared mutable
 * state: decodeAll points it at the config's clusterer and tryDecodeRow re-points it to the digit
 * patterns. The detection state's abort check is consulted between every stage.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.binarization.RunSegment;

import java.util.ArrayList;
import java.util.List;

abstract class BarcodeDecoder extends ParallelRunner {
    /**
     * Starts null and is assigned by decodeAll, tryDecodeRow or the copy constructor, so it must
     * be set before locateBarcodes reads it.
     */
    protected PatternClusterer clusterer = null;
    /**
     * Supplies every ratio, error limit, code set, pattern group and polarity flag the decoding
     * stages read.
     */
    protected abstract BaseScanParams getConfig();

    @Override
    public List<LocatedRegion> locateBarcodes(List<RunSegment> runs) {
        // Uses whatever clusterer is currently assigned and the config's bias offset, unlike the
        // wide variant.
        List<LocatedRegion> results = RowDecoder.findAllByTable(runs, this.clusterer.clustersByMatrix, 1, this.getConfig().getStartRatio(), this.getConfig().getEndRatio(), this.getConfig().getBiasOffset());
        return results;
    }

    @Override
    public List<LocatedRegion> locateBarcodesWide(List<RunSegment> runs) {
        // Reads the config's clusterer directly, so it does not depend on the shared field, and
        // passes a zero bias offset.
        List<LocatedRegion> results = RowDecoder.findAllByTable(runs, this.getConfig().clusterer.clustersByMatrix, 1, this.getConfig().getStartRatio(), this.getConfig().getEndRatio(), 0.0F);
        return results;
    }

    @Override
    public List<ScanResult> decodeAll(List<LocatedRegion> handlers, ByteBitmap2 raster, BaseDecodeType type, DetectionOptions det, DecodeOptions opt) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        List<DecodeResult2> templates = this.createTemplates(type);
        // Points the shared field at the region patterns; tryDecodeRow later replaces it with the
        // digit patterns for the rest of the run.
        this.clusterer = this.getConfig().clusterer;
        det.state.checkAborted(true);
        List<BarSegment> items = collectSegments(handlers, raster, this, opt, det.state);
        det.state.checkAborted(true);
        // The polarity argument is the negation of the inverted flag.
        List<BarSegment> filtered = StrokeFilter.filterWhiteWithGradient(items, raster, !this.getConfig().isInverted(), this.getConfig().getMaxErrors(), det.state);
        // Each row is tried at these offsets in order; the result from offset 1 is given
        // preference later in decodeRowsWithOffsets.
        int[] offsets = new int[]{1, 2, 3, 4};
        det.state.checkAborted(true);
        BranchDecoder sc = new BranchDecoder(this, filtered, raster, type, det, opt, templates, offsets, true, true);
        List<ScanResult> found = sc.execute();
        det.state.checkAborted(true);
        // The default filterResults returns an unchanged copy of every result.
        List<ScanResult> filtres = filterResults(found, opt);
        det.state.checkAborted(true);
        return filtres;
    }

    protected List<ScanResult> filterResults(List<ScanResult> temp, DecodeOptions opt) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        results.addAll(temp);
        return results;
    }

    /**
     * Returns null by default; the null is passed to ResultMerger as is.
     */
    protected ResultMerger.CodeSetChecker getLocalizer() {
        return null;
    }

    protected ResultMerger.ArrayValidator getValidator() {
        return null;
    }

    /**
     * Keeps entries whose score is at least the limit and preserves their order; for example, with
     * limit 0.5, scores 0.4, 0.5 and 0.7 keep the last two.
     */
    protected List<DecodeResult2.DecodeResult> filterByScore(List<DecodeResult2.DecodeResult> target, float limit) {
        ArrayList<DecodeResult2.DecodeResult> results = new ArrayList<DecodeResult2.DecodeResult>();
        for (int x = 0; x < target.size(); x++) {
            if (limit <= target.get(x).score) {
                results.add(target.get(x));
            }
        }
        return results;
    }

    /**
     * Decodes one segment at one offset. It scans runs, merges them and selects the span between
     * start and stop codes. It then tries one merged template match and falls back to a wider
     * enumeration. It returns null on too few segments, no match or a failed edge check.
     */
    protected ScanResult tryDecodeRow(BarSegment base, ByteBitmap2 raster, BaseDecodeType type, DetectionOptions det, DecodeOptions opt, int offset, List<DecodeResult2> templates, boolean checkMin, boolean checkMax) {
        boolean inverted = this.getConfig().isInverted();
        float nsize = this.getConfig().getScaleFactor();
        // Minimum and maximum scale both use the same config factor.
        float xsize = nsize;
        this.clusterer = this.getConfig().digitPatterns;
        det.state.checkAborted(true);
        List<BarSegment> runs = this.scanSegment(base, raster, this, offset, inverted, nsize, xsize, checkMin, -1, this.getConfig().getBiasOffset(), 0.150, det.state);
        List<BarSegment> agged = this.mergeRuns(runs, base, inverted);
        det.state.checkAborted(true);
        List<BarSegment> appropriate = GeometryHelper.selectRange(agged, this.getConfig().startCodes, this.getConfig().stopCodes, false);
        // With checksum validation enabled, a strict selection yielding fewer than three segments
        // is retried with the looser flag.
        if (appropriate.size() < 3 && ChecksumValidation.OFF != det.checksumValidation) {
            appropriate = GeometryHelper.selectRange(agged, this.getConfig().startCodes, this.getConfig().stopCodes, true);
        }
        ScanResult symbol = null;
        if (appropriate.size() < 3) {
            return symbol;
        }
        List<DecodeResult2.DecodeResult> matches = new ArrayList<DecodeResult2.DecodeResult>();
        det.state.checkAborted(true);
        DecodeResult2.DecodeResult fine = null;
        ResultMerger.SymbolGroup sgw = ResultMerger.merge(appropriate, this.getLocalizer(), null, null);
        if (null != sgw) {
            fine = this.decodeWithTemplates(templates, sgw.bitmap, type, det);
        }
        if (fine != null) {
            fine.rank = sgw.rank;
            fine.score = sgw.score;
            // A single-merge match scoring below the mid ratio is marked status 1 and parked in
            // matches. Clearing fine then lets the wider search run and compete with it.
            if (sgw.score < this.getConfig().getMidRatio()) {
                fine.status = 1;
                matches.add(fine);
                fine = null;
            }
        }
        if (null == fine && checkMax) {
            det.state.checkAborted(true);
            // The enumeration limit is 4096 merges in debug mode and 256 otherwise.
            List<DecodeResult2.DecodeResult> decoded = this.decodeAllWithTemplates(ResultMerger.mergeWithLimit(appropriate, det.debugEnabled ? 4096 : 256, this.getLocalizer(), this.getValidator(), det), templates, type, det);
            List<DecodeResult2.DecodeResult> dedupe = this.filterByScore(decoded, this.getConfig().getMidRatio());
            if (0 < dedupe.size()) {
                // Only the first of the matches above the threshold is kept.
                matches.add(ResultMerger.selectFirst(dedupe));
            }
        }
        if (null == fine) {
            if (0 < matches.size()) {
                // Chooses between the parked low-score match and the enumerated one, whichever of
                // them exist.
                fine = ResultMerger.selectBest(matches);
            }
        }
        if (null == fine) {
            return symbol;
        }
        symbol = new ScanResult(fine);
        BarcodeGeometry.fillFromSegments(symbol, appropriate);
        // Rank and score replace the geometric width and height only for status below 2 and when
        // both are positive.
        if (fine.status < 2 && 0.00f < fine.rank && 0.00f < fine.score) {
            symbol.width = fine.rank;
            symbol.height = fine.score;
        }
        // The edge stroke is re-checked when the checksum level is 1 or lower, or when some merged
        // segments were dropped and height is below 0.85. The last segment is checked when
        // inverted, otherwise the first; a failed check rejects the row.
        if (null != symbol && (symbol.checksumLevel <= 1 || (agged.size() != appropriate.size() && symbol.height < 0.85))) {
            det.state.checkAborted(true);
            boolean valid;
            if (inverted) {
                valid = StrokeFilter.matchesWhiteWithGradient(appropriate.get(appropriate.size() - 1), raster, true, this.getConfig().getMaxErrors(), 0);
            } else {
                valid = StrokeFilter.matchesWhiteWithGradient(appropriate.get(0), raster, false, this.getConfig().getMaxErrors(), 0);
            }
            if (!valid) {
                return null;
            }
        }
        det.state.checkAborted(true);
        return symbol;
    }

    /**
     * Returns at most one result. A result with checksum level above 1 ends the offset loop at
     * once, while weaker results are collected and the loop continues. Afterwards the offset-1
     * result may take over, and a longer code from any offset wins over a shorter pick.
     */
    protected List<ScanResult> decodeRowsWithOffsets(BarSegment base, ByteBitmap2 raster, BaseDecodeType types, DetectionOptions det, DecodeOptions opt, int[] offsets, List<DecodeResult2> templates, boolean checkMin, boolean checkMax) {
        List<ScanResult> output = new ArrayList<ScanResult>();
        ScanResult symbol = null;
        List<ScanResult> strict = new ArrayList<ScanResult>();
        List<ScanResult> results = new ArrayList<ScanResult>();
        ScanResult immed = null;
        for (int o = 0; o < offsets.length; o++) {
            det.state.checkAborted(true);
            symbol = this.tryDecodeRow(base, raster, types, det, opt, offsets[o], templates, checkMin, checkMax);
            if (null != symbol) {
                results.add(symbol);
                // Records the offset-1 result whether it was strong or weak.
                if (1 == offsets[o]) {
                    immed = symbol;
                }
                if (symbol.checksumLevel <= 1) {
                    strict.add(symbol);
                    symbol = null;
                }
            }
            if (null != symbol) {
                break;
            }
        }
        det.state.checkAborted(true);
        if (null == symbol) {
            if (0 < strict.size()) {
                // Reached only when no offset gave a strong result.
                symbol = ResultMerger.selectBestSymbol(strict);
            }
        }
        if (null != immed && null != symbol && immed.codes.length == symbol.codes.length) {
            // The offset-1 result replaces the pick when it has the same code count, its height is
            // at most 0.03 lower and its width at most 0.02 lower, and both exceed 0.75 and 0.80.
            // For example, heights 0.80 versus 0.82 differ by -0.02 and pass.
            if (-0.030F < immed.height - symbol.height) {
                if (-0.020 < immed.width - symbol.width) {
                    if (0.75 < immed.height) {
                        if (0.80 < immed.width) {
                            symbol = immed;
                        }
                    }
                }
            }
        }
        if (null != symbol) {
            int max = ResultMerger.maxLength(results);
            // If any offset produced more codes than the pick, the result with the most codes is
            // selected instead.
            if (symbol.codes.length < max) {
                symbol = ResultMerger.selectWithMaxLength(results);
            }
        }
        if (null != symbol) {
            output.add(symbol);
        }
        return output;
    }

    @Override
    protected SingleDecodeType getDecodeType() {
        return this.getConfig().decodeType;
    }

    /**
     * Builds the three candidate decoders in fixed order and keeps only those supporting the
     * requested type.
     */
    public static List<AbstractDecoder> createDecoders(BaseDecodeType type, DetectionOptions det, DecodeOptions opt) {
        List<AbstractDecoder> decoders = new ArrayList<AbstractDecoder>();
        AbstractDecoder decoder = null;
        decoder = new CodablockDecoder(det, opt);
        if (decoder.supports(type)) {
            decoders.add(decoder);
        }
        decoder = new Code93Reader(det, opt);
        if (decoder.supports(type)) {
            decoders.add(decoder);
        }
        decoder = new AuxiliaryDecoder(det, opt);
        if (decoder.supports(type)) {
            decoders.add(decoder);
        }
        return decoders;
    }

    public BarcodeDecoder(DetectionOptions det, DecodeOptions opt) {
        super(det, opt);
    }

    public BarcodeDecoder(BarcodeDecoder that) {
        super(that);
        // Copies the clusterer reference, so both decoders share one pattern group object.
        this.clusterer = that.clusterer;
    }

    protected static class BranchDecoder extends ScanTaskBase {
        protected List<DecodeResult2> decodeResults;
        protected int[] offsets;
        protected boolean checkLeft;
        protected boolean checkRight;
        public BranchDecoder(ParallelRunner owner, List<BarSegment> handlers, ByteBitmap2 raster, BaseDecodeType types, DetectionOptions det, DecodeOptions opt, List<DecodeResult2> templates, int[] offsets, boolean checkMin, boolean checkMax) {
            super(owner, handlers, raster, types, det, opt);
            // Templates and offsets are copied at construction, so later changes by the caller do
            // not reach the workers.
            this.decodeResults = DecodeResult2.cloneAll(templates);
            this.offsets = (int[]) offsets.clone();
            this.checkLeft = checkMin;
            this.checkRight = checkMax;
        }

        @Override
        public void run(WorkChunk wc) {
            if (this.detection.state.checkAborted(false)) {
                return;
            }
            BarcodeDecoder owner;
            List<DecodeResult2> plist;
            // The decoder instance and a fresh template copy are taken under the chunk lock,
            // giving each chunk its own templates.
            synchronized (wc.lock) {
                owner = (BarcodeDecoder) this.decoderSource.obtain();
                plist = DecodeResult2.cloneAll(this.decodeResults);
            }
            List<ScanResult> found = new ArrayList<ScanResult>();
            // Strided split of the segments: a chunk with index 1 out of 4 handles segments 1, 5,
            // 9 and so on.
            for (int i = wc.index; i < this.segments.size(); i += wc.total) {
                if (this.detection.state.checkAborted(false)) {
                    return;
                }
                found.addAll(owner.decodeRowsWithOffsets(this.segments.get(i), this.raster, this.decodeType, this.detection, this.options, this.offsets, plist, this.checkLeft, this.checkRight));
            }
            // An abort after the loop discards this chunk's results instead of adding partial
            // output.
            if (this.detection.state.checkAborted(false)) {
                return;
            }
            // Results from concurrent chunks are appended under the shared lock.
            synchronized (wc.lock) {
                this.results.addAll(found);
            }
        }
    }
}
