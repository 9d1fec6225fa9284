/*
 * Decodes a PZN symbol. It reads the text between the first and last segment values and normalizes
 * it, then accepts either 7 characters or 8 characters that start with a dash, in both cases
 * holding only digits and dashes. The leading dash is removed before checksum validation and
 * restored afterwards, so the checksum routine sees only the 7-character body.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class PznDecoder extends PznBase {
    @Override
    public SymbolDecoder createCopy()
    {
        return new PznDecoder();
    }

    @Override
    public SymbolDecoder.Result decode(Integer[] segments, BaseDecodeType decodeType, DetectionOptions options)
    {
        SymbolDecoder.Result result = new SymbolDecoder.Result(DecodeType.PZN, segments);
        String text = IntegerArrayUtils.rangeToString(segments, 1, segments.length - 2);
        if (StringHelper.isNullOrEmpty(text)) return null;

        String normalizedText = normalizePzn(text);
        if (StringHelper.isNullOrEmpty(normalizedText)) return null;

        if (normalizedText.length() != 7 && normalizedText.length() != 8)
            return null;

        // Dashes pass this test at any position, so a 7-character text such as "12-4567" gets
        // through; the only placement rule is the first-character rule below.
        boolean containsInvalidCharacters = false;
        for (char c : StringHelper.toCharArray(normalizedText))
        {
            if ((c != '-') && (!CharUtil.isDigit(c)))
            {
                containsInvalidCharacters = true;
                break;
            }
        }
        if (containsInvalidCharacters)
            return null;

        // An 8-character text must begin with '-': "-1234567" passes, while "12345678" is
        // rejected.
        if (normalizedText.length() == 8 && normalizedText.charAt(0) != '-')
            return null;

        boolean hasLeadingDash = (normalizedText.length() == 8);
        if (hasLeadingDash)
        {
            normalizedText = StringHelper.removeRange(normalizedText, 0, 1);
        }

        // The checksum runs on the 7 characters without the dash, and its checked text replaces
        // them before the dash is put back.
        if (ChecksumValidation.OFF != options.checksumValidation)
        {
            SymbolDecoder.ChecksumResult checksumResult = validateChecksum(normalizedText, DecodeType.PZN, 1);
            if (null == checksumResult) return null;

            result.checksum = checksumResult.checksum;
            result.checksumLevel = 3;
            normalizedText = checksumResult.text;
        }

        if (hasLeadingDash)
        {
            normalizedText = StringHelper.concatObjects(new Object[]{TypeHelper.box('-'), normalizedText});
        }
        result.text = normalizedText;
        return result;
    }
}
