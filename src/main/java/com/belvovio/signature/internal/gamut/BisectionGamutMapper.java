/*
 * Pulls an out-of-gamut Lab color onto the gamut boundary along the line joining it to the point
 * at zero chroma whose lightness is the value from cuspChroma for its hue. It works in LCh,
 * searching lightness by halving steps until it has a boundary sample just below and just above
 * that line's angle. It then replaces the color with the point where that line meets the chord
 * through the two samples.
 */
package com.belvovio.signature.internal.gamut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.core.common.lib.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter;

public class BisectionGamutMapper implements GamutMapper {
    @Override
    public void map(float[] input, ColorGamut gamut, GamutMappingContext gamutMappingContext) {
        // In-gamut input returns before the context is checked, so a null context is only rejected
        // for colors that need mapping.
        if (gamut.isInGamut(input)) {
            return;
        }

        if (gamutMappingContext == null) {
            throw new ArgumentNullException2("gamutMappingContext");
        }

        // Works on a copy of the first three components, so input stays untouched until the final
        // copy back.
        float[] lab = new float[3];
        System.arraycopy(input, 0, lab, 0, lab.length);
        LabConverter.denormalizeLab(lab);
        float[] lch = LabConverter.labToLch(lab);

        float L = lch[0];
        float C = lch[1];
        float H = lch[2];

        float cuspC = gamutMappingContext.cuspChroma(H);
        // Angle in degrees of the input (C, L) as seen from the point (0, cuspC), for example
        // C=40, L=80, cuspC=50 gives atan2(40, -30) of about 126.9.
        float angle = (float) (MathHelper.atan2(C, cuspC - L) * 180.0 / Math.PI);
        // -1 marks that no sample has been recorded yet on that side.
        float C1 = -1;
        float C2 = -1;
        float L1 = -1;
        float L2 = -1;
        // Starting LPrev at cuspC makes the first step half of |L - cuspC|: with L=80, cuspC=50
        // the lightness moves by 15, then by 7.5.
        float LPrev = cuspC;
        float LCurrent = L;
        float Cn = (float) gamutMappingContext.boundaryChroma(H, LCurrent);

        // A negative boundary chroma ends the method and leaves input unchanged.
        if (Cn < 0) {
            return;
        }

        while (true) {
            double a = (float) MathHelper.atan2(Cn, cuspC - LCurrent) * 180.0 / Math.PI;
            double diff = a - angle;

            if (diff <= 0) {
                // A sample within 0.005 degrees on this side is kept as the lower one, and the
                // loop ends only once both sides hold one.
                if (MathHelper.abs(diff) <= 0.005f) {
                    C1 = Cn;
                    L1 = LCurrent;

                    if (C2 >= 0) {
                        break;
                    }
                }

                float t = LCurrent;
                LCurrent += (float) (MathHelper.abs(LPrev - LCurrent) / 2);
                LPrev = t;
            } else {
                if (MathHelper.abs(diff) <= 0.005f) {
                    C2 = Cn;
                    L2 = LCurrent;

                    if (C1 >= 0) {
                        break;
                    }
                }

                float t = LCurrent;
                LCurrent -= (float) (MathHelper.abs(LPrev - LCurrent) / 2);
                LPrev = t;
            }

            // Resample the boundary at the new lightness for the next comparison.
            Cn = (float) gamutMappingContext.boundaryChroma(H, LCurrent);
        }

        // NUMERICAL BISECTION
        // intersect the line from the input towards the cusp with the line
        // through the two boundary samples found above
        double slope = (cuspC - L) / (0.0 - C);
        // The intercept works out to cuspC, since L minus slope times C equals L plus cuspC minus
        // L.
        double icept = L - slope * C;
        // Chord through the two boundary samples; xPos is the chroma where it meets the input's
        // line.
        double cslope = (L2 - L1) / (C2 - C1);
        double xPos = (L1 - cslope * C1 - icept) / (slope - cslope);

        // Lightness is read from the input's line at that chroma, and hue H is kept.
        lch[0] = (float) (slope * xPos + icept);
        lch[1] = (float) xPos;
        lch[2] = H;

        lch = LabConverter.lchToLab(lch);
        LabConverter.normalizeLab(lch);
        System.arraycopy(lch, 0, input, 0, lch.length);
    }
}
