package com.belvovio.signature.internal.c.a.a.g.labcolor;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.transform.ProfileTransform;

// Color space codes: 1281450528 is 'Lab ', 1482250784 is 'XYZ ', 1061109567 marks an unset space
public class LabConverter {
    /**
     * The D50 white point (X, Y, Z), used whenever no custom white point is given.
     */
    private static float[] whitePoint = {0.96420f, 1.00000f, 0.82490f};
    /**
     * True when the last stage produced Lab with black point compensation, meaning the values are
     * scaled by 65280/65535.
     */
    private boolean previousIsLab = false;
    private long lastSpace = 1061109567L;

    /**
     * Initializes a new instance of the LabConverter class.
     */
    public LabConverter() {
        this.previousIsLab = false;
        this.lastSpace = 1061109567L;
    }

    /**
     * Sets up internal tracking state for PCS encoding transitions.
     *
     * @param space Source color space of the first transform.
     * @param blackPointCompensated Whether black point compensation is active.
     */
    public void setIlluminant(long space, boolean blackPointCompensated) {
        this.previousIsLab = space == 1281450528L && blackPointCompensated;
        this.lastSpace = space;
    }

    /**
     * Converts pixel values between PCS encodings when pipeline stages disagree.
     *
     * @param pixel Pixel values to transform in place.
     * @param transform Transform about to be applied.
     */
    public void applyTransform(float[] pixel, ProfileTransform transform) {
        long inSpace = transform.getInputSpace();
        boolean curBpc = transform.isBlackPointCompensated();
        // This stage expects the scaled Lab encoding only when it is black point compensated and
        // reads Lab.
        boolean curIsLab = curBpc && inSpace == 1281450528L;

        // When leaving the scaled encoding, undo the scale before any conversion to XYZ. The order
        // matters because the scale applies to Lab values.
        if (previousIsLab && !curIsLab) {
            encodePcs(pixel, true);
            if (inSpace == 1482250784L)
                labToXyz(pixel, true);
        } else if (!previousIsLab && curIsLab) {
            if (lastSpace == 1482250784L)
                xyzToLab(pixel, true);
            decodePcs(pixel, true);
        } else if (lastSpace != inSpace) {
            if (lastSpace == 1482250784L &&
                    inSpace == 1281450528L) {
                xyzToLab(pixel, true);
            } else if (lastSpace == 1281450528L &&
                    inSpace == 1482250784L) {
                labToXyz(pixel, true);
            }
        }

        // Records this stage's output so the next call can compare against it.
        lastSpace = transform.getOutputSpace();
        previousIsLab = curBpc && lastSpace == 1281450528L;
    }

    /**
     * Converts pixel values to the requested PCS encoding before returning them.
     *
     * @param pixel Pixel values to transform in place.
     * @param space Target space for the next stage.
     */
    public void applyTransformTo(float[] pixel, long space) {
        // Mirrors applyTransform for the final target. Only XYZ and Lab targets change the values.
        if (previousIsLab) {
            encodePcs(pixel, true);
            if (space == 1482250784L)
                labToXyz(pixel, true);
        } else if (lastSpace == 1482250784L) {
            if (space == 1281450528L)
                xyzToLab(pixel, true);
        } else if (lastSpace == 1281450528L) {
            if (space == 1482250784L)
                labToXyz(pixel, true);
        }
    }

    /**
     * Converts normalized Lab values to encoded XYZ PCS values.
     *
     * @param lab Pixel values to transform in place.
     * @param clamp When true, clamp the results.
     */
    public static void labToXyz(float[] lab, boolean clamp) {
        // The order is fixed: expand normalized Lab, convert against D50, then encode. For
        // example, normalized L 1 becomes L 100, then Y 1.0, then about 0.500008.
        denormalizeLab(lab);
        labToXyzCore(lab);
        encodeXyz(lab);

        if (clamp)
            IccMath.clampAll(lab);
    }

    /**
     * Converts Lab values to encoded XYZ using a custom white point.
     *
     * @param lab Pixel values to transform in place.
     * @param clamp When true, clamp the results.
     * @param customWhite White point values to use for conversion.
     */
    public static void labToXyzWhite(float[] lab, boolean clamp, float[] customWhite) {
        denormalizeLab(lab);
        labToXyzCustom(lab, customWhite);
        encodeXyz(lab);

        if (clamp)
            IccMath.clampAll(lab);
    }

