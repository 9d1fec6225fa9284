/*
 * Derives a black point for an ICC profile and turns it into a per-channel scale and offset.
 * transform calls blackPointCompensation, which takes one of two paths. For forward forms whose
 * profile has the tag and a GRAY, RGB or CMYK space, it runs a search that samples lightness
 * through a ColorLink and fits a quadratic; otherwise it uses the direct computation in
 * computeWhite. Both paths leave the black point in XYZ, and its Y entry sets one scale shared by
 * all three channels. Lab values are moved into and out of the profile's PCS encoding around every
 * link call, and the profile and form are fixed at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.color.ColorLink;
import com.belvovio.signature.internal.c.a.s.internal.color.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.color.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.colortransform.TransformForm;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.InvalidArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccProfileReader;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ProfileColorTransform implements ColorTransform {
    private final IccProfileReader profile;
    private final TransformForm form;

    /**
     * A null profile or form throws ArgumentNullException naming that argument.
     */
    public ProfileColorTransform(final IccProfileReader profile, final TransformForm form) {
        this.profile = profile;
        this.form = form;
        if (this.profile == null) {
            throw new ArgumentNullException("profile");
        }
        if (this.form == null) {
            throw new ArgumentNullException("form");
        }
    }

    @Override
    public final void transform(final float[] scale, final float[] offset) {
        // The black point comes back in XYZ, so index 1 is its Y; scale and offset must each hold
        // at least three entries.
        final float[] blackPointCompensation = this.blackPointCompensation();
        // Inverse forms use the reciprocal of the forward ratio: with a Y of 0 the forward scale
        // is 1 / 0.9965268999803811, about 1.003485, and the inverse scale is 0.9965268999803811.
        if (this.form.isInverse()) {
            scale[0] = (float) (0.9965268999803811 / (1.0 - blackPointCompensation[1]));
        } else {
            scale[0] = (float) ((1.0 - blackPointCompensation[1]) / 0.9965268999803811);
        }
        final float[] scaleTarget = scale;
        final int targetIndex = 1;
        final float[] scaleSource = scale;
        final int sourceIndex = 0;
        // The first scale is copied to the other two, so every channel is scaled alike.
        final float value = scaleSource[sourceIndex];
        scaleTarget[targetIndex] = value;
        scale[2] = value;
        // offsets relative to the D50 white point
        offset[0] = (float) ((1.0 - scale[0]) * 0.9642000198364258);
        offset[1] = (float) ((1.0 - scale[1]) * 1.0);
        offset[2] = (float) ((1.0 - scale[2]) * 0.8248999714851379);
        // The offsets go through encodeXyz in place, the same step convertToPcs applies to XYZ
        // values.
        FormattingElementList.encodeXyz(offset);
    }

    /**
     * Rejects rendering intent 3 and link or abstract profiles with NotSupportedException;
     * otherwise fills a new three-entry array through convertPerceptual and returns it in XYZ.
     */
    public final float[] blackPointCompensation() {
        if (this.form.getRenderingIntent() == 3) {
            throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
        }
        // 'link' and 'abst' profile classes
        if (this.profile.getHeader().profileClass != 1818848875L && this.profile.getHeader().profileClass != 1633842036L) {
            final float[] blackPoint = new float[3];
            this.convertPerceptual(blackPoint);
            return blackPoint;
        }
        throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");
    }

    /**
     * Rewrites a Lab triple in place into the profile's PCS encoding: a Lab PCS is only encoded,
     * an XYZ PCS is first converted with the form's white point, and any other PCS leaves the
     * array untouched; convertFromPcs reverses these steps.
     */
    private void convertToPcs(final float[] lab) {
        switch ((int) this.profile.getHeader().pcs) {
            default: {
                return;
            }
            // 'Lab '
            case 1281450528: {
                FormattingElementList.encodeLab(lab);
                return;
            }
            // 'XYZ '
            case 1482250784: {
                FormattingElementList.labToXyz(lab, this.form.getWhitePoint());
                FormattingElementList.encodeXyz(lab);
                break;
            }
        }
    }

    private void convertFromPcs(final float[] lab) {
        switch ((int) this.profile.getHeader().pcs) {
            default: {
                return;
            }
            // 'Lab '
            case 1281450528: {
                FormattingElementList.decodeLab(lab);
                return;
            }
            // 'XYZ '
            case 1482250784: {
                FormattingElementList.decodeXyz(lab);
                FormattingElementList.xyzToLab(lab, this.form.getWhitePoint());
                break;
            }
        }
    }

    /**
     * Sums xs[i]^xPower * ys[i]^yPower over the first count entries and drops any factor whose
     * power is 0, so two zero powers give count; for xs {1, 2}, ys {3, 4} and powers 1, 1 the
     * result is 1*3 + 2*4 = 11.
     */
    private float sumPowered(final float[] xs, final float[] ys, final int count, final int xPower, final int yPower) {
        float sum = 0.0f;
        if (xPower != 0 && yPower != 0) {
            for (int i = 0; i < count; ++i) {
                sum += (float) (MathUtil.pow(xs[i], xPower) * MathUtil.pow(ys[i], yPower));
            }
        } else if (xPower != 0) {
            for (int j = 0; j < count; ++j) {
                sum += (float) MathUtil.pow(xs[j], xPower);
            }
        } else if (yPower != 0) {
            for (int k = 0; k < count; ++k) {
                sum += (float) MathUtil.pow(ys[k], yPower);
            }
        } else {
            sum = count;
        }
        return sum;
    }

    // Fits a quadratic by least squares and returns its root.
    private float solveQuadratic(final float[] xs, final float[] ys, final int count) {
        double root = 0.0;
        // With fewer than four points the fit is skipped and 0 is returned.
        if (count > 3) {
            // Only rows and columns 1 to 3 are filled, holding the normal-equation sums for y = c
            // + b*x + a*x^2; row and column 0 stay zero.
            final double[][] matrix = new double[4][4];
            final double[] firstRow = matrix[1];
            final int firstIndex = 1;
            final double countValue = count;
            firstRow[firstIndex] = countValue;
            matrix[1][2] = this.sumPowered(xs, ys, count, 1, 0);
            matrix[1][3] = this.sumPowered(xs, ys, count, 2, 0);
            matrix[2][1] = this.sumPowered(xs, ys, count, 1, 0);
            matrix[2][2] = this.sumPowered(xs, ys, count, 2, 0);
            matrix[2][3] = this.sumPowered(xs, ys, count, 3, 0);
            matrix[3][1] = this.sumPowered(xs, ys, count, 2, 0);
            matrix[3][2] = this.sumPowered(xs, ys, count, 3, 0);
            matrix[3][3] = this.sumPowered(xs, ys, count, 4, 0);
            final double[][] invert = DeviceContext.invert(matrix);
            final double sumY = this.sumPowered(xs, ys, count, 0, 1);
            final double sumXY = this.sumPowered(xs, ys, count, 1, 1);
            final double sumXXY = this.sumPowered(xs, ys, count, 2, 1);
            // Multiplying the inverse by the sums of y, x*y and x^2*y gives c, b and a.
            final double c = invert[1][1] * sumY + invert[1][2] * sumXY + invert[1][3] * sumXXY;
            final double b = invert[2][1] * sumY + invert[2][2] * sumXY + invert[2][3] * sumXXY;
            final double a = invert[3][1] * sumY + invert[3][2] * sumXY + invert[3][3] * sumXXY;
            // Only the +sqrt root is taken: for y = 0.001x^2 - 0.004 (a 0.001, b 0, c -0.004) it
            // gives 0.004 / 0.002 = 2. A negative discriminant or an a of 0 yields NaN or
            // infinity, which searchCompensation clamps to 0.
            root = ((float) ((-1.0 * b + MathUtil.sqrt(b * b - 4.0 * a * c)) / (2.0 * a)));
        }
        return (float) root;
    }

    /**
     * Builds a fresh ColorLink for the given space and intent on each call and maps input to
     * output through it.
     */
    private void applyCurve(final float[] output, final float[] input, final boolean nonCommonSpace, final int renderingIntent, final long space) {
        final ColorLink colorLink = new ColorLink(nonCommonSpace, space, 1061109567L);
        colorLink.init(this.profile, renderingIntent, false, false);
        colorLink.transform(input, output);
    }

    /**
     * Fills blackPoint with an XYZ black point taken straight from the profile. A device black
     * goes through a link for the profile's color space and the form's intent, is decoded from PCS
     * to Lab and clamped, and is then converted with the form's white point.
     */
    private void computeWhite(final float[] blackPoint) {
        // If the color space matches none of the branches below, this 16-entry all-zero array is
        // the device color.
        float[] deviceColor = new float[16];
        // 'CMYK' color space with 'prtr' profile class
        if (this.profile.getHeader().colorSpace == 1129142603L && this.profile.getHeader().profileClass == 1886549106L) {
            // For a CMYK printer profile, Lab 0, 0, 0 is first sent through a PCS link with intent
            // 0 to get the device color, instead of the fixed full-ink value below.
            final boolean nonCommonSpace = !DeviceContext.isCommonSpace(this.profile.getHeader().pcs);
            deviceColor = new float[4];
            final float[] target = blackPoint;
            final int targetIndex = 2;
            final float zero = 0.0f;
            target[targetIndex] = zero;
            blackPoint[1] = (blackPoint[0] = zero);
            this.convertToPcs(blackPoint);
            this.applyCurve(deviceColor, blackPoint, nonCommonSpace, 0, this.profile.getHeader().pcs);
        } else {
            switch ((int) this.profile.getHeader().colorSpace) {
                // 'GRAY'
                case 1196573017: {
                    deviceColor = new float[1];
                    deviceColor[0] = 0.0f;
                    break;
                }
                // 'RGB '
                case 1380401696: {
                    deviceColor = new float[3];
                    deviceColor[0] = 0.0f;
                    deviceColor[1] = 0.0f;
                    deviceColor[2] = 0.0f;
                    break;
                }
                // 'CMYK'
                case 1129142603: {
                    deviceColor = new float[4];
                    // The component count is masked to 0-255, and each of those channels is set to
                    // 1.0.
                    for (int componentCount = DeviceContext.getComponentCount(1129142603L) & 0xFF, i = 0; i < componentCount; ++i) {
                        deviceColor[i] = 1.0f;
                    }
                    break;
                }
            }
        }
        this.applyCurve(blackPoint, deviceColor, !DeviceContext.isCommonSpace(this.profile.getHeader().colorSpace), this.form.getRenderingIntent(), this.profile.getHeader().colorSpace);
        this.convertFromPcs(blackPoint);
        // CMYK black keeps only its lightness; a and b are forced to 0.
        if (this.profile.getHeader().colorSpace == 1129142603L) {
            blackPoint[2] = (blackPoint[1] = 0.0f);
        }
        // Lightness is capped at 50, so a lighter black still yields L 50.
        blackPoint[0] = MathUtil.min(50.0f, blackPoint[0]);
        FormattingElementList.labToXyz(blackPoint, this.form.getWhitePoint());
    }

    /**
     * Finds the black point by sending Lab samples through createLink's link. The L 0 and L 100
     * samples fix minL and maxL, and every later sample keeps initialLab's a and b while L varies.
     */
    private void searchCompensation(final float[] blackPoint) {
        final int renderingIntent = this.form.getRenderingIntent();
        final float[] outputLab = new float[3];
        final float[] inputLab = new float[3];
        // needs a 'B2A0' tag and a GRAY, RGB or CMYK color space
        if (this.profile.getTag(1110589744) != null && (this.profile.getHeader().colorSpace == 1196573017L || this.profile.getHeader().colorSpace == 1380401696L || this.profile.getHeader().colorSpace == 1129142603L)) {
            final ColorLink link = this.createLink(renderingIntent);
            final float[] initialLab = { 0.0f, 0.0f, 0.0f };
            // For intent 1 the starting a and b come from computeWhite's point converted back to
            // Lab; otherwise they stay 0.
            if (renderingIntent == 1) {
                this.computeWhite(initialLab);
                FormattingElementList.xyzToLab(initialLab, this.form.getWhitePoint());
            }
            inputLab[0] = 0.0f;
            inputLab[1] = initialLab[1];
            inputLab[2] = initialLab[2];
            this.convertToPcs(inputLab);
            link.transform(inputLab, outputLab);
            this.convertFromPcs(outputLab);
            final float minL = outputLab[0];
            inputLab[0] = 100.0f;
            inputLab[1] = initialLab[1];
            inputLab[2] = initialLab[2];
            this.convertToPcs(inputLab);
            link.transform(inputLab, outputLab);
            this.convertFromPcs(outputLab);
            final float maxL = outputLab[0];
            boolean useInitial = false;
            // Intent 1 keeps the computeWhite point unless a sample whose output exceeds minL plus
            // 20% of the range differs from its input L by more than 4; the bound 100.1 makes L
            // 100 the last of 101 samples.
            if (renderingIntent == 1) {
                this.computeWhite(initialLab);
                FormattingElementList.xyzToLab(initialLab, this.form.getWhitePoint());
                useInitial = true;
                float outputL;
                for (float lightness = 0.0f; lightness < 100.1; lightness += 1.0f) {
                    inputLab[0] = lightness;
                    inputLab[1] = initialLab[1];
                    inputLab[2] = initialLab[2];
                    this.convertToPcs(inputLab);
                    link.transform(inputLab, outputLab);
                    this.convertFromPcs(outputLab);
                    outputL = outputLab[0];
                    if (outputL > minL + 0.2 * (maxL - minL) && MathUtil.abs(outputL - lightness) > 4.0) {
                        useInitial = false;
                        break;
                    }
                }
            }
            if (useInitial) {
                blackPoint[0] = initialLab[0];
                blackPoint[1] = initialLab[1];
                blackPoint[2] = initialLab[2];
                FormattingElementList.labToXyz(blackPoint, this.form.getWhitePoint());
                return;
            }
            // Each L from 0 to 100 is stored with its output normalized so that minL maps to 0 and
            // maxL to 1.
            final float[] lightnessValues = new float[101];
            final float[] normalizedValues = new float[101];
            float lowerBound = 0.03f;
            float upperBound = 0.25f;
            if (renderingIntent == 1) {
                lowerBound = 0.1f;
                upperBound = 0.5f;
            }
            for (int i = 0; i < lightnessValues.length; ++i) {
                lightnessValues[i] = i;
                inputLab[0] = lightnessValues[i];
                inputLab[1] = initialLab[1];
                inputLab[2] = initialLab[2];
                this.convertToPcs(inputLab);
                link.transform(inputLab, outputLab);
                this.convertFromPcs(outputLab);
                normalizedValues[i] = (outputLab[0] - minL) / (maxL - minL);
            }
            // Points whose normalized output lies in [lowerBound, upperBound) are moved to the
            // front of both arrays in order. If maxL equals minL, every normalized value is NaN or
            // infinite, none passes, and the exception below is thrown.
            int pointCount = 0;
            for (int j = 0; j < normalizedValues.length; ++j) {
                if (normalizedValues[j] >= lowerBound && normalizedValues[j] < upperBound) {
                    lightnessValues[pointCount] = lightnessValues[j];
                    normalizedValues[pointCount] = normalizedValues[j];
                    ++pointCount;
                }
            }
            if (pointCount == 0) {
                throw new InvalidArgumentException("There should be at least one point in range.");
            }
            // The root is the L at which the fitted curve reaches a normalized output of 0.
            blackPoint[0] = this.solveQuadratic(lightnessValues, normalizedValues, pointCount);
            // A negative, NaN or infinite root is clamped to 0. The a and b values come from the
            // initial black point.
            if (blackPoint[0] < 0.0 || Float.isNaN(blackPoint[0]) || Float.isInfinite(blackPoint[0])) {
                blackPoint[0] = 0.0f;
            }
            blackPoint[1] = initialLab[1];
            blackPoint[2] = initialLab[2];
            FormattingElementList.labToXyz(blackPoint, this.form.getWhitePoint());
        } else {
            // Without the tag, or with another color space, the direct computation is used.
            this.computeWhite(blackPoint);
        }
    }

    /**
     * Inverse forms take the direct black point; forward forms search through the profile's link.
     */
    private void convertPerceptual(final float[] blackPoint) {
        if (this.form.isInverse()) {
            this.computeWhite(blackPoint);
        } else {
            this.searchCompensation(blackPoint);
        }
    }

    /**
     * Returns the link that searchCompensation samples; its input is PCS-encoded through
     * convertToPcs, and its output is decoded with convertFromPcs.
     */
    private ColorLink createLink(final int renderingIntent) {
        final ColorLink link = new ColorLink(false, this.profile.getHeader().pcs, 1061109567L);
        link.init(this.profile, renderingIntent, false, false);
        link.init(this.profile, 1, false, false);
        return link;
    }
}
