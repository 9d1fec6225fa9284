/*
 * Converts a three-component color in place between the Lab and XYZ encodings used on either side
 * of a pair of transforms. Lab is carried normalized to [0,1] (L/100, (a+128)/255, (b+128)/255).
 * XYZ is carried encoded as value*0x8000/0xFFFF against a fixed reference white. A transform that
 * reports isLinear uses a "scaled" variant, multiplied by 0xFF00/0xFFFF. The convert overloads
 * choose the steps from the target and source color space signatures and the scaling flags of each
 * side.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;

class ColorSpaceConverter {
    /**
     * The XYZ of the reference white; labToXyz multiplies by it and xyzToLab divides by it.
     */
    private static float[] whitePoint = new float[]{0.9642F, 1.0F, 0.8249F};

    public static void convert(float[] values, ColorTransform from, ColorTransform to) {
        // With no source transform, the source counts as an unknown space, so only the default
        // branches apply.
        int toColorSpace = to.getTargetColorSpace();
        // 1061109567 is '????'
        int fromColorSpace = from != null ? from.getSourceColorSpace() : 1061109567;

        boolean destScaled = to.isLinear();
        boolean origScaled = from != null ? from.isLinear() : false;

        switch (toColorSpace) {
            case 1281450528: // 'Lab '
                switch (fromColorSpace) {
                    case 1281450528: // 'Lab '
                        // Lab to Lab only rescales when the two sides disagree on scaling; when
                        // they agree the values pass through unchanged.
                        if (origScaled && !destScaled) {
                            scaleUp(values, true);
                        } else if (!origScaled && destScaled) {
                            scaleDown(values, true);
                        }
                        break;

                    case 1482250784: // 'XYZ '
                        if (destScaled) {
                            convertXyzToLabScaled(values, true);
                        } else {
                            convertXyzToLab(values, true);
                        }
                        break;

                    // Any other source into Lab is taken as already-normalized Lab, and is only
                    // scaled down when the destination is linear.
                    default:
                        if (destScaled) {
                            scaleDown(values, true);
                        }
                        break;
                }
                break;

            case 1482250784: // 'XYZ '
                // XYZ targets convert only from a Lab source; any other source passes through
                // unchanged.
                if (fromColorSpace == 1281450528) {
                    if (origScaled) {
                        convertLabToXyzScaled(values, true);
                    } else {
                        convertLabToXyz(values, true);
                    }
                }
                break;

            default:
                break;
        }
    }

    public static void convert(float[] values, ColorTransform from) {
        // 1281450528 is 'Lab '
        if (from.getSourceColorSpace() == 1281450528) {
            if (from.isLinear()) {
                scaleUp(values, true);
            }
        }
    }

    public static void convertLabToXyz(float[] values, boolean clamp) {
        // Steps: normalized Lab to real L*a*b*, then to XYZ against the white, then to the encoded
        // XYZ range, then an optional clamp.
        denormalizeLab(values);

        labToXyz(values);
        encodeArray(values);

        if (clamp) {
            IccUtils.clampTriplet(values);
        }
    }

    public static void convertXyzToLab(float[] values, boolean clamp) {
        // Clamping the encoded input first keeps the decoded XYZ within 0..0xFFFF/0x8000 (about
        // 2.0) before the nonlinear step.
        if (clamp) {
            IccUtils.clampTriplet(values);
        }

        decodeArray(values);
        xyzToLab(values);

        normalizeLab(values);

        if (clamp) {
            IccUtils.clampTriplet(values);
        }
    }

    public static void convertLabToXyzScaled(float[] values, boolean clamp) {
        // The order matters: the scale must be undone before Lab is denormalized.
        scaleUp(values, clamp);
        convertLabToXyz(values, clamp);
    }

    public static void convertXyzToLabScaled(float[] values, boolean clamp) {
        // The scale is applied last, on the finished normalized Lab.
        convertXyzToLab(values, clamp);
        scaleDown(values, clamp);
    }

    public static void scaleUp(float[] values, boolean clamp) {
        // Example: 0.5 becomes 0.5*65535/65280, about 0.50195; scaleDown reverses it.
        values[0] = values[0] * 0xFFFF / 0xFF00;
        values[1] = values[1] * 0xFFFF / 0xFF00;
        values[2] = values[2] * 0xFFFF / 0xFF00;

        if (clamp) {
            IccUtils.clampTriplet(values);
        }
    }

    public static void scaleDown(float[] values, boolean clamp) {
        values[0] = values[0] * 0xFF00 / 0xFFFF;
        values[1] = values[1] * 0xFF00 / 0xFFFF;
        values[2] = values[2] * 0xFF00 / 0xFFFF;
    }

    public static void normalizeLab(float[] values) {
        // Example: L=50, a=0, b=0 become 0.5, 128/255 and 128/255 (about 0.502).
        values[0] = (values[0] / 100);
        values[1] = (values[1] + 128F) / 255;
        values[2] = (values[2] + 128F) / 255;
    }

    public static void denormalizeLab(float[] values) {
        values[0] = (values[0] * 100);
        values[1] = (values[1] * 255 - 128F);
        values[2] = (values[2] * 255 - 128F);
    }

    public static float encodeFloat(float value) {
        // Example: an XYZ value of 1.0 encodes to 32768/65535, about 0.5000076; decodeFloat is the
        // exact inverse.
        return (value * 0x8000) / 0xFFFF;
    }

    public static float decodeFloat(float value) {
        return (value * 0xFFFF) / 0x8000;
    }

    public static void encodeArray(float[] values) {
        for (int i = 0; i < 3; i++) {
            values[i] = encodeFloat(values[i]);
        }
    }

    public static void decodeArray(float[] values) {
        for (int i = 0; i < 3; i++) {
            values[i] = decodeFloat(values[i]);
        }
    }

    public static void labToXyz(float[] values) {
        // w is the cube-root-domain value for Y, derived from L; a and b shift it to get the
        // values for X and Z.
        float w = (values[0] + 16) / 116;

        values[0] = labToXyzF((values[1] / 500) + w) * whitePoint[0];
        values[1] = labToXyzF(w) * whitePoint[1];
        values[2] = labToXyzF(w - (values[2] / 200)) * whitePoint[2];
    }

    public static void xyzToLab(float[] values) {
        float xr = xyzToLabF(values[0] / whitePoint[0]);
        float yr = xyzToLabF(values[1] / whitePoint[1]);
        float zr = xyzToLabF(values[2] / whitePoint[2]);

        // Standard CIELAB formulas: L from Y alone, a from X minus Y, b from Y minus Z, each in
        // the cube-root domain.
        values[0] = 116 * yr - 16;
        values[1] = 500 * (xr - yr);
        values[2] = 200 * (yr - zr);
    }

    private static float xyzToLabF(float w) {
        // Above the threshold the cube root is used; at or below it, a linear segment ending at
        // the offset 4/29.
        if (w > 0.008856) {
            return (float) MathUtil.pow(w, (1.0 / 3f));
        }
        return (float) (7.787037037037037 * (w) + ((double) 4 / 29f));
    }

    private static float labToXyzF(float w) {
        // Above about 0.2069 the value is cubed. Between 4/29 and that point the linear segment is
        // inverted. At or below 4/29 the result is 0, so no negative XYZ is produced.
        if (w > 0.20689303448275861) {
            return w * w * w;
        }
        if (w > ((double) 4 / 29f)) {
            return (float) ((w - ((double) 4 / 29f)) / 7.787037037037037);
        }
        return 0f;
    }
}
