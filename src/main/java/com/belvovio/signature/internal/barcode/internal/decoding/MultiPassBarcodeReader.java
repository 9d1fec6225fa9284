/*
 * Recognizes MicroPDF417 symbols on one page by decoding several preprocessed versions of the page
 * image and merging what they find. A single FilterOptions instance is set up from the quality
 * settings and reused for every pass. The grayscale pass always runs; passes on the inverted
 * grayscale, colour-quantized and median-smoothed images follow only when the matching quality
 * settings are on. Each pass appends its candidates to one list, which groupResults consolidates
 * at the end. The monitor is polled around each image fetch and each transform so that
 * cancellation can take effect between the passes.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.micropdf417.MicroPdf417Decoder;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;

import java.util.ArrayList;
import java.util.List;

class MultiPassBarcodeReader extends AbstractBarcodeRecognizer {
    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int pageIndex) {
        List<BarcodeRecognitionResult> list = new ArrayList<BarcodeRecognitionResult>();
        
        // The same options object goes to every pass, so any change made between passes applies to
        // all later passes.
        FilterOptions options = new FilterOptions();
        options.buffer = getMonitor();
        options.invert = getContext().qualitySettings.getAllowIncorrectBarcodes();
        // Edge trimming is requested only when the deconvolution mode is SLOW, and only for the
        // first grayscale pass.
        options.trimEdges = DeconvolutionMode.SLOW == getContext().qualitySettings.getDeconvolution();
        // Gap closing is turned on only when the request includes GS1 composite bars.
        options.closeGaps = getContext().decodeType.containsAny(DecodeType.GS_1_COMPOSITE_BAR);

        getMonitor().shouldAbort(true);
        ByteBitmap2 grayscaleImage = getImageProvider().getImage(pageIndex, ImageProcessingMode.Gray, false);
        getMonitor().shouldAbort(true);
        
        list.addAll(MicroPdf417Decoder.read(grayscaleImage, options));
        
        // Reset after the first pass, so the inverted, quantized and smoothed passes never trim
        // edges.
        options.trimEdges = false;
        
        // The inverted pass fetches a new grayscale image rather than reusing the one from the
        // first pass, then inverts it.
        if (QualitySettingsMapper.isInverseImage(getContext().qualitySettings)) {
            getMonitor().shouldAbort(true);
            ByteBitmap2 grayscaleImage1 = getImageProvider().getImage(pageIndex, ImageProcessingMode.Gray, false);
            getMonitor().shouldAbort(true);
            // The result of invertBitmap is what gets decoded, so the inversion is in effect
            // whether it returns a new bitmap or the same one.
            grayscaleImage1 = BitmapTransforms.invertBitmap(grayscaleImage1);
            getMonitor().shouldAbort(true);
            
            list.addAll(MicroPdf417Decoder.read(grayscaleImage1, options));
        }
        
        // Uses the ColorQuantization processing mode instead of Gray for images with complex
        // backgrounds.
        if (QualitySettingsMapper.isComplexBackground(getContext().qualitySettings)) {
            getMonitor().shouldAbort(true);
            ByteBitmap2 grayscaleImage1 = getImageProvider().getImage(pageIndex, ImageProcessingMode.ColorQuantization, false);
            getMonitor().shouldAbort(true);
            
            list.addAll(MicroPdf417Decoder.read(grayscaleImage1, options));
        }
        
        // The median-smoothed pass runs only when slow deconvolution is enabled.
        if (QualitySettingsMapper.isSlowDeconvolution(getContext().qualitySettings)) {
            getMonitor().shouldAbort(true);
            ByteBitmap2 grayscaleImage1 = getImageProvider().getImage(pageIndex, ImageProcessingMode.MedianSmoothing, false);
            getMonitor().shouldAbort(true);
            
            list.addAll(MicroPdf417Decoder.read(grayscaleImage1, options));
        }

        getMonitor().shouldAbort(true);
        // The passes can find the same symbol more than once, so their results are merged here
        // before being returned.
        List<BarcodeRecognitionResult> copy = groupResults(list);
        getMonitor().shouldAbort(true);

        return copy;
    }

    @Override
    public boolean supportsType(BaseDecodeType decodeType) {
        // MicroPDF417 and GS1 MicroPDF417 are the only types this reader handles.
        return DecodeTypeUtils.isMicroPdf417(decodeType);
    }

    @Override
    public List<BarcodeRecognitionResult> getBarcodes()
    {
        getMonitor().shouldAbort(true);
        // The scanning itself runs through ParallelScanTask, which is given this reader.
        List<BarcodeRecognitionResult> results = new AbstractBarcodeRecognizer.ParallelScanTask(this).collectResults();
        getMonitor().shouldAbort(true);
        return results;
    }

    @Override
    public List<ImageProcessingMode> getDecodeTypes() {
        List<ImageProcessingMode> techniques = new ArrayList<ImageProcessingMode>();
        techniques.add(ImageProcessingMode.Gray);
        
        if (QualitySettingsMapper.isComplexBackground(getContext().qualitySettings)) {
            techniques.add(ImageProcessingMode.ColorQuantization);
        }
        
        if (QualitySettingsMapper.isSlowDeconvolution(getContext().qualitySettings)) {
            techniques.add(ImageProcessingMode.MedianSmoothing);
        }
        
        return techniques;
    }
}
