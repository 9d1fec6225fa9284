/*
 * Finds Han Xin barcodes on a page by rendering it in one or more image modes, running
 * Grouper.detect on each bitmap and pooling all candidates into one list. That list goes to
 * Grouper.group, convertResults turns the candidates into DecodedBarcode results, and groupResults
 * produces the returned list. The first Gray pass uses options built from the context; every later
 * pass uses a copy with slow deconvolution switched off. getBarcodes runs the work through
 * ParallelScanTask, and getDecodeTypes lists the render modes according to the same context
 * checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.c.a.b.internal.barcoderesult.DecodedBarcode;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;

import java.util.ArrayList;
import java.util.List;

public class HanXinDetector extends AbstractBarcodeRecognizer
{
    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int pageId)
    {
        getAbortCheck().shouldAbort(true);
		List<HanXinCandidate> patternResults = new ArrayList<HanXinCandidate>();
        DecodeOptions encodingScanParams = new DecodeOptions();
        // Han Xin is enabled when the requested types include either plain or GS1 Han Xin.
        encodingScanParams.hanXinEnabled = getContext().scanParams.containsAny(DecodeType.HAN_XIN,
            DecodeType.GS_1_HAN_XIN);
        encodingScanParams.encodingDetection = getContext().options.getDetectEncoding();
        encodingScanParams.allowIncorrectBarcodes = getContext().context.getAllowIncorrectBarcodes();
        // True only when the context's deconvolution mode is SLOW.
        encodingScanParams.slowDeconvolution = DeconvolutionMode.SLOW == getContext().context.getDeconvolution();
        encodingScanParams.filterSettings = getAbortCheck();
        
        // The copy keeps the same flags but turns slow deconvolution off; it serves the inverted,
        // color-quantization and median-smoothing passes.
        DecodeOptions mirrorScanParams = new DecodeOptions(encodingScanParams);
        mirrorScanParams.slowDeconvolution = false;
        mirrorScanParams.filterSettings = getAbortCheck();
        
        ByteBitmap2 transformedBitmap = null;


		getAbortCheck().shouldAbort(true);
		// Checking BWH
		ByteBitmap2 binaryBitmap = getRenderer().render(pageId,
			ImageProcessingMode.Gray,
			false);
        getAbortCheck().shouldAbort(true);
        // First pass, always run: the Gray rendering with the context-derived options.
        patternResults.addAll(Grouper.detect(binaryBitmap, encodingScanParams));

		if (QualitySettingsMapper.isInverseImage(getContext().context))
		{
            getAbortCheck().shouldAbort(true);
			// Checking Inverted BWH
			binaryBitmap = getRenderer().render(pageId, ImageProcessingMode.Gray, false);
			getAbortCheck().shouldAbort(true);
            // The inverted pass renders Gray again and inverts it into a separate bitmap before
            // detecting.
            transformedBitmap = BitmapTransforms.invertBitmap(binaryBitmap);

            getAbortCheck().shouldAbort(true);
            patternResults.addAll(Grouper.detect(transformedBitmap, mirrorScanParams));

		}
		if (QualitySettingsMapper.isComplexBackground(getContext().context))
		{
            getAbortCheck().shouldAbort(true);
			// Checking Color Quantization
			binaryBitmap = getRenderer().render(pageId, ImageProcessingMode.ColorQuantization, false);
			getAbortCheck().shouldAbort(true);
            patternResults.addAll(Grouper.detect(binaryBitmap, mirrorScanParams));

		}
		if (QualitySettingsMapper.isSlowDeconvolution(getContext().context))
		{
            getAbortCheck().shouldAbort(true);
			// Checking Median Smoothing
			binaryBitmap = getRenderer().render(pageId, ImageProcessingMode.MedianSmoothing, false);
			getAbortCheck().shouldAbort(true);
            patternResults.addAll(Grouper.detect(binaryBitmap, mirrorScanParams));

		}
        getAbortCheck().shouldAbort(true);
		// Candidates from all passes are pooled before grouping, so a symbol found in several
		// passes reaches Grouper.group more than once.
		List<HanXinCandidate> filteredResults = Grouper.group(patternResults, getAbortCheck());
		List<BarcodeRecognitionResult> expandedResults = convertResults(filteredResults);
        getAbortCheck().shouldAbort(true);
		List<BarcodeRecognitionResult>  res = groupResults(expandedResults);
        getAbortCheck().shouldAbort(true);
		return res;
	}
	
    protected List<BarcodeRecognitionResult> convertResults(List<HanXinCandidate> codes)
    {
        List<BarcodeRecognitionResult> res = new ArrayList<BarcodeRecognitionResult>();
        BarcodeRecognitionResult barcodeResult = null;
		for(int i = 0; i < codes.size(); i++)
		{
            HanXinCandidate code = codes.get(i);
			// GS1 candidates are reported as GS_1_HAN_XIN, all others as HAN_XIN.
			if (code.gs1Mode)
			{
                barcodeResult = new DecodedBarcode(DecodeType.GS_1_HAN_XIN, code.text);
			}
			else
			{
                barcodeResult = new DecodedBarcode(DecodeType.HAN_XIN, code.text);
			}
            // Corners are copied, so the result shares no points with the candidate. They are
            // passed in the order 1, 2, 4, 3, which makes corner4 the quad's third point and
            // corner3 its fourth.
            barcodeResult.region = new Quad(code.corner1.copy(), code.corner2.copy(), code.corner4.copy(), code.corner3.copy());
            // The angle comes from the quad, so it depends on that corner order.
            barcodeResult.angle = AngleUtils.angleBetween(barcodeResult.region);
            barcodeResult.valid = code.valid;
            if (!barcodeResult.valid)
            {
                barcodeResult.confidence = 100;
            }
            res.add(barcodeResult);
		}
		return res;
	}

	@Override
	public boolean supportsType(BaseDecodeType barcodeTypes)
	{
		return DecodeTypeUtils.isHanXin(barcodeTypes);
	}

	@Override
	public List<BarcodeRecognitionResult> getBarcodes()
    {
        getAbortCheck().shouldAbort(true);
        // Delegates the scan to a ParallelScanTask built on this recognizer and returns the
        // results it collects.
        List<BarcodeRecognitionResult> res = new AbstractBarcodeRecognizer.ParallelScanTask(this).collectResults();
        getAbortCheck().shouldAbort(true);
        return res;
	}

	@Override
	public List<ImageProcessingMode> getDecodeTypes()
	{
		// Always lists Gray; the inverted pass adds no entry because it also renders in Gray mode,
		// while the two optional modes follow the same context checks as in getCandidates.
		List<ImageProcessingMode> types = new ArrayList<ImageProcessingMode>();
		// Checking BWH
		types.add(ImageProcessingMode.Gray);
		// Is Color Quantization
		if (QualitySettingsMapper.isComplexBackground(getContext().context))
		{
			types.add(ImageProcessingMode.ColorQuantization);
		}
		// Is Median Smoothing
		if (QualitySettingsMapper.isSlowDeconvolution(getContext().context))
		{
			types.add(ImageProcessingMode.MedianSmoothing);
		}
		return types;
	}
}
