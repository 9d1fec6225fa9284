/*
 * Finds and decodes square codes in a greyscale bitmap through a chain of stages. The image is
 * thresholded and clustered into candidate regions. Worker tasks then look for seal ranges inside
 * each region and trace, refine and fit a quad for each range. The quad is rectified into an
 * upright thresholded bitmap, and point sequences over it are sampled into bit strings. Each bit
 * string is parsed into 9-bit symbols, corrected with Reed-Solomon and turned into result bytes.
 * Every stage shares the single options.abortCheck, which is polled between steps.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.shared.engine.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.QrResult;
import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.shared.engine.barcode.internal.galois.GaloisFieldProvider;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.shared.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.shared.engine.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.shared.engine.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.symbols.SymbolTable;
import com.belvovio.signature.internal.shared.engine.barcode.internal.tuples.Pair;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Locates candidate code regions in a bitmap and attempts to decode them.
 */
class PatternDetector2 {
    /**
     * Top-level detection: thresholds the bitmap, clusters regions, then
     * tries to detect codes in parallel across the candidate regions.
     */
    public static GenericList<QrResult> detect(ByteBitmap2 image, DetectOptions options) {
        // Starts empty and is replaced only when detectAll returns, so an exception in any stage
        // leaves this empty list as the result.
        GenericList<QrResult> results = new GenericList<>();

        try {
            // The window threshold uses fixed parameters 0.15f and 20; the resulting binary image
            // feeds both clustering and the per-region seal search in DetectionTask.
            ByteBitmap2 binary = Thresholder.applyWindowThresholdWithProgress(image, 0.15f, 20, options.abortCheck);
            // The return value of shouldAbort is ignored everywhere in this class; each call is
            // made only as a cancellation checkpoint between stages.
            options.abortCheck.shouldAbort(true);
            GenericList<FitContext> regions = RegionClusterer.buildClusters(binary, options.abortCheck, options.isLenient());
            results = new DetectionTask(image, regions, options, binary).detectAll();
        } catch (RuntimeException e) {
            // Swallow detection errors and return whatever was found so far (possibly empty)
        }

        return results;
    }

    /**
     * Attempts to detect a code within a single region. Rectifies the region,
     * builds pattern sequences, and tries each one for a decodable result.
     */
    private static GenericList<QrResult> detectInRegion(ByteBitmap2 image, FitRange searchRange, FitContext context, DetectOptions options) {
        // Callers always get a list back, never null; an empty list means nothing was decoded in
        // this region.
        GenericList<QrResult> results = new GenericList<>();
        if (context.getQuad() == null) {
            return results;
        }

        // Single-element arrays act as out-parameters, because rectifyImage replaces the search
        // range with its warped version.
        FitContext[] contextRef = new FitContext[] { context };
        FitRange[] searchRef = new FitRange[] { searchRange };
        // Note that rectifyImage mutates the FitContext object in place (points, hull, range);
        // only the FitRange reference is actually replaced.
        ByteBitmap2 clipped = rectifyImage(image, contextRef, searchRef, options.abortCheck);
        context = contextRef[0];
        searchRange = searchRef[0];
        if (clipped == null) {
            return results;
        }

        options.abortCheck.shouldAbort(true);
        // Each candidate pairs a point sequence with an integer that decodeRegion and sampleBits
        // use as the cell size for locating marker positions.
        GenericList<Pair<GenericList<IntPoint>, Integer>> candidateList = PatternPointBuilder.generatePatterns(clipped, context, searchRange, options.abortCheck);

        Iterator<Pair<GenericList<IntPoint>, Integer>> iterator = candidateList.getListEnumerator();
        try {
            while (iterator.hasNext()) {
                Pair<GenericList<IntPoint>, Integer> candidate = iterator.next();
                options.abortCheck.shouldAbort(true);
                GenericList<QrResult> found = scanSequence(clipped, candidate, context, options);
                if (found != null) {
                    results.addRange(found);
                }
            }
        } finally {
            // The enumerator is released in finally, so it is freed even when an abort or decode
            // error propagates out of the loop.
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }

        return results;
    }

