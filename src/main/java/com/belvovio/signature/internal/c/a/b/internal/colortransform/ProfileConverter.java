/*
 * Computes a black point for an ICC profile and turns it into a scale and offset for black point
 * compensation. transform calls getOutput, which rejects intent 3 and the link and abstract
 * classes; computeForForm then uses computeFromProfile for inverse forms and computeWithSearch
 * otherwise. computeFromProfile runs a device black through the profile with buildCurve.
 * computeWithSearch round-trips lightness values through createTransform and may fit a quadratic
 * with fitGamma and sumPowers. applyTransform and applyInverseTransform move values between Lab
 * and the connection-space encoding around each pipeline call, and nothing is cached, so every
 * transform call recomputes the black point.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccProfile;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.BitOps;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.errors.ComputationException;

public class ProfileConverter implements ColorConverter {
    /**
     * Non-null after construction; its header's colour space, connection space and device class
     * pick the branches below.
     */
    private final IccProfile profile;
    /**
     * Supplies the rendering intent, the inverse flag and the white point used for every Lab and
     * XYZ conversion here.
     */
    private final com.belvovio.signature.internal.thirdparty.imaging.core.internal.colortransform2.ColorTransform form;
    /**
     * As floats these three equal the white point literals that transform multiplies by.
     */
    private static final float whitePointX = 0.9642F;
    private static final float whitePointY = 1.0F;
    private static final float whitePointZ = 0.8249F;
    private static final float coefficientA = 0.00336F;
    private static final float coefficientB = 0.0034731F;
    private static final float coefficientC = 0.00287F;

    public ProfileConverter(IccProfile profile, com.belvovio.signature.internal.thirdparty.imaging.core.internal.colortransform2.ColorTransform form) {
        this.profile = profile;
        this.form = form;
        // The fields are assigned before the check, but a null argument still ends construction
        // with ArgumentNullException2, so no instance has a null field.
        if (this.profile == null) {
            throw new ArgumentNullException2("profile");
        } else if (this.form == null) {
            throw new ArgumentNullException2("form");
        }
    }

    public final void transform(float[] scale, float[] offset) {
        // getOutput may throw NotSupportedException2 here, before scale or offset is written.
        float[] blackPoint = this.getOutput();
        if (this.form.isInverse()) {
            // Only the Y of the black point enters the scale, and the inverse branch is the
            // reciprocal of the forward one. Example, Y 0.01: forward 0.99 / 0.99653 ≈ 0.99345,
            // inverse ≈ 1.00660.
            scale[0] = (float) (0.9965268999803811D / (1.0D - blackPoint[1]));
        } else {
            scale[0] = (float) ((1.0D - blackPoint[1]) / 0.9965268999803811D);
        }

        // All three channels share one scale, so scale and offset need at least three entries.
        scale[1] = scale[0];
        scale[2] = scale[0];
        // Each offset is (1 - scale) times the matching white point component; with scale ≈
        // 0.99345, offset[1] ≈ 0.00655 and offset[0] ≈ 0.00632.
        offset[0] = (float) ((1.0D - scale[0]) * 0.9642000198364258D);
        offset[1] = (float) ((1.0D - scale[1]) * 1.0D);
        offset[2] = (float) ((1.0D - scale[2]) * 0.8248999714851379D);
        // Only the offsets are passed through encodeComponents, in place; scale stays as computed.
        com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.encodeComponents(offset);
    }

    public final float[] getOutput() {
        // Intent 3 is rejected before the device class is looked at.
        if (this.form.getRenderingIntent() == 3) {
            throw new NotSupportedException2("Black point compensation not supported for absolute colorimetric");
        } else if (this.profile.getHeader().deviceClass != 1818848875L && this.profile.getHeader().deviceClass != 1633842036L) {
            // device classes other than 'link' and 'abst'
            float[] blackPoint = new float[3];
            // Every compute path ends with a Lab-to-XYZ conversion, so these three slots hold XYZ.
            this.computeForForm(blackPoint);
            return blackPoint;
        } else {
            throw new NotSupportedException2("The LinkClass and AbstractClass profile classes are not supported");
        }
    }

    /**
     * Converts a Lab triple in place into what a pipeline expects: normalized Lab for a Lab
     * connection space, or encoded XYZ under the form's white point for an XYZ one. Any other
     * connection space leaves the values as they are.
     */
    private void applyTransform(float[] color) {
        switch ((int) this.profile.getHeader().connectionSpace) {
            case 1281450528: // 'Lab '
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.normalizeLab(color);
                break;
            case 1482250784: // 'XYZ '
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.labToXyzWithCustomWhite(color, this.form.getWhitePoint());
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.encodeComponents(color);
        }

    }

    /**
     * Undoes applyTransform on pipeline output so callers read Lab again; other connection spaces
     * pass through unchanged.
     */
    private void applyInverseTransform(float[] color) {
        switch ((int) this.profile.getHeader().connectionSpace) {
            case 1281450528: // 'Lab '
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.denormalizeLab(color);
                break;
            case 1482250784: // 'XYZ '
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.decodeComponents(color);
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.xyzToLabWithCustomWhite(color, this.form.getWhitePoint());
        }

    }

    /**
     * Returns the sum over the first count pairs of xs^xPower times ys^yPower, dropping a factor
     * whose power is 0. Example: xs {1, 2}, count 2, powers 2 and 0 give 1 + 4 = 5.
     */
    private float sumPowers(float[] xs, float[] ys, int count, int xPower, int yPower) {
        float sum = 0.0F;
        int index;
        if (xPower == 0 || yPower == 0) {
            if (xPower != 0) {
                for (index = 0; index < count; ++index) {
                    sum += (float) MathUtil.pow(xs[index], xPower);
                }
            } else if (yPower != 0) {
                for (index = 0; index < count; ++index) {
                    sum += (float) MathUtil.pow(ys[index], yPower);
                }
            } else {
                // Both powers 0 make each term 1, so the sum is count without calling pow.
                sum = count;
            }
        } else {
            for (index = 0; index < count; ++index) {
                sum += (float) (MathUtil.pow(xs[index], xPower) * MathUtil.pow(ys[index], yPower));
            }
        }

        return sum;
    }

    // Least-squares quadratic fit of ys over xs, returning the root of the fitted curve.
    private float fitGamma(float[] xs, float[] ys, int count) {
        float result = 0.0F;
        // Three or fewer points skip the fit and leave 0.
        if (count > 3) {
            // Rows and columns 1 to 3 hold the normal-equation matrix for y ≈ c + b·x + a·x²,
            // entry (i, j) being the sum of x^(i+j-2); row and column 0 stay zero.
            double[][] matrix = new double[4][4];
            matrix[1][1] = count;
            matrix[1][2] = this.sumPowers(xs, ys, count, 1, 0);
            matrix[1][3] = this.sumPowers(xs, ys, count, 2, 0);
            matrix[2][1] = this.sumPowers(xs, ys, count, 1, 0);
            matrix[2][2] = this.sumPowers(xs, ys, count, 2, 0);
            matrix[2][3] = this.sumPowers(xs, ys, count, 3, 0);
            matrix[3][1] = this.sumPowers(xs, ys, count, 2, 0);
            matrix[3][2] = this.sumPowers(xs, ys, count, 3, 0);
            matrix[3][3] = this.sumPowers(xs, ys, count, 4, 0);
            matrix = BitOps.invert(matrix);
            // Right-hand side: the sums of y, x·y and x²·y.
            double[] rhs = new double[]{this.sumPowers(xs, ys, count, 0, 1), this.sumPowers(xs, ys, count, 1, 1), this.sumPowers(xs, ys, count, 2, 1)};
            // The inverted 1-to-3 block times rhs gives the constant, linear and quadratic
            // coefficients.
            double constant = matrix[1][1] * rhs[0] + matrix[1][2] * rhs[1] + matrix[1][3] * rhs[2];
            double linear = matrix[2][1] * rhs[0] + matrix[2][2] * rhs[1] + matrix[2][3] * rhs[2];
            double quadratic = matrix[3][1] * rhs[0] + matrix[3][2] * rhs[1] + matrix[3][3] * rhs[2];
            // The + root of a·x² + b·x + c = 0 is the x where the fitted curve reaches 0; a
            // quadratic coefficient of 0 divides by zero in double arithmetic.
            result = (float) ((-1.0D * linear + MathUtil.sqrt(linear * linear - 4.0D * quadratic * constant)) / (2.0D * quadratic));
        }

        return result;
    }

    private void buildCurve(float[] output, float[] input, boolean colorSpaceFlag, int intent, long colorSpace) {
        // One-profile pipeline whose input space is colorSpace; input is run through it with the
        // given intent and the result lands in output.
        com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform pipeline = new com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform(colorSpaceFlag, colorSpace, 1061109567L);
        pipeline.addProfile(this.profile, intent, false, false);
        pipeline.transform(input, output);
    }

    private void computeFromProfile(float[] blackPoint) {
        // Sixteen zeros remain the device colour for any colour space the switch below does not
        // list.
        float[] deviceColor = new float[16];
        boolean colorSpaceFlag;
        // 'CMYK' colour space with the 'prtr' device class
        if (this.profile.getHeader().colorSpace == 1129142603L && this.profile.getHeader().deviceClass == 1886549106L) {
            // Here the pipeline starts from the connection space, so the encoded Lab black (0, 0,
            // 0) becomes the device colour the profile gives it under intent 0, and that colour
            // replaces the fixed choices below.
            colorSpaceFlag = !BitOps.testColorSpace(this.profile.getHeader().connectionSpace);
            deviceColor = new float[4];
            blackPoint[2] = 0.0F;
            blackPoint[1] = 0.0F;
            blackPoint[0] = 0.0F;
            this.applyTransform(blackPoint);
            this.buildCurve(deviceColor, blackPoint, colorSpaceFlag, 0, this.profile.getHeader().connectionSpace);
        } else {
            int format;
            switch ((int) this.profile.getHeader().colorSpace) {
                case 1129142603: // 'CMYK'
                    deviceColor = new float[4];
                    // As many channels as the low byte of the format value are set to 1.0, while
                    // gray and RGB use 0.
                    format = BitOps.getSpaceFormat(1129142603L) & 255;

                    for (int channel = 0; channel < format; ++channel) {
                        deviceColor[channel] = 1.0F;
                    }
                    break;
                case 1196573017: // 'GRAY'
                    deviceColor = new float[1];
                    deviceColor[0] = 0.0F;
                    break;
                case 1380401696: // 'RGB '
                    deviceColor = new float[3];
                    deviceColor[0] = 0.0F;
                    deviceColor[1] = 0.0F;
                    deviceColor[2] = 0.0F;
            }
        }

        // The flag is recomputed from the device colour space, because this pass starts from the
        // device side.
        colorSpaceFlag = !BitOps.testColorSpace(this.profile.getHeader().colorSpace);
        // The device colour goes through the profile with the form's intent into blackPoint and is
        // then read back as Lab.
        this.buildCurve(blackPoint, deviceColor, colorSpaceFlag, this.form.getRenderingIntent(), this.profile.getHeader().colorSpace);
        this.applyInverseTransform(blackPoint);
        // For CMYK only L is kept and a and b are zeroed.
        if (this.profile.getHeader().colorSpace == 1129142603L) {
            blackPoint[1] = 0.0F;
            blackPoint[2] = 0.0F;
        }

        // L is capped at 50 before the XYZ conversion, so 62 becomes 50 while 3.2 is kept.
        blackPoint[0] = MathUtil.min(50.0F, blackPoint[0]);
        com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.labToXyzWithCustomWhite(blackPoint, this.form.getWhitePoint());
    }

    /**
     * For forward forms, sends lightness values through the round-trip pipeline and either accepts
     * the profile-derived estimate or fits the lightness at which the normalized output would
     * reach 0. Profiles without the B2A0 tag, or with another colour space, fall back to
     * computeFromProfile.
     */
    private void computeWithSearch(float[] blackPoint) {
        int intent = this.form.getRenderingIntent();
        float[] output = new float[3];
        float[] input = new float[3];
        // needs a 'B2A0' tag and a 'GRAY', 'RGB ' or 'CMYK' colour space
        if (this.profile.getTag(1110589744) != null && (this.profile.getHeader().colorSpace == 1196573017L || this.profile.getHeader().colorSpace == 1380401696L || this.profile.getHeader().colorSpace == 1129142603L)) {
            com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform pipeline = this.createTransform(intent);
            // a and b stay 0 unless intent 1 fills the estimate from computeFromProfile.
            float[] estimate = new float[]{0.0F, 0.0F, 0.0F};
            if (intent == 1) {
                this.computeFromProfile(estimate);
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.xyzToLabWithCustomWhite(estimate, this.form.getWhitePoint());
            }

            input[0] = 0.0F;
            input[1] = estimate[1];
            input[2] = estimate[2];
            this.applyTransform(input);
            pipeline.transform(input, output);
            this.applyInverseTransform(output);
            // The output lightness for inputs 0 and 100 sets the range used to judge and normalize
            // every later sample.
            float minLightness = output[0];
            input[0] = 100.0F;
            input[1] = estimate[1];
            input[2] = estimate[2];
            this.applyTransform(input);
            pipeline.transform(input, output);
            this.applyInverseTransform(output);
            float maxLightness = output[0];
            boolean useEstimate = false;
            if (intent == 1) {
                this.computeFromProfile(estimate);
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.xyzToLabWithCustomWhite(estimate, this.form.getWhitePoint());
                useEstimate = true;

                // This checks 101 steps, L 0 to 100. A sample above 20 % of the range that differs
                // from its input by more than 4 rejects the estimate; with min 2 and max 98 the
                // threshold is 21.2, so L 30 returning 35 rejects it.
                for (float lightness = 0.0F; lightness < 100.1D; ++lightness) {
                    input[0] = lightness;
                    input[1] = estimate[1];
                    input[2] = estimate[2];
                    this.applyTransform(input);
                    pipeline.transform(input, output);
                    this.applyInverseTransform(output);
                    float measured = output[0];
                    if (measured > minLightness + 0.2D * (maxLightness - minLightness) && MathUtil.abs(measured - lightness) > 4.0D) {
                        useEstimate = false;
                        break;
                    }
                }
            }

            if (useEstimate) {
                // The accepted estimate is already Lab and only needs converting to XYZ.
                blackPoint[0] = estimate[0];
                blackPoint[1] = estimate[1];
                blackPoint[2] = estimate[2];
                com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.labToXyzWithCustomWhite(blackPoint, this.form.getWhitePoint());
                return;
            }

            float[] lightnessValues = new float[101];
            float[] normalized = new float[101];
            // Points whose normalized output falls in [0.03, 0.25), or [0.1, 0.5) for intent 1,
            // are kept for the fit.
            float lowerBound = 0.03F;
            float upperBound = 0.25F;
            if (intent == 1) {
                lowerBound = 0.1F;
                upperBound = 0.5F;
            }

            for (int index = 0; index < lightnessValues.length; ++index) {
                lightnessValues[index] = index;
                input[0] = lightnessValues[index];
                input[1] = estimate[1];
                input[2] = estimate[2];
                this.applyTransform(input);
                pipeline.transform(input, output);
                this.applyInverseTransform(output);
                // If max equals min, each value here is NaN or infinite, no point passes the range
                // test and the exception below is thrown.
                normalized[index] = (output[0] - minLightness) / (maxLightness - minLightness);
            }

            int count = 0;

            // Kept points are packed to the front of both arrays; count never passes index, so no
            // unread entry is overwritten.
            for (int index = 0; index < normalized.length; ++index) {
                if (normalized[index] >= lowerBound && normalized[index] < upperBound) {
                    lightnessValues[count] = lightnessValues[index];
                    normalized[count] = normalized[index];
                    ++count;
                }
            }

            if (count == 0) {
                throw new ComputationException("There should be at least one point in range.");
            }

            // Three or fewer kept points make fitGamma return 0. A negative, NaN or infinite root is
            // clamped to 0.
            blackPoint[0] = this.fitGamma(lightnessValues, normalized, count);
            if (blackPoint[0] < 0.0D || Float.isNaN(blackPoint[0]) || Float.isInfinite(blackPoint[0])) {
                blackPoint[0] = 0.0F;
            }

            // a and b come from the estimate, which is zero unless the intent was 1.
            blackPoint[1] = estimate[1];
            blackPoint[2] = estimate[2];
            com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter.labToXyzWithCustomWhite(blackPoint, this.form.getWhitePoint());
        } else {
            this.computeFromProfile(blackPoint);
        }

    }

    private void computeForForm(float[] blackPoint) {
        if (this.form.isInverse()) {
            this.computeFromProfile(blackPoint);
        } else {
            this.computeWithSearch(blackPoint);
        }

    }

    /**
     * Chains the profile twice from the connection space, first with the given intent and then
     * with intent 1, so a Lab value sent in can be compared with the one that comes back.
     */
    private com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform createTransform(int intent) {
        com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform pipeline = new com.belvovio.signature.internal.thirdparty.imaging.core.internal.colorspace.ColorTransform(false, this.profile.getHeader().connectionSpace, 1061109567L);
        pipeline.addProfile(this.profile, intent, false, false);
        pipeline.addProfile(this.profile, 1, false, false);
        return pipeline;
    }
}
