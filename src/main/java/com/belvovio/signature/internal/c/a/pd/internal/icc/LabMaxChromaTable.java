/*
 * Supplies a tabulated gamut boundary in LCh and runs a ClippingStrategy against it. maxChroma
 * interpolates the largest chroma from a grid of 37 hues by 21 lightness steps, blending along
 * lightness and then along hue. lightnessAtHue linearly interpolates a reference lightness for
 * each hue, and the table-based in-gamut test compares a color's chroma with the interpolated
 * limit. clip stores the caller's GamutCheck in a field that isInGamut consults. It then hands the
 * strategy a check routed through isInGamut, with this object as the chroma provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class LabMaxChromaTable implements MaxChromaProvider {
    /**
     * Reference lightness for hues 0 to 360 in 10-degree steps; the 37 entries keep index 35 plus
     * one valid, and the first and last entries match, so 360 behaves like 0.
     */
    private final float[] lightnessTable = {45.0f, 45.0f, 50.0f, 50.0f, 50.0f, 55.0f, 70.0f, 80.0f, 85.0f, 95.0f, 90.0f, 85.0f, 75.0f, 65.0f, 60.0f, 55.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 55.0f, 50.0f, 50.0f, 50.0f, 45.0f, 45.0f, 40.0f, 30.0f, 30.0f, 20.0f, 30.0f, 30.0f, 40.0f, 45.0f, 45.0f, 45.0f};
    /**
     * Rows are hues at 10-degree steps, and the first and last rows are identical. Column 0 sits
     * at minLightness and column k at lightness 5k for k from 1 to 20. Column 20 is therefore
     * lightness 100, where every row holds zero chroma.
     */
    private final float[][] chromaTable = {new float[]{0.0f, 11.0f, 26.0f, 39.0f, 52.0f, 64.0f, 74.0f, 83.0f, 91.0f, 92.0f, 91.0f, 87.0f, 82.0f, 75.0f, 67.0f, 57.0f, 47.0f, 37.0f, 25.0f, 13.0f, 0.0f}, new float[]{0.0f, 10.0f, 24.0f, 38.0f, 50.0f, 62.0f, 73.0f, 82.0f, 90.0f, 92.0f, 91.0f, 87.0f, 82.0f, 75.0f, 67.0f, 58.0f, 48.0f, 37.0f, 26.0f, 13.0f, 0.0f}, new float[]{0.0f, 10.0f, 23.0f, 37.0f, 50.0f, 62.0f, 73.0f, 84.0f, 93.0f, 94.0f, 94.0f, 90.0f, 85.0f, 78.0f, 70.0f, 60.0f, 50.0f, 39.0f, 27.0f, 14.0f, 0.0f}, new float[]{0.0f, 9.0f, 22.0f, 35.0f, 48.0f, 61.0f, 74.0f, 86.0f, 98.0f, 100.0f, 101.0f, 96.0f, 90.0f, 83.0f, 75.0f, 65.0f, 54.0f, 42.0f, 30.0f, 15.0f, 0.0f}, new float[]{0.0f, 8.0f, 21.0f, 34.0f, 47.0f, 60.0f, 73.0f, 83.0f, 93.0f, 97.0f, 101.0f, 99.0f, 97.0f, 90.0f, 83.0f, 73.0f, 61.0f, 47.0f, 34.0f, 17.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 32.0f, 43.0f, 55.0f, 66.0f, 77.0f, 88.0f, 95.0f, 99.0f, 101.0f, 100.0f, 98.0f, 92.0f, 85.0f, 72.0f, 56.0f, 40.0f, 20.0f, 0.0f}, new float[]{0.0f, 7.0f, 17.0f, 27.0f, 37.0f, 47.0f, 57.0f, 67.0f, 76.0f, 84.0f, 91.0f, 96.0f, 100.0f, 102.0f, 103.0f, 98.0f, 90.0f, 72.0f, 51.0f, 26.0f, 0.0f}, new float[]{0.0f, 6.0f, 16.0f, 25.0f, 34.0f, 43.0f, 52.0f, 60.0f, 68.0f, 76.0f, 83.0f, 90.0f, 96.0f, 100.0f, 104.0f, 107.0f, 109.0f, 100.0f, 74.0f, 37.0f, 0.0f}, new float[]{0.0f, 6.0f, 15.0f, 23.0f, 32.0f, 40.0f, 48.0f, 57.0f, 64.0f, 71.0f, 78.0f, 85.0f, 91.0f, 97.0f, 103.0f, 107.0f, 110.0f, 113.0f, 110.0f, 70.0f, 0.0f}, new float[]{0.0f, 6.0f, 14.0f, 22.0f, 30.0f, 39.0f, 47.0f, 55.0f, 62.0f, 68.0f, 75.0f, 82.0f, 88.0f, 95.0f, 101.0f, 106.0f, 112.0f, 117.0f, 120.0f, 123.0f, 0.0f}, new float[]{0.0f, 6.0f, 14.0f, 22.0f, 30.0f, 38.0f, 46.0f, 54.0f, 61.0f, 68.0f, 74.0f, 81.0f, 88.0f, 94.0f, 100.0f, 106.0f, 109.0f, 112.0f, 112.0f, 92.0f, 0.0f}, new float[]{0.0f, 6.0f, 14.0f, 22.0f, 31.0f, 39.0f, 47.0f, 55.0f, 63.0f, 69.0f, 76.0f, 83.0f, 89.0f, 96.0f, 100.0f, 103.0f, 106.0f, 107.0f, 102.0f, 75.0f, 0.0f}, new float[]{0.0f, 6.0f, 15.0f, 24.0f, 32.0f, 41.0f, 49.0f, 58.0f, 66.0f, 73.0f, 80.0f, 87.0f, 93.0f, 98.0f, 101.0f, 102.0f, 99.0f, 91.0f, 73.0f, 50.0f, 0.0f}, new float[]{0.0f, 6.0f, 16.0f, 25.0f, 35.0f, 44.0f, 54.0f, 63.0f, 72.0f, 80.0f, 87.0f, 93.0f, 97.0f, 101.0f, 99.0f, 94.0f, 86.0f, 73.0f, 56.0f, 34.0f, 0.0f}, new float[]{0.0f, 7.0f, 18.0f, 28.0f, 38.0f, 48.0f, 57.0f, 67.0f, 77.0f, 86.0f, 95.0f, 98.0f, 101.0f, 97.0f, 93.0f, 85.0f, 75.0f, 61.0f, 44.0f, 26.0f, 0.0f}, new float[]{0.0f, 7.0f, 19.0f, 30.0f, 40.0f, 51.0f, 62.0f, 72.0f, 83.0f, 92.0f, 97.0f, 99.0f, 96.0f, 91.0f, 85.0f, 76.0f, 66.0f, 52.0f, 37.0f, 22.0f, 0.0f}, new float[]{0.0f, 7.0f, 20.0f, 32.0f, 44.0f, 56.0f, 68.0f, 80.0f, 92.0f, 96.0f, 99.0f, 97.0f, 92.0f, 87.0f, 79.0f, 70.0f, 59.0f, 46.0f, 33.0f, 19.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 32.0f, 43.0f, 53.0f, 64.0f, 75.0f, 85.0f, 91.0f, 96.0f, 93.0f, 89.0f, 82.0f, 75.0f, 65.0f, 55.0f, 42.0f, 30.0f, 17.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 31.0f, 41.0f, 52.0f, 62.0f, 72.0f, 81.0f, 87.0f, 92.0f, 90.0f, 86.0f, 79.0f, 71.0f, 61.0f, 52.0f, 40.0f, 28.0f, 15.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 30.0f, 40.0f, 50.0f, 60.0f, 68.0f, 76.0f, 82.0f, 87.0f, 85.0f, 82.0f, 76.0f, 69.0f, 60.0f, 50.0f, 39.0f, 27.0f, 14.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 30.0f, 38.0f, 47.0f, 56.0f, 63.0f, 70.0f, 76.0f, 82.0f, 81.0f, 77.0f, 72.0f, 66.0f, 58.0f, 49.0f, 38.0f, 27.0f, 14.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 29.0f, 37.0f, 46.0f, 53.0f, 60.0f, 66.0f, 73.0f, 79.0f, 80.0f, 75.0f, 70.0f, 64.0f, 57.0f, 49.0f, 38.0f, 27.0f, 14.0f, 0.0f}, new float[]{0.0f, 8.0f, 20.0f, 29.0f, 37.0f, 45.0f, 52.0f, 59.0f, 65.0f, 71.0f, 76.0f, 75.0f, 72.0f, 68.0f, 63.0f, 56.0f, 48.0f, 38.0f, 27.0f, 14.0f, 0.0f}, new float[]{0.0f, 9.0f, 20.0f, 29.0f, 38.0f, 46.0f, 53.0f, 59.0f, 65.0f, 70.0f, 75.0f, 73.0f, 71.0f, 66.0f, 61.0f, 54.0f, 46.0f, 36.0f, 26.0f, 13.0f, 0.0f}, new float[]{0.0f, 10.0f, 22.0f, 31.0f, 40.0f, 48.0f, 55.0f, 61.0f, 67.0f, 71.0f, 74.0f, 70.0f, 66.0f, 61.0f, 56.0f, 49.0f, 41.0f, 32.0f, 23.0f, 12.0f, 0.0f}, new float[]{0.0f, 11.0f, 24.0f, 34.0f, 43.0f, 51.0f, 59.0f, 65.0f, 70.0f, 73.0f, 71.0f, 68.0f, 63.0f, 58.0f, 52.0f, 45.0f, 38.0f, 30.0f, 21.0f, 11.0f, 0.0f}, new float[]{0.0f, 14.0f, 27.0f, 38.0f, 48.0f, 57.0f, 64.0f, 69.0f, 73.0f, 73.0f, 70.0f, 66.0f, 61.0f, 56.0f, 50.0f, 43.0f, 35.0f, 28.0f, 20.0f, 10.0f, 0.0f}, new float[]{0.0f, 17.0f, 32.0f, 45.0f, 55.0f, 65.0f, 70.0f, 75.0f, 75.0f, 73.0f, 70.0f, 66.0f, 61.0f, 55.0f, 49.0f, 42.0f, 34.0f, 27.0f, 19.0f, 10.0f, 0.0f}, new float[]{0.0f, 21.0f, 42.0f, 55.0f, 68.0f, 75.0f, 81.0f, 80.0f, 79.0f, 76.0f, 72.0f, 67.0f, 61.0f, 55.0f, 49.0f, 41.0f, 34.0f, 26.0f, 18.0f, 9.0f, 0.0f}, new float[]{0.0f, 26.0f, 52.0f, 68.0f, 83.0f, 86.0f, 89.0f, 87.0f, 84.0f, 80.0f, 75.0f, 69.0f, 63.0f, 57.0f, 50.0f, 42.0f, 35.0f, 27.0f, 18.0f, 10.0f, 0.0f}, new float[]{0.0f, 25.0f, 69.0f, 82.0f, 95.0f, 94.0f, 93.0f, 91.0f, 88.0f, 85.0f, 79.0f, 73.0f, 66.0f, 59.0f, 52.0f, 44.0f, 36.0f, 28.0f, 19.0f, 10.0f, 0.0f}, new float[]{0.0f, 21.0f, 51.0f, 74.0f, 91.0f, 97.0f, 100.0f, 98.0f, 95.0f, 90.0f, 84.0f, 77.0f, 70.0f, 63.0f, 55.0f, 47.0f, 39.0f, 30.0f, 20.0f, 10.0f, 0.0f}, new float[]{0.0f, 18.0f, 41.0f, 62.0f, 79.0f, 91.0f, 102.0f, 101.0f, 98.0f, 95.0f, 89.0f, 83.0f, 76.0f, 68.0f, 60.0f, 51.0f, 42.0f, 32.0f, 22.0f, 11.0f, 0.0f}, new float[]{0.0f, 16.0f, 35.0f, 53.0f, 71.0f, 82.0f, 91.0f, 100.0f, 104.0f, 102.0f, 98.0f, 91.0f, 84.0f, 76.0f, 67.0f, 57.0f, 47.0f, 36.0f, 24.0f, 12.0f, 0.0f}, new float[]{0.0f, 14.0f, 31.0f, 46.0f, 61.0f, 73.0f, 83.0f, 92.0f, 101.0f, 103.0f, 99.0f, 95.0f, 89.0f, 80.0f, 71.0f, 61.0f, 50.0f, 38.0f, 26.0f, 13.0f, 0.0f}, new float[]{0.0f, 12.0f, 28.0f, 42.0f, 55.0f, 68.0f, 77.0f, 86.0f, 94.0f, 96.0f, 93.0f, 90.0f, 85.0f, 77.0f, 68.0f, 58.0f, 48.0f, 37.0f, 25.0f, 13.0f, 0.0f}, new float[]{0.0f, 11.0f, 26.0f, 39.0f, 52.0f, 64.0f, 74.0f, 83.0f, 91.0f, 92.0f, 91.0f, 87.0f, 82.0f, 75.0f, 67.0f, 57.0f, 47.0f, 37.0f, 25.0f, 13.0f, 0.0f}};
    /**
     * Never null after construction; the constructor rejects null.
     */
    private final ClippingStrategy clippingStrategy;
    /**
     * Set by every clip call and kept afterwards, so later isInGamut calls on this instance use
     * the last caller-supplied check. When it is null, the table test is used.
     */
    private GamutCheck gamutTest;

    /**
     * The null check runs after the assignment, so a null strategy throws ArgumentNullException
     * before the object is usable.
     */
    public LabMaxChromaTable(ClippingStrategy clippingStrategy) {
        this.clippingStrategy = clippingStrategy;
        if (this.clippingStrategy == null) {
            throw new ArgumentNullException("clippingStrategy");
        }
    }

    public void clip(float[] lab, GamutCheck gamutCheck) {
        this.gamutTest = gamutCheck;
        if (this.clippingStrategy != null) {
            // The wrapper routes through isInGamut, so the strategy sees the caller's check when
            // one was given and the table test otherwise.
            this.clippingStrategy.clip(lab, new GamutCheck() {
                @Override
                public boolean isInGamut(float[] values) {
                    return LabMaxChromaTable.this.isInGamut(values);
                }
            }, this);
        }
    }

    public boolean isInGamut(float[] lab) {
        return this.gamutTest != null ? this.gamutTest.isInGamut(lab) : isInGamutLab(lab);
    }

    /**
     * Returns -1 for lightness below minLightness or above maxLightness, and callers read that as
     * out of range. Otherwise hue is wrapped into [0, 360) and the four surrounding grid values
     * are blended.
     */
    public float maxChroma(float hue, float lightness) {
        if (lightness < minLightness() || lightness > maxLightness()) {
            return -1.0f;
        }
        while (hue < 0.0d) {
            hue += 360.0f;
        }
        while (hue >= 360.0d) {
            hue -= 360.0f;
        }
        // Example: hue 380 wraps to 20, which gives row 2 and hue fraction 0, so only row 2
        // contributes.
        int hueIndex = TypeConverter.toInt(hue / hueStep(), 13);
        float hueFraction = (hue - hueIndex * hueStep()) / hueStep();
        int lightnessIndex;
        float lightnessFraction;
        // Example: lightness 4 lies between column 0 (3.1373) and column 1 (5), fraction (4 -
        // 3.1373) / 1.8627, about 0.46. Lightness 50 gives index 45 / 5 + 1 = 10 and fraction 0,
        // so column 10 is read directly.
        if (lightness < midLightness()) {
            lightnessIndex = 0;
            lightnessFraction = (lightness - minLightness()) / (midLightness() - minLightness());
        } else if (lightness >= maxLightness()) {
            lightnessIndex = 19;
            lightnessFraction = 1.0f;
        } else {
            lightnessIndex = TypeConverter.toInt((lightness - midLightness()) / midLightness(), 13) + 1;
            lightnessFraction = (lightness - lightnessIndex * midLightness()) / midLightness();
        }
        double lightnessWeight = 1.0 - lightnessFraction;
        return TypeConverter.toFloat((this.chromaTable[hueIndex][lightnessIndex] * lightnessWeight + this.chromaTable[hueIndex][lightnessIndex + 1] * lightnessFraction) * (1.0 - hueFraction) + (this.chromaTable[hueIndex + 1][lightnessIndex] * lightnessWeight + this.chromaTable[hueIndex + 1][lightnessIndex + 1] * lightnessFraction) * hueFraction, 14);
    }

    /**
     * Wraps hue the same way maxChroma does and interpolates between neighboring lightnessTable
     * entries; for example, hue 20 returns entry 2, which is 50.
     */
    public float lightnessAtHue(float hue) {
        while (hue < 0.0d) {
            hue += 360.0f;
        }
        while (hue >= 360.0d) {
            hue -= 360.0f;
        }
        int hueIndex = TypeConverter.toInt(hue / hueStep(), 13);
        float hueFraction = (hue - hueIndex * hueStep()) / hueStep();
        return TypeConverter.toFloat(this.lightnessTable[hueIndex] * (1.0 - hueFraction) + this.lightnessTable[hueIndex + 1] * hueFraction, 14);
    }

    /**
     * Converts a copy of the normalized Lab input to LCh, leaving the caller's array untouched. It
     * accepts the color only when its lightness is in range and its chroma does not exceed the
     * interpolated maximum.
     */
    private boolean isInGamutLab(float[] lab) {
        float[] labCopy = new float[3];
        ArrayHelper.copy(ArrayHelper.wrap(lab), ArrayHelper.wrap(labCopy), labCopy.length);
        ColorConverter.denormalizeLab(labCopy);
        float[] lch = ColorConverter.lab2lch(labCopy);
        float maxChroma = maxChroma(lch[2], lch[0]);
        return !(maxChroma < 0.0) && !(lch[1] > maxChroma);
    }

    /**
     * Spacing in degrees between chromaTable rows and between lightnessTable entries.
     */
    public float hueStep() {
        return 10.0f;
    }

    /**
     * Lightness spacing of columns 1 to 20, and the top of the first, shorter interval that starts
     * at minLightness.
     */
    public float midLightness() {
        return 5.0f;
    }

    /**
     * Lightness of column 0; maxChroma returns -1 below it.
     */
    public float minLightness() {
        return 3.1373f;
    }

    /**
     * Lightness of column 20; maxChroma returns -1 above it.
     */
    public float maxLightness() {
        return 100.0f;
    }
}
