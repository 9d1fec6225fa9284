/*
 * Converts CMYK channels given in 0–255 to RGB: each channel is scaled to 0–1, combined with black
 * as c*(1-k)+k, inverted, then scaled back to 0–255 and rounded to the nearest integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

public class CmykColour {
    public static Color3 convert(int c, int m, int y, int k) {
        double c1 = c;
        double m1 = m;
        double y1 = y;
        double k1 = k;
        int r;
        int g;
        int b;
        {
            double c2;
            double m2;
            double y2;
            double k2;

            c2 = (double) c1 / 255;
            m2 = (double) m1 / 255;
            y2 = (double) y1 / 255;
            k2 = (double) k1 / 255;

            // Example: c=255, k=0 gives r=0; c=0, k=255 also gives 0; c=0, k=0 gives 255.
            r = (int) (255 * (1 - (c2 * (1 - k2) + k2)) + 0.5);
            g = (int) (255 * (1 - (m2 * (1 - k2) + k2)) + 0.5);
            b = (int) (255 * (1 - (y2 * (1 - k2) + k2)) + 0.5);
        }
        return Color3.fromRgb(r, g, b).toRgb();
    }
}
