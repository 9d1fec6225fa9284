/*
 * Moves an out-of-gamut colour onto the gamut boundary by brute force. The input is converted to
 * Lab and then to polar form. A fixed number of lightness values are sampled across the context's
 * range. For each sample, the boundary chroma at the input hue is taken. The sample nearest the
 * input in the lightness/chroma plane is written back with the original hue.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.gamut;

import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.MathUtil;

class ScanGamutMapper implements GamutMapper {
    @Override
    public final void mapToGamut(float[] data, GamutChecker gamutChecker, GamutMappingContext gamutMappingContext) {
        // In-gamut input is left untouched, so the null check on the context is reached only for
        // colours that need mapping.
        if (gamutChecker.isInGamut(data)) {
            return;
        }
        GamutMappingContext context = gamutMappingContext;
        if (context == null) {
            throw new ArgumentNullException2("gamutMappingContext");
        }
        // Only the first three values are copied, so the caller's array is not changed until the
        // final copy-back.
        float[] lab = new float[3];
        System.arraycopy(data, 0, lab, 0, lab.length);
        ColorSpaceConverter.denormalizeLab(lab);
        float[] lch = ColorSpaceConverter.toPolar(lab);
        float lab_L = lch[0];
        float lab_C = lch[1];
        float lab_H = lch[2];
        float nearestL = 7000;
        float nearestC = 7000;
        float minDistance = 7000;
        int scanCount = 5000;
        // With a range of 0 to 100 this gives a step of 0.02, and the last sample is 99.98.
        float step = (context.getMax() - context.getMin()) / scanCount;
        float L = context.getMin();
        float C, distance;
        for (int i = 0; i < scanCount; i++) {
            C = context.getBoundaryY(lab_H, L);
            distance = (float) MathUtil.sqrt((L - lab_L) * (L - lab_L) + (C - lab_C) * (C - lab_C));
            // On equal distances the earlier, lower lightness sample is kept.
            if (distance < minDistance) {
                minDistance = distance;
                nearestL = L;
                nearestC = C;
            }
            L += step;
        }
        lch[0] = nearestL;
        lch[1] = nearestC;
        lch[2] = lab_H;
        float[] mappedLab = ColorSpaceConverter.fromPolar(lch);
        ColorSpaceConverter.normalizeLab(mappedLab);
        System.arraycopy(mappedLab, 0, data, 0, mappedLab.length);
    }
}
