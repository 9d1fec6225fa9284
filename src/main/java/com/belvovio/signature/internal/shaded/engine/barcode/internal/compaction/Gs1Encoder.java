package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.barcode.checksum.Ean8Checksum;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;

/**
 * Builds GS1 strings that begin with the group separator followed by an application identifier.
 */
class Gs1Encoder
{
    /**
     * Encode a GTIN as application identifier (01) followed by the GTIN and its checksum.
     * Up to 13 leading digits form the GTIN; the rest of the value is appended as is.
     */
    static String encodeGtin(String value)
    {
        // Example: "12345abc" gives gtin "12345" and userData "abc". With no leading digit the
        // whole value is user data and gtin stays empty.
        int gs1ID = MathUtil.min(countDigits(value, 0), 13); // Number of digits in identifier
        String gtin = StringHelper.empty;
        String userData = value;                             // Remainder of value after the identifier.

        if (0 != gs1ID)
        {
            gtin = StringHelper.substring(value, 0, gs1ID);
            userData = StringHelper.substringFrom2(value, gs1ID);
        }

        String application = "01";
        gtin = StringHelper.padRight(gtin, 13, '0');

        Ean8Checksum cc = new Ean8Checksum(gtin);
        String checksum = cc.computeChecksum();
        // '\u001d' is the group separator (FNC1).
        return StringHelper.concat4(new String[] { CharUtil.charToString('\u001d'), application, gtin, checksum, userData });
    }

    /**
     * Encodes up to 6 leading digits as a YYMMDD date. Month and day overflows
     * select the identifier and an offset; the rest of the input is appended as is.
     *
     * @param input date digits followed by optional user data
     */
    static String encodeGtinWithDate(String input)
    {
        int gs1ID = MathUtil.min(countDigits(input, 0), 6); // Number of digits in identifier
        String date = StringHelper.empty;
        String userData = input;                            // Remainder of input after the identifier.

        if (0 != gs1ID)
        {
            date = StringHelper.substring(input, 0, gs1ID);
            userData = StringHelper.substringFrom2(input, gs1ID);
        }

        date = StringHelper.padRight(date, 6, '0');

        String year = StringHelper.substring(date, 0, 2);
        String monthString = StringHelper.substring(date, 2, 2);
        String weekString = StringHelper.substring(date, 4, 2);

        int iMonth = Int32.parse(monthString);

        String correction = "17";
        // Month values of 13 and above select another identifier: 13 to 25 give "15", 26 to 38
        // give "13", 39 to 51 give "11". Values below 13, or 52 and above, keep "17". Month 14
        // becomes "15" with month "1".
        switch (iMonth / 13)
        {
        case 1:
            correction = "15";
            break;
        case 2:
            correction = "13";
            break;
        case 3:
            correction = "11";
            break;
        }

        // No leading zero is added, so month 5 is written as "5".
        String month = Int32.toString(iMonth % 13);

        int iWeek = Int32.parse(weekString);
        String offset = StringHelper.empty;

        // Values of 32 to 63 at positions 4 and 5 add offset "10", and 64 to 95 add "21". Others
        // add none. Example: 40 gives "8" with offset "10".
        switch (iWeek / 32)
        {
        case 1:
            offset = "10";
            break;
        case 2:
            offset = "21";
            break;
        }

        String week = Int32.toString(iWeek % 32);
        return StringHelper.concat4(new String[] { CharUtil.charToString('\u001d'), correction, year, month, week, offset, userData });
    }

    /**
     * Encode an AI into GS1 where the AI is simply the prefix of the string in either 1 or 2 digits.
     */
    static String encodeAi(String value)
    {
        String majCode = StringHelper.empty;
        String userData = value;

        // A leading letter is a one-character code. Two leading digits are checked afterwards and
        // take priority. "A123" gives "A", separator, "123", and "42xyz" gives "42", separator,
        // "xyz".
        if (1 <= value.length() && RangeUtils.isLetter(value.charAt(0)))
        {
            majCode = StringHelper.substring(value, 0, 1);
            userData = StringHelper.substringFrom2(value, 1);
        }

        if (2 <= value.length() && RangeUtils.isDigit(value.charAt(0)) && RangeUtils.isDigit(value.charAt(1)))
        {
            majCode = StringHelper.substring(value, 0, 2);
            userData = StringHelper.substringFrom2(value, 2);
        }

        // With no code the result is the input unchanged, including for an empty value.
        String result = StringHelper.empty;
        if (!StringHelper.isNullOrEmpty(majCode))
        {
            result = StringHelper.concat6(
                result,
                StringHelper.concat4(new String[] { majCode, CharUtil.charToString('\u001d') }));
        }

        result = StringHelper.concat6(result, userData);
        return result;
    }

    /**
     * Returns the number of digits found in value starting at index i.
     */
    protected static int countDigits(String value, int i)
    {
        // Stops at the first non-digit, and returns 0 when i is at or past the end.
        int count = 0;

        while (i < value.length() && RangeUtils.isDigit(value.charAt(i)))
        {
            count++;
            i++;
        }

        return count;
    }
}
