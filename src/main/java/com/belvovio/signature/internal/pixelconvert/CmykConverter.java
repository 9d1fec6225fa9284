package com.belvovio.signature.internal.pixelconvert;

/**
 * Converts CMYK color values to RGB.
 */
final class CmykConverter {

    /**
     * Converts CMYK values to RGB.
     *
     * @param cmykValues Input CMYK values [C, M, Y, K]
     * @param outputRgb  Output RGB values [R, G, B]
     */
    static void convertCmykToRgb(int[] cmykValues, int[] outputRgb) {
        // Each channel is (255 - ink) * (255 - K) / 255, rounded to nearest. For example, C = 100
        // and K = 50 give 155 * 205 = 31775, which is 124 remainder 155 and rounds up to R = 125.
        // Inputs are expected to be 0..255.
        outputRgb[0] = (255 - cmykValues[0]) * (255 - cmykValues[3]);
        outputRgb[0] = outputRgb[0] / 255 + (outputRgb[0] % 255 > 127 ? 1 : 0);

        outputRgb[1] = (255 - cmykValues[1]) * (255 - cmykValues[3]);
        outputRgb[1] = outputRgb[1] / 255 + (outputRgb[1] % 255 > 127 ? 1 : 0);

        outputRgb[2] = (255 - cmykValues[2]) * (255 - cmykValues[3]);
        outputRgb[2] = outputRgb[2] / 255 + (outputRgb[2] % 255 > 127 ? 1 : 0);
    }
}
