/*
 * A recognizer that decodes the grayscale bitmap of each region. getCandidates runs one decode
 * pass on the gray image, then, depending on the deconvolution mode, adds passes over preprocessed
 * versions of it. It merges all the results with groupResults. getBarcodes runs a ParallelScanTask
 * over this recognizer to collect the results. supportsType defers to
 * DecodeTypeUtils.matchesPostalTypes, and getDecodeTypes reports Gray as the only mode. Abort
 * checks sit between the expensive steps.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.AustraliaPostSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.HistogramThreshold;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;
import com.belvovio.signature.internal.regions.RegionUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

public class GrayscaleBarcodeDecoder extends AbstractBarcodeRecognizer
{
    @Override
    protected List<BarcodeRecognitionResult> getCandidates(final int index) {
        this.getAbortCheck().shouldAbort(true);
        // The DecodeSettings are rebuilt on each call from the current reader settings, and the
        // recognizer's abort check becomes the filter.
        final DecodeSettings settings = new DecodeSettings();
        settings.decodeType = this.getSettings().decodeType;
        settings.checksumValidation = this.getSettings().barcodeSettings.getChecksumValidation();
        settings.australiaPostSettings = new AustraliaPostSettings(this.getSettings().barcodeSettings.getAustraliaPost());
        settings.allowIncorrectBarcodes = this.getSettings().qualitySettings.getAllowIncorrectBarcodes();
        settings.resultFilter = this.getAbortCheck();
        final List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
        // The plain gray pass runs in every mode.
        result.addAll(BarcodeScanner.decode(this.getImageCache().getBitmap(index, ImageProcessingMode.Gray, false), settings));
        // NORMAL and SLOW add a pass that applies an Otsu threshold and interpolates edges before
        // decoding.
        if (DeconvolutionMode.NORMAL == this.getSettings().qualitySettings.getDeconvolution() || DeconvolutionMode.SLOW == this.getSettings().qualitySettings.getDeconvolution()) {
            this.getAbortCheck().shouldAbort(true);
            ByteBitmap2 bytes = this.getImageCache().getBitmap(index, ImageProcessingMode.Gray, false);
            this.getAbortCheck().shouldAbort(true);
            bytes = Thresholder.applyOtsuThreshold(bytes);
            this.getAbortCheck().shouldAbort(true);
            bytes = RegionUtils.interpolateEdges(bytes, this.getAbortCheck());
            this.getAbortCheck().shouldAbort(true);
            result.addAll(BarcodeScanner.decode(bytes, settings));
        }
        // Only SLOW adds this pass, and it runs only under the condition below.
        if (DeconvolutionMode.SLOW == this.getSettings().qualitySettings.getDeconvolution()) {
            this.getAbortCheck().shouldAbort(true);
            final ByteBitmap2 bytes2 = this.getImageCache().getBitmap(index, ImageProcessingMode.Gray, false);
            this.getAbortCheck().shouldAbort(true);
            final byte thr = Thresholder.otsuThreshold(bytes2);
            this.getAbortCheck().shouldAbort(true);
            final float blackFraction = HistogramThreshold.blackFraction(bytes2);
            // Together the tests require the Otsu threshold to equal 6 and blackFraction to lie
            // strictly between 0.92 and 1.08, which also satisfies the > 0.8 branch. For example,
            // 0.95 with threshold 6 passes, while 0.3 fails.
            if ((blackFraction > 0.2 && blackFraction < 0.5 || blackFraction > 0.8) && TypeHelper.compare(Byte.valueOf(thr), 6) == 0 && MathUtil.abs(blackFraction - 1.0f) < 0.08) {
                int count = 0;
                this.getAbortCheck().shouldAbort(true);
                // A one-element array lets countMarkedPixels return the count alongside the
                // bitmap.
                final int[] markedCount = { 0 };
                ByteBitmap2 result2 = RegionUtils.countMarkedPixels(bytes2, markedCount, this.getAbortCheck());
                // This pass decodes only when more than 10 pixels were marked.
                if (markedCount[0] > 10) {
                    this.getAbortCheck().shouldAbort(true);
                    result2 = BitmapTransforms.applyLinearFilter(result2, 1);
                    this.getAbortCheck().shouldAbort(true);
                    result.addAll(BarcodeScanner.decode(result2, settings));
                }
            }
        }
        this.getAbortCheck().shouldAbort(true);
        // Results from every pass are grouped together, so a barcode found in several passes is
        // combined by groupResults.
        final List<BarcodeRecognitionResult> r = this.groupResults(result);
        this.getAbortCheck().shouldAbort(true);
        return r;
    }
    
    @Override
    public boolean supportsType(final BaseDecodeType decodeType) {
        return DecodeTypeUtils.matchesPostalTypes(decodeType);
    }
    
    @Override
    public List<BarcodeRecognitionResult> getBarcodes() {
        this.getAbortCheck().shouldAbort(true);
        final List<BarcodeRecognitionResult> result = new AbstractBarcodeRecognizer.ParallelScanTask(this).collectResults();
        this.getAbortCheck().shouldAbort(true);
        return result;
    }
    
    @Override
    public List<ImageProcessingMode> getDecodeTypes() {
        final List<ImageProcessingMode> types = new ArrayList<ImageProcessingMode>();
        types.add(ImageProcessingMode.Gray);
        return types;
    }
}
