/*
 * Turns decoded symbol values into an INTERLEAVED_2_OF_5 result. decode renders the values as
 * two-digit groups and rejects an empty string. When checksum validation is ON, it replaces the
 * text with the validated text and records the checksum; otherwise the digit string is returned as
 * is.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.internal.ms.System.Text.StringBuilderHelper;

class Interleaved2Of5Recognizer extends SymbolDecoder {
        @Override
        public SymbolDecoder createCopy() {
            return new Interleaved2Of5Recognizer();
        }

        @Override
        public SymbolDecoder.DecodeResult decode(Integer[] values, BaseDecodeType decodeType, DetectionOptions options) {
            // The result type is fixed whatever decodeType is passed, and values is attached
            // before any check can reject the result.
            SymbolDecoder.DecodeResult result = new SymbolDecoder.DecodeResult(DecodeType.INTERLEAVED_2_OF_5, values);
            String a = toDigitString(values);
            if (StringHelper.isNullOrEmpty(a)) {
                return null;
            }
            if (options.checksumValidation == ChecksumValidation.ON) {
                SymbolDecoder.ChecksumResult cResult = validateChecksum(a, DecodeType.INTERLEAVED_2_OF_5, 1);
                // A null result means the checksum did not validate, so the whole decode is
                // rejected.
                if (null == cResult) {
                    return null;
                }
                // Set only on the validated path, where the stored text becomes cResult.text
                // instead of the raw digits.
                result.checksumLength = 3;
                result.checksum = cResult.checksum;
                a = cResult.text;
            }
            result.text = a;
            return result;
        }

        /**
         * Each value is reduced modulo 100 and zero-padded to two digits, e.g. {5, 123} becomes
         * "0523"; an empty array gives an empty string, which decode rejects.
         */
        protected String toDigitString(Integer[] values) {
            StringBuilderHelper sb = new StringBuilderHelper();
            for (int i = 0; i < values.length; i++) {
                sb.append(Int32.toStringWithFormat(values[i].intValue() % 100, "D2"));
            }
            return sb.toString();
        }
    }
