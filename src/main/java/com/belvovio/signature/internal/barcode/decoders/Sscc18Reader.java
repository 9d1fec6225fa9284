package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.gs1.Gs1Parser;

class Sscc18Reader extends Code128Decoder {
    @Override
    public BarcodeDecoder newInstance() {
        return new Sscc18Reader();
    }

    @Override
    public DecodeResult decode(Integer[] image, BaseDecodeType decodeType, DetectionOptions options) {
        DecodeResult result = new DecodeResult(DecodeType.SSCC_18, image);

        // Extract the checksum
        BarcodeDecoder.ChecksumResult checksum = extractSegment(image, options);
        if (null == checksum) {
            return null;
        }

        // Return the text
        result.checksum = checksum.checksum;
        result.checksumLength = checksum.checksumLength;

        // Parse out the text and verify it's in the correct group
        Pair code = Gs1Parser.parse(checksum.text, new char[]{});

        if (!(Boolean) code.second) {
            return null; // Not a valid message
        }

        String number = (String) code.first;
        String text = StringHelper.replace(StringHelper.replace(number, "(", ""), ")", "");

        // SSCC-18 always has 20 digits
        // Also, the first 2 digits must be 00
        if ((text.length() != 20) || (!StringHelper.startsWith(text, "00"))) {
            return null; // Not a valid message
        }

        // Verify the check digit
        BarcodeDecoder.ChecksumResult check_checksum = parseCheckDigit(text);
        if (null == check_checksum) {
            return null; // Computed checksum did not match given checksum
        }

        // Return the text
        result.checksum = check_checksum.checksum;
        result.text = replaceFunctionCodes(true, number);

        // Done
        return result;
    }

    private static BarcodeDecoder.ChecksumResult parseCheckDigit(String number) {
        BarcodeDecoder.ChecksumResult result = new BarcodeDecoder.ChecksumResult();

        // Remove the first two and last digits, then compute the checksum
        String text = StringHelper.removeRange(
                StringHelper.removeRange(number, number.length() - 1, 1),
                0,
                2);

        // compute the checksum
        Checksum next = new ChecksumFactory().createDecoder(DecodeType.EAN_13, text);

        {
            String checksum = null;

            if (next != null) {
                String value = next.computeChecksum();

                if (value != null) {
                    checksum = value;
                }
            }

            if (StringHelper.isEqual(checksum, CharUtil.charToString(number.charAt(number.length() - 1)))) {
                result.checksum = checksum;
                return result;
            }

            return null; // failure to decode is not a bug
        }
    }
}
