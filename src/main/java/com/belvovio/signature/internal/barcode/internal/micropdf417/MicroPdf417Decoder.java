/*
 * Finds Micro-PDF417 symbols in a binary image and turns each candidate into a recognition result.
 * read scans the image for patterns and locates barcodes, then clusters and pairs them into
 * candidates. It hands the candidates to readDecoded, which text-decodes their codewords. When
 * closeGaps is set, a second clustering of the same located barcodes goes to readRaw, which
 * decodes the codewords as GS1 bit data. Candidates that cannot be read become placeholders
 * through addUnrecognized, but only when invert is set. Read results carry valid false and
 * placeholders carry true, so the final removeDependentInvalid pass drops placeholders for which
 * the quad index finds a read result.
 */
package com.belvovio.signature.internal.barcode.internal.micropdf417;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.FilterOptions;
import com.belvovio.signature.internal.barcode.internal.gs1.EncodingMode;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.DataMatrixResult;
import com.belvovio.signature.internal.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.binarization.QuadIndex;
import com.belvovio.signature.internal.c.a.b.internal.barcodelayout.BasicSearch;
import com.belvovio.signature.internal.c.a.b.internal.barcodelayout.ChainBuilder;
import com.belvovio.signature.internal.barcode.internal.barcodelayout.CodewordExtractor;
import com.belvovio.signature.internal.c.a.b.internal.barcodelayout.ExtendedSearch;
import com.belvovio.signature.internal.c.a.b.internal.barcodelayout.SearchStrategy;
import com.belvovio.signature.internal.barcode.layout.BarcodeClusterer;
import com.belvovio.signature.internal.barcode.layout.BarcodeMatcher;
import com.belvovio.signature.internal.barcode.layout.CandidateBarcode;
import com.belvovio.signature.internal.barcode.layout.ClusterType;
import com.belvovio.signature.internal.barcode.layout.RapBuilder;
import com.belvovio.signature.internal.barcode.layout.RapPair;
import com.belvovio.signature.internal.gs1.BinaryStrings;
import com.belvovio.signature.internal.gs1.Gs1Decoder;
import com.belvovio.signature.internal.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.BarcodeLocator;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.PatternScanner;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.ScanRunner;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.ScanStrategy;
import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf.SimplePatternScanner;
import com.belvovio.signature.internal.barcode.internal.textcompaction.Segment;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction.TextCompaction2;
import com.belvovio.signature.internal.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.barcode.internal.collections.IntList;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains methods for establishing whether a source image contains Micro-PDF417 values
 * and extracting them.
 */
public class MicroPdf417Decoder {
    /**
     * Reads an image and extracts the Micro-PDF417 values from it.
     *
     * @param binary  The source image.
     * @param options Provides options that restrict the scope of the search.
     * @return A list of zero or more recognised Micro-PDF417 regions.
     */
    public static List<BarcodeRecognitionResult> read(ByteBitmap2 binary, FilterOptions options) {
        // Both passes add to this list and it is filtered once at the end, so a placeholder from
        // one pass can be dropped by a read result from the other.
        final List<BarcodeRecognitionResult> list = new ArrayList<BarcodeRecognitionResult>();

        // Default scan methods, replaced by the extended ones when requested.
        ScanStrategy scanner = new SimplePatternScanner();
        SearchStrategy searchStrategy = new BasicSearch();

        // trimEdges switches the pattern scanner and the chain search to their extended forms
        // together, and the same pair serves both the main pass and the closeGaps pass.
        if (options.trimEdges) {
            scanner = new PatternScanner();
            searchStrategy = new ExtendedSearch();
        }

        // The whole image is scanned with the chosen scanner and barcodes are located from the
        // hits. The closeGaps pass reuses this same located list, so locating runs once.
        final List barcodes = BarcodeLocator.locate(binary, ScanRunner.scanAll(binary, scanner, true, options.buffer), scanner, options.buffer);
        // Main-pass candidates come from clustering under ISO_24728_Main and then building pairs.
        // matchAll and buildChains below return nothing that is kept, and readDecoded reads this
        // same list after them.
        final List paired = RapBuilder.buildRaps(BarcodeClusterer.clusterByType(CandidateBarcode.fromBarcodes(barcodes), ClusterType.ISO_24728_Main, options.buffer), options.buffer);
        BarcodeMatcher.matchAll(paired, options.buffer);
        ChainBuilder.buildChains(paired, binary, searchStrategy, options.buffer);

        // Only this pass applies text compaction and GS1 separator handling.
        list.addAll(readDecoded(paired, options));

        // closeGaps adds a pass over the same located barcodes, clustered as ISO_24723_Composite,
        // whose candidates are read by readRaw without text compaction.
        if (options.closeGaps) {
            final List patchtChains = RapBuilder.buildRaps(BarcodeClusterer.clusterByType(CandidateBarcode.fromBarcodes(barcodes), ClusterType.ISO_24723_Composite, options.buffer), options.buffer);
            BarcodeMatcher.matchAll(patchtChains, options.buffer);
            ChainBuilder.buildChains(patchtChains, binary, searchStrategy, options.buffer);
            list.addAll(readRaw(patchtChains, options));
        }

        return removeDependentInvalid(list);
    }

