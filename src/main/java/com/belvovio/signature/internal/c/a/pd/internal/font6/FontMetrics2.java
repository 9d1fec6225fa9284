/*
 * Parses one semicolon-separated character metrics line into a code, a width, a name and a
 * bounding box. Each field is a keyword followed by space-separated values, and only the values
 * after the keyword are kept. For "C 65 ; WX 722 ; N A ; B 15 0 706 718" the code is 65, the width
 * is 722, the name is A and the box is {15, 0, 706, 718}.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontMetrics2 {
    private double code;
    private String name;
    private double width;
    private double[] boundingBox;
    public FontMetrics2(String line) {
        final String[] parts = FontMetrics2.splitMetricLine(line);
        // Fields are read by position, so at least four are required; any beyond the fourth are
        // ignored.
        if (parts.length < 4) {
            throw new ArgumentException("Invalid format");
        }
        this.code = FontMetrics2.parseValue(parts[0]);
        this.width = FontMetrics2.parseValue(parts[1]);
        this.boundingBox = FontMetrics2.parseBoundingBox(parts[3]);
        this.name = FontMetrics2.parseName(parts[2]);
    }

    private static double parseValue(String value) {
        String[] vParts = StringHelper.split(value, ' ');
        return FontMetrics2.parseDouble(vParts[1]);
    }

    private static double[] parseBoundingBox(String value) {
        String[] vParts = StringHelper.split(value, ' ');
        // The box gets one entry per token after the keyword, so its length follows the line
        // rather than being fixed at four.
        double[] box = new double[vParts.length - 1];
        for (int i = 0; i < box.length; ++i) {
            box[i] = FontMetrics2.parseDouble(vParts[i + 1]);
        }
        return box;
    }

    private static double parseDouble(String str) {
        // Invariant culture keeps '.' as the decimal separator whatever the default locale is.
        return DoubleParser.parse(str, CultureInfo.getInvariantCulture());
    }

    private static String parseName(String value) {
        String[] vParts = StringHelper.split(value, ' ');
        return vParts[1];
    }

    private static String[] splitMetricLine(String line) {
        String[] result = StringHelper.split(line, ';');
        for (int i = 0; i < result.length; ++i) {
            // Only spaces are trimmed, so the split tokens inside each field rely on single spaces
            // between values.
            result[i] = StringHelper.trim(result[i], new char[] {' '});
        }
        return result;
    }


    public double getCode() {
        return this.code;
    }

    public double[] getBoundingBox() {
        return this.boundingBox;
    }


    public String getName() {
        return this.name;
    }


    public double getWidth() {
        return this.width;
    }
}
