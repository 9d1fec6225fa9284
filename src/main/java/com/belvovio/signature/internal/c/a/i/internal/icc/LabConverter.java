/*
 * Converts pixels between normalized Lab, V2-scaled Lab and encoded XYZ, both as a stateful step
 * between chained transforms and through static helpers. An instance remembers the space the pixel
 * is in and whether it holds V2-scaled Lab. setSpace seeds this state; applyTransform re-encodes
 * the pixel into what the next transform reads and records that transform's output.
 * applyTransformTo then finishes in the requested space. The static helpers work in place on the
 * first three values, chaining scaling, normalization, channel encoding, the Lab and XYZ formulas
 * against a white point (D50 by default) and optional clamping.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc;

import com.belvovio.signature.internal.array.MathUtils;

public class LabConverter {
    /**
     * Reference white used when no white point is given.
     */
    private static final float[] D50_WHITE = new float[]{0.9642F, 1.0F, 0.8249F};
    /**
     * True while the pixel holds Lab in the V2 scaling.
     */
    private boolean isLabSpace;
    /**
     * Space signature the pixel is in; starts at the unset marker, so neither XYZ nor Lab branch
     * matches it before setSpace.
     */
    private long lastSpace;

    public LabConverter() {
        lastSpace = 0x3F3F3F3FL;
        isLabSpace = false;
    }

    public void setSpace(long space, boolean allowLab) {
        // V2 Lab handling applies only when the space is Lab and the caller allows it.
        isLabSpace = space == 0x4C616220L && allowLab;
        lastSpace = space;
    }

    // 0x4C616220 is the 'Lab ' color space signature, 0x58595A20 is 'XYZ '
    public void applyTransform(float[] pixel, com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform transform) {
        long fromSpace = transform.getSourceColorSpace();
        boolean hasBpc = transform.hasBlackPointCompensation();
        // A transform with black point compensation that reads Lab is treated as expecting
        // V2-scaled Lab.
        boolean sourceIsV2Lab = hasBpc && fromSpace == 0x4C616220L;
        // Leaving V2 Lab scales up and, for an XYZ reader, converts to XYZ; entering V2 Lab
        // converts from XYZ if needed, then scales down; otherwise only a plain XYZ/Lab switch
        // converts.
        if (isLabSpace && !sourceIsV2Lab) {
            scaleLabToV4(pixel, true);
            if (fromSpace == 0x58595A20L) {
                labToXyz(pixel, true);
            }
        } else if (!isLabSpace && sourceIsV2Lab) {
            if (lastSpace == 0x58595A20L) {
                xyzToLab(pixel, true);
            }
            scaleLabToV2(pixel, true);
        } else if (lastSpace == 0x58595A20L && fromSpace == 0x4C616220L) {
            xyzToLab(pixel, true);
        } else if (lastSpace == 0x4C616220L && fromSpace == 0x58595A20L) {
            labToXyz(pixel, true);
        }
        // Records what the transform produces, so the next call starts from its output.
        lastSpace = transform.getTargetColorSpace();
        boolean targetIsV2Lab = hasBpc && lastSpace == 0x4C616220L;
        isLabSpace = targetIsV2Lab;
    }

    public void applyTransformTo(float[] pixel, long dstColorSpace) {
        // Same rules as applyTransform, except no V2 scaling is applied on the way out.
        if (isLabSpace) {
            scaleLabToV4(pixel, true);
            if (dstColorSpace == 0x58595A20L) {
                labToXyz(pixel, true);
            }
        } else if (lastSpace == 0x58595A20L && dstColorSpace == 0x4C616220L) {
            xyzToLab(pixel, true);
        } else if (lastSpace == 0x4C616220L && dstColorSpace == 0x58595A20L) {
            labToXyz(pixel, true);
        }
    }

    /**
     * Normalized Lab to encoded XYZ: L=1, a=b≈0.502 becomes L=100, a=b=0, then D50 white (0.9642,
     * 1, 0.8249), then roughly (0.4821, 0.5000, 0.4125).
     */
    public static void labToXyz(float[] pixel, boolean fixPixel) {
        denormalizeLab(pixel);
        labToXyzDefault(pixel);
        encodeChannels(pixel);
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
    }

    public static void labToXyzWithWhite(float[] pixel, boolean fixPixel, float[] labwhite) {
        denormalizeLab(pixel);
        labToXyzWhitePoint(pixel, labwhite);
        encodeChannels(pixel);
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
    }

    /**
     * With fixPixel set, clamps the encoded input first and the normalized Lab result after.
     */
    public static void xyzToLab(float[] pixel, boolean fixPixel) {
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
        decodeChannels(pixel);
        xyzToLabDefault(pixel);
        normalizeLab(pixel);
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
    }

    public static void xyzToLabWithWhite(float[] pixel, boolean fixPixel, float[] labwhite) {
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
        decodeChannels(pixel);
        xyzToLabWhitePoint(pixel, labwhite);
        normalizeLab(pixel);
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
    }

    public static void convertV2LabWithWhite(float[] pixel, boolean fixPixel, float[] labwhite) {
        scaleLabToV4(pixel, fixPixel);
        labToXyzWithWhite(pixel, fixPixel, labwhite);
    }

    public static void convertV2Lab(float[] pixel, boolean fixPixel) {
        scaleLabToV4(pixel, fixPixel);
        labToXyz(pixel, fixPixel);
    }

    public static void convertXyzToV2LabWithWhite(float[] pixel, boolean fixPixel, float[] labwhite) {
        xyzToLabWithWhite(pixel, fixPixel, labwhite);
        scaleLabToV2(pixel, fixPixel);
    }

    public static void convertXyzToV2Lab(float[] pixel, boolean fixPixel) {
        xyzToLab(pixel, fixPixel);
        scaleLabToV2(pixel, fixPixel);
    }

    /**
     * Multiplies by 65535/65280, about 1.0039, so 0.5 becomes about 0.50195; clamping keeps a V2
     * value of 1.0 from ending above 1.
     */
    public static void scaleLabToV4(float[] pixel, boolean fixPixel) {
        pixel[0] = pixel[0] * (float) 0xFFFF / (float) 0xFF00;
        pixel[1] = pixel[1] * (float) 0xFFFF / (float) 0xFF00;
        pixel[2] = pixel[2] * (float) 0xFFFF / (float) 0xFF00;
        if (fixPixel) {
            IccMath.clampRgb(pixel);
        }
    }

    /**
     * Inverse scaling with no clamping; values in 0..1 stay in range because the factor is below
     * 1.
     */
    public static void scaleLabToV2(float[] pixel, boolean fixPixel) {
        pixel[0] = pixel[0] * (float) 0xFF00 / (float) 0xFFFF;
        pixel[1] = pixel[1] * (float) 0xFF00 / (float) 0xFFFF;
        pixel[2] = pixel[2] * (float) 0xFF00 / (float) 0xFFFF;
    }

    /**
     * Maps L 0..100 to 0..1 and a, b from -128..127 to 0..1; denormalizeLab undoes it.
     */
    public static void normalizeLab(float[] pixel) {
        pixel[0] = pixel[0] / 100.0F;
        pixel[1] = (pixel[1] + 128.0F) / 255.0F;
        pixel[2] = (pixel[2] + 128.0F) / 255.0F;
    }

    public static void denormalizeLab(float[] pixel) {
        pixel[0] = pixel[0] * 100.0F;
        pixel[1] = pixel[1] * 255.0F - 128.0F;
        pixel[2] = pixel[2] * 255.0F - 128.0F;
    }

    /**
     * Returns a new array; hue is atan2(b, a) in degrees wrapped into 0..360, e.g. a=0, b=-10
     * gives C=10 and h=270.
     */
    public static float[] labToLch(float[] pixel) {
        float[] lch = new float[3];
        float c = (float) Math.sqrt(pixel[1] * pixel[1] + pixel[2] * pixel[2]);
        float h = (float) (StrictMath.atan2(pixel[2], pixel[1]) * 180 / 3.141592653589793);
        while (h < 0) {
            h += 360;
        }
        lch[0] = pixel[0];
        lch[1] = c;
        lch[2] = h;
        return lch;
    }

    /**
     * Inverse of labToLch, also returning a new array and leaving the input unchanged.
     */
    public static float[] lchToLab(float[] pixel) {
        float[] lab = new float[3];
        lab[0] = pixel[0];
        lab[1] = (float) (pixel[1] * Math.cos(pixel[2] * 3.141592653589793 / 180));
        lab[2] = (float) (pixel[1] * Math.sin(pixel[2] * 3.141592653589793 / 180));
        return lab;
    }

    /**
     * Scales by 32768/65535, so 1.0 encodes to about 0.50001; decodeChannel reverses it.
     */
    public static float encodeChannel(float pixel) {
        return pixel * (float) 32768 / 65535.0F;
    }

    public static float decodeChannel(float pixel) {
        return pixel * (float) 65535 / (float) 32768;
    }

    /**
     * Only the first three values are changed, whatever the array length.
     */
    public static void encodeChannels(float[] pixel) {
        for (int i = 0; i < 3; i++) {
            pixel[i] = encodeChannel(pixel[i]);
        }
    }

    public static void decodeChannels(float[] pixel) {
        for (int i = 0; i < 3; i++) {
            pixel[i] = decodeChannel(pixel[i]);
        }
    }

    public static void labToXyzDefault(float[] pixel) {
        float fy = (pixel[0] + 16) / 116;
        pixel[0] = xyzExpand(fy + pixel[1] / 500) * D50_WHITE[0];
        pixel[1] = xyzExpand(fy) * D50_WHITE[1];
        pixel[2] = xyzExpand(fy - pixel[2] / 200) * D50_WHITE[2];
    }

    public static void xyzToLabDefault(float[] pixel) {
        float fx = xyzCompand(pixel[0] / D50_WHITE[0]);
        float fy = xyzCompand(pixel[1] / D50_WHITE[1]);
        float fz = xyzCompand(pixel[2] / D50_WHITE[2]);
        pixel[0] = 116 * fy - 16;
        pixel[1] = 500 * (fx - fy);
        pixel[2] = 200 * (fy - fz);
    }

    /**
     * A null white point falls back to D50.
     */
    public static void labToXyzWhitePoint(float[] pixel, float[] labwhite) {
        if (labwhite == null) {
            labwhite = D50_WHITE;
        }
        float fy = (pixel[0] + 16) / 116;
        pixel[0] = xyzExpand(fy + pixel[1] / 500) * labwhite[0];
        pixel[1] = xyzExpand(fy) * labwhite[1];
        pixel[2] = xyzExpand(fy - pixel[2] / 200) * labwhite[2];
    }

    public static void xyzToLabWhitePoint(float[] pixel, float[] labwhite) {
        if (labwhite == null) {
            labwhite = D50_WHITE;
        }
        float fx = xyzCompand(pixel[0] / labwhite[0]);
        float fy = xyzCompand(pixel[1] / labwhite[1]);
        float fz = xyzCompand(pixel[2] / labwhite[2]);
        pixel[0] = 116 * fy - 16;
        pixel[1] = 500 * (fx - fy);
        pixel[2] = 200 * (fy - fz);
    }

    /**
     * Cube above the threshold, a straight line below; both give about 0.008856 at 0.20690, which
     * is the threshold xyzCompand uses to invert it.
     */
    private static float xyzExpand(float value) {
        if (value > 0.20689655172413793) {
            return value * value * value;
        } else {
            return (float) ((value - 0.13793103448275862) * 0.128418459346);
        }
    }

    /**
     * Cube root above the threshold, a line below it; the inverse of xyzExpand.
     */
    private static float xyzCompand(float value) {
        if (value > 0.008856451679) {
            return (float) MathUtils.pow(value, 1 / 3.0);
        } else {
            return (float) (7.787037037037037 * value + 0.13793103448275862);
        }
    }
}
