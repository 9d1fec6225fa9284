/*
 * Computes a font scale ratio that grows or shrinks by a factor each time the font size doubles or
 * halves from a midpoint. interpolate steps from the midpoint by powers of two, multiplying or
 * dividing the ratio by the factor at each step, then interpolates linearly between the last two
 * steps; scaleByFontSize picks the factor from the font size band, calls interpolate with ratio
 * 0.27 at midpoint 48, and multiplies the result by its second argument.
 */
package com.belvovio.signature.internal.slides;

class TextScaling {

    /**
     * At exactly inputFontSizeMidPoint the starting ratio scaleFractionOfMisfit is returned
     * unchanged.
     */
    public static float interpolate(float inputFontSize, float scaleFractionOfMisfit,
                                     float inputFontSizeMidPoint, float MultiplicationFactor) {

        float fontScaleRatio = scaleFractionOfMisfit;
        float asymptoteFontSize = inputFontSizeMidPoint;

        if (inputFontSize < asymptoteFontSize) {

            float currentAsymptoteFontSize = fontScaleRatio;
            float currentAsymptoteScaleSize = 1; // 100%
            // Halves the size and divides the ratio until the size is no longer above the input,
            // then interpolates between that step and the one before; e.g. input 12, ratio 0.27,
            // midpoint 48, factor 1.7 gives 0.1588 at 24 and 0.0934 at 12, and 0.0934 is returned.
            do {
                currentAsymptoteScaleSize = fontScaleRatio;

                fontScaleRatio /= MultiplicationFactor;
                asymptoteFontSize = asymptoteFontSize / 2;
            } while (asymptoteFontSize > inputFontSize);

            fontScaleRatio += (inputFontSize - asymptoteFontSize)
                    * ((currentAsymptoteScaleSize - fontScaleRatio) / (asymptoteFontSize));
        } else if (inputFontSize > asymptoteFontSize) {

            float currentAsymptoteFontSize = fontScaleRatio;
            float currentAsymptoteScaleSize = 1; // 100%
            float tempAsymptoteFontSize = asymptoteFontSize;
            // Doubles the size and multiplies the ratio until the size reaches the input; e.g.
            // input 96, ratio 0.27, midpoint 48, factor 1.55 gives 0.4185 at 96, which the
            // interpolation returns unchanged.
            do {
                currentAsymptoteScaleSize = fontScaleRatio;
                tempAsymptoteFontSize = asymptoteFontSize;

                fontScaleRatio *= MultiplicationFactor;
                asymptoteFontSize *= 2;
            } while (asymptoteFontSize < inputFontSize);

            // linear interpolation between the last two steps
            fontScaleRatio = currentAsymptoteScaleSize + (inputFontSize - tempAsymptoteFontSize)
                    * ((fontScaleRatio - currentAsymptoteScaleSize) / (asymptoteFontSize - tempAsymptoteFontSize));
        }

        return fontScaleRatio;
    }

    // The growth factor depends on the font size band; the interpolated ratio is then scaled.
    public static float scaleByFontSize(float fontSize, float lastResortOptionalCheckCircleOutputScaleAdjustment) {
        float inputFontSizeScale = 0.0F;
        float multiplicationFactor = 1.6F;
        // Sizes below 24 use 1.7, 24 to 48 use 1.6, above 48 up to 96 use 1.55, and above 96 keep
        // the initial 1.6.
        if (fontSize < 24.0F) {
            multiplicationFactor = 1.7F;
        } else if (fontSize >= 24.0F && fontSize <= 48.0F) {
            multiplicationFactor = 1.6F;
        } else if (fontSize > 48.0F && fontSize <= 96.0F) {
            multiplicationFactor = 1.55F;
        }

        return interpolate(fontSize, 0.27F, 48.0F, multiplicationFactor) * lastResortOptionalCheckCircleOutputScaleAdjustment;
    }

}
