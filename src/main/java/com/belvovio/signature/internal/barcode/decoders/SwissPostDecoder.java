/*
 * Accepts Code 128 reads as Swiss Post parcel codes. The first step extracts the checksummed
 * segment. The text is then accepted if it equals one of ten fixed four-digit strings, is an
 * 18-digit number starting with 98, or is a 13-character text whose digits pass the parcel
 * checksum. A plain 18-digit number is also accepted, but only when the requested types exclude
 * CODE_128. The helpers cover digit tests, digit extraction and the checksum comparison.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

class SwissPostDecoder extends Code128Decoder {
    @Override
    public DecodeResult2 newInstance() {
        return new SwissPostDecoder();
    }

    @Override
    public DecodeResult2.DecodeResult decode(Integer[] inputArray, BaseDecodeType type, DetectionOptions det) {
        DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.SWISS_POST_PARCEL, inputArray);

        // A segment that fails extraction rejects the whole read.
        DecodeResult2.ChecksumResult barcodeResult = this.extractSegment(inputArray, det);
        if (null == barcodeResult) {
            return null;
        }
        result.decodedValue = barcodeResult.decoded;
        result.status = barcodeResult.status;
        result.text = barcodeResult.original;
        String text = result.text;
        int addonLen = 0;
        if (text.length() == 4 && this.isNumeric(text) && this.isKnownPrefix(text)) {
            addonLen = 1;
        }
        int ppLen = 0;
        if (text.length() == 18 && this.isNumeric(text) && StringHelper.startsWith(text, "98")) {
            ppLen = 1;
        }
        int paLen = 0;
        if (text.length() == 18 && this.isNumeric(text)) {
            paLen = 1;
        }
        int parcelLen = 0;
        // The fixed four-digit codes and 98-prefixed 18-digit numbers are accepted without the
        // parcel checksum.
        if (addonLen == 1 || ppLen == 1) {
            parcelLen = 1;
        } else if (text.length() == 13 && StringHelper.startsWith(text, "") && StringHelper.endsWith(text, "")) {
            // A passing checksum replaces the decoded value and text with the parcel result.
            DecodeResult2.ChecksumResult parRes = this.decodeParcelCode(text);
            if (null != parRes) {
                parcelLen = 1;
                result.decodedValue = parRes.decoded;
                result.text = parRes.original;
            }
        }

        if (parcelLen == 1) {
            return result;
        } else if (paLen == 1 && !type.containsAny(DecodeType.CODE_128)) {
            return result;
        }
        return null;
    }

    /**
     * Uses only the digits of the code, taking the last digit as the check digit and the rest as
     * the body. For example, 12 body digits plus check digit 8 compute a checksum over the 12 and
     * compare it with "8". A missing decoder, null checksum or mismatch gives null.
     */
    protected DecodeResult2.ChecksumResult decodeParcelCode(String code) {
        DecodeResult2.ChecksumResult result = new DecodeResult2.ChecksumResult();

        String text = this.extractDigits(code);
        String cs = StringHelper.substring(text, text.length() - 1, 1);
        text = StringHelper.substring(text, 0, text.length() - 1);

        Checksum decoder = new ChecksumFactory().createDecoder(DecodeType.SWISS_POST_PARCEL, text);
        String checksum = null;
        if (decoder != null) {
            String inner = decoder.computeChecksum();
            if (inner != null) {
                checksum = inner;
            }
        }
        if (checksum == null || !StringHelper.isEqual(checksum, cs)) {
            return null;
        }
        // decoded holds the computed check string, not the body digits.
        result.decoded = checksum;
        result.original = code;
        return result;
    }

    /**
     * In decode this is called only after length checks of 4 or 18, so it never receives an empty
     * string there.
     */
    protected boolean isNumeric(String text) {
        for (char ch : StringHelper.toCharArray(text)) {
            if (!CharUtil.isDigit(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the digits in their original order and drops every other character.
     */
    protected String extractDigits(String text) {
        String digits = "";
        for (char ch : StringHelper.toCharArray(text)) {
            if (CharUtil.isDigit(ch)) {
                digits = StringHelper.concat(digits, CharUtil.charToString(ch));
            }
        }
        return digits;
    }

    /**
     * Tests exact equality of the whole text with each of ten fixed strings, not a prefix match.
     * The list is rebuilt on every call.
     */
    protected boolean isKnownPrefix(String text) {
        GenericList<String> knowns = new GenericList<String>();
        knowns.append("0327");
        knowns.append("0322");
        knowns.append("0340");
        knowns.append("0341");
        knowns.append("0610");
        knowns.append("1007");
        knowns.append("2512");
        knowns.append("0328");
        knowns.append("0470");
        knowns.append("0203");
        Iterator iterator = knowns.getIterator();
        while (iterator.hasNext()) {
            if (StringHelper.isEqual((String) iterator.next(), text)) {
                return true;
            }
        }
        return false;
    }
}
