/*
 * Parses separator-delimited text into int or double arrays, and maps a line-cap code to a LineCap
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap;
import com.belvovio.signature.internal.html.rendering.RenderingCulture;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;

public class StringArrays {
    private StringArrays() {
    }

    /**
     * A null or empty source gives null rather than an empty array, and a null or empty seps
     * parses the whole source as one value. Otherwise seps goes to Regex2.split as the pattern and
     * each piece to IntParser.parse; splitInts("1,2", ",") gives {1, 2}.
     */
    public static int[] splitInts(String source, String seps) {
        if (StringHelper.isNullOrEmpty(source)) {
            return null;
        }
        if (StringHelper.isNullOrEmpty(seps)) {
            return new int[]{IntParser.parse(source)};
        }
        String[] values = Regex2.split(source, seps);
        int len = values.length;
        // A split that yields no pieces also gives null.
        if (len == 0) {
            return null;
        }
        int[] result = new int[len];
        for (int i = 0; i < len; i++) {
            result[i] = IntParser.parse(values[i]);
        }
        return result;
    }

    /**
     * Follows the same rules as splitInts, but every piece is parsed with the same style flags and
     * the current RenderingCulture number format.
     */
    public static double[] splitDoubles(String source, String seps) {
        if (StringHelper.isNullOrEmpty(source)) {
            return null;
        }
        if (StringHelper.isNullOrEmpty(seps)) {
            return new double[]{DoubleParser.parse(source, 511, RenderingCulture.getInstance().getNumberFormat())};
        }
        String[] values = Regex2.split(source, seps);
        int len = values.length;
        if (len == 0) {
            return null;
        }
        double[] result = new double[len];
        for (int i = 0; i < len; i++) {
            result[i] = DoubleParser.parse(values[i], 511, RenderingCulture.getInstance().getNumberFormat());
        }
        return result;
    }

    /**
     * Only 0 maps to PRIMARY; any other code, negative ones included, gives SECONDARY.
     */
    public static LineCap getDirection(int lineCap) {
        if (lineCap == 0) {
            return LineCap.PRIMARY;
        }
        return LineCap.SECONDARY;
    }
}
