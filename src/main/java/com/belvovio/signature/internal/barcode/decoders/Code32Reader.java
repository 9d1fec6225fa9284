package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

/**
 * Code 32 barcode decoder
 */
class Code32Reader extends BarcodeDecoder {

    private static String convertBase32ToDigits(String value) {
        String base32 = "0123456789BCDFGHJKLMNPQRSTUVWXYZ";
        int[] index = new int[6];

        {
            for (int i = 0; i < 6; i++) {
                int ix = StringHelper.indexOf(base32, value.charAt(i));

                if (ix == -1) {
                    return null; // Not a valid CODE32 character
                }

                index[i] = ix;
            }
        }

        int sum = 0;
        int factor = 1;

        {
            for (int i = 5; i >= 0; i--) {
                sum += index[i] * factor;
                factor *= 32;
            }
        }

        return StringHelper.padLeft(Int32.toString(sum), 9, '0');
    }

    @Override
    public BarcodeDecoder newInstance() {
        return new Code32Reader();
    }

    @Override
    public DecodeResult decode(Integer[] image, BaseDecodeType decodeType, DetectionOptions options) {
        DecodeResult result = new DecodeResult(DecodeType.CODE_32, image);

        // Must have at least 3 digits.
        if (image.length < 3) {
            return null;
        }

        // extract the CODE32 value so that it can be converted by column
        String code32 = IntegerArrayUtils.rangeToString(image, 1, image.length - 2); // Start after the start mark and before the check digit

        if (StringHelper.isNullOrEmpty(code32)) {
            return null;
        }

        // CODE32 supports only 6 alphanumeric digits
        if (code32.length() != 6) {
            return null;
        }

        // Convert the CODE32 value into numeric digits that can be later checked.
        String text = convertBase32ToDigits(code32);

        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }

        // The converted value must be 9 digits
        if (text.length() != 9) {
            return null;
        }

        // Validate the check digit.
        BarcodeDecoder.ChecksumResult check_checksum = validateChecksum(text, DecodeType.CODE_32, 1);

        if (null == check_checksum) {
            return null; // Computed checksum did not match given checksum
        }

        // Construct the text
        result.checksum = "";
        result.checksumLength = 3;
        result.text = StringHelper.concat4(new String[]{check_checksum.text, check_checksum.checksum});

        // Done
        return result;
    }
}
