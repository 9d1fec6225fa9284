package com.belvovio.signature.internal.codec.core.base.internal.runtime;

import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.ErrorText;

/**
 * A number of helper methods for Hexadecimal conversion.
 * 
 */
@Deprecated
public class HexConverter
{

    // <summary>
    // Converts a double into an integer. Values above Integer.MAX_VALUE
    // give Integer.MIN_VALUE, all other values are cast to int.
    // </summary>
    // <param name="value">A double to convert as described above.</param>
    // <returns>The converted value.</returns>
    public static int toIntClamped(double value)
    {
        // Only values above Integer.MAX_VALUE map to MIN_VALUE, e.g. 3e9. Java's cast turns NaN
        // into 0 and values below MIN_VALUE into MIN_VALUE.
        if (value > Integer.MAX_VALUE)
        {
            return Integer.MIN_VALUE;
        }

        return (int) value;
    }

    // <summary>
    // Turns a number into its hex string, then pads it with leading zeroes
    // or clamps it to the length specified. Hex chars are lower case.
    // </summary>
    // <param name="inToHex">Number to turn into hex.</param>
    // <param name="padToLength">Length of the result string.</param>
    // <returns>Hex string of the number.</returns>
    public static String toHexPadded(int inToHex, int padToLength)
    {
        // The assert runs only with assertions enabled. For example (255, 4) gives "00ff", and
        // (-1, 4) turns "ffffffff" into "ffff".
        assert (padToLength > 0);
        return padLeft(Integer.toHexString(inToHex), padToLength);
    }

    // <summary>
    // Pad a string with zeroes if it is below the length specified, otherwise
    // clamp the string to the length specified, keeping its last characters.
    // </summary>
    // <param name="str">Caller string</param>
    // <param name="len">The length to pad or clamp to.</param>
    // <returns>The modified string.</returns>
    public static String padLeft(String str, int len)
    {
        int outputLen = 0;
        if ((outputLen = str.length()) == len)
        {
            return str;
        }
        else if (outputLen < len)
        {
            return ErrorText.repeat('0', len - outputLen) + str;
        }
        else
        {
            // Keeps the low-order digits; len 0 gives an empty string.
            return str.substring(outputLen - len, outputLen);
        }
    }
}
