package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.internal.ms.System.Text.StringBuilderHelper;

class Ean13Decoder extends NumericDecoderBase {

    @Override
    public Decoder create() {
        return new Ean13Decoder();
    }


    @Override
    public DecodeResult decode(Integer[] bars, BaseDecodeType type
            , DecodeContext context) {
        bars = expandDigits(bars);

        // After expansion, exactly 12 values are required.
        if (bars.length != 12)
            return null;

        DecodeResult result = new DecodeResult(DecodeType.EAN_13, bars);
        String str = buildEan13Text(bars);

        if (StringHelper.isNullOrEmpty(str))
            return null;

        // Each digit must print as one character. A negative value, or 20 or more in the first
        // six, yields a longer string and is rejected here.
        if (str.length() != 13) {
            return null;
        }

        // With validation OFF, the text keeps all 13 digits and no checksum is set.
        if (context.checksumValidation != ChecksumValidation.OFF) {
            ChecksumResult cs = verifyChecksum(str, DecodeType.EAN_13, 1);

            if (null == cs)
                return null;

            result.checksum = cs.checksum;
            // The returned text replaces the built one, so codeText comes from verifyChecksum.
            str = cs.text;
            result.checksumState = 2;
        }

        result.codeText = str;

        return result;
    }


    /**
     * Checks whether the digits form an EAN-13 value that passes the checksum check.
     *
     * @param bars parsed digits
     * @return true if parsed digits and their parity are valid
     */
    public boolean isValid(Integer[] bars) {
        bars = expandDigits(bars);

        if (bars.length != 12)
            return false;

        String tmp = buildEan13Text(bars);

        if (StringHelper.isNullOrEmpty(tmp))
            return false;

        // The checksum is checked whatever the context's validation setting. There is no
        // 13-character check here.
        return null != verifyChecksum(tmp, DecodeType.EAN_13, 1);
    }


    /**
     * Compose first 6 digits parities and lead digits values.
     * <p>
     * A value above 9 in one of the first 6 digits sets the matching bit of
     * the parity mask; the mask selects the lead digit. The last 6 digits
     * must not be above 9. On error function returns {@code null}
     *
     * @param lst decoded EAN-13 codes, > 9 is 1, else 0
     * @return lead digit + 12 EAN-13 digits, or null on error
     */
    protected String buildEan13Text(Integer[] lst) {
        if (lst.length != 12)
            return null;

        for (int i = 6; i < 12; i++)
            if (9 < lst[i]) return null;

        int firstSixDigitsMask = 0;

        // The first value maps to the highest bit. If the 2nd, 4th and 5th values exceed 9, the
        // mask is 16+4+2=22.
        for (int i = 0; i < 6; i++)
            if (9 < lst[i])
                firstSixDigitsMask |= (1 << (5 - i));

        final int[] SPLITTER_SEQS_EAN_13 =
                {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
        int value = -1;

        // The lead digit is the mask's index in this table: mask 22 sits at index 8, so the text
        // starts with 8.
        for (int i = 0; i < SPLITTER_SEQS_EAN_13.length; ++i)
            if (firstSixDigitsMask == SPLITTER_SEQS_EAN_13[i]) {
                value = i;
                break;
            }

        // A mask not in the table is rejected.
        if (-1 == value) return null;
        StringBuilderHelper sb = new StringBuilderHelper();
        sb.append(Int32.toString(value));

        for (int i = 0; i < lst.length; i++) {
            int number = lst[i];
            if (9 < number)
                number -= 10;
            sb.append(Int32.toString(number));
        }

        return sb.toString();
    }


}
