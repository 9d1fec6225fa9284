/*
 * Builds a UPC-E module string from up to seven digits. normalizeText limits the input to digits
 * and a maximum length, and encode brings the result to a number-system digit plus six data
 * digits. buildLeftDigits expands that to an eleven-digit form, from which ChecksumFactory
 * computes the check digit. The check digit and the number-system digit together pick a parity
 * row, and each of the six data digits is written with the left odd or even EAN code that row
 * names, between EanEncoder's start and end guards.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.lib.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;

/**
 * UPC-E Encoder class
 */
public class UpcEEncoder extends BaseEncoder {

    /**
     * Parity rows indexed by the check digit, used when the number-system digit is not '1'. Row 7,
     * for example, is "EOEOEO", so the first, third and fifth data digits take even codes.
     */
    private String[] evenParityPatterns = new String[] 
    {
        "EEEOOO", "EEOEOO", "EEOOEO", "EEOOOE", "EOEEOO", "EOOEEO",
        "EOOOEE", "EOEOEO", "EOEOOE", "EOOEOE" 
    };

    /**
     * Rows used when the number-system digit is '1'; each row is the letter-for-letter opposite of
     * the matching even row.
     */
    private String[] oddParityPatterns = new String[] 
    {
        "OOOEEE", "OOEOEE", "OOEEOE", "OOEEEO", "OEOOEE", "OEEOOE",
        "OEEEOO", "OEOEOE", "OEOEEO", "OEEOEO" 
    };
    /**
     * Count of data digits that follow the number-system digit.
     */
    private static final int dataLength = 6;

    /**
     * Creates an instance of this class.
     */
    public UpcEEncoder(BaseBarcodeOptions settings)
    {
        super(settings);
    }

    /**
     * Normalizes the given text to meet the symbology's specification.
     * 
     * @param text
     *            The text to normalize.
     * @return The normalized text.
     */
    @Override
    protected String normalizeText(String text)
    {
        // Seven digits are allowed by default, so a leading number-system digit can be kept. Input
        // longer than six digits that does not start with '0' or '1' is limited to six, and so is
        // input of exactly six digits. For example, "0123456" allows 7, while "5123456" and
        // "123456" allow 6.
        int textDataMaxLength = 7;
        if (text.length() > UpcEEncoder.dataLength && text.charAt(0) !='0' 
                && text.charAt(0) !='1')
        {
            textDataMaxLength = UpcEEncoder.dataLength;
        }
        if (text.length() == UpcEEncoder.dataLength)
        {
            textDataMaxLength = UpcEEncoder.dataLength;
        }

        // encodeFixed applies the digit set and the computed maximum. If that changes the text
        // while text display is on, a BarCodeException is raised.
        String ret = EanEncoder.encodeFixed(text, EanEncoder.digits, textDataMaxLength);

        if (!StringHelper.isEqual(ret, text) && getSettings().isShowText())
        {
            throw new BarCodeException(getInvalidCodeMessage());
        }
        return ret;
    }

    /**
     * Encodes the specified string using the UPC-E symbology.
     * 
     * @param text
     *            The text to encode.
     * 
     * @return An encoded string representation of the specified text.
     */
    @Override
    public String encode(String text)
    {
        String ret = "";
        int index = 0;
        String encodedStr = "";

        encodedStr = normalizeText(text);
        // Bring the data to seven digits: the number system digit and six data digits.
        if (encodedStr.length() > UpcEEncoder.dataLength + 1)
        {
            // More than seven digits are cut to the first six, so "01234567" becomes "012345" and
            // then gets the '0' prefix below.
            encodedStr = StringHelper.substring(encodedStr, 0, UpcEEncoder.dataLength);
        }
        else
        {
            // Shorter input is right-padded with '0' to six digits, so "1234" becomes "123400" and
            // then "0123400".
            while (encodedStr.length() < UpcEEncoder.dataLength){
                encodedStr = StringHelper.concat6(encodedStr, TypeHelper.fromChar(
                        (new Character('0')).charValue()));
            }
        }
        // A six-digit string gets '0' prepended as its number-system digit; a seven-digit string
        // keeps its own first digit.
        if (encodedStr.length() == UpcEEncoder.dataLength)
        {
            encodedStr = StringHelper.concat8(
                    new Object[] { TypeHelper.fromChar((new Character('0')).charValue()), 
                        encodedStr });
        }
        // The stored value is the seven-digit form, including the number-system digit.
        setEncodedData(encodedStr);
        int index1 = 0;
        // index1 selects the parity table: a first digit of '1' uses oddParityPatterns, and any
        // other first digit uses the even table.
        if (encodedStr.charAt(0) == '1')
        {
            index1 = 1;
        }

        // The checksum is computed over the expanded UPC-A form of the data.
        String data = buildLeftDigits(encodedStr);

        char modulo = 0;

        // With checksums disabled, self-checking encode types fail at once. With DEFAULT or YES, a
        // check digit is required, so a missing encoder or a null checksum also fails.
        if (getChecksumMode() == EnableChecksum.NO
                && ChecksumFactory.isSelfChecking(getSettings().getEncodeType()))
        {
            throw new BarCodeException(StringHelper.format(
                    "Unable to use {0} symbology without checksum.",
                    new Object[] { getSettings().getEncodeType() }));
        }
        else
            if (getChecksumMode() == EnableChecksum.DEFAULT
                    || getChecksumMode() == EnableChecksum.YES)
            {
                Checksum encoder = new ChecksumFactory().createEncoder(
                        getSettings().getEncodeType(), data);
                String acheck = null;

                if (encoder != null)
                {
                    acheck = encoder.computeChecksum();
                    if (acheck != null)
                    {
                        setChecksumText(acheck);
                        // Only the first character of the checksum is used as the check digit.
                        modulo = acheck.charAt(0);
                    }
                }

                if (modulo == 0)
                {
                    throw new BarCodeException(
                            "Unable to calculate checksum for UPC-E.");
                }
            }

        // The check digit's numeric value picks the parity row; for example, '7' with number
        // system 0 gives "EOEOEO".
        index = (short) modulo - (short) '0';

        String guard = "";
        if (index1 == 0)
        {
            guard = evenParityPatterns[index];
        }
        else
        {
            guard = oddParityPatterns[index];
        }

        String ret1 = StringHelper.concat6(ret, EanEncoder.startGuard);

        // Positions 1 to 6 of encodedStr are the data digits, each paired with parity letter i -
        // 1. The number-system digit and the check digit are not drawn as symbols of their own;
        // they only decide which parity row is used.
        for (int i = 1; i < 7; i++)
        {
            if (guard.charAt(i - 1) == 'O')
            {
                ret1 = StringHelper.concat6(ret1, EanEncoder.leftOddCodes[encodedStr.charAt(i) - '0']);
            }
            else
                if (guard.charAt(i - 1) == 'E')
                {
                    ret1 = StringHelper.concat6(ret1, EanEncoder.leftEvenCodes[encodedStr.charAt(i) - '0']);
                }
        }

        // The string closes with EanEncoder.endGuard followed by a literal '1'.
        ret1 = StringHelper.concat6(ret1, StringHelper.concat8(new Object[] {
            EanEncoder.endGuard, TypeHelper.fromChar((new Character('1')).charValue()) }));

        return ret1;
    }