    /**
     * Computes a projective warp from the detected quad corners to a rectangle,
     * warps the source image accordingly and thresholds the result.
     */
    private static ByteBitmap2 rectifyImage(ByteBitmap2 image, FitContext[] context, FitRange[] searchRange, AbortCheck abortCheck) {
        // The quad is expanded by the module size before measuring, so the output bitmap includes
        // a margin around the detected corners.
        Quad expanded = QuadFitter.expandQuad(context[0].getQuad(), context[0].getModuleSize());
        // Width and height come from the first-second and second-third edges of the expanded quad,
        // passed through GeometryUtils.midpointFloat and rounded to int.
        int width = TypeHelper.roundTo(MathUtil.roundValue(GeometryUtils.midpointFloat(expanded.first, expanded.second)), 14);
        int height = TypeHelper.roundTo(MathUtil.roundValue(GeometryUtils.midpointFloat(expanded.second, expanded.third)), 14);
        Quad dest = new Quad(new IntPoint(0, 0), new IntPoint(width - 1, 0), new IntPoint(width - 1, height - 1), new IntPoint(0, height - 1));
        // The forward warp maps the expanded quad onto the upright rectangle and is applied to the
        // search range and context points; invWarp maps that rectangle back onto the quad and is
        // handed to the bilinear warp.
        ImageWarp.ProjectiveTransform warp = new ImageWarp.ProjectiveTransform(expanded, dest);
        ImageWarp.ProjectiveTransform invWarp = new ImageWarp.ProjectiveTransform(dest, expanded);
        searchRange[0] = searchRange[0].transform(warp);
        // The plausibility check runs before the context is touched, so a rejected quad leaves the
        // context's points, hull and range unchanged, although the search range has already been
        // replaced.
        if (!isPlausibleQuad(searchRange[0])) {
            return null;
        }

        context[0].setPoints(warp.transformIntPointList(context[0].getPoints()));
        // After warping, the hull is simply the four corners of the destination rectangle.
        context[0].setHull(new ConvexPolygon(new GenericList<IntPoint>(Arrays.asList(dest.first, dest.second, dest.third, dest.fourth))));
        context[0].setRange(searchRange[0].getBounds());
        ByteBitmap2 result = ImageWarp.warpBilinear(image, new Size2(width, height), invWarp, (byte) 255);
        // The warped greyscale image is thresholded again, so later sampling sees a binary bitmap.
        return Thresholder.applyDefaultWindowThresholdWithProgress(result, abortCheck);
    }

    /**
     * Rejects warped ranges that are tilted, skewed, elongated or tiny; all four tests must pass
     * before the region is rectified.
     */
    private static boolean isPlausibleQuad(FitRange range) {
        // Check that the quad isn't being too tilted (10 degrees).
        if ((range.angle1 + range.angle2) / 2.0 > 0.17453292519943295) {
            return false;
        }

        // Check that the quad is close to a right angle
        if (Math.PI / 2.0 - GeometryUtils.normalizedAngleDiff(range.angle1, range.angle2) > Math.PI / 4.0) {
            return false;
        }

        // Codes should be close to being square.
        if (range.length1 / range.length2 > 1.5 || range.length2 / range.length1 > 1.5) {
            return false;
        }

        // Shouldn't be too small
        if (range.length1 < 5 || range.length2 < 5) {
            return false;
        }

        return true;
    }

    /**
     * Tries to decode a point sequence, first sampling single pixels and then
     * sampling a radius derived from the module size.
     */
    private static GenericList<QrResult> scanSequence(ByteBitmap2 image, Pair<GenericList<IntPoint>, Integer> pattern, FitContext context, DetectOptions options) {
        // The integer in the pattern is passed on as the cell size, not as a coordinate.
        options.abortCheck.shouldAbort(true);
        GenericList<IntPoint> sequence = pattern.first;
        Integer origin = pattern.second;

        options.abortCheck.shouldAbort(true);
        // The first pass uses radius 0, so each point reads exactly one pixel.
        GenericList<QrResult> results = decodeRegion(image, sequence, origin, 0, context.getQuad(), options);
        if (results != null) {
            return results;
        }

        // The retry averages a disc of radius moduleSize / 5, rounded; a module size of 10 gives
        // radius 2, which averages 13 pixels per point.
        GenericList<QrResult> retryResults = decodeRegion(image, sequence, origin, TypeHelper.roundTo(Double.valueOf(MathUtil.roundValue(context.getModuleSize() / 5.0)), 14), context.getQuad(), options);
        if (retryResults != null) {
            return retryResults;
        }

        return null;
    }

