/*
 * Converts three-channel PCS values in place between the Lab and XYZ encodings of two chained
 * ColorTransforms, and between the two Lab value ranges a transform may use. convert chooses a
 * chain of the public helpers from the outgoing transform's source space and the incoming
 * transform's target space, using '????' when there is no incoming transform. adjustPcs only
 * scales up alternate-range Lab output. Values stay normalised between steps, and most steps end
 * with IccUtils.clampRgb. The Lab and XYZ maths use a static white point instead of any profile
 * illuminant.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.MathUtils;

/*package*/ class PcsConverter {

    /**
     * The D50 white point (X, Y, Z) used by both Lab and XYZ directions.
     */
    private static float[] whitePoint = new float[]{0.9642f, 1f, 0.8249f};

    /**
     * Converts a PCS value from the incoming transform's target space
     * to the outgoing transform's source space.
     */
    public static void convert(float[] pcsValue, ColorTransform incomingTransform, ColorTransform outgoingTransform) {
        // clamp is always true here, so every chained helper that clamps does so.
        boolean clamp = true;

        switch (outgoingTransform.getSourceSpace()) {
            case 0x4c616220: // CieLab
                // '????' stands for a missing incoming transform
                switch (incomingTransform != null ? incomingTransform.getTargetSpace() : 0x3f3f3f3f) {
                    case 0x4c616220: // CieLab
                        boolean incomingAlternate = incomingTransform != null ? incomingTransform.usesAlternateRange() : false;
                        // Lab to Lab differs only in range: alternate to standard scales up,
                        // standard to alternate scales down, and equal ranges leave the value as
                        // it is.
                        if (incomingAlternate && !outgoingTransform.usesAlternateRange())
                            scaleUpV2(pcsValue, clamp);
                        else if (!incomingAlternate && outgoingTransform.usesAlternateRange())
                            scaleDownV2(pcsValue, clamp);
                        break;

                    // XYZ into a Lab input is encoded to Lab and also scaled down when the
                    // outgoing transform uses the alternate range.
                    case 0x58595a20: // CieXyz
                        if (outgoingTransform.usesAlternateRange())
                            convertToV2(pcsValue, clamp);
                        else
                            encodeLabPcs(pcsValue, clamp);
                        break;

                    // With no incoming transform or any other space, the value is taken as
                    // standard-range Lab and only scaled down if needed.
                    default:
                        if (outgoingTransform.usesAlternateRange())
                            scaleDownV2(pcsValue, clamp);
                        break;
                }
                break;

            case 0x58595a20: // CieXyz
                switch (incomingTransform != null ? incomingTransform.getTargetSpace() : 0x3f3f3f3f) {
                    // Alternate-range Lab is scaled up before it is decoded to XYZ; standard-range
                    // Lab is decoded directly.
                    case 0x4c616220: // CieLab
                        if (incomingTransform != null && incomingTransform.usesAlternateRange())
                            convertToV4(pcsValue, clamp);
                        else
                            decodeLabPcs(pcsValue, clamp);
                        break;

                    default:
                        break;
                }
                break;

            // Outgoing spaces other than Lab and XYZ leave the value unchanged.
            default:
                break;
        }
    }

    /**
     * Scales up a Lab PCS value that uses the alternate range.
     */
    public static void adjustPcs(float[] pcsValue, ColorTransform transform) {
        boolean clamp = true;
        switch (transform.getTargetSpace()) {
            case 0x4c616220: // CieLab
                if (transform.usesAlternateRange())
                    scaleUpV2(pcsValue, clamp);
                break;

            default:
                break;
        }
    }

    /**
     * Decode lab pcs
     */
    public static void decodeLabPcs(float[] pcsValue, boolean clamp) {
        // The order is fixed: 0..1 to L*a*b*, then to XYZ, then to the 1.15 scale, then clamped.
        denormalizeLab(pcsValue);
        labToXyz(pcsValue);
        toFixed15Array(pcsValue);

        if (clamp)
            IccUtils.clampRgb(pcsValue);
    }

    /**
     * Encode lab pcs
     */
    public static void encodeLabPcs(float[] pcsValue, boolean clamp) {
        // The exact reverse of decodeLabPcs, with a clamp on both sides.
        if (clamp)
            IccUtils.clampRgb(pcsValue);

        fromFixed15Array(pcsValue);
        xyzToLab(pcsValue);
        normalizeLab(pcsValue);

        if (clamp)
            IccUtils.clampRgb(pcsValue);
    }

    /**
     * Convert to v4
     */
    public static void convertToV4(float[] pcsValue, boolean clamp) {
        scaleUpV2(pcsValue, clamp);
        decodeLabPcs(pcsValue, clamp);
    }

    /**
     * Convert to v2
     */
    public static void convertToV2(float[] pcsValue, boolean clamp) {
        encodeLabPcs(pcsValue, clamp);
        scaleDownV2(pcsValue, clamp);
    }

    /**
     * Scale up v2
     */
    public static void scaleUpV2(float[] pcsValue, boolean clamp) {
        // Multiplies by 65535/65280, e.g. 0.5 becomes about 0.50195 and 1.0 becomes about 1.0039
        // before the clamp.
        pcsValue[0] = (pcsValue[0] * 0xffff) / (float) 0xff00;
        pcsValue[1] = (pcsValue[1] * 0xffff) / (float) 0xff00;
        pcsValue[2] = (pcsValue[2] * 0xffff) / (float) 0xff00;

        if (clamp)
            IccUtils.clampRgb(pcsValue);
    }

    /**
     * Scale down v2
     */
    public static void scaleDownV2(float[] pcsValue, boolean clamp) {
        // The inverse ratio with no clamp; 1.0 becomes about 0.99611.
        pcsValue[0] = (pcsValue[0] * ((float) 0xff00)) / (float) 0xffff;
        pcsValue[1] = (pcsValue[1] * ((float) 0xff00)) / (float) 0xffff;
        pcsValue[2] = (pcsValue[2] * ((float) 0xff00)) / (float) 0xffff;
    }

    /**
     * Normalize lab
     */
    // L* between 0 and 100, a* and b* between -128 and 127.0 => 0..1
    public static void normalizeLab(float[] pcsValue) {
        // e.g. L*=50, a*=0, b*=0 becomes 0.5, 128/255 ≈ 0.502 and 0.502.
        pcsValue[0] = pcsValue[0] / 100f;
        pcsValue[1] = (pcsValue[1] + 128) / 255f;
        pcsValue[2] = (pcsValue[2] + 128) / 255f;
    }

    /**
     * Denormalize lab
     */
    // 0..1 => L* between 0 and 100, a* and b* between -128 and 127.0
    public static void denormalizeLab(float[] pcsValue) {
        pcsValue[0] = pcsValue[0] * 100f;
        pcsValue[1] = pcsValue[1] * 255f - 128;
        pcsValue[2] = pcsValue[2] * 255f - 128;
    }

    /**
     * Convert float to 1.15 fixed point number
     */
    public static float toFixed15(float value) {
        // Scales by 32768/65535, so 1.0 becomes about 0.500008; fromFixed15 reverses it.
        return 32768F * value / 65535F;
    }

    /**
     * Convert float from 1.15 fixed point number
     */
    public static float fromFixed15(float value) {
        return 65535F * value / 32768F;
    }

    /**
     * Converts the first three values to 1.15 fixed point numbers
     */
    public static void toFixed15Array(float[] value) {
        for (int idx = 0; idx < 3; idx++) {
            value[idx] = toFixed15(value[idx]);
        }
    }

    /**
     * Converts the first three values from 1.15 fixed point numbers
     */
    public static void fromFixed15Array(float[] value) {
        for (int idx = 0; idx < 3; idx++) {
            value[idx] = fromFixed15(value[idx]);
        }
    }

    /**
     * Lab to XYZ transformation.
     */
    public static void labToXyz(float[] pcsNumber) {
        // fy = (L+16)/116, fx = fy + a/500, fz = fy − b/200, each passed through the curve and
        // multiplied by its white component; e.g. L=100, a=b=0 gives exactly the white point.
        float y3 = (pcsNumber[0] + 16) / 116;

        float y1 = y3 + (pcsNumber[1] / 500);
        pcsNumber[0] = labToXyzCurve(y1) * whitePoint[0];

        float y2 = y3;
        pcsNumber[1] = labToXyzCurve(y2) * whitePoint[1];

        float y4 = y3 - pcsNumber[2] / 200;
        pcsNumber[2] = labToXyzCurve(y4) * whitePoint[2];
    }

    /**
     * XYZ to Lab transformation.
     */
    public static void xyzToLab(float[] pcsNumber) {

        float y1 = pcsNumber[0] / whitePoint[0];
        float fX = xyzToLabCurve(y1);

        float y2 = pcsNumber[1] / whitePoint[1];
        float fY = xyzToLabCurve(y2);

        float y3 = pcsNumber[2] / whitePoint[2];
        float fZ = xyzToLabCurve(y3);

        // An XYZ equal to the white point gives f=1 on every axis, so L=100 and a=b=0.
        pcsNumber[0] = 116f * fY - 16f;
        pcsNumber[1] = 500f * (fX - fY);
        pcsNumber[2] = 200f * (fY - fZ);
    }

    /**
     * Xyz to lab curve
     */
    private static float xyzToLabCurve(float xyz) {
        // Above 0.008856 the curve is the cube root; below it is the linear segment 7.787x +
        // 16/116.
        final double epsilon = 0.008856;

        double fx = xyz;
        if (fx > epsilon) {
            return (float) MathUtils.pow(fx, 1.0 / 3.0);
        }
        return (float) (7.787037037037037 * fx + 0.13793103448275862);
    }

    /**
     * Lab to xyz curve
     */
    private static float labToXyzCurve(float lab) {
        // Above delta it cubes; between 16/116 and delta it inverts the linear segment; at or
        // below 16/116 it returns 0 instead of a negative value.
        final double delta = 0.20689303448275861;

        if (lab > delta) {
            return lab * lab * lab;
        } else if (lab > 0.13793103448275862) {
            return (float) ((lab - 0.13793103448275862) / 7.787037037037037);
        }
        return 0;
    }
}
