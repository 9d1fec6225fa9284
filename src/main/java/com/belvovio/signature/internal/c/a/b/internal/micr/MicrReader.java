/*
 * Finds MICR lines in a grayscale image and decodes them band by band. read takes bands of dark
 * rows found from the bottom row upward, crops each band at least 8 rows tall and passes it to
 * decodeCandidate. That method binarizes the band, labels connected components, merges spans with
 * mergeSpans, builds column regions and tests each region with matchesTemplate against digit
 * glyphs, then symbol glyphs. A band becomes a result only when some region matched and the
 * confidence exceeds 70, with the matched area mapped back into image coordinates.
 */
package com.belvovio.signature.internal.c.a.b.internal.micr;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.IntTriple;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Resampler;
import com.belvovio.signature.internal.binarization.Span;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.util.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * A reader for MICR E-13B symbols.
 */
class MicrReader {
    /**
     * Reads all MICR codes from the supplied image and returns zero or more symbols found.
     *
     * @param image        the source bitmap.
     * @param abortCheck   checked for cancellation between the steps.
     * @return zero or more symbols
     */
    public static GenericList<BarcodeRecognitionResult> read(ByteBitmap2 image, AbortCheck abortCheck) {
        GenericList<BarcodeRecognitionResult> result = new GenericList<BarcodeRecognitionResult>();
        // bands search
        GenericList<Pair<Integer, Integer>> candidateBands = BitOps.findBands(image, image.height - 1, 0, abortCheck);
        // Because the scan runs upward, each pair is (row just below the band, topmost dark row),
        // so the band's Y is second and its height first minus second, e.g. (100, 80) gives Y 80
        // and height 20.
        for (int s = 0; s < candidateBands.size(); s++) {
            abortCheck.shouldAbort(true);
            Rect2 mbr = new Rect2();
            mbr.setX(0);
            mbr.setY(candidateBands.getItem(s).second);
            mbr.setHeight(candidateBands.getItem(s).first - candidateBands.getItem(s).second);
            mbr.setWidth(image.width);

            // Bands under 8 rows are skipped without decoding.
            if (mbr.getHeight() >= 8) {
                ByteBitmap2 candidate = BitmapTransforms.cropRegion(image, mbr);
                abortCheck.shouldAbort(true);
                // mbr.getY() is the band's top row, so the reported region is shifted down by it.
                MicrMatch decoderOutput = decodeCandidate(candidate, mbr.getY(), abortCheck);

                if (null != decoderOutput) {

                    // The angle comes from the same quad that is stored as the region.
                    BarcodeRecognitionResult symbol = new BarcodeRecognitionResult(DecodeType.MICR_E_13_B, decoderOutput.text);
                    symbol.confidence = decoderOutput.confidence;
                    symbol.region = new Quad(decoderOutput.region);
                    symbol.angle = AngleUtils.angleBetween(decoderOutput.region);
                    if (symbol != null) {
                        result.append(symbol);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null when no region matched at all and also when the confidence is 70 or less; yadj
     * is the band's Y offset in the full image.
     */
    private static MicrMatch decodeCandidate(ByteBitmap2 src, int yadj, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        Object input = null;
        ByteBitmap2 binImage;
        // low candidates are enlarged twice before thresholding
        if (src.height < 14)
        {
            abortCheck.shouldAbort(true);
            ByteBitmap2 enlImage = Resampler.resizeBilinear(src, new Size2(2 * src.width, 2 * src.height));
            abortCheck.shouldAbort(true);
            binImage = Thresholder.applyOtsuThreshold(enlImage);
        } else {
            binImage = Thresholder.applyOtsuThreshold(src);
        }

        // step 2 - label
        abortCheck.shouldAbort(true);
        int[] cclabels = ComponentLabeler.labelPixels(binImage);

        IntTriple[] combinedSpans = null;
        GenericList[] spans = {null};
        IntTriple[][] output = {combinedSpans};
        // labelComponents receives one-element arrays, and the component triples and the span list
        // are then read back from output[0] and spans[0].
        ComponentLabeler.labelComponents(cclabels, output, spans);
        combinedSpans = output[0];

        // step 3 - group
        GenericList<Span> rawSpans = mergeSpans(spans[0]);
        abortCheck.shouldAbort(true);
        // Regions are built on binImage, so for bands under 14 rows they are in doubled
        // coordinates until the quad is scaled back.
        GenericList<Rect2> regions = BitOps.buildRegions(combinedSpans, rawSpans, binImage, abortCheck);
        // step 4 - recognize
        GenericList<Rect2> matched = new GenericList<Rect2>();
        String rawText = "";
        String nextChunk = "";
        int totalMatched = 0;
        int widthMatched = 0;
        for (int r = 0; r < regions.size(); r++) {
            abortCheck.shouldAbort(true);
            boolean regionPassed = false;
            // Digit glyphs are tried first and the first match wins; a digit adds one to
            // totalMatched and the region's width to widthMatched.
            for (int d = 0; d < GlyphTables.digitGlyphs.length; d++) {
                regionPassed = matchesTemplate(binImage, regions.getItem(r).copy(), GlyphTables.digitGlyphs[d].template());
                if (regionPassed) {
                    matched.append(regions.getItem(r).copy());
                    rawText = StringHelper.concat(rawText, GlyphTables.digitGlyphs[d].text);
                    totalMatched++;
                    widthMatched += regions.getItem(r).getWidth();
                    break;
                }
            }

            abortCheck.shouldAbort(true);
            int nextFragmentAccepts = 0;
            if (!regionPassed) {
                // A symbol glyph's text joins nextChunk, which may span several regions; only when
                // charCodes.isComplete accepts the chunk is the region recorded, the decoded text
                // appended and totalMatched raised by the chunk's length, while widthMatched grows
                // on every symbol match, complete or not.
                for (int g = 0; g < GlyphTables.symbolGlyphs.length; g++) {
                    if (matchesTemplate(binImage, regions.getItem(r).copy(), GlyphTables.symbolGlyphs[g].template())) {
                        nextChunk = StringHelper.concat(nextChunk, GlyphTables.symbolGlyphs[g].text);

                        if (GlyphTables.charCodes.isComplete(nextChunk)) {
                            matched.append(regions.getItem(r).copy());
                            rawText = StringHelper.append(rawText, GlyphTables.charCodes.decode(nextChunk));
                            totalMatched += nextChunk.length();
                            nextChunk = "";
                        }

                        widthMatched += regions.getItem(r).getWidth();
                        break;
                    }
                }
            }
        }

        float confidence = 0;
        if (regions.size() > 0) {
            int wholeWidth = 0;
            for (int i = 0; i < regions.size(); i++) {
                wholeWidth += regions.getItem(i).getWidth();
            }
            // Confidence is the better of two percentages, matched width over all region width and
            // matched count over region count, e.g. 60 of 100 pixels and 8 of 10 regions give
            // max(60, 80) = 80.
            confidence = MathUtil.max(100.0f * widthMatched / wholeWidth, 100.0f * totalMatched / regions.size());
        }

        if (matched.size() <= 0) {
            return null;
        }
        // The union starts from the first matched rectangle and grows over every matched one,
        // giving the bounding box of all matches.
        Rect2 matchedUnion = matched.getItem(0).copy();
        for (int i = 0; i < matched.size(); i++) {
            matchedUnion = Rect2.union(matchedUnion, matched.getItem(i));
        }

        MicrMatch ret = null;
        // The test is strict: a confidence of exactly 70 yields null.
        if (confidence > 70.0f) {
            // Corners go top-left, top-right, bottom-right, bottom-left, each scaled back to the
            // band's size and shifted down by yadj.
            int scale = src.height < 14 ? 2 : 1;
            // Integer division drops fractions, e.g. with scale 2 a left of 41, a top of 6 and
            // yadj 80 give the corner (20, 83).
            Quad region = new Quad(
                    new IntPoint(matchedUnion.getLeft() / scale, matchedUnion.getTop() / scale + yadj),
                    new IntPoint(matchedUnion.getRight() / scale, matchedUnion.getTop() / scale + yadj),
                    new IntPoint(matchedUnion.getRight() / scale, matchedUnion.getBottom() / scale + yadj),
                    new IntPoint(matchedUnion.getLeft() / scale, matchedUnion.getBottom() / scale + yadj));
            ret = new MicrMatch(rawText, confidence, region);
        }
        return ret;
    }

    /**
     * Collapses each run of consecutive spans sharing one state into a copy of the run's last span
     * whose lastValue is replaced by the first span's lastValue, e.g. states A, A, A, B give span
     * 2 carrying span 0's lastValue, then span 3 unchanged; a run of one is copied as it is.
     */
    protected static GenericList<Span> mergeSpans(GenericList<Span> foundSpans) {
        int lastLongEndX = -1;
        GenericList<Span> rawSpans = new GenericList<Span>(foundSpans.size());
        for (int s = 0; s < foundSpans.size(); s++) {
            if ((s == foundSpans.size() - 1) || (foundSpans.getItem(s).state != foundSpans.getItem(s + 1).state)) {
                Span span = foundSpans.getItem(s).copy();
                if (lastLongEndX != -1) {
                    span.lastValue = lastLongEndX;
                }
                rawSpans.append(span.copy());
                lastLongEndX = -1;
            } else if (lastLongEndX == -1) {
                lastLongEndX = foundSpans.getItem(s).lastValue;
            }
        }
        return rawSpans;
    }

    /**
     * With threshold 1 the first failed test rejects the template: width over height must lie
     * within 0.175 of tmpl.ratio, e.g. 15x20 (0.75) passes a ratio of 0.6 while 16x20 (0.8) fails,
     * and then every feature point must agree with the pixel sampled beneath it.
     */
    public static boolean matchesTemplate(ByteBitmap2 bin, Rect2 region, ScanTemplate tmpl) {
        int X = region.getX();
        int Y = region.getY();
        int W = region.getWidth();
        int H = region.getHeight();

        int fails = 0;
        int hits = 0;
        int threshold = 1;

        // Check aspect ratio
        if (MathUtil.abs(1.0f * region.getWidth() / region.getHeight() - tmpl.ratio) < 0.175) {
            hits++;
        } else {
            if (++fails >= threshold) {
                return false;
            }
        }

        for (int tp = 0; tp < tmpl.points.length; tp++) {
            float relX = tmpl.points[tp].x;
            float relY = tmpl.points[tp].y;
            // relX and relY are fractions of the region's size, so relX 0.5 in a region at X 10
            // that is 12 wide gives 10 + 6 + 0.5 = 16.5 before toIndex converts it.
            byte expected = BitmapTransforms.smoothPixel(bin,
                    TypeHelper.toIndex(X + 1.0f * relX * W + 0.5f, 13),
                    TypeHelper.toIndex(Y + 1.0f * relY * H + 0.5f, 13));

            // A filled point needs a smoothed value above 0x99, an unfilled point one at or below
            // 0x99.
            if (tmpl.points[tp].filled && (expected & 0xFF) > 0x99) {
                hits++;
            } else if (!tmpl.points[tp].filled && (expected & 0xFF) <= 0x99) {
                hits++;
            } else {
                if (++fails >= threshold) {
                    return false;
                }
            }
        }

        if (fails >= threshold) {
            return false;
        }

        return true;
    }

    /**
     * Result for one band: decoded text, confidence percentage and the corner quad in full-image
     * coordinates; the constructor wraps the given region in a new Quad.
     */
    protected static class MicrMatch {
        public String text;
        public float confidence;
        public Quad region;

        public MicrMatch() {
        }

        public MicrMatch(String text, float confidence, Quad region) {
            this.text = text;
            this.confidence = confidence;
            this.region = new Quad(region);
        }
    }
}
