/*
 * Converts three-component float pixels between Lab and XYZ, with helpers for polar Lab,
 * per-channel rescaling and a choice of reference white. An instance tracks the color space
 * signature the pixel is in (state) and whether it must be widened first (active). transformColor
 * runs once per transform in a chain and updates both. applyColorSpace brings the pixel to a final
 * target without changing them. The array converters rewrite the first three elements in place and
 * chain denormalize, convert, encode and clamp, or the reverse; toPolar and fromPolar instead
 * return new arrays.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.color;

import com.belvovio.signature.internal.c.a.b.internal.colortransform2.ColorTransform;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class ColorSpaceConverter {
    /**
     * Default reference white for labToXyz and xyzToLab, and for the custom-white methods when
     * they are passed null; its Y of 1.0 makes L 100 map to Y 1.0.
     */
    private static float[] whitePoint = new float[] { 0.9642f, 1.0000f, 0.8249f };
    /**
     * True when the next transformColor or applyColorSpace must run scaleToWide on the pixel
     * before anything else.
     */
    private boolean active;
    private long state;
    
    public ColorSpaceConverter() {
        this.active = false;
        // signature "????": no color space chosen yet
        this.state = 0x3F3F3F3FL;
    }
    
    /**
     * active is set only when BitOps.isLab accepts the intent and colorPresent is true, so a false
     * colorPresent never leads to widening.
     */
    public final void updateState(long intent, boolean colorPresent) {
        this.active = (BitOps.isLab(intent) && colorPresent);
        this.state = intent;
    }
    
    // 0x4C616220L is the "Lab " signature, 0x58595A20L the "XYZ " signature
    public final void transformColor(float[] pixel, ColorTransform transform) {
        long src = transform.getSourceSpace();
        boolean blackpoint = transform.hasBlackPointCompensation();
        // False only when the transform has black point compensation and a Lab source; that is the
        // one case that narrows the pixel below.
        boolean compensationNotRequired = !blackpoint || src != 0x4C616220L;
        boolean colorPresent = true;
        // The pixel needs widening and this transform does not take narrowed input, so widen it,
        // then turn Lab into XYZ if the source is XYZ.
        if (this.active && compensationNotRequired) {
            scaleToWide(pixel, colorPresent);
            if (src == 0x58595A20L) {
                labToXyzAndEncode(pixel, colorPresent);
            }
        }
        else if (!this.active && !compensationNotRequired) {
            if (this.state == 0x58595A20L) {
                xyzToLabAndEncode(pixel, colorPresent);
            }
            scaleToNarrow(pixel, colorPresent);
        }
        else if (this.state != src) {
            if (this.state == 0x58595A20L && src == 0x4C616220L) {
                xyzToLabAndEncode(pixel, colorPresent);
            }
            else if (this.state == 0x4C616220L && src == 0x58595A20L) {
                labToXyzAndEncode(pixel, colorPresent);
            }
        }
        // The pixel now counts as being in the output space, and it is marked for widening when
        // that output is Lab under black point compensation.
        this.state = transform.getTargetSpace();
        this.active = (blackpoint && this.state == 0x4C616220L);
    }
    
    /**
     * Final step to target; unlike transformColor it leaves state and active as they are, so each
     * later pixel is converted the same way.
     */
    public final void applyColorSpace(float[] pixel, long target) {
        boolean colorPresent = true;
        if (this.active) {
            scaleToWide(pixel, colorPresent);
            if (target == 0x58595A20L) {
                labToXyzAndEncode(pixel, colorPresent);
            }
        }
        else {
            // Nothing to do when the pixel is already in target; pairs other than XYZ and Lab also
            // pass through unchanged.
            if (this.state == target) {
                return;
            }
            else if (this.state == 0x58595A20L && target == 0x4C616220L) {
                xyzToLabAndEncode(pixel, colorPresent);
            }
            else if (this.state == 0x4C616220L && target == 0x58595A20L) {
                labToXyzAndEncode(pixel, colorPresent);
            }
        }
    }
    
    /**
     * Expands 0..1 channels to L, a, b, converts with the default white, then encodes. Example:
     * 1.0, 128/255, 128/255 becomes L 100, a 0, b 0, then X 0.9642, Y 1.0, Z 0.8249, and Y encodes
     * to about 0.500008.
     */
    public static void labToXyzAndEncode(float[] lab, boolean colorPresent) {
        denormalizeLab(lab);
        labToXyz(lab);
        encodeComponents(lab);
        if (colorPresent) {
            BitOps.clamp(lab);
        }
    }
    
    public static void labToXyzWithWhite(float[] lab, boolean colorPresent, float[] whiteXyz) {
        denormalizeLab(lab);
        labToXyzWithCustomWhite(lab, whiteXyz);
        encodeComponents(lab);
        if (colorPresent) {
            BitOps.clamp(lab);
        }
    }
    
    /**
     * Reverse chain; the first clamp acts on the encoded values before decoding multiplies them by
     * about 2, and the second acts on the normalized Lab.
     */
    public static void xyzToLabAndEncode(float[] xyz, boolean colorPresent) {
        if (colorPresent) {
            BitOps.clamp(xyz);
        }
        decodeComponents(xyz);
        xyzToLab(xyz);
        normalizeLab(xyz);
        if (colorPresent) {
            BitOps.clamp(xyz);
        }
    }
    
    public static void xyzToLabWithWhite(float[] xyz, boolean colorPresent, float[] whiteXyz) {
        if (colorPresent) {
            BitOps.clamp(xyz);
        }
        decodeComponents(xyz);
        xyzToLabWithCustomWhite(xyz, whiteXyz);
        normalizeLab(xyz);
        if (colorPresent) {
            BitOps.clamp(xyz);
        }
    }
    
    /**
     * Widens first, so values made by scaleToNarrow are restored before the Lab to XYZ chain.
     */
    public static void scaledLabToXyzWithWhite(float[] scaledLab, boolean colorPresent, float[] whiteXyz) {
        scaleToWide(scaledLab, colorPresent);
        labToXyzWithWhite(scaledLab, colorPresent, whiteXyz);
    }
    
    public static void scaledLabToXyz(float[] scaledLab, boolean colorPresent) {
        scaleToWide(scaledLab, colorPresent);
        labToXyzAndEncode(scaledLab, colorPresent);
    }
    
    /**
     * scaleToNarrow does not clamp, so the result is the clamped Lab times 65280/65535.
     */
    public static void xyzToScaledLabWithWhite(float[] xyz, boolean colorPresent, float[] whiteXyz) {
        xyzToLabWithWhite(xyz, colorPresent, whiteXyz);
        scaleToNarrow(xyz, colorPresent);
    }
    
    public static void xyzToScaledLab(float[] xyz, boolean colorPresent) {
        xyzToLabAndEncode(xyz, colorPresent);
        scaleToNarrow(xyz, colorPresent);
    }
    
    /**
     * Multiplies by 65535/65280, about 1.0039, so 65280/65535 (about 0.99611) becomes 1.0;
     * BitOps.clamp runs only when colorPresent.
     */
    public static void scaleToWide(float[] lab, boolean colorPresent) {
        lab[0] = 65535.0f * lab[0] / 65280.0f;
        lab[1] = 65535.0f * lab[1] / 65280.0f;
        lab[2] = 65535.0f * lab[2] / 65280.0f;
        if (colorPresent) {
            BitOps.clamp(lab);
        }
    }
    
    /**
     * Exact inverse of the scaling in scaleToWide, e.g. 1.0 becomes about 0.99611; no clamp
     * follows.
     */
    public static void scaleToNarrow(float[] lab, boolean colorPresent) {
        lab[0] = 65280.0f * lab[0] / 65535.0f;
        lab[1] = 65280.0f * lab[1] / 65535.0f;
        lab[2] = 65280.0f * lab[2] / 65535.0f;
    }
    
    /**
     * Maps L from 0..100 and a, b from -128..127 onto 0..1, e.g. L 50 gives 0.5 and a 0 gives
     * 128/255, about 0.502.
     */
    public static void normalizeLab(float[] lab) {
        lab[0] /= 100.0f;
        lab[1] = (lab[1] + 128.0f) / 255.0f;
        lab[2] = (lab[2] + 128.0f) / 255.0f;
    }
    
    public static void denormalizeLab(float[] lab) {
        lab[0] *= 100.0f;
        lab[1] = lab[1] * 255.0f - 128.0f;
        lab[2] = lab[2] * 255.0f - 128.0f;
    }
    
    /**
     * Returns L, chroma and hue in degrees in a new array; a 3 and b 4 give a radius of 5.
     */
    public static float[] toPolar(float[] lab) {
        float[] polar = new float[3];
        float radius = (float)MathUtil.sqrt(lab[1] * lab[1] + lab[2] * lab[2]);
        float angle;
        // Adds 360 until the hue is not negative, so an angle of -90 degrees is stored as 270.
        for (angle = (float)(MathUtil.atan2(lab[2], lab[1]) * 180.0 / 3.141592653589793); angle < 0.0f; angle += 360.0f) {}
        polar[0] = lab[0];
        polar[1] = radius;
        polar[2] = angle;
        return polar;
    }
    
    /**
     * a is radius times cos(hue) and b is radius times sin(hue), with the hue turned from degrees
     * to radians.
     */
    public static float[] fromPolar(float[] polar) {
        float[] lab = new float[3];
        lab[0] = polar[0];
        lab[1] = (float)(polar[1] * MathUtil.cos(polar[2] * 3.141592653589793 / 180.0));
        lab[2] = (float)(polar[1] * MathUtil.sin(polar[2] * 3.141592653589793 / 180.0));
        return lab;
    }
    
    /**
     * Scales by 32768/65535, so 1.0 becomes about 0.500008; decodeComponent undoes this.
     */
    public static float encodeComponent(float value) {
        return 32768.0f * value / 65535.0f;
    }
    
    public static float decodeComponent(float value) {
        return 65535.0f * value / 32768.0f;
    }
    
    public static void encodeComponents(float[] values) {
        for (int i = 0; i < 3; ++i) {
            values[i] = encodeComponent(values[i]);
        }
    }
    
    public static void decodeComponents(float[] values) {
        for (int i = 0; i < 3; ++i) {
            values[i] = decodeComponent(values[i]);
        }
    }
    
    /**
     * fy comes from L, and X and Z shift it by a/500 and by -b/200 before inverse companding; L
     * 100 with a and b at 0 gives fy 1 and so the white point itself.
     */
    public static void labToXyz(float[] lab) {
        float fy = (lab[0] + 16.0f) / 116.0f;
        lab[0] = inverseCompanding(fy + lab[1] / 500.0f) * whitePoint[0];
        lab[1] = inverseCompanding(fy) * whitePoint[1];
        lab[2] = inverseCompanding(fy - lab[2] / 200.0f) * whitePoint[2];
    }
    
    /**
     * Each channel is divided by the white before companding, so input equal to the white gives f
     * 1 for all three and L 100, a 0, b 0.
     */
    public static void xyzToLab(float[] xyz) {
        float fx = forwardCompanding(xyz[0] / whitePoint[0]);
        float fy = forwardCompanding(xyz[1] / whitePoint[1]);
        float fz = forwardCompanding(xyz[2] / whitePoint[2]);
        xyz[0] = 116.0f * fy - 16.0f;
        xyz[1] = 500.0f * (fx - fy);
        xyz[2] = 200.0f * (fy - fz);
    }
    
    public static void labToXyzWithCustomWhite(float[] lab, float[] whiteXyz) {
        if (whiteXyz == null) {
            whiteXyz = whitePoint;
        }
        float fy = (lab[0] + 16.0f) / 116.0f;
        lab[0] = inverseCompanding(fy + lab[1] / 500.0f) * whiteXyz[0];
        lab[1] = inverseCompanding(fy) * whiteXyz[1];
        lab[2] = inverseCompanding(fy - lab[2] / 200.0f) * whiteXyz[2];
    }
    
    public static void xyzToLabWithCustomWhite(float[] xyz, float[] whiteXyz) {
        if (whiteXyz == null) {
            whiteXyz = whitePoint;
        }
        float fx = forwardCompanding(xyz[0] / whiteXyz[0]);
        float fy = forwardCompanding(xyz[1] / whiteXyz[1]);
        float fz = forwardCompanding(xyz[2] / whiteXyz[2]);
        xyz[0] = 116.0f * fy - 16.0f;
        xyz[1] = 500.0f * (fx - fy);
        xyz[2] = 200.0f * (fy - fz);
    }
    
    /**
     * Cube root above the threshold; ratios at or below it, including zero and negatives, take the
     * straight line instead. t 1 gives 1.
     */
    private static float forwardCompanding(float t) {
        if (t > 0.008856451679) {
            return (float)MathUtil.pow(t, 0.3333333333333333);
        }
        return (float)(7.787037037037037 * t + 0.13793103448275862);
    }
    
    /**
     * Inverse of forwardCompanding: f cubed above the threshold, the inverse straight line below
     * it; f 1 gives 1.
     */
    private static float inverseCompanding(float f) {
        if (f > 0.20689655172413793) {
            return f * f * f;
        }
        return (float)((f - 0.13793103448275862) * 0.128418459346);
    }
}
