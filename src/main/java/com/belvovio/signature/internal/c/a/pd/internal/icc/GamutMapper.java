/*
 * Pulls an out-of-gamut Lab colour, in place, onto the gamut boundary at the same hue. When the
 * GamutCheck rejects lab, a denormalized copy is converted to LCh. MaxChromaProvider then gives
 * the boundary chroma at sampled lightnesses, and the sample nearest in lightness and chroma wins.
 * Its normalized Lab is copied back into lab.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class GamutMapper implements ClippingStrategy {

    public void mapGamut(float[] lab, GamutCheck gamutCheck, final MaxChromaProvider maxChroma) {

        if (gamutCheck.isInGamut(lab)) {
            return;
        }
        // The null check runs only after the gamut test, so a null provider is accepted for
        // colours already in gamut.
        if (maxChroma == null) {
            throw new ArgumentNullException2("gamutMappingContext");
        }
        float[] labValues = new float[3];

        ArrayHelper.copy(ArrayHelper.wrap(lab), ArrayHelper.wrap(labValues), labValues.length);
        ColorConverter.denormalizeLab(labValues);
        float[] lch = ColorConverter.labToLch(labValues);
        float l = lch[0];
        float c = lch[1];
        float h = lch[2];
        float minD = 7000.0f;
        float bestD = minD;
        float bestC = minD;
        float bestL = minD;
        int steps = 5000;
        // With lightness from 0 to 100, deltaL is 100 / 5000 = 0.02, so samples run 0, 0.02, ...
        // 99.98 and the maximum itself is not sampled.
        float deltaL = (maxChroma.getMaxLightness() - maxChroma.getMinLightness()) / TypeConverter.castToSingle(steps, 9);
        float lIterated = maxChroma.getMinLightness();
        float cIterated;

        // Walk the lightness range and keep the boundary point closest to the original colour
        for (int cnt = 0; cnt < steps; cnt++) {
            cIterated = maxChroma.getMaxChroma(h, lIterated);
            float d = TypeConverter.castToSingle(MathHelper
                    .sqrt((lIterated - l) * (lIterated - l) + (cIterated - c) * (cIterated - c)), 14);
            // Strict comparison keeps the lowest-lightness sample when distances tie.
            if (d < bestD) {
                bestD = d;
                bestL = lIterated;
                bestC = cIterated;
            }
            lIterated += deltaL;
        }

        lch[0] = bestL;
        lch[1] = bestC;
        // Hue stays as read, so only lightness and chroma move.
        lch[2] = h;
        float[] lab2 = ColorConverter.lchToLab(lch);
        ColorConverter.normalizeLab(lab2);

        ArrayHelper.copy(ArrayHelper.wrap(lab2), ArrayHelper.wrap(lab), lab2.length);

    }

}
