/*
 * Maps an out-of-gamut colour toward the lightness that the context gives for its hue, at zero
 * chroma. The input is moved along the straight line to that point. The loop halves its lightness
 * step each pass until one boundary point is found within the threshold on each side of that line.
 * The line through those two boundary points is then intersected with the line to the target
 * point. The result gives the new lightness and chroma, and the hue is kept.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.gamut;

import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class SecantGamutMapper implements GamutMapper {
    @Override
    public final void mapToGamut(float[] data, GamutChecker gamutChecker, GamutMappingContext gamutMappingContext) {
        if (gamutChecker.isInGamut(data)) {
            return;
        }
        GamutMappingContext context = gamutMappingContext;
        if (context == null) {
            throw new ArgumentNullException2("gamutMappingContext");
        }
        float[] lab = new float[3];
        System.arraycopy(data, 0, lab, 0, lab.length);
        ColorSpaceConverter.denormalizeLab(lab);
        float[] lch = ColorSpaceConverter.toPolar(lab);
        float lab_L = lch[0];
        float lab_C = lch[1];
        float lab_H = lch[2];
        // The anchor point used below is (maxL, chroma 0), where maxL is the lightness the context
        // gives for this hue.
        float maxL = context.getBoundaryX(lab_H);
        // This is the input's direction seen from the anchor, in degrees; boundary points are
        // compared against it.
        float angle = (float) (MathUtil.atan2(lab_C, maxL - lab_L) * 180.0 / Math.PI);
        float C, L;
        float minInnerC = -1;
        float minInnerL = -1;
        float maxOuterC = -1;
        float maxOuterL = -1;
        // A boundary point counts as on the line when its angle differs from the target by at most
        // 0.005 degrees.
        float threshold = 0.005f;
        // The distance between minLstep and L sets the next step, so the first move is half of
        // |maxL - lab_L|. With lab_L 50 and maxL 100, L tries 50, then 75 or 25, then steps of
        // 12.5 and so on.
        float minLstep = maxL;
        float maxLstep = lab_L;
        L = maxLstep;
        C = context.getBoundaryY(lab_H, maxLstep);
        // A negative boundary chroma at the input lightness ends the method with the data
        // unchanged.
        if (C < 0) {
            return;
        }
        double LL;
        // bisect along L until boundary points on both sides of the hue angle are found
        while (true) {
            LL = (float) MathUtil.atan2(C, maxL - L) * 180.0 / 3.141592653589793d - angle;
            // A zero or negative difference records the point as inner and moves L by adding half
            // the current step. A positive difference records it as outer and subtracts half the
            // step.
            if (LL <= 0) {
                if (MathUtil.abs(LL) <= threshold) {
                    minInnerL = L;
                    minInnerC = C;
                    if (maxOuterC >= 0) {
                        break;
                    }
                }
                maxLstep = L;
                L = L + (float) (MathUtil.abs(minLstep - L) / 2);
                minLstep = maxLstep;
            } else {
                if (MathUtil.abs(LL) <= threshold) {
                    maxOuterL = L;
                    maxOuterC = C;
                    if (minInnerC >= 0) {
                        break;
                    }
                }
                maxLstep = L;
                L = L - (float) (MathUtil.abs(minLstep - L) / 2);
                minLstep = maxLstep;
            }
            C = context.getBoundaryY(lab_H, L);
        }
        // secant: line through (lab_L, lab_C) and (maxL, 0), written as L = k*C + n
        double k = (maxL - lab_L) / (0.0 - lab_C);
        double n = lab_L - k * lab_C;
        // secant: get intersection of (k, n) with secant line going through (minInnerL, minInnerC), (maxOuterL, maxOuterC)
        double m = (maxOuterL - minInnerL) / (maxOuterC - minInnerC);
        double o = minInnerL - m * minInnerC;
        // k*p+n = m*p+o <=> p(k-m) = o-n <=> p = (o-n)/(k-m)
        double p = (o - n) / (k - m);
        lch[0] = (float) (k * p + n);
        lch[1] = (float) p;
        lch[2] = lab_H;
        float[] mappedLab = ColorSpaceConverter.fromPolar(lch);
        ColorSpaceConverter.normalizeLab(mappedLab);
        System.arraycopy(mappedLab, 0, data, 0, mappedLab.length);
    }
}
