/*
 * Converts three-component colors in place between normalized Lab, 16-bit-encoded Lab and
 * 15-bit-scaled XYZ, using a fixed white point. applyTransform picks a conversion from the output
 * transform's source space, the pcs transform's target space and both encoding flags. The public
 * steps chain in a set order, such as decode, convert, then normalize, and each step expects the
 * range the previous step produced.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

class LabConverter {
    /**
     * Y is 1, so the Y channel passes through the white-point scaling unchanged.
     */
    private static float[] d50WhitePoint = new float[]{0.9642F, 1.0F, 0.8249F};

    public static void applyTransform(float[] srcComponents,
                                      ColorTransform pcsTransform, ColorTransform outputTransform) {
        // Without a pcs transform the target is the '????' value and decodeInput is false. In that
        // case a Lab source can at most be scaled down, and an XYZ source is left unchanged.
        int srcSpace = outputTransform.getSourceSpace();
        int destSpace = (pcsTransform != null)
                ? pcsTransform.getTargetSpace()
                : 1061109567; // '????'

        boolean encodeOutput = outputTransform.isEncoded();
        boolean decodeInput = (pcsTransform != null)
                ? pcsTransform.isEncoded()
                : false;
        boolean clamp = true;

        switch (srcSpace) {
            case 1281450528: // 'Lab '
                switch (destSpace) {
                    case 1281450528: // 'Lab '
                        // Lab to Lab rescales only when the two encodings differ; matching flags
                        // leave the values as they are.
                        if (decodeInput && !encodeOutput) {
                            scaleUp16Bit(srcComponents, clamp);
                        } else if (!decodeInput && encodeOutput) {
                            scaleDown16Bit(srcComponents, clamp);
                        }
                        break;
                    case 1482250784: // 'XYZ '
                        if (encodeOutput) {
                            decodeLabPcs(srcComponents, clamp);
                        } else {
                            convertLabToXyz(srcComponents, clamp);
                        }
                        break;
                    default:
                        if (encodeOutput) {
                            scaleDown16Bit(srcComponents, clamp);
                        }
                        break;
                }
                break;
            case 1482250784: // 'XYZ '
                if (destSpace == 1281450528) {
                    if (decodeInput) {
                        encodeLabPcs(srcComponents, clamp);
                    } else {
                        convertXyzToLab(srcComponents, clamp);
                    }
                }
                break;
        }
    }

    public static void applySingleProfile(float[] componentData,
                                          ColorTransform colorTransform) {
        // Only an encoded Lab target is rescaled; every other target leaves the values untouched.
        if (colorTransform.getTargetSpace() == 1281450528
                && colorTransform.isEncoded()) {
            scaleUp16Bit(componentData, true);
        }
    }

    public static void convertXyzToLab(float[] xyz, boolean clamp) {
        // Input here is normalized Lab and the output is scaled XYZ. Unit Lab (1, 128/255,
        // 128/255) expands to (100, 0, 0) and becomes XYZ (0.9642, 1, 0.8249); each value is then
        // multiplied by 32768/65535, so Y ends near 0.5.
        denormalizeLab(xyz);
        labToXyz(xyz);
        encodeXyz(xyz);

        if (clamp) {
            ColorUtils.clampAll(xyz);
        }
    }

    public static void convertLabToXyz(float[] lab, boolean clamp) {
        // Clamping both before and after keeps inputs and results in the range ColorUtils.clampAll
        // enforces. The steps run in the reverse order of convertXyzToLab.
        if (clamp) {
            ColorUtils.clampAll(lab);
        }
        decodeXyz(lab);
        xyzToLab(lab);
        normalizeLab(lab);

        if (clamp) {
            ColorUtils.clampAll(lab);
        }
    }

    public static void encodeLabPcs(float[] labValue, boolean clamp) {
        scaleUp16Bit(labValue, clamp);
        convertXyzToLab(labValue, clamp);
    }

    public static void decodeLabPcs(float[] encodedLab, boolean clamp) {
        convertLabToXyz(encodedLab, clamp);
        scaleDown16Bit(encodedLab, clamp);
    }

    public static void scaleUp16Bit(float[] values, boolean clamp) {
        // Stretches the 65280-based encoding to the full 65535 range, so 65280/65535 (about
        // 0.9961) becomes 1.0.
        values[0] = values[0] * 65535.0F / 65280.0F;
        values[1] = values[1] * 65535.0F / 65280.0F;
        values[2] = values[2] * 65535.0F / 65280.0F;

        if (clamp) {
            ColorUtils.clampAll(values);
        }
    }

    public static void scaleDown16Bit(float[] values, boolean clamp) {
        values[0] = values[0] * 65280.0F / 65535.0F;
        values[1] = values[1] * 65280.0F / 65535.0F;
        values[2] = values[2] * 65280.0F / 65535.0F;
    }

    public static void normalizeLab(float[] labValues) {
        labValues[0] /= 100.0F;
        labValues[1] = (labValues[1] + 128.0F) / 255.0F;
        labValues[2] = (labValues[2] + 128.0F) / 255.0F;
    }

    public static void denormalizeLab(float[] unitLab) {
        unitLab[0] *= 100.0F;
        unitLab[1] = unitLab[1] * 255.0F - 128.0F;
        unitLab[2] = unitLab[2] * 255.0F - 128.0F;
    }

    public static float toFixed15(float u16) {
        return u16 * 32768.0F / 65535.0F;
    }

    public static float fromFixed15(float s15) {
        return s15 * 65535.0F / 32768.0F;
    }

    public static void encodeXyz(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            xyz[i] = toFixed15(xyz[i]);
        }
    }

    public static void decodeXyz(float[] encodedXyz) {
        for (int i = 0; i < 3; i++) {
            encodedXyz[i] = fromFixed15(encodedXyz[i]);
        }
    }

    public static void labToXyz(float[] lab) {
        // st is the Y term; X and Z are offset from it by a/500 and b/200 before inversion.
        float st = (lab[0] + 16.0F) / 116.0F;
        lab[0] = labInverse(st + lab[1] / 500.0F) * d50WhitePoint[0];
        lab[1] = labInverse(st) * d50WhitePoint[1];
        lab[2] = labInverse(st - lab[2] / 200.0F) * d50WhitePoint[2];
    }

    public static void xyzToLab(float[] xyz) {
        float fx = labForward(xyz[0] / d50WhitePoint[0]);
        float fy = labForward(xyz[1] / d50WhitePoint[1]);
        float fz = labForward(xyz[2] / d50WhitePoint[2]);

        xyz[0] = 116.0F * fy - 16.0F;
        xyz[1] = 500.0F * (fx - fy);
        xyz[2] = 200.0F * (fy - fz);
    }

    private static float labForward(float val) {
        // Above the threshold this is a cube root; below it the linear segment applies, so 0.001
        // gives 0.001 times 7.787 plus 0.1379, about 0.1457.
        if (val > 0.008856) {
            return (float) MathHelper.pow(val, 1.0 / 3);
        } else {
            return (float) (7.787037037037037 * val + 0.13793103448275862);
        }
    }

    private static float labInverse(float labComponent) {
        // Cubes values above about 0.2069 (0.5 gives 0.125) and inverts the linear segment between
        // about 0.1379 and 0.2069. Anything lower returns 0, so results never go negative.
        if (labComponent > 0.20689303448275861) {
            return labComponent * labComponent * labComponent;
        }
        if (labComponent > 0.13793103448275862) {
            return (float) ((labComponent - 0.13793103448275862) / 7.787037037037037);
        }
        return 0.0F;
    }
}