    /**
     * Expands the seven-digit form (number system plus six digits) to eleven digits for the
     * checksum, choosing the layout by the last digit. It returns an empty string for any length
     * other than 7, for a first digit other than '0' or '1', or when the last digit is '3' and the
     * fourth is '0', '1' or '2'.
     */
    private String buildLeftDigits(String strValue)
    {
        String res = "";
        if ((strValue.charAt(0) != '0' && strValue.charAt(0) != '1') || strValue.length() != 7)
        {
            return "";
        }
        // With a last digit of 0-2, that digit becomes the fourth digit, followed by four zeros
        // and digits 3 to 5; for example, "0123452" expands to "01220000345".
        if (strValue.charAt(6) == '0' || strValue.charAt(6) == '1'
                || strValue.charAt(6) == '2')
        {
            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(0)));
            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(1)));
            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(2)));

            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(6)));

            res = StringHelper.concat6(res, "0000");
            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(3)));

            res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(4)));
            res = StringHelper.concat8(new Object[] { res, 
                TypeHelper.fromChar(strValue.charAt(5)) });
        }
        else
            if (strValue.charAt(6) == '3')
            {
                // With a last digit of 3, the result is the first four digits, five zeros, then
                // digits 4 and 5; for example, "0123453" becomes "01230000045".
                if (strValue.charAt(3) != '0' && strValue.charAt(3) != '1'
                        && strValue.charAt(3) != '2')
                {
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(0)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(1)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(2)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(3)));

                    res = StringHelper.concat6(res, "00000");
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(4)));

                    res = StringHelper.concat8(new Object[] { res, 
                        TypeHelper.fromChar(strValue.charAt(5)) });
                }
                else
                    res = "";
            }
            else
                if (strValue.charAt(6) == '4')
                {
                    // With a last digit of 4, the result is the first five digits, five zeros,
                    // then digit 5; for example, "0123454" becomes "01234000005".
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(0)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(1)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(2)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(3)));
                    res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(4)));

                    res = StringHelper.concat6(res, "00000");
                    res = StringHelper.concat8(new Object[] { res, 
                        TypeHelper.fromChar(strValue.charAt(5)) });
                }
                else
                    if ((strValue.charAt(6) == '5' || strValue.charAt(6) == '6'
                            || strValue.charAt(6) == '7' || strValue.charAt(6) == '8' || strValue.charAt(6) == '9'))
                    {
                        // With a last digit of 5-9, the result is all six leading digits, four
                        // zeros, then the last digit itself; for example, "0123455" becomes
                        // "01234500005".
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(0)));
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(1)));
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(2)));
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(3)));
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(4)));
                        res = StringHelper.concat6(res, TypeHelper.fromChar(strValue.charAt(5)));

                        res = StringHelper.concat6(res, "0000");
                        res = StringHelper.concat8(new Object[] { res, 
                            TypeHelper.fromChar(strValue.charAt(6)) });
                    }

        // A last character outside '0'-'9' matches no branch and leaves res empty.
        return res;
    }

}