    /**
     * Converts encoded XYZ values to normalized Lab.
     *
     * @param xyz Pixel values to transform in place.
     * @param clamp When true, clamp the input and the results.
     */
    public static void xyzToLab(float[] xyz, boolean clamp) {
        // Clamping happens both before decoding and after normalizing, so out-of-range input does
        // not pass through the conversion.
        if (clamp)
            IccMath.clampAll(xyz);
        decodeXyz(xyz);
        xyzToLabCore(xyz);
        normalizeLab(xyz);

        if (clamp)
            IccMath.clampAll(xyz);
    }

    /**
     * Converts XYZ values to normalized Lab using a custom white point.
     *
     * @param xyz Pixel values to transform in place.
     * @param clamp When true, clamp the input and the results.
     * @param customWhite White point values to use for conversion.
     */
    public static void xyzToLabWhite(float[] xyz, boolean clamp, float[] customWhite) {
        if (clamp)
            IccMath.clampAll(xyz);
        decodeXyz(xyz);
        xyzToLabCustom(xyz, customWhite);
        normalizeLab(xyz);

        if (clamp)
            IccMath.clampAll(xyz);
    }

    /**
     * Converts encoded Lab values to encoded XYZ using a custom white point.
     *
     * @param lab Pixel values to transform in place.
     * @param clamp When true, clamp the results.
     * @param customWhite White point values to use for conversion.
     */
    public static void labToXyzEncoded(float[] lab, boolean clamp, float[] customWhite) {
        // Removes the 65280/65535 scale first, so the conversion sees plain normalized Lab.
        encodePcs(lab, clamp);
        labToXyzWhite(lab, clamp, customWhite);
    }

    /**
     * Converts XYZ values to encoded Lab using a custom white point.
     *
     * @param xyz Pixel values to transform in place.
     * @param clamp When true, clamp the results.
     * @param customWhite White point values to use for conversion.
     */
    public static void xyzToLabEncoded(float[] xyz, boolean clamp, float[] customWhite) {
        xyzToLabWhite(xyz, clamp, customWhite);
        decodePcs(xyz, clamp);
    }

    /**
     * Scales Lab values by 65535 / 65280.
     *
     * @param lab Pixel values to transform in place.
     * @param clamp When true, clamp the results.
     */
    public static void encodePcs(float[] lab, boolean clamp) {
        // Multiplies by about 1.003906; for example, 0.5 becomes about 0.501953. decodePcs
        // reverses this.
        lab[0] = lab[0] * 65535f / 65280f;
        lab[1] = lab[1] * 65535f / 65280f;
        lab[2] = lab[2] * 65535f / 65280f;
        if (clamp)
            IccMath.clampAll(lab);
    }

    /**
     * Scales Lab values by 65280 / 65535.
     *
     * @param lab Pixel values to transform in place.
     * @param clamp Not used.
     */
    public static void decodePcs(float[] lab, boolean clamp) {
        lab[0] = lab[0] * 65280f / 65535f;
        lab[1] = lab[1] * 65280f / 65535f;
        lab[2] = lab[2] * 65280f / 65535f;
    }

    /**
     * Scales Lab values into the 0-1 range.
     *
     * @param lab Pixel values to transform in place.
     */
    public static void normalizeLab(float[] lab) {
        // Maps L from 0..100 and a/b from -128..127 onto 0..1. For example, a = -128 gives 0 and a
        // = 127 gives 1.
        lab[0] /= 100;
        lab[1] = (lab[1] + 128) / 255;
        lab[2] = (lab[2] + 128) / 255;
    }

    /**
     * Scales normalized Lab values back to the standard range.
     *
     * @param lab Pixel values to transform in place.
     */
    public static void denormalizeLab(float[] lab) {
        lab[0] *= 100;
        lab[1] = lab[1] * 255 - 128;
        lab[2] = lab[2] * 255 - 128;
    }

    /**
     * Converts Lab values to Lch.
     *
     * @param lab Lab values; left unchanged.
     * @return Lch values.
     */
    public static float[] labToLch(float[] lab) {
        float[] res = new float[3];

        float c = (float) Math.sqrt(lab[1] * lab[1] + lab[2] * lab[2]);
        // atan2 returns -180..180 degrees, and the loop shifts negative values into 0..360. For
        // example, a = 0 and b = -1 gives -90, which becomes 270.
        float h = (float) (StrictMath.atan2(lab[2], lab[1]) * 180 / Math.PI);
        while (h < 0)
            h += 360;

        res[0] = lab[0];
        res[1] = c;
        res[2] = h;

        return res;
    }

