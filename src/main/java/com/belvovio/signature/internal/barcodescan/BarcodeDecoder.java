/*
 * Finds dot-code symbols in one image and returns them with duplicates merged. PatternDetector2
 * runs on the gray bitmap first. It runs again on a padded copy when a normal-quality pass is
 * needed, and on an inverted copy when inverse images are enabled. One DecodeContext is shared by
 * every pass. All candidates then get an angle, a fixed confidence and, when GS1 dot code is
 * requested, GS1 text normalization, in that order, before OverlapMerger folds results that share
 * a place and a text. The abort check is polled between the steps.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.external.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.QrResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.ResultListUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.external.barcode.core.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.gs1.ApplicationIdentifier;
import com.belvovio.signature.internal.external.barcode.core.internal.gs1.ApplicationIdentifierParser;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.external.barcode.core.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;

import java.util.ArrayList;
import java.util.List;

public class BarcodeDecoder extends AbstractBarcodeRecognizer {
    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int imageIndex) {
        this.getAbortCheck().shouldAbort(true);
        GenericList candidates = new GenericList();
        List results = new ArrayList();
        // Built once and reused by every detection pass below, so all passes see the same decode
        // types, incorrect-barcode setting, abort check and quality settings.
        DecodeContext decodeContext = new DecodeContext();
        decodeContext.allowIncorrect = this.getRecognitionContext().context.getAllowIncorrectBarcodes();
        decodeContext.abortCheck = this.getAbortCheck();
        decodeContext.decodeTypes = this.getRecognitionContext().scanParams;
        // The flag from isFineXDimension is the only input to setSettings here.
        decodeContext.setSettings(QualitySettingsMapper.isFineXDimension(this.getRecognitionContext().context));

        // Gray is the only mode requested anywhere in this class, which matches the single mode
        // returned by getDecodeTypes.
        ByteBitmap bitmap = this.getImageSource().getBitmap(imageIndex, ImageProcessingMode.Gray, false);

        this.getAbortCheck().shouldAbort(true);

        GenericList detectedBarcodes = PatternDetector2.detect(bitmap, decodeContext);

        candidates.addRange((Iterable<QrResult>)detectedBarcodes);

        if (QualitySettingsMapper.needsNormalQualityPass(this.getRecognitionContext().context)) {
            this.getAbortCheck().shouldAbort(true);
            // The same value must reach both padBitmap and transformPoints, or points found on the
            // padded bitmap will not line up with the source image.
            int padding = 4;
            ByteBitmap sourceBitmap = this.getImageSource().getBitmap(imageIndex, ImageProcessingMode.Gray, false);

            this.getAbortCheck().shouldAbort(true);

            ByteBitmap paddedBitmap = BitmapTransforms.padBitmap(sourceBitmap, padding);

            this.getAbortCheck().shouldAbort(true);
            GenericList paddedBarcodes = PatternDetector2.detect(paddedBitmap, decodeContext);

            this.getAbortCheck().shouldAbort(true);
            // Map the points found on the padded bitmap back to the original coordinates
            paddedBarcodes = transformPoints(paddedBarcodes, 0, 0, padding);

            // A symbol found in both the plain and padded pass appears twice in candidates;
            // groupResults is what later removes such repeats.
            candidates.addRange(paddedBarcodes);
        }

        if (QualitySettingsMapper.isInverseImage(this.getRecognitionContext().context)) {
            ByteBitmap sourceBitmap = this.getImageSource().getBitmap(imageIndex, ImageProcessingMode.Gray, false);

            this.getAbortCheck().shouldAbort(true);

            // The detector is run unchanged on the inverted image, so symbols with reversed
            // polarity can be picked up without a separate code path.
            ByteBitmap invertedBitmap = BitmapTransforms.invertBitmap(sourceBitmap);

            this.getAbortCheck().shouldAbort(true);

            GenericList inverseDetectedBarcodes = PatternDetector2.detect(invertedBitmap, decodeContext);

            candidates.addRange((Iterable<QrResult>)inverseDetectedBarcodes);
        }

        this.getAbortCheck().shouldAbort(true);

        // Normalization must come before grouping, because OverlapMerger compares texts and a
        // GS1-rewritten text would otherwise not match its raw twin.
        List grouped = this.groupResults(normalizeGs1Data(candidates, decodeContext));

        this.getAbortCheck().shouldAbort(true);
        return grouped;
    }

    /**
     * Results are changed in place and copied into a new list in input order, with null entries
     * dropped. The text and type change only when GS1 dot code is among the decode types and
     * parsing reports success; otherwise the decoded text is kept as it was.
     */
    private static GenericList<BarcodeRecognitionResult> normalizeGs1Data(
            GenericList<QrResult> candidates, DecodeContext decodeContext) {
        GenericList normalized = new GenericList();

        for (int i = 0; i < candidates.size(); ++i) {
            BarcodeRecognitionResult result = candidates.getItem(i);
            if (null != result) {
                result.angle = AngleUtils.angleBetween(result.region);
                result.confidence = 100.0F;
                if (decodeContext.decodeTypes.containsAny(DecodeType.GS_1_DOT_CODE)) {
                    Pair parsed = BarcodeDecoder.parseGs1Elements(result.text);
                    if (((Boolean) parsed.second).booleanValue()) {
                        result.type = DecodeType.GS_1_DOT_CODE;
                        result.text = (String) parsed.first;
                    }
                }

                normalized.append(result);
            }
        }

        return normalized;
    }

    /**
     * Returns the rewritten text with true on success, or a text with false. Callers use the text
     * only when the flag is true. Any RuntimeException thrown while parsing yields the untouched
     * input with false.
     */
    private static Pair<String, Boolean> parseGs1Elements(String text) {
        try {
            Object remaining = text;
            // Null or empty text, or text that opens with a separator, is not treated as GS1 data.
            if (StringHelper.isNullOrEmpty((String) remaining) || StringHelper.startsWith((String) remaining, "<FNC1>")) {
                return new Pair((String) remaining, false);
            }

            StringBuilderHelper builder = new StringBuilderHelper();

            // Separators between elements are skipped. Each identifier is written in parentheses
            // and followed by its data. If the parser reports a length-2 identifier that is
            // variable-length for "10ABC<FNC1>...", this writes "(10)ABC" and resumes after the
            // separator.
            while (((String) remaining).length() > 0) {
                if (StringHelper.startsWith((String) remaining, "<FNC1>")) {
                    remaining = StringHelper.removeRange((String) remaining, 0, "<FNC1>".length());
                    continue;
                }

                ApplicationIdentifier identifier = ApplicationIdentifierParser.parse((String) remaining);
                if (identifier == null) {
                    // The parenthesised part built so far plus the raw rest is returned, but the
                    // false flag means normalizeGs1Data ignores it.
                    return new Pair(builder.append((String) remaining).toString(), false);
                }

                String identifierText = StringHelper.format("({0})",
                        new Object[]{StringHelper.substring((String) remaining, 0, identifier.getIdentifierLength())});
                Object data = StringHelper.removeRange((String) remaining, 0, identifier.getIdentifierLength());

                builder.append(identifierText);
                // When isVariableLength() is false, up to maxLength characters are taken and no
                // separator is looked for. Otherwise the value runs to the next "<FNC1>".
                if (!identifier.isVariableLength()) {
                    // MathUtil.min lets a short final element through. With maxLength 6 and four
                    // characters left, all four are taken, remaining becomes empty and the loop
                    // ends with success.
                    int length = MathUtil.min(((String) data).length(), identifier.maxLength);
                    String value = StringHelper.substring((String) data, 0, length);
                    remaining = StringHelper.removeRange((String) data, 0, length);
                    builder.append(value);
                } else {
                    int separatorIndex = StringHelper.indexOf((String) data, "<FNC1>");
                    if (separatorIndex == -1) {
                        // A variable-length element with no closing separator simply runs to the
                        // end of the text, which counts as a complete parse.
                        return new Pair(builder.append((String) data).toString(), true);
                    }

                    String value = StringHelper.substring((String) data, 0, separatorIndex);
                    // The separator itself is removed too, so the next round starts at the next
                    // identifier.
                    remaining = StringHelper.removeRange((String) data, 0, separatorIndex + "<FNC1>".length());
                    builder.append(value);
                }
            }

            return new Pair(builder.toString(), true);
        } catch (RuntimeException e) {
            return new Pair(text, false);
        }
    }

    /**
     * Builds a new list of QrResult copies and replaces every region point of each copy with the
     * result of offsetPoint for the given offsets and padding. Output order matches input order.
     */
    public static GenericList<QrResult> transformPoints(GenericList<QrResult> results, int offsetX, int offsetY, int padding) {
        GenericList transformed = new GenericList();

        for (int i = 0; i < results.size(); ++i) {
            QrResult copy = new QrResult(results.getItem(i));
            transformed.append(copy);

            for (int pointIndex = 0; pointIndex < copy.region.size(); ++pointIndex) {
                copy.region.setItem(pointIndex,
                        AngleUtils.offsetPoint(copy.region.getItem(pointIndex).copy(), offsetX, offsetY, padding).copy());
            }
        }

        return transformed;
    }

    @Override
    public boolean supportsType(BaseDecodeType type) {
        // Only dot-code types are accepted; every other type is left to other recognizers.
        return DecodeTypeUtils.isDotCode(type);
    }

    @Override
    protected List<BarcodeRecognitionResult> groupResults(List<BarcodeRecognitionResult> results) {
        // ResultListUtils.filter is given an OverlapMerger bound to this recognizer, so merging
        // can reach back for the abort check.
        return ResultListUtils.filter(results, new BarcodeDecoder.OverlapMerger(this), this.getAbortCheck());
    }

    @Override
    public List<BarcodeRecognitionResult> getBarcodes() {
        this.getAbortCheck().shouldAbort(true);
        // Scanning is delegated to the base class task, with abort checks before and after it.
        List barcodes = (new AbstractBarcodeRecognizer.ParallelScanTask(this)).collectResults();

        this.getAbortCheck().shouldAbort(true);
        return barcodes;
    }

    @Override
    public List<ImageProcessingMode> getDecodeTypes() {
        // A fresh list is returned on each call.
        List modes = new ArrayList();
        modes.add(ImageProcessingMode.Gray);
        return modes;
    }

    /**
     * Merges candidates that lie at nearly the same place and carry the same text. mergeDuplicates
     * is routed straight to mergeOverlapping.
     */
    protected static class OverlapMerger extends AbstractBarcodeRecognizer.ResultMerger {
        public OverlapMerger(AbstractBarcodeRecognizer recognizer) {
            super(recognizer);
        }

        /**
         * Each item is compared with every later item, which is quadratic in the number of
         * results. When two items merge, pickBetter's choice takes the earlier slot and the later
         * one is removed. That kept item is then compared with the remaining later items.
         */
        protected GenericList<BarcodeRecognitionResult> mergeOverlapping(List<BarcodeRecognitionResult> results) {
            GenericList merged = new GenericList();
            merged.addRange(results);

            for (int index = 0; index < merged.size(); ++index) {
                // Polled once per outer item, so a long list can still be cancelled.
                this.owner.getAbortCheck().shouldAbort(true);

                for (int other = index + 1; other < merged.size(); ++other) {
                    BarcodeRecognitionResult first = (BarcodeRecognitionResult) merged.getItem(index);
                    BarcodeRecognitionResult second = (BarcodeRecognitionResult) merged.getItem(other);
                    // Two different texts at the same place are both kept, for example two
                    // distinct symbols printed close together.
                    if (GeometryUtils.quadsWithinDistance(first.region, second.region, 1.5D)
                            && !StringHelper.isEqual(first.text, second.text)) {
                        continue;
                    }

                    // An entry that is the very same object as the other one is never merged with
                    // itself.
                    if (GeometryUtils.quadsWithinDistance(first.region, second.region, 1.5D) && first != second) {
                        BarcodeRecognitionResult better = pickBetter(first, second);
                        merged.setItem(index, better);
                        merged.removeAt(other);
                        // The next item has moved into the removed slot
                        --other;
                    }
                }
            }

            return merged;
        }

        @Override
        protected List mergeDuplicates(List results) {
            return this.mergeOverlapping(results);
        }
    }
}
