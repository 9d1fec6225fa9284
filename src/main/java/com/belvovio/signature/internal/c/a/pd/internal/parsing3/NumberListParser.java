package com.belvovio.signature.internal.c.a.pd.internal.parsing3;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.DecimalSettings;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Parser of number lists.
 *
 */
public class NumberListParser {
    /**
     * Holds only static methods and is never instantiated.
     */
    private NumberListParser() {
    }

    /**
     * Splits string to array of int.
     *
     * @param str       Input string.
     * @param delimiter Delimiter.
     * @return Returns array that contains int.
     */
    public static int[] splitToInts(String str, String delimiter) {
        // Null or empty input gives null, not an empty array.
        if (StringHelper.isNullOrEmpty(str))
            return null;

        // Without a delimiter, the whole string is parsed as one number.
        if (StringHelper.isNullOrEmpty(delimiter))
            return new int[]{IntParser.parseInt(str)};

        String[] elements = Regex2.split(str, delimiter);
        int count = elements.length;
        // A split with no elements also gives null, matching empty input.
        if (count == 0)
            return null;

        int[] result = new int[count];
        for (int i = 0; i < count; i++)
            result[i] = IntParser.parseInt(elements[i]);

        return result;
    }

    /**
     * Splits string to array of double.
     *
     * @param str       Input string.
     * @param delimiter Delimeter.
     * @return returns array that contains double.
     */
    public static double[] splitToDoubles(String str, String delimiter) {
        if (StringHelper.isNullOrEmpty(str))
            return null;

        if (StringHelper.isNullOrEmpty(delimiter))
            return new double[]{
                    DoubleParser.parseDouble(str, 511, DecimalSettings.getInstance().getFormat())};

        String[] elements = Regex2.split(str, delimiter);
        int count = elements.length;
        if (count == 0)
            return null;

        double[] result = new double[count];
        for (int i = 0; i < count; i++)
            result[i] = DoubleParser.parseDouble(elements[i], 511, DecimalSettings
                    .getInstance().getFormat());

        return result;
    }
}