    /**
     * Removes each result whose valid flag is set when a result overlapping its region has the flag cleared.
     *
     * @param source Source results.
     * @return (Possibly filtered) results.
     */
    protected static List<BarcodeRecognitionResult> removeDependentInvalid(List<BarcodeRecognitionResult> source) {
        final List<BarcodeRecognitionResult> trimmed = new ArrayList<BarcodeRecognitionResult>();
        // The index is built over all results before the loop and no flag changes inside it, so
        // the outcome does not depend on list order.
        final QuadIndex<BarcodeRecognitionResult> index = new QuadIndex<BarcodeRecognitionResult>(source);

        for (int i = 0; i < source.size(); i++) {
            final BarcodeRecognitionResult result = (BarcodeRecognitionResult) source.get(i);

            boolean ok = true;

            // Only results with valid set can be dropped, and a result with valid cleared is
            // always kept. Example: decoded result A has valid false and placeholder B has valid
            // true. If the index returns A for B's region, B is dropped and A stays.
            if (result.valid) {
                final List<BarcodeRecognitionResult> intersecting = index.findInQuad(result.region);
                boolean invalidDependency = false;
                for (int k = 0; k < intersecting.size(); k++) {
                    // Any result returned for its own region has valid set in this branch, so a
                    // result never causes its own removal.
                    if (!((BarcodeRecognitionResult) intersecting.get(k)).valid) {
                        invalidDependency = true;
                        break;
                    }
                }
                if (invalidDependency) ok = false;
            }

            if (ok) trimmed.add(result);
        }
        return trimmed;
    }

    /**
     * Creates results from the raw codewords of the provided candidates, without text decoding.
     *
     * @param candidates Candidates to read.
     * @param options    Recognition options.
     * @return The results.
     */
    protected static List<BarcodeRecognitionResult> readRaw(List<RapPair> candidates, FilterOptions options) {
        final List<BarcodeRecognitionResult> results = new ArrayList<BarcodeRecognitionResult>();

        for (int i = 0; i < candidates.size(); i++) {
            options.buffer.setActive(true);

            final RapPair candidate = (RapPair) candidates.get(i);
            final IntList codewords = CodewordExtractor.extract(candidate);

            // A null codeword list means extraction failed. The candidate then becomes a
            // placeholder if invert is set, and otherwise yields nothing.
            if (null == codewords) {
                addUnrecognized(candidate, options, results);
            } else {
                // The codewords are turned into a bit string and decoded as GS1 directly, skipping
                // the text compaction step that readDecoded uses.
                final String data = Gs1Decoder.decode(BinaryStrings.fromIntegerList(codewords));
                final DataMatrixResult result = new DataMatrixResult(DecodeType.MICRO_PDF_417, data);
                result.confidence = 100.0F;
                // valid is cleared as for every read result, so removeDependentInvalid keeps this
                // result and it can suppress a placeholder found for the same region. errorCount
                // takes the candidate's type value.
                result.valid = false;
                result.fixed = true;
                result.flipped = true;
                result.errorCount = candidate.type;
                // The region is built from the candidate's points, and the angle is derived from
                // that region.
                result.region = new Quadrilateral(candidate.points);
                result.angle = AngleUtils.angleBetween(result.region);
                results.add(result);
            }
        }

        return results;
    }