    /**
     * Returns true when the new results in <code>found</code> do not overlap with <code>poly</code>.
     */
    private static boolean isNotOverlapping(GenericList<QrResult> found, ConvexPolygon poly) {
        // The test is two-way: any hull vertex inside a found region's quad counts as overlap, and
        // so does any found corner inside the polygon. With an empty found list the method returns
        // true.
        for (int i = 0; i < found.size(); i++) {
            for (int j = 0; j < poly.getHull().size(); j++) {
                if (GeometryUtils.quadContainsInt(found.getItem(i).region, poly.getHull().getItem(j).copy())) {
                    return false;
                }
            }

            for (int j = 0; j < 4; j++) {
                if (poly.containsPoint(found.getItem(i).region.getPoint(j).copy())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Bit strings that are almost all one colour are rejected before the more costly parsing and
     * Reed-Solomon steps run.
     */
    private static GenericList<QrResult> decodeRegion(ByteBitmap2 image, GenericList<IntPoint> sequence, int cellSize, int sampleRadius, Quad warpedQuad, DetectOptions options) {
        String bits = sampleBits(image, sequence, sampleRadius, cellSize);
        if (isDegenerate(bits)) {
            return null;
        }

        return decodeBitString(bits, warpedQuad, options);
    }

    private static GenericList<QrResult> decodeBitString(String bits, Quad warpedQuad, DetectOptions options) {
        // Erasures start as null and are always replaced by parseCodewords with an array, possibly
        // empty, of 1-based symbol positions.
        int[] erasures = null;
        int[] version = new int[] { 0 };
        int[][] erasuresContainer = new int[][] { erasures };
        int[] payload = parseCodewords(bits, version, erasuresContainer);
        erasures = erasuresContainer[0];
        if (isMostlyZero(payload)) {
            return null;
        }

        int[] messageLengthRef = new int[] { 0 };
        int[] errEccLengthRef = new int[] { 0 };
        computeBlockSizes(payload, messageLengthRef, errEccLengthRef);
        int messageLength = messageLengthRef[0];
        int errEccLength = errEccLengthRef[0];
        if (messageLength <= 0 || errEccLength <= 0) {
            return null;
        }

        // The version is stored at index 0 ahead of the payload, which is why parseCodewords
        // records erasures as i + 1 and extractBytes reads values[j + 1].
        int[] data = new int[payload.length + 1];
        System.arraycopy(payload, 0, data, 1, payload.length);
        data[0] = version[0];
        boolean mayRequireCorrection = false;
        // messageLength goes into correctErrors' third parameter; errEccLength is used later only
        // as the count of bytes to extract.
        int[] corrected = correctErrors(data, messageLength, erasures);
        if (corrected == null) {
            if (options.lenient) {
                // In lenient mode an uncorrectable block is still accepted when the payload length
                // leaves remainder 5 modulo 6 (for example 11 or 17 codewords), and the result is
                // flagged as possibly needing correction.
                boolean validLength = (data.length - 1) % 6 == 5;
                if (validLength) {
                    corrected = data;
                    mayRequireCorrection = true;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        // The first corrected value is the version, which chooses between plain copying and offset
        // removal.
        byte[] bytes = extractBytes(errEccLength, corrected[0], corrected);
        return CharUtils.buildResults(bytes, warpedQuad, mayRequireCorrection);
    }

    private static boolean isMostlyZero(int[] values) {
        int zeros = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) {
                zeros++;
            }
        }

        // Returns true when more than 80% of the values are zero; with 10 values, 9 zeros qualify
        // and 8 do not.
        if (zeros > values.length * 0.8) {
            return true;
        }

        return false;
    }

    private static boolean isDegenerate(String bits) {
        int ones = 0;
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                ones++;
            }
        }

        int zeros = bits.length() - ones;
        // Degenerate means fewer than 28% ones or fewer than 28% zeros; with 100 bits, 27 ones is
        // degenerate and 28 is not. An empty string passes, since 0 < 0 is false.
        return ones < bits.length() * 0.28 || zeros < bits.length() * 0.28;
    }

    private static void computeBlockSizes(int[] values, int[] messageLength, int[] errEccLength) {
        int total = values.length;
        // Trace for 11 values: (11 - 3) * 2 / 3 = 5; then 5 + 3 + 2 = 10 < 11, so it becomes 6,
        // and messageLength = 3 + 3 = 6. For 9 values: 4, no increment, messageLength 5.
        errEccLength[0] = (total - 3) * 2 / 3;
        // With 3 or fewer values this stays 0, because integer division truncates toward zero, and
        // the caller then rejects the block.
        if (errEccLength[0] + 3 + (errEccLength[0] / 2) < total) {
            errEccLength[0]++;
        }

        messageLength[0] = 3 + (errEccLength[0] / 2);
    }

    /**
     * Given the Reed-Solomon corrected values, returns the payload. For a
     * non-zero version the position-dependent offset (modulo 113) is removed.
     */
    private static byte[] extractBytes(int length, int version, int[] values) {
        byte[] data = new byte[length];
        // Version 0 copies corrected values straight across, skipping the version slot at index 0.
        if (version == 0) {
            for (int j = 0; j < data.length; j++) {
                data[j] = (byte) values[j + 1];
            }
        } else {
            // The multiplier is looked up by version; the version comes from two bits, so it is 0
            // to 3 here.
            int multiplier = SymbolTable.guardOffsets[version];
            // The first byte is copied without removing any offset.
            data[0] = (byte) values[1];
            for (int j = 1; j < length; j++) {
                // Example with multiplier 7 and j = 20: shift = 140 % 113 = 27, so a value of 10
                // becomes -17 and is wrapped to 96.
                int shift = (j * multiplier) % 113;
                int value = values[j + 1] - shift;
                if (value < 0) {
                    value = (value + 113) % 113;
                }

                data[j] = (byte) value;
            }
        }

        return data;
    }

    private static int[] correctErrors(int[] data, int errEccLength, int[] erasures) {
        // Values of errEccLength above 112 are refused before the decoder is built.
        if (112 < errEccLength) {
            return null;
        }

        int[] in = new int[data.length];

        GaloisField field = GaloisFieldProvider.getField();
        ReedSolomonDecoder rs = new ReedSolomonDecoder(field);
        // A null from the decoder is passed straight back to the caller as a failure.
        int[] decoded = rs.decode(data, errEccLength - 2, errEccLength, erasures);

        if (decoded != null) {
            int sum = 0;
            for (int i = 0; i < decoded.length; i++) {
                if (decoded[i] == 0) {
                    sum++;
                }
            }

            // An all-zero decode is treated as a failure as well, since it carries no data.
            if (sum == decoded.length) {
                return null;
            }
        }

        return decoded;
    }

    private static int[] parseCodewords(String bits, int[] version, int[][] erasures) {
        // The first two bits, read as binary, give the version (0 to 3); they are removed before
        // the symbols are split.
        version[0] = TypeConverter.parseRadix(ErrorText.substring(bits, 0, 2), 2);

        bits = ErrorText.removeRange(bits, 0, 2);
        char[] sequence = ErrorText.toCharArray(bits);

        // Symbols are 9 bits each and trailing bits are dropped. If count + 1 is divisible by 3,
        // one symbol is removed: 45 remaining bits give 5 symbols, and 6 % 3 == 0 cuts that to 4.
        int symbolCount = bits.length() / 9;
        if ((symbolCount + 1) % 3 == 0) {
            symbolCount--;
        }

        int[] values = new int[symbolCount];

        GenericList<Integer> missing = new GenericList<>();
        Dictionary2<String, Byte> patterns = SymbolTable.patternIndex;

        for (int i = 0; i < values.length; i++) {
            String substr = ErrorText.fromCharRange(sequence, i * 9, 9);
            // A 9-bit pattern missing from the symbol table becomes value 0, and its 1-based
            // position is recorded as an erasure for the Reed-Solomon step.
            if (patterns.containsKey(substr)) {
                // Masking with 0xFF reads the stored byte as unsigned, giving 0 to 255.
                values[i] = patterns.get(substr).byteValue() & 0xFF;
            } else {
                missing.append(i + 1);
                values[i] = 0;
            }
        }

        erasures[0] = new int[missing.size()];
        for (int i = 0; i < missing.size(); i++) {
            erasures[0][i] = missing.get(i);
        }

        return values;
    }

    /**
     * Given a sequence of points, samples each to determine whether they are
     * black or white and returns the resulting bit string.
     */
    private static String sampleBits(ByteBitmap2 image, GenericList<IntPoint> sequence, int sampleRadius, int cellSize) {
        // Bits at six special positions are collected separately and appended at the end.
        char[] markerBits = new char[6];
        // Ordinary points go into this builder in sequence order; the six marker bits are appended
        // after all of them, in slot order 0 to 5.
        StringBuilderHelper bits = new StringBuilderHelper();
        for (int i = 0; i < sequence.size(); i++) {
            byte brightness = sampleLuminance(image, sequence.getItem(i).copy(), sampleRadius);
            int p = -1;
            // The tests are checked in order and the first match wins, so when two marker
            // positions fall on the same index only the earlier slot is filled.
            if (i == sequence.size() - 1) {
                p = 0;
            } else if (i == cellSize - 1) {
                p = 1;
            } else if (i == sequence.size() - cellSize - 1) {
                p = 2;
            } else if (i == 2 * cellSize - 1) {
                p = 3;
            } else if (i == sequence.size() - cellSize) {
                p = 4;
            } else if (i == 0) {
                p = 5;
            }

            if (p < 0) {
                // Points whose sampled brightness converts to below 25 count as dark and give a 1;
                // all others give a 0.
                if (TypeHelper.roundTo(brightness, 6) < 25) {
                    bits.append("1");
                } else {
                    bits.append("0");
                }
            } else {
                if (TypeHelper.roundTo(brightness, 6) < 25) {
                    markerBits[p] = '1';
                } else {
                    markerBits[p] = '0';
                }
            }
        }

        bits.append(markerBits);
        return bits.toString();
    }

    private static byte sampleLuminance(ByteBitmap2 image, IntPoint centre, int radius) {
        int total = 0;
        int count = 0;
        // The square scan is narrowed to a disc by the distance test below; a radius of 0 samples
        // only the centre pixel.
        for (int x = centre.getX() - radius; x <= centre.getX() + radius; x++) {
            for (int y = centre.getY() - radius; y <= centre.getY() + radius; y++) {
                // Pixels outside the image are skipped, so discs near the edge average fewer
                // pixels.
                if (ScanUtil.isInside(image, x, y)) {
                    if ((x - centre.getX()) * (x - centre.getX()) + (y - centre.getY()) * (y - centre.getY()) <= radius * radius) {
                        total += image.getPixel(x, y) & 0xFF;
                        count++;
                    }
                }
            }
        }

        // When no pixel in the disc lies inside the image, the clamped centre pixel is returned
        // without the 200 cut-off applied.
        if (count == 0) {
            return image.getPixel(ScanUtil.clampPoint(image, centre.copy()).copy());
        }

        // The disc average is turned into pure black or white at 200, so moderately grey areas
        // read as black.
        if (total / count < 200) {
            return (byte) 0;
        }

        return (byte) 255;
    }

    /**
     * Extracts codes known to be in the areas given by <code>candidateRange</code>
     */
    public static GenericList<QrResult> detectFromCandidates(ByteBitmap2 unmodifiedImage, ByteBitmap2 image, DetectOptions options, GenericList<FitRange> candidateRange) {
        // Ranges are tried in order, and the first one that produces any result ends the search.
        for (int i = 0; i < candidateRange.size(); i++) {
            // The binary image is reset each iteration, because refineGrid may replace it with a
            // warped copy for the current range only.
            ByteBitmap2 binary = image;
            FitRange range = candidateRange.getItem(i);
            options.abortCheck.shouldAbort(true);
            FitContext context = PatternDetector.traceGrid(binary, range, options.abortCheck);
            if (context != null) {
                options.abortCheck.shouldAbort(true);
                ImageWarp.ProjectiveTransform warp = null;
                ByteBitmap2[] warpedBinaryImage = new ByteBitmap2[] { binary };
                FitRange[] searchRange = new FitRange[] { range };
                ImageWarp.ProjectiveTransform[] warpedTransformContainer = new ImageWarp.ProjectiveTransform[] { warp };
                // refineGrid may replace the binary image, the range and the warp through the
                // single-element arrays; a warp that stays null means no coordinate mapping is
                // applied later.
                FitContext newContext = PatternDetector.refineGrid(warpedBinaryImage, unmodifiedImage, searchRange, context, warpedTransformContainer, options.abortCheck);
                binary = warpedBinaryImage[0];
                range = searchRange[0];
                warp = warpedTransformContainer[0];
                if (newContext != null) {
                    context = newContext;
                    options.abortCheck.shouldAbort(true);
                    FitContext newContext2 = PatternDetector.buildRegions(context, range);
                    if (newContext2 != null) {
                        context = newContext2;
                        options.abortCheck.shouldAbort(true);
                        // The quad must be set on the context before detectInRegion, which returns
                        // nothing when the quad is null.
                        context.setQuad(QuadFitter.fitShape(binary, context, range, options.abortCheck));
                        options.abortCheck.shouldAbort(true);
                        GenericList<QrResult> results = detectInRegion(binary, range, context, options);
                        if (results.size() != 0) {
                            applyTransform(results, warp);
                            return results;
                        }
                    }
                }
            }
        }

        // Returns null rather than an empty list when no range yields a result; DetectionTask.run
        // checks for this.
        return null;
    }

    private static void applyTransform(GenericList<QrResult> results, ImageWarp.ProjectiveTransform warp) {
        // Without a warp, result regions are already in the coordinates of the image that was
        // passed in.
        if (warp == null) {
            return;
        }

        // Only the first result's region is mapped back through the inverse warp, and that single
        // Quad object is then assigned to every result.
        Quad q = results.getItem(0).region;
        IntPoint[] quad = warp.inverse().transformIntPointArray(new IntPoint[] { q.first, q.second, q.third, q.fourth });
        Quad quad2 = new Quad(quad[0].copy(), quad[1].copy(), quad[2].copy(), quad[3].copy());
        for (int i = 0; i < results.size(); i++) {
            results.getItem(i).region = quad2;
        }
    }

    /**
     * Used for running detection in parallel. Looks in regions to see
     * if a code can be detected.
     */
    static class DetectionTask implements IndexedAction {
        /**
         * Candidate regions produced by clustering; workers only read this list, each visiting its
         * own stride of indices.
         */
        private GenericList<FitContext> candidates;
        private ByteBitmap2 source;
        private ByteBitmap2 filtered;
        private DetectOptions options;
        /**
         * Shared by all workers, so run adds to it only while holding state.lock.
         */
        public GenericList<QrResult> results = new GenericList<>();

        public DetectionTask(ByteBitmap2 source, GenericList<FitContext> candidates, DetectOptions options, ByteBitmap2 filtered) {
            this.source = source;
            this.candidates = candidates;
            this.options = options;
            this.filtered = filtered;
        }

        public GenericList<QrResult> detectAll() {
            if (candidates.size() > 0) {
                options.abortCheck.shouldAbort(true);
                // The candidate count is passed as the work size, and each worker's run receives a
                // WorkChunk giving its index and the total number of workers.
                ParallelRunner.defaultRunner.invokeWithLimit(candidates.size(), this);
                options.abortCheck.shouldAbort(true);
            }

            return results;
        }

        @Override
        public void run(WorkChunk state) {
            GenericList<QrResult> found = new GenericList<>();
            // Indices are striped across workers: with total 4, index 1 visits 1, 5, 9, and so on.
            for (int i = state.index; i < candidates.size(); i += state.total) {
                // The overlap check only covers results this worker has already found, so regions
                // handled by different workers are not checked against each other.
                if (PatternDetector2.isNotOverlapping(found, candidates.getItem(i).getHull())) {
                    options.abortCheck.shouldAbort(true);
                    GenericList<FitRange> handleCandidates = SealLocator.detectSeals(filtered, candidates.getItem(i), options.abortCheck);
                    GenericList<QrResult> newFound = PatternDetector2.detectFromCandidates(source, filtered, options, handleCandidates);
                    if (newFound != null) {
                        found.addRange(newFound);
                    }
                }
            }

            // Each worker builds its results locally and takes the shared lock once, to append
            // them in a single step.
            synchronized (state.lock) {
                results.addRange(found);
            }
        }
    }
}
