/*
 * Turns a Codabar bar sequence into code text, and returns null when there are fewer than three
 * bars or the text comes out empty; create() returns a new instance of the decoder.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class CodabarDecoder extends Decoder {

    @Override
    public Decoder create() {
        return new CodabarDecoder();
    }


    @Override
    public DecodeResult decode(Integer[] bars, BaseDecodeType type
            , DecodeContext context) {
        DecodeResult result = new DecodeResult(DecodeType.CODABAR, bars);

        // With fewer than three bars, null is returned before any text is built, so the result
        // created above is thrown away.
        if (bars.length < 3)
            return null;

        String str = IntegerArrayUtils.toText(bars, 1, bars.length - 2);

        if (StringHelper.isNullOrEmpty(str))
            return null;

        result.codeText = str;
        return result;
    }
}
