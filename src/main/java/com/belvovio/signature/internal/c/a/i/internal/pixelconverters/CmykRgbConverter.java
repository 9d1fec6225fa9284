/*
 * Integer conversions between RGB and CMYK on channels from 0 to 255; rgb holds red, green and
 * blue at indices 0 to 2, and cmyk holds K at index 3.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import java.util.Arrays;

final class CmykRgbConverter {
    static void rgbToCmyk(int[] rgb, int[] cmyk) {

        int k = Math.min(Math.min(255 - rgb[2], 255 - rgb[1]), 255 - rgb[0]);

        // A K of 255 means black and would divide by zero, so C, M and Y are set to 0; for red
        // 255, green 128, blue 0, K is 0, C is 0, M is 127 and Y is 255.
        if (k < 255) {
            int c = 255 * (255 - rgb[0] - k) / (255 - k);
            int m = 255 * (255 - rgb[1] - k) / (255 - k);
            int y = 255 * (255 - rgb[2] - k) / (255 - k);

            cmyk[0] = c;
            cmyk[1] = m;
            cmyk[2] = y;
        }
        else {
            Arrays.fill(cmyk, 0, 3, 0);
        }

        cmyk[3] = k;
    }

    static void cmykToRgb(int[] cmyk, int[] rgb) {

        rgb[0] = (255 - cmyk[0])*(255 - cmyk[3]);
        // A remainder above 127 rounds up.
        rgb[0] = rgb[0] / 255 + (rgb[0] % 255 > 127 ? 1 : 0);
        rgb[1] = (255 - cmyk[1])*(255 - cmyk[3]);
        rgb[1] = rgb[1] / 255 + (rgb[1] % 255 > 127 ? 1 : 0);
        rgb[2] = (255 - cmyk[2])*(255 - cmyk[3]);
        rgb[2] = rgb[2] / 255 + (rgb[2] % 255 > 127 ? 1 : 0);

    }

    private CmykRgbConverter() {
    }

}
