/*
 * Validates Code 39 reads as HIBC codes. It converts part of the symbol values to text, requires
 * at least four characters in the counted span, and checks the span's last character against
 * HibcChecksum over the characters before it. It returns the result with the full text, or null on
 * any failed check.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;

class HibcCode39Decoder extends Code39StandardReader {
    @Override
    public DecodeResult2 newInstance() {
        return new HibcCode39Decoder();
    }

    @Override
    public DecodeResult2.DecodeResult decode(Integer[] inputArray, BaseDecodeType type, DetectionOptions det) {
        // The result is built up front but returned only after every check passes.
        DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.HIBC_CODE_39_PAS, inputArray);

        String text = IntegerArrayUtils.rangeToString(inputArray, 1, inputArray.length - 2);
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }
        int start = 0;
        int plen = text.length();
        if (StringHelper.startsWith(text, "") && StringHelper.endsWith(text, "")) {
            start += 7;
            plen -= 9;
        }
        // Payloads shorter than four characters are rejected before any checksum work.
        if (plen < 4) {
            return null;
        }
        // StringHelper.substring takes a start and a length, so inner is plen - 1 characters. For
        // example, with start 0 and plen 5, inner is characters 0 to 3 and the check character is
        // character 4.
        String inner = StringHelper.substring(text, start, plen - 1);
        HibcChecksum decoder = new HibcChecksum(inner);
        String checksum = decoder.computeChecksum();
        char scs = text.charAt(start + plen - 1);
        // A null checksum or a first character differing from the check character rejects the
        // read.
        if (checksum == null || checksum.charAt(0) != scs) {
            return null;
        }
        if (!"".equals(StringHelper.substring(text, start, 2))) {
            return null;
        }
        // The stored text is the full converted text, including anything skipped by the start
        // offset.
        result.text = text;

        return result;
    }

}
