/*
 * Decodes an ITF-6 symbol from exactly three segment values. decode turns the values into a digit
 * string and, when checksum validation is not OFF, replaces the text with the checked text and
 * sets checksum level 3. Any other segment count, an empty digit string or a failed checksum
 * returns null.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class Itf6Decoder extends Interleaved2Of5Recognizer {
    @Override
    public SymbolDecoder createCopy()
    {
        return new Itf6Decoder();
    }

    @Override
    public SymbolDecoder.Result decode(Integer[] segments, BaseDecodeType decodeType, DetectionOptions options)
    {
        if (segments.length != 3)
            return null;

        SymbolDecoder.Result result = new SymbolDecoder.Result(DecodeType.ITF_6, segments);
        String text = toDigitString(segments);
        if (StringHelper.isNullOrEmpty(text))
        {
            return null;
        }
        // Every mode other than OFF triggers the same check, and a failed check discards the whole
        // result instead of returning it unchecked.
        if (options.checksumValidation != ChecksumValidation.OFF)
        {
            SymbolDecoder.ChecksumResult checksumResult = validateChecksum(text, DecodeType.ITF_6, 1);
            if (null == checksumResult)
            {
                return null;
            }
            result.checksumLevel = 3;
            result.checksum = checksumResult.checksum;
            text = checksumResult.text;
        }
        result.text = text;
        return result;
    }
}
