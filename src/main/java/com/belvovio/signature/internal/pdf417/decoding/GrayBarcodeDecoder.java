/*
 * Finds MICR lines in a grayscale image by running MicrRecognizer over the gray bitmap, and also
 * over an inverted copy when the quality settings ask for it. The hits from both passes are then
 * merged by groupResults. getBarcodes hands the work to a ParallelScanTask built on this
 * recognizer, and getDecodeTypes reports Gray as the only processing mode.
 */
package com.belvovio.signature.internal.pdf417.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Grayscale barcode decoder
 */
public class GrayBarcodeDecoder extends AbstractBarcodeRecognizer
{
	/**
	 * Decode codes from bitmap
	 *
	 * @param recognitionMode Mode
	 * @return Grouped recognition results
	 */
	@Override
	protected List<BarcodeRecognitionResult> getCandidates(int recognitionMode)
	{
        // The interrupt monitor is polled before and after each step that fetches, transforms or
        // scans an image.
        getInterruptMonitor().check(true);
        List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
        getInterruptMonitor().check(true);
        ByteBitmap2 grayBinarizedImage = getImageSource().getBitmap(recognitionMode, ImageProcessingMode.Gray, false);
        getInterruptMonitor().check(true);
        result.addAll(MicrRecognizer.recognize(grayBinarizedImage,getInterruptMonitor()));

        // Inverted pass: the gray bitmap is fetched again and inverted, and its results are
        // appended to the same list as the first pass.
        if (QualitySettingsMapper.isInverseImage(getSettings().qualitySettings))
        {
            getInterruptMonitor().check(true);
            ByteBitmap2 inverseImage = getImageSource().getBitmap(recognitionMode, ImageProcessingMode.Gray, false);
            getInterruptMonitor().check(true);
            ByteBitmap2 currentBitmap = BitmapTransforms.invertBitmap(inverseImage);
            getInterruptMonitor().check(true);
            result.addAll(MicrRecognizer.recognize(currentBitmap,getInterruptMonitor()));
        }

        getInterruptMonitor().check(true);
        // Grouping runs once over the combined list, so candidates from the normal and inverted
        // passes are merged together.
        List<BarcodeRecognitionResult> groupedResult = groupResults(result);
        getInterruptMonitor().check(true);
        return groupedResult;
	}

	/**
	 * Checks type of barcode. Micr only
	 *
	 * @param type Decoded barcode type
	 * @return True if type supported.
	 */
	@Override
	public boolean supportsType(BaseDecodeType type)
	{
		// Only MICR types are accepted, matching the single recognizer that getCandidates runs.
		return DecodeTypeUtils.isMicr(type);
	}

	@Override
	public List<BarcodeRecognitionResult> getBarcodes()
	{
        getInterruptMonitor().check(true);
        List<BarcodeRecognitionResult> parallelScanResult = new ParallelScanTask(this).collectResults();
        getInterruptMonitor().check(true);
        return parallelScanResult;
	}

	@Override
	public List<ImageProcessingMode> getDecodeTypes()
	{
		List<ImageProcessingMode> types = new ArrayList<ImageProcessingMode>();
		types.add(ImageProcessingMode.Gray);
		return types;
	}
}
