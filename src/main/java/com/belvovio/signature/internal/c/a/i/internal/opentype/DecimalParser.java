package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Parser, that allows to parse string with alternative CultureInfo.
 */
class DecimalParser
{
    /**
     * Checks whether the number starts at specified byte position in array.
     * 
     * @param data The data buffer.
     * @param startAt The start offset.
     * @return Whether the number style starts at specified byte.
     */
    public static boolean isNumberStartAt(byte [] data, int startAt)
    {
        // The byte is masked to 0..255 before the char cast. A leading '-' counts as a number
        // start only when a digit byte follows it.
        if ((char)(data[startAt] & 255) != '-')
        {
            return isDigitByte(data[startAt]);
        }
        else
        {
            // A '-' in the last byte returns false rather than reading past the end of the array.
            if (startAt + 1 <= data.length - 1)
            {
                return isDigitByte(data[startAt + 1]);
            }
            else
            {
                return false;
            }
        }

    }

    /**
     * Replaces '.' and ',' with the decimal separator of the culture.
     */
    public static String localizeNumberSeparators(String s)
    {
        // Both '.' and ',' become the current culture's decimal separator, so "1.5" and "1,5"
        // parse alike.
        return StringFormatter.replace(StringFormatter.replace(s, ".", com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator()), ",", com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
    }

    /**
     * Parses the specified string to a Double value.
     * 
     * @param s The string to parse.
     * @return The result.
     */
    public static double parseDouble(String s)
    {
        // The result of tryParse is not checked; the caller gets whatever value out_value holds
        // afterwards.
        double[] out_value = {-Double.MAX_VALUE};
        // 167: number style flags for the parser
        DoubleHashes.tryParse(localizeNumberSeparators(s.toString()), 167, CultureInfo2.getCurrentCulture(), out_value);
        return out_value[0];
    }

    /**
     * Decodes the single byte with the default encoding and asks the number parser whether that
     * one character parses.
     */
    private static boolean isDigitByte(byte b)
    {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) b;
        String s = Encoding2.getDefaultEncoding().getString(bytes);
        double[] out_value = {0};
        if (DoubleHashes.tryParseNumber(s, out_value))
        {
            return true;
        }

        return false;
    }
}