    /**
     * Reads and decodes the Micro-PDF417 text of the provided candidates.
     *
     * @param candidates Candidates to read.
     * @param options    Options to govern the operation.
     * @return The results.
     */
    protected static List<BarcodeRecognitionResult> readDecoded(List<RapPair> candidates, FilterOptions options) {
        final List<BarcodeRecognitionResult> results = new ArrayList<BarcodeRecognitionResult>();

        for (int i = 0; i < candidates.size(); i++) {
            options.buffer.setActive(true);

            final RapPair candidate = candidates.get(i);
            final IntList codewords = CodewordExtractor.extract(candidate);

            if (null == codewords) {
                addUnrecognized(candidate, options, results);
            } else {
                // A null segment means the codewords could not be decoded as text, and it is
                // handled like a failed extraction.
                final Segment segment = new TextCompaction2().decode(codewords);
                if (null == segment) {
                    addUnrecognized(candidate, options, results);
                } else {
                    String content = segment.text;

                    // The order matters. GS1 text that is not fixed has its separators stripped.
                    // Fixed text is then replaced by a GS1 decode of its bit string, because the
                    // second test does not check gs1.
                    if (segment.gs1 && !segment.fixed) {
                        content = stripSeparator(segment.text);
                    }

                    if (segment.fixed) {
                        content = Gs1Decoder.decode(BinaryStrings.toBitString(segment.text));
                    }

                    final DataMatrixResult result = new DataMatrixResult(DecodeType.MICRO_PDF_417, content);
                    result.confidence = 100.0F;
                    result.valid = false;
                    result.rotated = segment.rotated;
                    result.flipped = segment.flipped;
                    result.fixed = segment.fixed;
                    result.verified = segment.verified;
                    result.errorCount = candidate.type;

                    // The type changes to the GS1 variant only from the segment's gs1 flag; fixed
                    // alone leaves it as MICRO_PDF_417.
                    if (segment.gs1) {
                        result.type = DecodeType.GS_1_MICRO_PDF_417;
                    }

                    // Symbol details are copied only when the segment carries info, and otherwise
                    // these fields keep their starting values. The timestamp is rebuilt with
                    // LocalDateTime.of from its date and time parts.
                    if (null != segment.info) {
                        result.encodingName = Int32.toString(segment.info.getEncodingCode());
                        result.symbolSize = segment.info.getSymbolSize();
                        result.rowCount = segment.info.getRowCount();
                        result.rawData = segment.info.getRawData();
                        result.columnCount = segment.info.getColumnCount();
                        result.eccLevel = segment.info.getEccLevel();
                        result.mappingName = segment.info.getMappingName();
                        result.timestamp = LocalDateTime.of(segment.info.getTimestamp().toLocalDate(), segment.info.getTimestamp().toLocalTime());
                        result.dataLength = segment.info.getDataLength();
                        result.reversed = segment.info.isReversed();
                    }

                    result.region = new Quadrilateral(candidate.points);
                    result.angle = AngleUtils.angleBetween(result.region);
                    results.add(result);
                }
            }
        }

        return results;
    }

    /**
     * Splits GS1 content on the group separator character and returns the split text when the split
     * reports success and is not empty.
     *
     * @param gs1Encoded Encoded content.
     * @return Stripped content, or the raw string if the split did not apply.
     */
    protected static String stripSeparator(String gs1Encoded) {
        String result = gs1Encoded;

        // Splits on the ASCII group separator character (code 0x1D).
        final Pair<String, Boolean> split = EncodingMode.split(gs1Encoded, new char[]{'\u001d'});

        // The split text replaces the input only when it is non-null, non-empty and the pair's
        // second value is true. In every other case the input is returned unchanged.
        if (!ErrorText.isNullOrEmpty(split.first)) {
            if (split.second) {
                result = split.first;
            }
        }

        return result;
    }

    /**
     * Adds a placeholder result for a candidate that could not be decoded, when the options ask for it.
     *
     * @param candidate The candidate the raw data came from.
     * @param options   Recognition options.
     * @param results   Results to which the placeholder result will be added if appropriate.
     */
    protected static void addUnrecognized(RapPair candidate, FilterOptions options, List<BarcodeRecognitionResult> results) {
        // Without invert, failed candidates add nothing, so the list grows only for read symbols.
        if (!options.invert) {
            return;
        }

        final DataMatrixResult result = new DataMatrixResult(DecodeType.MICRO_PDF_417, "MicroPdf417 was found but cannot be recognized");
        result.confidence = 0.0F;
        // Only placeholders set valid, which marks them for removal by removeDependentInvalid when
        // a read result is found for the same region. Their confidence of 0 sets them apart from
        // the 100 of read results.
        result.valid = true;
        result.errorCount = candidate.type;
        result.region = new Quadrilateral(candidate.points);
        result.angle = AngleUtils.angleBetween(result.region);
        results.add(result);
    }
}