    /**
     * Converts Lch values to Lab.
     *
     * @param lch Lch values; left unchanged.
     * @return Lab values.
     */
    public static float[] lchToLab(float[] lch) {
        float[] res = new float[3];

        res[0] = lch[0];
        res[1] = (float) (lch[1] * Math.cos(lch[2] * Math.PI / 180));
        res[2] = (float) (lch[1] * Math.sin(lch[2] * Math.PI / 180));

        return res;
    }

    /**
     * Scales a value by 32768 / 65535.
     *
     * @param value Value to encode.
     * @return Encoded value.
     */
    public static float encodeValue(float value) {
        // Maps XYZ 1.0 to 32768/65535, about 0.500008, which is the 16-bit PCS XYZ encoding.
        return (float) (value * 32768 / 65535);
    }

    /**
     * Scales a value by 65535 / 32768.
     *
     * @param value Value to decode.
     * @return Decoded value.
     */
    public static float decodeValue(float value) {
        return (float) (value * 65535 / 32768);
    }

    /**
     * Applies PCS encoding to the first three components of an XYZ triplet.
     *
     * @param xyz Pixel values to transform in place.
     */
    public static void encodeXyz(float[] xyz) {
        // Touches only the first three entries, so the array needs at least three.
        for (int i = 0; i < 3; i++)
            xyz[i] = encodeValue(xyz[i]);
    }

    /**
     * Removes PCS encoding from the first three components of an XYZ triplet.
     *
     * @param xyz Pixel values to transform in place.
     */
    public static void decodeXyz(float[] xyz) {
        for (int i = 0; i < 3; i++)
            xyz[i] = decodeValue(xyz[i]);
    }

    /**
     * Converts Lab values to XYZ using the default white point.
     *
     * @param lab Pixel values to transform in place.
     */
    public static void labToXyzCore(float[] lab) {
        // fy is computed before lab[0] is overwritten; the later lines depend on that order. For
        // example, L 100 gives fy = 1.
        float fy = (lab[0] + 16) / 116;
        lab[0] = labInverseCompand(fy + lab[1] / 500) * whitePoint[0];
        lab[1] = labInverseCompand(fy) * whitePoint[1];
        lab[2] = labInverseCompand(fy - lab[2] / 200) * whitePoint[2];
    }

    /**
     * Converts XYZ values to Lab using the default white point.
     *
     * @param xyz Pixel values to transform in place.
     */
    public static void xyzToLabCore(float[] xyz) {
        float fx = labCompand(xyz[0] / whitePoint[0]);
        float fy = labCompand(xyz[1] / whitePoint[1]);
        float fz = labCompand(xyz[2] / whitePoint[2]);
        xyz[0] = 116 * fy - 16;
        xyz[1] = 500 * (fx - fy);
        xyz[2] = 200 * (fy - fz);
    }

    /**
     * Converts Lab values to XYZ using a custom or default white point.
     *
     * @param values Pixel values to transform in place.
     * @param customWhite White point values to use, or null to use the default.
     */
    public static void labToXyzCustom(float[] values, float[] customWhite) {
        if (customWhite == null) {
            customWhite = whitePoint;
        }

        float fy = (values[0] + 16) / 116;
        values[0] = labInverseCompand(fy + values[1] / 500) * customWhite[0];
        values[1] = labInverseCompand(fy) * customWhite[1];
        values[2] = labInverseCompand(fy - values[2] / 200) * customWhite[2];
    }

    /**
     * Converts XYZ values to Lab using a custom or default white point.
     *
     * @param values Pixel values to transform in place.
     * @param customWhite White point values to use, or null to use the default.
     */
    public static void xyzToLabCustom(float[] values, float[] customWhite) {
        if (customWhite == null) {
            customWhite = whitePoint;
        }

        float fx = labCompand(values[0] / customWhite[0]);
        float fy = labCompand(values[1] / customWhite[1]);
        float fz = labCompand(values[2] / customWhite[2]);
        values[0] = 116 * fy - 16;
        values[1] = 500 * (fx - fy);
        values[2] = 200 * (fy - fz);
    }

    private static float labCompand(float x) {
        // The threshold (6/29)^3 and the linear segment slope (29/6)^2/3 with offset 4/29 are the
        // standard CIE Lab constants.
        if (x > 0.008856451679)
            return (float) MathHelper.pow(x, 0.3333333333333333);
        else
            return (float) (7.787037037037037 * x + 0.13793103448275862);
    }

    private static float labInverseCompand(float fx) {
        if (fx > 0.20689655172413793)
            return fx * fx * fx;
        else
            return (float) ((fx - 0.13793103448275862) * 0.128418459346);
    }
}
