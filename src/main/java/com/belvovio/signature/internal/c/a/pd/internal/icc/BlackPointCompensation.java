/*
 * Finds the black point of an ICC profile and turns it into one scale and three offsets for black
 * point compensation. getScaleAndOffset calls getBlackPoint, which rejects stage 3 and two device
 * classes and then calls convert. convert takes the device black directly through convertDevice
 * for inverse transforms, or runs compensateBlackPoint for forward ones. compensateBlackPoint
 * sends lightness values through a round-trip chain and, unless the response is close to linear,
 * fits a quadratic to the low end and uses its root as the black lightness. Only the profile and
 * transform set in the constructor are kept between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class BlackPointCompensation implements ConversionContext {

    private static final float FACTOR_A = 0.00336f;
    private static final float FACTOR_B = 0.0034731f;
    private static final float FACTOR_C = 0.00287f;
    private static final float WHITE_POINT_X = 0.9642f;
    private static final float WHITE_POINT_Y = 1;
    private static final float WHITE_POINT_Z = 0.8249f;

    private final IccProfile profile;
    private final ColorTransform colorTransform;

    /**
     * Both arguments are required. The fields are assigned before the checks, so a null argument
     * makes the constructor throw ArgumentNullException.
     */
    public BlackPointCompensation(IccProfile profile, ColorTransform colorTransform) {
        this.profile = profile;
        this.colorTransform = colorTransform;

        if (this.profile == null) {
            throw new ArgumentNullException("profile");
        }
        if (this.colorTransform == null) {
            throw new ArgumentNullException("form");
        }
    }

    /**
     * The caller must allocate both arrays with at least three slots. One scale, built from the
     * black point's index 1, is used for all channels, and the inverse direction uses the
     * reciprocal ratio. Each offset is (1 - scale) times a white point component, so before
     * encoding scale*W + offset = W. Example: D[1] = 0.1 on a forward transform gives scale ≈ 0.9
     * / 0.99653 ≈ 0.9031 and offsets[1] ≈ 0.0969.
     */
    public void getScaleAndOffset(float[] scales, float[] offsets) {
        float[] D = getBlackPoint();

        if (this.colorTransform.isInverse()) {
            scales[0] = TypeConverter.castToFloat(0.9965268999803811 / (1.0 - D[1]), 14);
        } else {
            scales[0] = TypeConverter.castToFloat((1.0 - D[1]) / 0.9965268999803811, 14);
        }

        scales[1] = scales[0];
        scales[2] = scales[0];

        offsets[0] = TypeConverter.castToFloat((1.0 - scales[0]) * WHITE_POINT_X, 14);
        offsets[1] = TypeConverter.castToFloat((1.0 - scales[1]) * WHITE_POINT_Y, 14);
        offsets[2] = TypeConverter.castToFloat((1.0 - scales[2]) * WHITE_POINT_Z, 14);

        // Encode xyz
        ColorConverter.encodeArray(offsets);
    }

    /**
     * Throws NotSupportedException before any conversion work is done. Otherwise it returns a new
     * three-element array filled by convert.
     */
    public float[] getBlackPoint() {
        if (this.colorTransform.getStage() == 3)
            throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
        // 'link' and 'abst' profile classes
        if (profile.getHeader().deviceClass == 1818848875L || profile.getHeader().deviceClass == 1633842036L)
            throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");

        float[] xyz = new float[3];
        convert(xyz);
        return xyz;
    }

    /**
     * Converts values in place into the encoding of the profile's PCS, picked by the header's pcs
     * signature. A signature other than Lab or XYZ leaves values unchanged.
     */
    private void toPcs(float[] values) {
        switch (profile.getHeader().pcs) {
            case ColorSpaceSignature.LAB_DATA:
                ColorConverter.normalizeLab(values);
                break;
            case ColorSpaceSignature.XYZ_DATA:
                ColorConverter.applyProfileHeader(values, this.colorTransform.getWhitePoint());
                ColorConverter.encodeArray(values);
                break;
        }
    }

    /**
     * Reverses toPcs. For an XYZ PCS it decodes and then converts to Lab against the transform's
     * white point, so in both branches callers read index 0 on the same 0 to 100 scale as their
     * inputs.
     */
    private void fromPcs(float[] values) {
        switch (profile.getHeader().pcs) {
            case ColorSpaceSignature.LAB_DATA:
                ColorConverter.denormalizeLab(values);
                break;
            case ColorSpaceSignature.XYZ_DATA:
                ColorConverter.decodeArray(values);
                ColorConverter.xyzToLabWithWhite(values, this.colorTransform.getWhitePoint());
                break;
        }
    }

    /**
     * Returns the sum over the first size entries of values[i]^valueDegree * D[i]^dDegree, casting
     * each term to float before it is added. A zero degree drops that factor, and two zero degrees
     * give size. Example: values {1,2}, D {3,4}, degrees 1 and 1 give 1*3 + 2*4 = 11.
     */
    private float powerSum(float[] values, float[] D, int size, int valueDegree, int dDegree) {
        float sum = 0;
        if (valueDegree != 0 && dDegree != 0) {
            for (int i = 0; i < size; i++) {
                sum += TypeConverter.castToFloat(MathHelper.pow(values[i], valueDegree) * MathHelper.pow(D[i], dDegree), 14);
            }
        } else if (valueDegree != 0) {
            for (int i = 0; i < size; i++) {
                sum += TypeConverter.castToFloat(MathHelper.pow(values[i], valueDegree), 14);
            }
        } else if (dDegree != 0) {
            for (int i = 0; i < size; i++) {
                sum += TypeConverter.castToFloat(MathHelper.pow(D[i], dDegree), 14);
            }
        } else {
            sum = size;
        }

        return sum;
    }

    /**
     * Least-squares fit of D ≈ a*v² + b*v + c over the first size pairs. The normal equations are
     * stored in rows and columns 1 to 3 of a 4x4 array, and index 0 is never set. The inverted
     * matrix times the sums p gives c, b and a. The result is the root (-b + sqrt(b² - 4ac)) /
     * (2a), the v where the fitted curve reaches zero. Example: exact points on D = v² - 4 give a
     * = 1, b = 0, c = -4 and a root of 2. A size of 3 or less returns 0.
     */
    private float fitCurve(float[] values, float[] D, int size) {
        float x = 0;

        if (size > 3) {
            double[][] m = new double[4][4];

            m[1][1] = size;
            m[1][2] = powerSum(values, D, size, 1, 0);
            m[1][3] = powerSum(values, D, size, 2, 0);

            m[2][1] = powerSum(values, D, size, 1, 0);
            m[2][2] = powerSum(values, D, size, 2, 0);
            m[2][3] = powerSum(values, D, size, 3, 0);

            m[3][1] = powerSum(values, D, size, 2, 0);
            m[3][2] = powerSum(values, D, size, 3, 0);
            m[3][3] = powerSum(values, D, size, 4, 0);

            m = IccUtils.invertMatrix(m);

            double[] p = new double[3];
            p[0] = powerSum(values, D, size, 0, 1);
            p[1] = powerSum(values, D, size, 1, 1);
            p[2] = powerSum(values, D, size, 2, 1);

            // Row 1 goes with the constant term, so c is computed first and a last.
            double c = m[1][1] * p[0] + m[1][2] * p[1] + m[1][3] * p[2];
            double b = m[2][1] * p[0] + m[2][2] * p[1] + m[2][3] * p[2];
            double a = m[3][1] * p[0] + m[3][2] * p[1] + m[3][3] * p[2];

            x = TypeConverter.castToFloat((-1 * b + MathHelper.sqrt(b * b - 4 * a * c)) / (2 * a), 14);
        }

        return x;
    }

    /**
     * Builds a fresh chain holding only this profile, starting from activeColorSpace at
     * startStage. transform takes the input first, so values is read and components is written.
     */
    private void applyChain(float[] components, float[] values, boolean forward, int startStage, long activeColorSpace) {
        ColorTransformChain chain = new ColorTransformChain(forward, activeColorSpace, ColorSpaceSignature.UNKNOWN_DATA);

        chain.addProfile(this.profile, startStage, false, false);
        chain.transform(values, components);
    }

    /**
     * Writes the profile's black into xyz as a device black run through the profile, converted by
     * fromPcs and adjusted by applyProfileHeader. For CMYK 'prtr' profiles, the device values come
     * from sending zeros through toPcs and then backward through the profile. Gray and RGB use
     * zeros, and CMYK uses full ink. Any other color space keeps the 16-element zero array.
     */
    private void convertDevice(float[] xyz) {
        float[] values = new float[16];

        // CMYK output ('prtr') profile
        if (profile.getHeader().colorSpace == ColorSpaceSignature.CMYK_DATA && profile.getHeader().deviceClass == 1886549106L) {
            boolean forward = !IccUtils.isXyzOrLab((long) profile.getHeader().pcs);

            values = new float[4];
            // The zeroing is needed because compensateBlackPoint calls this a second time with a
            // black array that is already filled.
            xyz[2] = 0;
            xyz[1] = 0;
            xyz[0] = 0;
            toPcs(xyz);
            applyChain(values, xyz, forward, 0, profile.getHeader().pcs);
        } else {
            switch (profile.getHeader().colorSpace) {
                case ColorSpaceSignature.GRAY_DATA:
                    values = new float[1];
                    values[0] = 0;
                    break;
                case ColorSpaceSignature.RGB_DATA:
                    values = new float[3];
                    values[2] = 0;
                    values[1] = 0;
                    values[0] = 0;
                    break;
                case ColorSpaceSignature.CMYK_DATA:
                    values = new float[4];
                    int component2 = TypeConverter.castToInt(IccUtils.getChannelCount(ColorSpaceSignature.CMYK_DATA), 6);
                    // Full ink on every channel
                    for (int i = 0; i < component2; i++) {
                        values[i] = 1;
                    }
                    break;
            }
        }

        boolean forward = !IccUtils.isXyzOrLab((long) profile.getHeader().colorSpace);

        applyChain(xyz, values, forward, this.colorTransform.getStage(), profile.getHeader().colorSpace);

        fromPcs(xyz);

        // For CMYK only index 0 of the result is kept.
        if (profile.getHeader().colorSpace == ColorSpaceSignature.CMYK_DATA) {
            xyz[1] = 0;
            xyz[2] = 0;
        }

        // Caps index 0 at 50, so a result of 62.3 becomes 50.
        xyz[0] = MathHelper.min(50.0f, xyz[0]);

        ColorConverter.applyProfileHeader(xyz, this.colorTransform.getWhitePoint());
    }

    /**
     * Profiles without the tag, or outside the three color spaces, fall back to convertDevice.
     * Otherwise x0 and x100 are the round-trip outputs for inputs 0 and 100, with indices 1 and 2
     * taken from black. At stage 1 a near-linear response returns the device black directly. In
     * all other cases the normalized response is fitted by fitCurve.
     */
    private void compensateBlackPoint(float[] xyz) {
        int startStage = this.colorTransform.getStage();
        float[] values = new float[3];
        float[] white = new float[3];

        // Requires a 'B2A0' tag and a gray, RGB or CMYK color space
        if (profile.getTag(1110589744) == null ||
                (profile.getHeader().colorSpace != ColorSpaceSignature.GRAY_DATA &&
                        profile.getHeader().colorSpace != ColorSpaceSignature.RGB_DATA &&
                        profile.getHeader().colorSpace != ColorSpaceSignature.CMYK_DATA)) {
            convertDevice(xyz);
        } else {
            ColorTransformChain chain = createChain(startStage);

            // Compute the black and white points of the profile
            float[] black = new float[3];
            black[0] = 0;
            black[1] = 0;
            black[2] = 0;

            // Only stage 1 starts from the device black. Other stages keep indices 1 and 2 at zero
            // for every probe.
            if (startStage == 1) {
                convertDevice(black);
                ColorConverter.xyzToLabWithWhite(black, this.colorTransform.getWhitePoint());
            }

            // Convert the black point
            values[0] = 0;
            values[1] = black[1];
            values[2] = black[2];
            toPcs(values);
            chain.transform(values, white);
            fromPcs(white);
            float x0 = white[0];

            // Convert the white point
            values[0] = 100;
            values[1] = black[1];
            values[2] = black[2];
            toPcs(values);

            chain.transform(values, white);
            fromPcs(white);
            float x100 = white[0];

            boolean linear = false;

            // The loop covers i = 0 to 100 inclusive, since float steps of 1 are exact and the
            // bound is 100.1. Linearity fails when an output above x0 + 20% of the range differs
            // from its input by more than 4. Example: x0 = 2 and x100 = 98 give a threshold of
            // 21.2, so i = 30 mapping to 36 (a difference of 6) ends the check.
            if (startStage == 1) {
                // Run every 1 percent of the device space and see if we are off the line
                convertDevice(black);
                ColorConverter.xyzToLabWithWhite(black, this.colorTransform.getWhitePoint());
                linear = true;

                for (float i = 0; i < 100.1; i += 1) {
                    values[0] = i;
                    values[1] = black[1];
                    values[2] = black[2];
                    toPcs(values);
                    chain.transform(values, white);
                    fromPcs(white);

                    float diff = white[0];
                    double est = x0 + 0.2 * (x100 - x0);
                    if (diff > est && MathHelper.abs(diff - i) > 4.0) {
                        linear = false;
                        break;
                    }
                }
            }

            // The linear path returns all three components of the device black, not only its
            // lightness.
            if (linear) {
                xyz[0] = black[0];
                xyz[1] = black[1];
                xyz[2] = black[2];
                ColorConverter.applyProfileHeader(xyz, this.colorTransform.getWhitePoint());
                return;
            }

            float[] x = new float[101];
            float[] xRatio = new float[101];
            int count = 0;

            // Remove the black bias and normalize
            float start = 0.03f;
            float end = 0.250f;

            if (startStage == 1) {
                start = 0.1f;
                end = 0.50f;
            }

            for (int i = 0; i < x.length; i++) {
                x[i] = TypeConverter.castToFloat(i, 9);
                values[0] = x[i];
                values[1] = black[1];
                values[2] = black[2];
                toPcs(values);
                chain.transform(values, white);
                fromPcs(white);
                // Example: x0 = 2, x100 = 98 and an output of 14 give (14 - 2) / 96 = 0.125. If
                // x100 equals x0, every ratio is NaN or infinite, so no point passes the filter
                // below and the exception is thrown.
                xRatio[i] = (white[0] - x0) / (x100 - x0);
            }

            // Filter out points outside the range
            for (int i = 0; i < xRatio.length; i++) {
                if (xRatio[i] >= start && xRatio[i] < end) {
                    x[count] = x[i];
                    xRatio[count] = xRatio[i];
                    count++;
                }
            }

            if (count == 0)
                throw new CurveRangeException("There should be at least one point in range.");

            // Fewer than four points make fitCurve return 0; a negative, NaN or infinite root is
            // clamped to 0 below.
            xyz[0] = fitCurve(x, xRatio, count);

            if (xyz[0] < 0 || Float.isNaN(xyz[0]) || Float.isInfinite(xyz[0])) {
                xyz[0] = 0;
            }

            xyz[1] = black[1];
            xyz[2] = black[2];

            ColorConverter.applyProfileHeader(xyz, this.colorTransform.getWhitePoint());
        }
    }

    /**
     * The choice depends only on the transform's direction. Inverse transforms skip the lightness
     * sweep entirely.
     */
    private void convert(float[] xyz) {
        if (this.colorTransform.isInverse()) {
            convertDevice(xyz);
        } else {
            compensateBlackPoint(xyz);
        }
    }

    /**
     * Builds a chain that goes from the PCS through the profile with the given stage, then back
     * through it with 1, so a PCS lightness comes out on the same PCS scale.
     */
    private ColorTransformChain createChain(int renderingIntent) {
        ColorTransformChain chain = new ColorTransformChain(false, profile.getHeader().pcs, ColorSpaceSignature.UNKNOWN_DATA);
        chain.addProfile(profile, renderingIntent, false, false);
        chain.addProfile(profile, 1, false, false);
        return chain;
    }
}
