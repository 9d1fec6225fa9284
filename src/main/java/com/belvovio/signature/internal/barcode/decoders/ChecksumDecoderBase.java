/*
 * Turns decoded digit values into code text and a DecodeResult. The checksum is checked through
 * verifyChecksum, either as a gate that can reject the read or as a soft check that only marks it.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.StringBuilderHelper;

/**
 * Base for decoders that verify a checksum on the decoded digits
 */
abstract class ChecksumDecoderBase extends SymbologyDecoder {

    /**
     * Decodes the digits, verifying the checksum when it is required or switched on
     */
    protected DecodeResult decodeWithChecksum(Integer[] digits, DetectionOptions options, SingleDecodeType type, boolean checksumRequired) {
        DecodeResult decodeResult = new DecodeResult(type, digits);
        String text = digitsToString(digits);

        // Empty text, as from an empty digit array, rejects the read.
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }

        // The check is mandatory when validation is ON, or when it is anything but OFF and the
        // caller says a checksum is required. A failure then returns null, and a success replaces
        // the text with the verifier's code text.
        if (options.checksumValidation != ChecksumValidation.OFF && checksumRequired
                || options.checksumValidation == ChecksumValidation.ON) {
            ChecksumResult result = verifyChecksum(text, type, 1);
            if (null == result)
                return null;

            decodeResult.checksum = result.checksum;
            decodeResult.checksumState = 3;
            text = result.codeText;
        } else {
            // Otherwise the checksum is only tried on text longer than one character that is not
            // all zeros, so "1" and "0000" are not checked. A pass sets checksumState 3 but leaves
            // the text and checksum as they were.
            if (1 < text.length() && countChar(text, '0') < text.length()) {
                ChecksumResult result = verifyChecksum(text, type, 1);
                if (null != result)
                    decodeResult.checksumState = 3;
            }
        }

        decodeResult.codeText = text;
        return decodeResult;
    }

    /**
     * Count same symbols
     */
    protected int countChar(String text, char symbol) {
        int result = 0;
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == symbol) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Joins the last decimal digit of each value into a string
     */
    protected String digitsToString(Integer[] digits) {
        StringBuilderHelper builder = new StringBuilderHelper();
        for (int i = 0; i < digits.length; ++i) {
            // For example, a value of 23 contributes "3".
            builder.append(Int32.toString(digits[i] % 10));
        }
        return builder.toString();
    }
}
