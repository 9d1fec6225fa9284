package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * The ISBN decoder.
 */
class IsbnDecoder extends TypeResolver {
    /**
     * Creates an instance of the decoder.
     * @return An instance of the decoder.
     */
    @Override
    public Decoder newInstance() {
        return new IsbnDecoder();
    }

    /**
     * Decodes the specified column.
     * @param column The array of the column widths.
     * @param baseType The base decode type.
     * @param options The decoding options.
     * @return The result decoding.
     */
    @Override
    public Decoder.DecodeResult decode(Integer[] column, BaseDecodeType baseType, DetectionOptions options)
    {
        // digitsOf must yield exactly 12 values. The text built from them must have 13 characters
        // and start with 978 or 979.
        column = digitsOf(column);
        if (12 != column.length) {
            return null;
        }
        Decoder.DecodeResult result = new Decoder.DecodeResult(DecodeType.ISBN, column);
        String rawText = buildEan13Text(column);
        if (StringHelper.isNullOrEmpty(rawText)) {
            return null;
        }
        if (13 != rawText.length()) {
            return null;
        }
        if (!rawText.startsWith("978") && !rawText.startsWith("979")) {
            return null;
        }
        // With validation on, the data from validateChecksum replaces the text and the level
        // becomes 2. With OFF, all 13 characters are returned and no checksum is set.
        if (ChecksumValidation.OFF != options.checksumValidation) {
            Decoder.ChecksumResult testCase = validateChecksum(rawText, DecodeType.ISBN, 1);
            if (null == testCase) {
                return null;
            }
            result.checksum = testCase.checksum;
            rawText = testCase.data;
            result.checksumLevel = 2;
        }
        result.text = rawText;
        return result;
    }
}
