package com.belvovio.signature.internal.gamut2;

import com.belvovio.signature.internal.ported.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.icc.LabConverter;

/**
 * Gamut mapping that keeps the hue of the input color.
 */
public class HueConstantGamutMapper implements GamutMapper {
    /**
     * The constant EPSILON.
     */
    private static final float EPSILON = (float) 0.005;

    /**
     * Map to gamut.
     *
     * @param lab               the lab
     * @param gamutTestDelegate the gamut test delegate
     * @param gamutContext      the gamut context
     */
    @Override
    public void mapToGamut(float[] lab, GamutTestDelegate gamutTestDelegate, GamutMappingContext gamutContext) {
        // Determine if a gamut collision actually occurred before processing further.
        if (gamutTestDelegate.isInGamut(lab)) return;

        // The context is checked only after the in-gamut test, so an in-gamut color returns
        // unchanged even when the context is null.
        if (gamutContext == null) throw new ArgumentNullException("gamutMappingContext");

        // Copy normalized Lab values and denormalize them.
        float[] denormalizedLab = new float[3];

        // Works on a copy so lab keeps its normalized values until the final write. lab must hold
        // at least three elements.
        System.arraycopy(lab, 0, denormalizedLab, 0, denormalizedLab.length);
        LabConverter.denormalizeLab(denormalizedLab);

        // Convert color to LCh color space.
        float[] lch = LabConverter.labToLch(denormalizedLab);
        float L = lch[0], C = lch[1], h = lch[2];

        // Determine the equivalent destination lightness of the in-gamut
        // source color h,C equivalent.
        float Ldst = gamutContext.getMaxLightness(h);

        // Calculate the angle in the L,C plane of the two endpoints that
        // we're looking for. On the line between the input color point
        // and Ldst, at no chroma.
        float tgt = (float) (MathUtils.atan2(C, Ldst - L) * 180.0 / Math.PI);

        // Now search the gamut boundary at the hue of the input color
        // for points on both sides of that angle. Binary search.
        float binsrch_C0 = -1.0f, binsrch_L0 = -1.0f;
        float binsrch_C1 = -1.0f, binsrch_L1 = -1.0f;
        float Ld1 = Ldst;
        float Ld0 = L;
        float Cd = gamutContext.getMaxChroma(h, Ld0);
        // A negative chroma means there is no boundary at this hue and lightness. lab is then left
        // unchanged.
        if (Cd < 0.0f) return;
        // Each pass halves the lightness step. The loop exits only once boundary points within
        // EPSILON degrees of tgt have been found on both sides.
        while (true) {
            double a = (float) MathUtils.atan2(Cd, Ldst - Ld0) * 180.0 / Math.PI - tgt;

            if (a <= 0.0) {
                if (MathUtils.abs(a) <= EPSILON) {
                    binsrch_C0 = Cd;
                    binsrch_L0 = Ld0;

                    if (binsrch_C1 >= 0.0f) break;
                }
                float prevLd0 = Ld0;
                // Steps up by half the gap to the previous lightness. For example, Ld0 = 50 and
                // Ld1 = 80 give Ld0 = 65 and Ld1 = 50.
                Ld0 += (float) (MathUtils.abs(Ld1 - Ld0) / 2.0);
                Ld1 = prevLd0;
            } else {
                if (MathUtils.abs(a) <= EPSILON) {
                    binsrch_C1 = Cd;
                    binsrch_L1 = Ld0;

                    if (binsrch_C0 >= 0.0f) break;
                }
                float prevLd0 = Ld0;
                Ld0 -= (float) (MathUtils.abs(Ld1 - Ld0) / 2.0);
                Ld1 = prevLd0;
            }

            Cd = gamutContext.getMaxChroma(h, Ld0);
        }

        // Now intersect the line through the found gamut boundary points
        // with the line from the source color to the destination point.

        // Line from input point to dest color
        double dLdx = (Ldst - L) / (0.0 - C);
        // The source line runs through (C, L) and (0, Ldst), written as L = dLdx*c + dLdc. A C of
        // zero gives an infinite or NaN slope in double arithmetic rather than an exception.
        double dLdc = L - dLdx * C;

        // Line joining points on gamut boundary that crossed the tested lines
        double gLdx = (binsrch_L1 - binsrch_L0) / (binsrch_C1 - binsrch_C0);
        double gLdc = binsrch_L0 - gLdx * binsrch_C0;

        // This is the intersection of the two lines: set dLdx*c + dLdc equal to gLdx*c + gLdc and
        // solve for c.
        double gc = (gLdc - dLdc) / (dLdx - gLdx);
        double gL = dLdx * gc + dLdc;

        // The hue h is carried through unchanged, and only lightness and chroma move.
        float[] result = new float[]
                {
                        (float) gL,
                        (float) gc,
                        h
                };

        // Convert back to Lab.
        result = LabConverter.lchToLab(result);
        // Normalized again so lab leaves in the same form it arrived in.
        LabConverter.normalizeLab(result);

        // Update input Lab values.
        System.arraycopy(result, 0, lab, 0, result.length);
    }
}
