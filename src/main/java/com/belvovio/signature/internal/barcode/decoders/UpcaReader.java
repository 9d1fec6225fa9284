/*
 * Reads a UPC-A code from a digit array. After expansion the array needs exactly 12 digits, none
 * above 9, and a non-empty formatted text. The check digit is then tested through verifyChecksum
 * unless the context turns checksum validation off.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class UpcaReader extends NumericDecoderBase {
    @Override
    public Decoder create()

    {
        return new UpcaReader();
    }

    @Override
    public Decoder.DecodeResult decode(Integer[] digits, BaseDecodeType decodeType, DecodeContext context) {
        digits = expandDigits(digits);
        if (digits.length != 12) {
            return null;
        }

        Decoder.DecodeResult result = new Decoder.DecodeResult(DecodeType.UPCA, digits);
        if (hasDigitAboveNine(digits)) {
            return null;
        }

        String text = formatDigits(digits);
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }

        // When validation is on, a failed checksum rejects the whole code, and the text and
        // checksum come from the ChecksumResult rather than from the formatted digits.
        if (ChecksumValidation.OFF != context.checksumValidation) {
            Decoder.ChecksumResult cr = verifyChecksum(text, DecodeType.UPCA, 1);
            if (null == cr) {
                return null;
            }

            result.checksum = cr.checksum;
            text = cr.text;
            result.checksumLength = 2;
        }

        result.text = text;
        return result;
    }

    /**
     * Unlike decode, this always verifies the checksum, whatever the context's validation setting.
     */
    public boolean checkValid(Integer[] digits) {
        digits = expandDigits(digits);
        if (digits.length != 12) {
            return false;
        }

        if (hasDigitAboveNine(digits)) {
            return false;
        }

        String text = formatDigits(digits);
        if (StringHelper.isNullOrEmpty(text)) {
            return false;
        }
        return (null != verifyChecksum(text, DecodeType.UPCA, 1));
    }
}
