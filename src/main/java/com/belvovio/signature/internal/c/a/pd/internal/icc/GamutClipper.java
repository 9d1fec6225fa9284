/*
 * Moves an out-of-gamut Lab color onto the gamut boundary, keeping its hue. It slides the color
 * along the line that joins it to an anchor point with zero chroma at the hue's reference
 * lightness. The color is converted to LCh, and a bisection over lightness asks the
 * MaxChromaProvider for boundary points until it has two within 0.005 degrees of the color's angle
 * as seen from the anchor. The line is then intersected with the segment between those two points,
 * and the result is normalized and written back into the caller's array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class GamutClipper implements ClippingStrategy {
    GamutClipper() {
    }

    /**
     * Leaves lab unchanged when gamutCheck accepts it, or when the color's own lightness is
     * outside the provider's range (maxChroma below zero).
     */
    public void clip(float[] lab, GamutCheck gamutCheck, MaxChromaProvider maxChromaProvider) {
        if (gamutCheck.isInGamut(lab)) {
            return;
        }
        if (maxChromaProvider == null) {
            throw new ArgumentNullException("gamutMappingContext");
        }
        // Works on a copy, so the caller's array changes only at the final write.
        float[] labCopy = new float[3];
        ArrayHelper.copy(ArrayHelper.wrap(lab), ArrayHelper.wrap(labCopy), labCopy.length);
        ColorConverter.denormalizeLab(labCopy);
        float[] lch = ColorConverter.lab2lch(labCopy);
        float lightness = lch[0];
        float chroma = lch[1];
        float hue = lch[2];
        float lightnessAtHue = maxChromaProvider.lightnessAtHue(hue);
        // Angle in degrees of the color as seen from the anchor; for example, lightness 30, chroma
        // 120 and anchor lightness 50 give atan2(120, 20), about 80.5.
        float targetAngle = TypeConverter.toFloat(MathHelper.atan2(chroma, lightnessAtHue - lightness) * 180.0 / 3.141592653589793, 14);
        float lowerChroma = -1.0f;
        float lowerLightness = -1.0f;
        float upperChroma = -1.0f;
        float upperLightness = -1.0f;
        // The first step moves lightness by half the gap between the color and the anchor, 10 in
        // the example, and each later step is half the one before.
        float previousLightness = lightnessAtHue;
        float currentLightness = lightness;
        float boundaryChroma = maxChromaProvider.maxChroma(hue, currentLightness);
        if (boundaryChroma < 0.0f) {
            return;
        }
        // Bisect the lightness along the gamut boundary until boundary points on both sides of the target angle are found.
        while (true) {
            double angleDelta = TypeConverter.toFloat(MathHelper.atan2(boundaryChroma, lightnessAtHue - currentLightness), 14) * 180.0 / 3.141592653589793 - targetAngle;
            // At or below the target angle, a close enough point is recorded as lower and
            // lightness is raised; above it, a close point is recorded as upper and lightness is
            // lowered. The loop ends only once both sides have been recorded.
            if (angleDelta <= 0.0) {
                if (MathHelper.abs(angleDelta) <= 0.004999999888241291) {
                    lowerChroma = boundaryChroma;
                    lowerLightness = currentLightness;
                    if (upperChroma >= 0.0f) {
                        break;
                    }
                }
                float lastLightness = currentLightness;
                currentLightness += TypeConverter.toFloat(MathHelper.abs(previousLightness - currentLightness) / 2.0, 14);
                previousLightness = lastLightness;
            } else {
                if (MathHelper.abs(angleDelta) <= 0.004999999888241291) {
                    upperChroma = boundaryChroma;
                    upperLightness = currentLightness;
                    if (lowerChroma >= 0.0f) {
                        break;
                    }
                }
                float lastLightness = currentLightness;
                currentLightness -= TypeConverter.toFloat(MathHelper.abs(previousLightness - currentLightness) / 2.0, 14);
                previousLightness = lastLightness;
            }
            boundaryChroma = maxChromaProvider.maxChroma(hue, currentLightness);
        }
        // Intersect the line from the color towards the anchor lightness with the boundary segment.
        double slope = (lightnessAtHue - lightness) / (0.0 - chroma);
        double intercept = lightness - slope * chroma;
        double boundarySlope = (upperLightness - lowerLightness) / (upperChroma - lowerChroma);
        // Solves slope * c + intercept = lowerLightness + boundarySlope * (c - lowerChroma) for c.
        double clippedChroma = (lowerLightness - boundarySlope * lowerChroma - intercept) / (slope - boundarySlope);
        lch[0] = TypeConverter.toFloat(slope * clippedChroma + intercept, 14);
        lch[1] = TypeConverter.toFloat(clippedChroma, 14);
        lch[2] = hue;
        float[] clippedLab = ColorConverter.lch2lab(lch);
        ColorConverter.normalizeLab(clippedLab);
        ArrayHelper.copy(ArrayHelper.wrap(clippedLab), ArrayHelper.wrap(lab), clippedLab.length);
    }
}
