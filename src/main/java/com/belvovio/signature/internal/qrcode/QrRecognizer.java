/*
 * Finds QR and Micro QR codes in a frame and turns them into recognition results. getCandidates
 * always decodes the grayscale bitmap. Depending on the quality settings it adds passes over 3x
 * and 4x subsampled copies, an inverted copy, a color-quantized bitmap and a median-smoothed
 * bitmap. Detections from the subsampled passes are mapped back before merging. The merged list is
 * filtered, converted by convertResults (which tries GS1 and both HIBC checks before falling back
 * to plain QR or Micro QR) and then grouped. getDecodeTypes lists the bitmap modes that these
 * passes request.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.core.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Code93Result;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeResult;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.gs1.ApplicationIdentifier;
import com.belvovio.signature.internal.core.engine.barcode.internal.gs1.ApplicationIdentifiers;

import java.util.ArrayList;
import java.util.List;

public class QrRecognizer extends AbstractBarcodeRecognizer {
	/**
	 * Calls setBusy(true) on the shared context between steps. Only the first full-resolution pass
	 * uses hints; every later pass uses retryHints.
	 */
	@Override
	protected List<BarcodeRecognitionResult> getCandidates(int frameIndex) {
		{
			{
				// search for primary Qr codes
				getContext().setBusy(true);
				List<DetectionState> allResults = new ArrayList<DetectionState>();
				// Each hint comes from a differently named setting: encoding detection enables
				// binarization, allowing incorrect barcodes enables inverted tries, SLOW
				// deconvolution enables rotated tries, and any deconvolution mode other than FAST
				// enables downscaled tries.
				DecodeHints hints = new DecodeHints();
				hints.decodeType = getOptions().decodeTypes;
				hints.tryBinarize = getOptions().recognitionSettings.getDetectEncoding();
				hints.tryInverted = getOptions().qualitySettings.getAllowIncorrectBarcodes();
				hints.tryRotated = DeconvolutionMode.SLOW == getOptions().qualitySettings.getDeconvolution();
				hints.tryDownscaled = DeconvolutionMode.FAST != getOptions().qualitySettings.getDeconvolution();
				hints.multiFormat = QualitySettingsMapper.isFineXDimension(getOptions().qualitySettings);
				hints.pointCallback = getContext();
				// retryHints starts from the values in hints and then turns off rotated and
				// downscaled tries, so the extra passes run with fewer variants than the first
				// pass.
				DecodeHints retryHints = new DecodeHints(hints);
				retryHints.tryRotated = false;
				retryHints.tryDownscaled = false;
				retryHints.multiFormat = QualitySettingsMapper.isFineXDimension(getOptions().qualitySettings);
				retryHints.thinBinarize = false;
				retryHints.pointCallback = getContext();
				ByteBitmap2 image = null;
				getContext().setBusy(true);
				// The bitmap is fetched again for each pass because image is replaced by
				// subsampled or inverted copies along the way.
				image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.Gray, false);
				getContext().setBusy(true);
				allResults.addAll(QrLocator.decodeImage(image, hints));
				if (QualitySettingsMapper.needsNormalQualityPass(getOptions().qualitySettings)) {
					// With a factor of 3, a 900x600 frame is subsampled to about 300x200.
					int downscaling = 3;
					getContext().setBusy(true);
					image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.Gray, false);
					getContext().setBusy(true);
					image = BitmapTransforms.subsampleNearest(image, downscaling);
					getContext().setBusy(true);
					List<DetectionState> downscaledResults = QrLocator.decodeImage(image, retryHints);
					// map detections from the downscaled image back
					QrLocator.transformAll(downscaledResults, 0, 0, downscaling);
					allResults.addAll(downscaledResults);
					// The 4x pass is independent of the 3x pass: it refetches the full bitmap
					// rather than subsampling the 3x result.
					int downscaling2 = 4;
					getContext().setBusy(true);
					image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.Gray, false);
					getContext().setBusy(true);
					image = BitmapTransforms.subsampleNearest(image, downscaling2);
					getContext().setBusy(true);
					List<DetectionState> downscaledResults2 = QrLocator.decodeImage(image, retryHints);
					// map detections from the second downscaled image back
					QrLocator.transformAll(downscaledResults2, 0, 0, downscaling2);
					allResults.addAll(downscaledResults2);
				}
				// thinBinarize is switched on only after the subsampled passes. The inverted,
				// quantized and smoothed passes use it, but the 3x and 4x passes ran without it.
				retryHints.thinBinarize = true;
				if (QualitySettingsMapper.isInverseImage(getOptions().qualitySettings)) {
					getContext().setBusy(true);
					image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.Gray, false);
					getContext().setBusy(true);
					image = BitmapTransforms.invertBitmap(image);
					getContext().setBusy(true);
					allResults.addAll(QrLocator.decodeImage(image, retryHints));
				}
				if (QualitySettingsMapper.isComplexBackground(getOptions().qualitySettings)) {
					getContext().setBusy(true);
					image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.ColorQuantization, false);
					getContext().setBusy(true);
					allResults.addAll(QrLocator.decodeImage(image, retryHints));
				}
				if (QualitySettingsMapper.isSlowDeconvolution(getOptions().qualitySettings)) {
					getContext().setBusy(true);
					image = getScanParams().getBitmap(frameIndex, ImageProcessingMode.MedianSmoothing, false);
					getContext().setBusy(true);
					allResults.addAll(QrLocator.decodeImage(image, retryHints));
				}
				getContext().setBusy(true);
				// allResults holds detections from every pass, so the same code can appear more
				// than once before this step.
				List<DetectionState> filtered = QrLocator.filterNested(allResults, getContext());
				getContext().setBusy(true);
				List<BarcodeRecognitionResult> results = convertResults(filtered); // Convert each candidates to
												// results
				getContext().setBusy(true);
				List<BarcodeRecognitionResult> grouped = groupResults(results);
				getContext().setBusy(true);
				return grouped;
			}
		}
	}

	/**
	 * Produces one result per candidate, in input order. Later checks overwrite earlier ones: when
	 * several match, a HIBC PAS result replaces a HIBC LIC result, and either replaces a GS1
	 * result.
	 */
	protected List<BarcodeRecognitionResult> convertResults(List<DetectionState> candidates) {
		List<BarcodeRecognitionResult> results = new ArrayList<BarcodeRecognitionResult>();
		boolean gs1Enabled = getOptions().decodeTypes.containsAny(DecodeType.GS_1_QR);
		for (int i = 0; i < candidates.size(); i++) {
			DetectionState candidate = candidates.get(i);
			BarcodeRecognitionResult result = null;
			// GS1 parsing applies only to Metrics candidates. A false flag leaves result null, so
			// the HIBC checks or the fallback decide the type.
			if (gs1Enabled && TypeHelper.isInstance(candidate, Metrics.class)) {
				Pair<String, Boolean> gs1Parsed = decodeGs1(candidate.decodedText);
				if (gs1Parsed.second) {
					result = new Code93Result(DecodeType.GS_1_QR, gs1Parsed.first);
				}
			}
			if (getOptions().decodeTypes.containsAny(DecodeType.HIBCQRLIC)
					&& !StringHelper.isNullOrEmpty(candidate.decodedText)) {
				// The last character is taken as the check character. For "ABC1" the checksum is
				// computed over "ABC", and its first character is compared with '1'.
				HibcChecksum checksum = new HibcChecksum(
						StringHelper.substring(candidate.decodedText, 0, candidate.decodedText.length() - 1));
				String codecheck = checksum.computeChecksum();
				char currentCheck = candidate.decodedText.charAt(candidate.decodedText.length() - 1);

				// check 1st digit of checksum
				if (codecheck != null && (codecheck.charAt(0) == (currentCheck))
						&& StringHelper.startsWith(candidate.decodedText, "")) {
					result = new Code93Result(DecodeType.HIBCQRLIC, candidate.decodedText);
				}
			}

			if (getOptions().decodeTypes.containsAny(DecodeType.HIBCQRPAS)
					&& !StringHelper.isNullOrEmpty(candidate.decodedText)) {
				// When the text passes both the prefix and suffix tests, offset moves to 7 and len
				// shrinks by 9. For a 20-character text this reads the check character at offset +
				// len - 1, which is index 17.
				int offset = 0;
				int len = candidate.decodedText.length();
				if (StringHelper.startsWith(candidate.decodedText, "")
						&& StringHelper.endsWith(candidate.decodedText, "")) {
					offset += 7;
					len -= 9;
				}
				HibcChecksum checksum = new HibcChecksum(
						StringHelper.substring(candidate.decodedText, offset, len - 1));
				String codecheck = checksum.computeChecksum();
				char currentCheck = candidate.decodedText.charAt(offset + len - 1);

				// check 1st digit of checksum
				if ((len >= 4) && codecheck != null && (codecheck.charAt(0) == (currentCheck))
						&& ("".equals(StringHelper.substring(candidate.decodedText, offset, 2)))) {
					result = new Code93Result(DecodeType.HIBCQRPAS, candidate.decodedText);
				}
			}

			// Fallback when no GS1 or HIBC check matched: Metrics candidates become QR, and all
			// others become Micro QR.
			if (null == result) // update not yet recognized decodetypes
			{
				if (TypeHelper.isInstance(candidate, Metrics.class)) // decide whether we found QR or Micro QR
				{
					result = new Code93Result(DecodeType.QR, candidate.decodedText);
				} else {
					result = new BarcodeResult(DecodeType.MICRO_QR, candidate.decodedText);
				}
			}
			// The corners are passed in the order 1, 2, 4, 3, so corners 3 and 4 are swapped
			// relative to the candidate's numbering.
			result.region = new Quad(candidate.corner1.copy(), candidate.corner2.copy(), candidate.corner4.copy(),
					candidate.corner3.copy());
			// The angle is derived from region, so it must be computed after region is assigned.
			result.angle = AngleUtils.angleBetween(result.region);

			// This cast holds because every branch above creates a Code93Result for a Metrics
			// candidate: GS1, both HIBC checks and the QR fallback.
			if (TypeHelper.isInstance(candidate, Metrics.class)) {
				Metrics candidateMetrics = (Metrics) candidate;
				((Code93Result) result).leftOffset = candidateMetrics.start;
				((Code93Result) result).rightOffset = candidateMetrics.end;
				((Code93Result) result).checksumIndex = candidateMetrics.step;
			}

			result.valid = candidate.mirrored;
			if (!result.valid) {
				result.confidence = 100.0F;
			}

			results.add(result);
		}

		return results;
	}

	/**
	 * Returns the rebuilt text and a flag. The flag is true when all identifiers were consumed or
	 * a variable field runs to the end of the text. It is false with the partial text when an
	 * identifier is unknown, and false with the unchanged input when the prefix test fails or a
	 * RuntimeException occurs.
	 */
	protected static Pair<String, Boolean> decodeGs1(String qrText) {
		try {
			// 29 is the ASCII group separator character.

			if (!StringHelper.isNullOrEmpty(qrText) && StringHelper.startsWith(qrText, ""))
				{
				// The first 6 characters are dropped before identifiers are parsed.
				String remaining = StringHelper.removeRange(qrText, 0, 6);
				StringBuilderHelper result = new StringBuilderHelper();
				while (remaining.length() > 0) {
					ApplicationIdentifier ai = ApplicationIdentifiers.lookup(remaining);
					if (ai == null) {
						result.append(remaining);
						return new Pair<String, Boolean>(result.toString(), false);
					}
					// ai.getPrefixLength() characters are moved from remaining to the output
					// before the field value is read.
					String aiCode = StringHelper.format("", StringHelper.substring(remaining, 0, ai.getPrefixLength()));
					remaining = StringHelper.removeRange(remaining, 0, ai.getPrefixLength());
					result.append(aiCode);
					// A fixed-width field takes exactly fixedLength characters and needs no
					// separator.
					if (ai.isFixedWidth()) {
						String value = StringHelper.substring(remaining, 0, ai.fixedLength);
						remaining = StringHelper.removeRange(remaining, 0, ai.fixedLength);
						result.append(value);
					} else {
						int value = StringHelper.indexOf(remaining, (char) 29); // separator
						if (value == -1) {
							// With no separator, the rest of the text is the final field. If it
							// fits within maxLength, the loop ends normally; if it is longer, it
							// is still appended and the result is reported as true.
							if (remaining.length() <= ai.maxLength) {
								result.append(remaining);
								remaining = StringHelper.removeRange(remaining, 0, remaining.length());
								continue;
							}
							result.append(remaining);
							return new Pair<String, Boolean>(result.toString(), true);
						}

						String val = StringHelper.substring(remaining, 0, value);
						remaining = StringHelper.removeRange(remaining, 0, value + 1);
						result.append(val);
					}
				}
				return new Pair<String, Boolean>(result.toString(), true);
			}
		}

		catch (RuntimeException ex) {
			// Any RuntimeException raised while parsing discards the partial output and returns
			// the input text with false.
			return new Pair<String, Boolean>(qrText, false);
		}

		return new Pair<String, Boolean>(qrText, false);
	}

	@Override
	public boolean supportsType(BaseDecodeType type) {
		// Delegates to DecodeTypeUtils.isQr, so this recognizer accepts exactly the types that
		// check allows.
		return DecodeTypeUtils.isQr(type);
	}

	@Override
	public List<BarcodeRecognitionResult> getBarcodes() {
		getContext().setBusy(true);
		// Wraps this recognizer in a ParallelScanTask and returns whatever its collectResults
		// yields.
		ParallelScanTask scanner = new ParallelScanTask(this);
		List<BarcodeRecognitionResult> results = scanner.collectResults();
		getContext().setBusy(true);
		return results;
	}

	@Override
	public List<ImageProcessingMode> getDecodeTypes() {
		// Gray is always listed first. The other two modes are added under the same conditions
		// that trigger the ColorQuantization and MedianSmoothing passes in getCandidates.
		List<ImageProcessingMode> modes = new ArrayList<ImageProcessingMode>();

		modes.add(ImageProcessingMode.Gray);

		if (QualitySettingsMapper.isComplexBackground(getOptions().qualitySettings)) {
			modes.add(ImageProcessingMode.ColorQuantization);
		}

		if (QualitySettingsMapper.isSlowDeconvolution(getOptions().qualitySettings)) {
			modes.add(ImageProcessingMode.MedianSmoothing);
		}

		return modes;
	}
}
