/*
 * Finds PDF417, MacroPDF417 and CompactPDF417 symbols on a page and turns them into recognition
 * results. getCandidates runs ShapeFitter.findShapes on a gray load of the page and, depending on
 * quality settings, also on an inverted gray copy, a color-quantized load and a median-smoothed
 * load. It pools all matches, filters them with excludeUsed, converts them with convertResults and
 * merges them with groupResults. getProcessingModes lists the same loads except the inverted one,
 * which reuses the gray mode.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4172;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.DataMatrixResult;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF417 / CompactPDF417 reader.
 */
public class Pdf417Reader extends AbstractBarcodeRecognizer {

    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int pageIndex) {
        // The abort check is polled around every load, transform and search below.
        abortCheck().shouldAbort(true);
        List<Pdf417Info> shapes = new ArrayList<Pdf417Info>();

        ReaderOptions opts = new ReaderOptions();
        // Plain search is on when either PDF_417 or MACRO_PDF_417 is requested; compact search is
        // on only for COMPACT_PDF_417.
        opts.pdf417Enabled = recognitionContext().scanParams.containsAny(DecodeType.PDF_417, DecodeType.MACRO_PDF_417);
        opts.compactPdf417Enabled = recognitionContext().scanParams.containsAny(DecodeType.COMPACT_PDF_417);
        opts.fastScan = true;
        opts.allowIncorrect = recognitionContext().context.getAllowIncorrectBarcodes();
        // The search receives the same abort check object used in this method.
        opts.decoder = abortCheck();

        ByteBitmap2 source = null;

        abortCheck().shouldAbort(true);
        source = imageSource().loadPage(pageIndex, ImageProcessingMode.Gray, false);
        abortCheck().shouldAbort(true);
        shapes.addAll(ShapeFitter.findShapes(source, opts));

        if (QualitySettingsMapper.isInverseImage(recognitionContext().context)) {
            abortCheck().shouldAbort(true);
            // The page is loaded again in Gray mode before inverting, instead of reusing the
            // bitmap from the first pass.
            source = imageSource().loadPage(pageIndex, ImageProcessingMode.Gray, false);
            abortCheck().shouldAbort(true);
            source = BitmapTransforms.invertBitmap(source);
            abortCheck().shouldAbort(true);
            shapes.addAll(ShapeFitter.findShapes(source, opts));
        }

        if (QualitySettingsMapper.isComplexBackground(recognitionContext().context)) {
            abortCheck().shouldAbort(true);
            source = imageSource().loadPage(pageIndex, ImageProcessingMode.ColorQuantization, false);
            abortCheck().shouldAbort(true);
            shapes.addAll(ShapeFitter.findShapes(source, opts));
        }

        if (QualitySettingsMapper.isSlowDeconvolution(recognitionContext().context)) {
            abortCheck().shouldAbort(true);
            source = imageSource().loadPage(pageIndex, ImageProcessingMode.MedianSmoothing, false);
            abortCheck().shouldAbort(true);
            shapes.addAll(ShapeFitter.findShapes(source, opts));
        }

        // excludeUsed sees the pooled matches from every pass at once, together with the abort
        // check.
        shapes = ShapeFitter.excludeUsed(shapes, abortCheck());
        List<BarcodeRecognitionResult> results =
            convertResults(shapes, recognitionContext().scanParams);
        abortCheck().shouldAbort(true);
        List<BarcodeRecognitionResult> merged = groupResults(results);
        abortCheck().shouldAbort(true);
        return merged;
    }

    /**
     * Maps each match to a DataMatrixResult carrying a type, region, angle and flags; macro fields
     * are copied only when the type is macro. Those fields are renamed on the way: macroFileName
     * goes to encodingName, macroIndex to symbolSize, macroCount to rowCount, segmentIndex to
     * columnCount and sender to eccLevel.
     */
    protected static List<BarcodeRecognitionResult> convertResults(
            List<Pdf417Info> matches,
            BaseDecodeType scanParams) {
        List<BarcodeRecognitionResult> results =
            new ArrayList<BarcodeRecognitionResult>();

        for (int idx = 0; idx < matches.size(); idx++) {
            Pdf417Info match = matches.get(idx);
            SingleDecodeType baseType = DecodeType.PDF_417;
            // Compact wins first. Otherwise any set macro field (a non-empty file name, macroIndex
            // >= 0 or macroCount >= 0) makes the type MACRO_PDF_417; if none is set, it stays
            // PDF_417.
            if (match.compact) {
                baseType = DecodeType.COMPACT_PDF_417;
            } else if (match.macroFileName != null && !"".equals(match.macroFileName) ||
                       match.macroIndex >= 0 || match.macroCount >= 0) {
                baseType = DecodeType.MACRO_PDF_417;
            }

            // When macro but not plain PDF417 was requested, every non-compact match becomes
            // MACRO_PDF_417. For example, a match with no macro fields and scan types
            // {MACRO_PDF_417} is reported as macro.
            if (scanParams.containsAny(DecodeType.MACRO_PDF_417)
                    && !scanParams.containsAny(DecodeType.PDF_417)
                    && !match.compact) {
                baseType = DecodeType.MACRO_PDF_417;
            }

            DataMatrixResult entry = new DataMatrixResult(baseType, match.text);
            entry.region = new Quad(match.points);
            entry.angle = AngleUtils.angleBetween(match.points);

            if (baseType.containsAny(DecodeType.MACRO_PDF_417)) {
                entry.encodingName = match.macroFileName;
                entry.symbolSize = match.macroIndex;
                entry.rowCount = match.macroCount;
                entry.rawData = match.fileId;
                entry.columnCount = match.segmentIndex;
                entry.eccLevel = match.sender;
                entry.mappingName = match.groupId;
                // Rebuilt from the date and time parts of the match's timestamp.
                entry.timestamp = LocalDateTime.of(match.timestamp.toLocalDate(), match.timestamp.toLocalTime());
                entry.dataLength = match.segmentTotal;
                entry.reversed = match.hasExtra;
            }

            entry.rotated = match.hasEcc;
            entry.flipped = match.hasLastSegment;
            entry.fixed = match.hasMore;
            entry.valid = match.isInvalid;
            // Every result gets confidence 100.
            entry.confidence = 100.0f;

            results.add(entry);
        }
        return results;
    }

    @Override
    public boolean supportsType(BaseDecodeType type) {
        // The non-short-circuit OR runs both checks; a match on either makes the type supported.
        return DecodeTypeUtils.isPdf417(type) | DecodeTypeUtils.isCompactPdf417(type);
    }

    @Override
    public List<BarcodeRecognitionResult> getBarcodes() {
        abortCheck().shouldAbort(true);
        // Results come from a ParallelScanTask built on this reader; collectResults yields the
        // final list.
        AbstractBarcodeRecognizer.ParallelScanTask task = new AbstractBarcodeRecognizer.ParallelScanTask(this);
        List<BarcodeRecognitionResult> output = task.collectResults();
        abortCheck().shouldAbort(true);
        return output;
    }

    @Override
    public List<ImageProcessingMode> getProcessingModes() {
        List<ImageProcessingMode> modes = new ArrayList<ImageProcessingMode>();
        // Gray is always listed; the other modes follow the same quality settings that
        // getCandidates checks.
        modes.add(ImageProcessingMode.Gray);

        if (QualitySettingsMapper.isComplexBackground(recognitionContext().context)) {
            modes.add(ImageProcessingMode.ColorQuantization);
        }

        if (QualitySettingsMapper.isSlowDeconvolution(recognitionContext().context)) {
            modes.add(ImageProcessingMode.MedianSmoothing);
        }

        return modes;
    }
}
