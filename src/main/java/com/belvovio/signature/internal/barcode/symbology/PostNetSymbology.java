/*
 * Encodes up to 11 digits as a stream that opens with "10", holds one digitPatterns entry per
 * digit plus one for a check digit, and closes with "1". The check digit brings the digit sum up
 * to a multiple of 10. The check digit is stored as checksum text, and the digits actually used
 * are stored as encoded data.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class PostNetSymbology extends BaseEncoder {
    private static final String startFrame = "10";
    private static final String stopFrame = "1";
    /**
     * Indexed by digit value; each entry is ten characters long.
     */
    private static final String[] digitPatterns = new String[]{"1010.0.0.0", ".0.0.01010", ".0.010.010", ".0.01010.0", ".010.0.010", ".010.010.0", ".01010.0.0", "10.0.0.010", "10.0.010.0", "10.010.0.0"};

    public PostNetSymbology(BaseBarcodeOptions options) {
        super(options);
    }

    @Override
    protected String normalizeText(String text) {
        // Non-digits are dropped; the change throws only while text is shown.
        String normalized = EanEncoder.keepChars(text, EanEncoder.digits);
        if (!ErrorText.isEqual(normalized, text)) {
            if (this.getSettings().isShowText()) {
                throw new BarCodeException(this.getInvalidCodeMessage());
            }
        }

        return normalized;
    }

    @Override
    public String encode(String text) {
        text = this.normalizeText(text);
        String encodedData = "";
        char[] chars = ErrorText.toCharArray(text);
        String postNetDataStream = ErrorText.concat4(new String[]{"", "10"});
        int digitCount = 0;
        int checkSum = 0;

        // Digits past the eleventh are left out of the checksum, the encoded data and the stream
        // alike.
        for (char c : chars) {
            encodedData = ErrorText.concat6(encodedData, TypeHelper.charString(c));
            int digit = c - 48;
            checkSum += digit;
            postNetDataStream = ErrorText.concat4(new String[]{postNetDataStream, digitPatterns[digit]});
            // at most 11 digits are encoded
            if (++digitCount >= 11) {
                break;
            }
        }

        // For digits 1,2,3,4,5 the sum 15 gives (10 - 5) % 10 = 5; a sum of 20 gives 10 % 10 = 0,
        // so the result stays a single digit.
        checkSum = (10 - checkSum % 10) % 10;
        this.setChecksumText(ErrorText.concat4(new String[]{"", Int32.toString(checkSum)}));
        this.setEncodedData(encodedData);
        postNetDataStream = ErrorText.concat4(new String[]{postNetDataStream, digitPatterns[checkSum], "1"});
        return postNetDataStream;
    }
}
