/*
 * Most methods convert a three-channel colour in place between normalized Lab, the XYZ-based PCS
 * encoding and a form scaled by 65280/65535 that the V2 methods handle; labToLch and lchToLab
 * instead return new arrays. The static methods are pipelines built from small steps: normalizeLab
 * or denormalizeLab, the Lab/XYZ formulas with a white point, encode16 or decode16, and clamping
 * through IccUtils. The instance fields previousTag and previousLab are set by setTag or
 * applyProfileHeader. applyProfileHeader and applyTagType read them to choose the conversion that
 * bridges the previous stage's output to the next input. Arrays passed in need at least three
 * entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class ColorConverter {    
    /**
     * Default white point used by labToXyz and xyzToLab, and by the WithWhite variants when they
     * get null; Lab (100, 0, 0) maps to exactly these XYZ values because gammaDecode(1) is 1.
     */
    private static float[] whitePoint = { 0.9642f, 1.0f, 0.8249f };
    /**
     * True when the last stage left values in V2-scaled Lab, so the next stage must run upscaleV2
     * first.
     */
    private boolean previousLab = false;
    /**
     * Colour-space tag of the last stage's output; the starting value equals neither 1482250784
     * nor 1281450528, so no labToPcs or pcsToLab step is chosen from it.
     */
    private long previousTag = 1061109567L;
    
    /**
     * Resets both fields to their initial values, so a new converter carries no previous stage.
     */
    public ColorConverter() {
        this.previousLab = false;
        this.previousTag = 1061109567L;
    }
    
    /**
     * The Lab flag is kept only when IccUtils.isXyzOrLab accepts the tag, so a true flag paired
     * with any other tag is stored as false.
     */
    public void setTag(long previousTag, boolean previousLab) {
        this.previousLab = (IccUtils.isXyzOrLab(previousTag) && previousLab);
        this.previousTag = previousTag;
    }
    
    public void applyProfileHeader(float[] values, ColorTransform inputProfile) {
        final long tag = inputProfile.getSourceColorSpace();
        final boolean monochrome = inputProfile.isMonochrome();
        // grey holds only for a monochrome profile whose source tag is 1281450528; it selects the
        // branch that turns the previous output into V2-scaled Lab.
        final boolean grey = monochrome && tag == 1281450528L;
        final boolean clip = true;
        // There are three cases. Previous V2 Lab going into a non-grey input is upscaled, then
        // turned into PCS if the input tag is 1482250784. A non-Lab output going into a grey input
        // goes through pcsToLab if it was tag 1482250784 and is then downscaled. Otherwise, when
        // the tags differ, only the two direct tag-to-tag conversions run. Previous Lab going into
        // a grey input falls to the third case.
        if (this.previousLab && !grey ) {
            // upscale from previous Lab
            upscaleV2(values, clip);

            if (tag == 1482250784L) {
                // convert from Lab to PCS
                labToPcs(values, clip);
            }
        }
        else if (!this.previousLab && grey) {
            // convert from XYZ PCS to Lab if necessary
            if (this.previousTag == 1482250784L) {
                pcsToLab(values, clip);
            }

            // downscale to Lab
            downscaleV2(values, clip);
        }
        else if (this.previousTag != tag) {
            // convert from PCS to Lab
            if (this.previousTag == 1482250784L && tag == 1281450528L) {
                pcsToLab(values, clip);
            }

            // convert from Lab to PCS
            else if (this.previousTag == 1281450528L && tag == 1482250784L) {
                labToPcs(values, clip);
            }
        }

        // State changes only after the values are converted, so the next call sees this profile's
        // target tag; previousLab becomes true only for a monochrome profile whose target is
        // 1281450528.
        this.previousTag = inputProfile.getTargetColorSpace();
        this.previousLab = (monochrome && this.previousTag == 1281450528L);
    }
    
    /**
     * Bridges the previous output to a tag type as applyProfileHeader does, but without the grey
     * case and without changing previousTag or previousLab, so repeated calls all convert from the
     * same previous stage.
     */
    public void applyTagType(float[] values, long arg) {
        boolean clip = true;
        if (this.previousLab) {
            upscaleV2(values, clip);
            if (arg == 1482250784L) {
                labToPcs(values, clip);
            }
        }
        else if (this.previousTag != arg) {
            if (this.previousTag == 1482250784L && arg == 1281450528L) {
                pcsToLab(values, clip);
            }
            else if (this.previousTag == 1281450528L && arg == 1482250784L) {
                labToPcs(values, clip);
            }
        }
    }
    
    /**
     * Expects normalized Lab. For example (1, 128/255, 128/255) becomes Lab (100, 0, 0), then XYZ
     * equal to whitePoint (0.9642, 1, 0.8249), then about (0.48211, 0.50001, 0.41246) after
     * encode16.
     */
    public static void labToPcs(float[] color, boolean clip) {
        denormalizeLab(color);
        labToXyz(color);
        encodeArray(color);
        if (clip) {
            IccUtils.clamp01All(color);
        }
    }
    
    public static void labToPcsWithWhite(float[] color, boolean clip, float[] whitePoint) {
        denormalizeLab(color);
        labToXyzWithWhite(color, whitePoint);
        encodeArray(color);
        if (clip) {
            IccUtils.clamp01All(color);
        }
    }
    
    /**
     * Input is clamped to [0, 1] before decode16 scales it by 65535/32768. The normalized Lab is
     * clamped again because a or b outside -128..127 maps outside [0, 1].
     */
    public static void pcsToLab(float[] color, boolean clip) {
        if (clip) {
            IccUtils.clamp01All(color);
        }
        decodeArray(color);
        xyzToLab(color);
        normalizeLab(color);
        if (clip) {
            IccUtils.clamp01All(color);
        }
    }
    
    /**
     * Same steps as pcsToLab with a caller-chosen white point; null selects the default
     * whitePoint.
     */
    public static void pcsToLabWithWhite(float[] color, boolean clip, float[] whitePoint) {
        if (clip) {
            IccUtils.clamp01All(color);
        }
        decodeArray(color);
        xyzToLabWithWhite(color, whitePoint);
        normalizeLab(color);
        if (clip) {
            IccUtils.clamp01All(color);
        }
    }
    
    public static void labToPcsV2WithWhite(float[] color, boolean clip, float[] whitePoint) {
        upscaleV2(color, clip);
        labToPcsWithWhite(color, clip, whitePoint);
    }
    
    /**
     * V2 input is scaled by 65535/65280 and clamped before the usual Lab-to-PCS steps.
     */
    public static void labToPcsV2(float[] color, boolean clip) {
        upscaleV2(color, clip);
        labToPcs(color, clip);
    }
    
    public static void pcsToLabV2WithWhite(float[] color, boolean clip, float[] whitePoint) {
        pcsToLabWithWhite(color, clip, whitePoint);
        downscaleV2(color, clip);
    }
    
    /**
     * The result is pcsToLab's clamped output times 65280/65535, so L 100 ends at about 0.99611
     * and is not clamped again.
     */
    public static void pcsToLabV2(float[] color, boolean clip) {
        pcsToLab(color, clip);
        downscaleV2(color, clip);
    }
    
    /**
     * Maps the 65280-based V2 range onto 65535: 0.5 becomes about 0.50195, and 1.0 becomes about
     * 1.00391, which clip pulls back to 1.
     */
    public static void upscaleV2(float[] color, boolean clip) {
        color[0] = color[0] * 65535.0f / 65280.0f;
        color[1] = color[1] * 65535.0f / 65280.0f;
        color[2] = color[2] * 65535.0f / 65280.0f;
        if (clip) {
            IccUtils.clamp01All(color);
        }
    }
    
    /**
     * Inverse of upscaleV2 with no clamp; inputs in [0, 1] stay in range because the factor is
     * below one.
     */
    public static void downscaleV2(float[] color, boolean clip) {
        color[0] = color[0] * 65280.0f / 65535.0f;
        color[1] = color[1] * 65280.0f / 65535.0f;
        color[2] = color[2] * 65280.0f / 65535.0f;
    }
    
    /**
     * Maps L from 0..100 and a, b from -128..127 onto [0, 1]: L 50 gives 0.5, a -128 gives 0 and a
     * 127 gives 1.
     */
    public static void normalizeLab(float[] color) {
        color[0] /= 100.0f;
        color[1] = (color[1] + 128.0f) / 255.0f;
        color[2] = (color[2] + 128.0f) / 255.0f;
    }
    
    public static void denormalizeLab(float[] color) {
        color[0] *= 100.0f;
        color[1] = color[1] * 255.0f - 128.0f;
        color[2] = color[2] * 255.0f - 128.0f;
    }
    
    /**
     * For Lab (L, 3, -4) the chroma is 5 and the hue is atan2(-4, 3) scaled by 180/π, about
     * -53.13, which the loop shifts to about 306.87, so the hue is never negative.
     */
    public static float[] labToLch(float[] input) {
        float[] result = new float[3];
   
        float c = TypeConverter.castToFloat(MathHelper.sqrt(input[1] * input[1] + input[2] * input[2]), 14);
        float angle = TypeConverter.castToFloat(MathHelper.atan2(input[2], input[1]) * 180.0 / 3.141592653589793, 14);
        while (angle < 0.0f) {
            angle += 360.0f;
        }

        result[0] = input[0];
        result[1] = c;
        result[2] = angle;

        return result;
    }
    
    /**
     * Chroma times the cosine and sine of the hue in degrees gives a and b; L passes through
     * unchanged.
     */
    public static float[] lchToLab(float[] input) {
        float[] result = new float[3];
        
        result[0] = input[0];
        result[1] = TypeConverter.castToFloat(input[1] * MathHelper.cos(input[2] * 3.141592653589793 / 180.0), 14);
        result[2] = TypeConverter.castToFloat(input[1] * MathHelper.sin(input[2] * 3.141592653589793 / 180.0), 14);

        return result;
    }
    
    /**
     * Scales by 32768/65535, so 1.0 becomes about 0.500008; decode16 multiplies by the reciprocal.
     */
    public static float encode16(float channel) {
        return channel * 32768.0f / 65535.0f;
    }
    
    public static float decode16(float channel) {
        return channel * 65535.0f / 32768.0f;
    }
    
    /**
     * Only the first three entries are converted, so longer arrays keep their other values.
     */
    public static void encodeArray(float[] vector) {
        for (int i = 0; i < 3; ++i) {
            vector[i] = encode16(vector[i]);
        }
    }
    
    public static void decodeArray(float[] vector) {
        for (int i = 0; i < 3; ++i) {
            vector[i] = decode16(vector[i]);
        }
    }
    
    /**
     * fy = (L + 16) / 116, so L 100 gives fy 1 and Y = 1, while L 0 gives fy = 16/116, which
     * gammaDecode maps to 0.
     */
    public static void labToXyz(float[] lab) {
        final float fy = (lab[0] + 16.0f) / 116.0f;
        lab[0] = gammaDecode(fy + lab[1] / 500.0f) * whitePoint[0];
        lab[1] = gammaDecode(fy) * whitePoint[1];
        lab[2] = gammaDecode(fy - lab[2] / 200.0f) * whitePoint[2];
    }
    
    /**
     * XYZ equal to whitePoint gives all three f values of 1, and thus Lab (100, 0, 0).
     */
    public static void xyzToLab(float[] xyz) {
        final float fx = gammaEncode(xyz[0] / whitePoint[0]);
        float fy = gammaEncode(xyz[1] / whitePoint[1]);
        final float fz = gammaEncode(xyz[2] / whitePoint[2]);
        
        xyz[0] = 116.0f * fy - 16.0f;
        xyz[1] = 500.0f * (fx - fy);
        xyz[2] = 200.0f * (fy - fz);
    }
    
    /**
     * Same as labToXyz except that a null white point falls back to the default; a supplied one
     * needs three entries.
     */
    public static void labToXyzWithWhite(float[] lab, float[] whitePoint) {
        if (whitePoint == null) {
            whitePoint = ColorConverter.whitePoint;
        }
        
        final float fy = (lab[0] + 16.0f) / 116.0f;
        lab[0] = gammaDecode(fy + lab[1] / 500.0f) * whitePoint[0];
        lab[1] = gammaDecode(fy) * whitePoint[1];
        lab[2] = gammaDecode(fy - lab[2] / 200.0f) * whitePoint[2];
    }
    
    public static void xyzToLabWithWhite(float[] xyz, float[] whitePoint) {
        if (whitePoint == null) {
            whitePoint = ColorConverter.whitePoint;
        }
        
        final float fx = gammaEncode(xyz[0] / whitePoint[0]);
        float fy = gammaEncode(xyz[1] / whitePoint[1]);
        final float fz = gammaEncode(xyz[2] / whitePoint[2]);
        
        xyz[0] = 116.0f * fy - 16.0f;
        xyz[1] = 500.0f * (fx - fy);
        xyz[2] = 200.0f * (fy - fz);
    }
    
    private static float gammaEncode(float value) {
        if (value > 0.008856451679) {
            return TypeConverter.castToFloat(MathHelper.pow(value, 0.3333333333333333), 14);
        }
        return TypeConverter.castToFloat(7.787037037037037 * value + 0.13793103448275862, 14);
    }
    
    /**
     * Above about 0.2069 the value is cubed. Between 16/116 and that bound the linear segment of
     * gammaEncode is undone. At or below 16/116 the result is 0, so no negative XYZ comes out.
     */
    private static float gammaDecode(float value) {
        if (value > 0.20689303448275861) {
            return value * value * value;
        }
        if (value > 0.13793103448275862) {
            return TypeConverter.castToFloat((value - 0.13793103448275862) / 7.787037037037037, 14);
        }
        return 0.0f;
    }
}
