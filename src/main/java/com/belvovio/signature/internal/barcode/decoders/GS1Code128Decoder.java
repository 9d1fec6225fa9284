/*
 * Reads GS1 Code 128 symbols by reusing the parent's Code 128 segment extraction and then checking
 * the text with GS1Utils.parse. Checksum data comes from the extracted segment, and the parsed
 * text passes through replaceFunctionCodes before it is stored.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.lib.barcode.core.internal.parsing.GS1Utils;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.lib.barcode.core.internal.tuples.Pair;

class GS1Code128Decoder extends Code128Decoder {

    @Override
    public DecodeResult2 createCopy() {
        return new GS1Code128Decoder();
    }

    @Override
    public DecodeResult2.DecodeResult decode(Integer[] codes, BaseDecodeType context, DetectionOptions opts) {
        DecodeResult2.DecodeResult decValue = new DecodeResult2.DecodeResult(DecodeType.GS_1_CODE_128, codes);
        DecodeResult2.ChecksumResult extractRes = this.extractSegment(codes, opts);
        if (null == extractRes) {
            return null;
        }
        decValue.checksum = extractRes.checksum;
        decValue.checksumStatus = extractRes.checksumStatus;
        // The Pair carries the parsed text in first and a success flag in second; a failed parse
        // or empty text rejects the symbol.
        Pair decoded = GS1Utils.parse(extractRes.text, new char[]{});
        if (!(Boolean) decoded.second || StringHelper.isNullOrEmpty((String) decoded.first)) {
            return null;
        }
        // The stored text is the parsed text after replaceFunctionCodes, called with true.
        decValue.text = replaceFunctionCodes(true, (String) decoded.first);
        return decValue;
    }

}
