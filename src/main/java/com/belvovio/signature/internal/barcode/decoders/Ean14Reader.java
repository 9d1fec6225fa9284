/*
 * Recognizes EAN-14 by reusing the Code128Decoder segment extraction, decoding the digits as FNC1
 * data and accepting only a 16-character result that starts with 01 once parentheses are removed.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Fnc1Utils;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;

class Ean14Reader extends Code128Decoder {
    @Override
    public DecodeResult2 newInstance() {
        return new Ean14Reader();
    }

    @Override
    public DecodeResult2.RecognitionResult decode(Integer[] barNodes, BaseDecodeType decodeTypes, DetectionOptions options) {
        DecodeResult2.RecognitionResult result = new DecodeResult2.RecognitionResult(DecodeType.EAN_14, barNodes);
        // A null from extractSegment rejects the candidate before any text is decoded.
        DecodeResult2.ChecksumResult sum = extractSegment(barNodes, options);
        if (null == sum)
            return null;

        result.startIndex = sum.startIndex;
        result.endIndex = sum.endIndex;

        Pair decoded = Fnc1Utils.decode(sum.digits, new char[]{});
        if (!(Boolean) decoded.second)
            return null;

        String encoded = (String) decoded.first;
        // Example: decoded text (01)12345678901234 becomes 0112345678901234, which has 16
        // characters and starts with 01, so it passes; the text stored below still uses the form
        // with parentheses.
        String clean = StringHelper.replace(StringHelper.replace(encoded, "(", ""), ")", "");
        if (clean.length() != 16 || !StringHelper.startsWith(clean, "01"))
            return null;

        result.text = replaceFunctionCodes(true, encoded);
        return result;
    }
}
