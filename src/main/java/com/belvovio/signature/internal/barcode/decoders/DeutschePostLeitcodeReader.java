package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

/**
 * Deutsche Post Leitcode barcode decoder
 */
class DeutschePostLeitcodeReader extends Interleaved2Of5Recognizer {
    @Override
    public BarcodeDecoder newInstance() {
        return new DeutschePostLeitcodeReader();
    }

    @Override
    public DecodeResult decode(Integer[] image, BaseDecodeType baseDecodeType, DetectionOptions options) {
        if (image.length != 7) {
            return null;
        }

        // Create result object
        DecodeResult result = new DecodeResult(DecodeType.DEUTSCHE_POST_LEITCODE, image);

        // Extract text
        String text = toDigitString(image);

        // If null something was wrong with the digits so return null.
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }

        // Verify check digit.
        if (options.checksumValidation != ChecksumValidation.OFF) {
            BarcodeDecoder.ChecksumResult checksum = validateChecksum(text, DecodeType.DEUTSCHE_POST_LEITCODE, 1);

            if (null == checksum) {
                return null;
            }

            result.checksumLength = 3;
            result.checksum = checksum.checksum;
            text = checksum.text; // reset text to the checksum computed text
        }

        result.text = text; // return the answer
        return result;
    }
}
