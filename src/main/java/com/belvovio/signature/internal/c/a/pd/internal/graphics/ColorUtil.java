package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.Color;

public class ColorUtil {

    /// <summary>
    /// Convert color to gray color.
    /// </summary>
    public static Color toGrayColor(Color color) {
        // The gray level is the mean of the color's components.
        return Color.fromGray(average(color.getData()));
    }

    /// <summary>
    /// Calculates average value of array elements.
    /// </summary>
    /// <param name="data">input data.</param>
    public static double average(double[] data) {
        // Null or empty data averages to 0. {0.2, 0.4, 0.9} gives 0.5.
        if (data == null || data.length == 0) {
            return 0;
        } else {
            double result = data[0];
            if (data.length > 1) {
                result = 0;
                for (double item : data) {
                    result += item;
                }
                result = result / data.length;
            }
            return result;
        }
    }
}
