/*
 * Decodes ITF-14 by reusing the interleaved 2 of 5 digit conversion, and the input must hold
 * exactly seven widths. When checksum validation is on, the text becomes the checked value and its
 * check digit is recorded.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class Itf14Decoder extends Interleaved2Of5Recognizer
{
    @Override
    public DecodeResult2 createCopy()
    {
        // Returns a fresh instance; no state is carried over.
        return new Itf14Decoder();
    }
    
    @Override
    public DecodeResult2.DecodeResult decode(Integer[] widths, BaseDecodeType decodeType, DetectionOptions quality)
    {
        if(7 != widths.length)
        {
            return null;
        }
        
        DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.ITF_14, widths);

        String digits = toDigitString(widths);

        // Null or empty digits mean the widths did not convert, so no result is returned.
        if (StringHelper.isNullOrEmpty(digits))
        {
            return null;
        }

        // Checksum validation
        if (quality.checksumValidation != ChecksumValidation.OFF)
        {
            DecodeResult2.ChecksumResult checksumResult = computeChecksum(digits, DecodeType.ITF_14, 1);

            // A null checksum result rejects the whole decode rather than returning unchecked
            // text.
            if (null == checksumResult)
            {
                return null;
            }

            result.checksumMode = 3;
            result.checkDigit = checksumResult.checkDigit;
            digits = checksumResult.value;
        }

        result.text = digits;

        return result;
    }
}
