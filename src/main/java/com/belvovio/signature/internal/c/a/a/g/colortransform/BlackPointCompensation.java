/*
 * Derives black point compensation for an ICC profile and a transform as one scale and an encoded
 * XYZ offset. convert calls getBlackPoint, which rejects unsupported intents and profile classes
 * and then goes through computeLuminance. Inverse transforms take the simple black point from
 * computeWhitePoint. Forward ones take computeBlackPointCurve, which round-trips L* values through
 * the profile and may fit a quadratic over them. Every black point path ends in labToXyzCustom
 * with the transform's white point, so convert reads an XYZ triple. The profile header's
 * connection space decides how values enter and leave each LUT transform.
 */
package com.belvovio.signature.internal.c.a.a.g.colortransform;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.icc.ProfileReader;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;
import com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileArgumentException;

/**
 * Implements the package's ColorTransform interface, but its convert fills two output arrays of at
 * least three elements rather than converting a color.
 */
public class BlackPointCompensation implements ColorTransform
{
    private ProfileReader profile;
    /**
     * Supplies the rendering intent, the inverse flag and the white point used by every Lab/XYZ
     * conversion in this class.
     */
    private com.belvovio.signature.internal.core.common.drawing.engine.transform.ColorTransform form;

    /**
     * Initializes the instance
     */
    public BlackPointCompensation(final ProfileReader profile, com.belvovio.signature.internal.core.common.drawing.engine.transform.ColorTransform form)
    {
        this.profile = profile;
        this.form = form;

        // Argument nullable validation.
        if (this.profile == null)
        {
            throw new ArgumentNullException2("profile");
        }

        if (this.form == null)
        {
            throw new ArgumentNullException2("form");
        }
    }

    /**
     * Computes the black point compensation scale and offset.
     * 
     * @param scale Receives the scale per channel.
     * @param offset Receives the encoded XYZ offset per channel.
     */
    @Override
    public void convert(float[] scale, float[] offset)
    {
        // The scale is built from the black point's Y component. For a forward transform with a
        // black Y of 0.05, scale = 0.95 / 0.99653 ≈ 0.9533. An inverse transform uses the
        // reciprocal, ≈ 1.049. A black Y of exactly 1 makes the inverse scale infinite.
        float[] srcBlackPoint = getBlackPoint();
        if (form.isInverse())
        {
            scale[0] = (float) (0.9965268999803811 / (1.0 - srcBlackPoint[1]));
        }
        else
        {
            scale[0] = (float) ((1.0 - srcBlackPoint[1]) / 0.9965268999803811);
        }

        // One scale is shared by all three channels, so scale and offset must each hold at least
        // three elements.
        scale[1] = scale[0];
        scale[2] = scale[0];

        // Each offset is (1 − scale) times that channel's constant. With scale 0.9533 the middle
        // offset is 0.0467, and encodeXyz then rewrites all three offsets in place.
        offset[0] = (float) ((1.0 - scale[0]) * 0.9642000198364258);
        offset[1] = (float) ((1.0 - scale[1]) * 1.0);
        offset[2] = (float) ((1.0 - scale[2]) * 0.8248999714851379);

        LabConverter.encodeXyz(offset);
    }

    /**
     * Returns profile black point
     * @return 
     */
    public float[] getBlackPoint()
    {
        // Validation runs before any computation. The intent value 3 and the two profile class
        // values named in the second message all raise NotSupportedException3.
        if (this.form.getIntent() == 3)
        {
            throw new NotSupportedException3("Black point compensation not supported for absolute colorimetric");
        }
        else if ((this.profile.getHeader().profileClass == 1818848875L) ||
                    (this.profile.getHeader().profileClass == 1633842036L))
        {
            throw new NotSupportedException3("The LinkClass and AbstractClass profile classes are not supported");
        }

        // computeLuminance writes the XYZ black point into this fresh three-element array.
        float[] blackPoint = new float[3];
        this.computeLuminance(blackPoint);
        return blackPoint;
    }

    /**
     * Prepares a PCS-side color for a LUT input according to the connection space. One recognized
     * value normalizes Lab in place. The other converts Lab to XYZ against the transform's white
     * point and encodes it. Any other connection space leaves the array unchanged.
     */
    private void applyTransformForward(float[] from)
    {
        switch ((int) this.profile.getHeader().connectionSpace)
        {
            case 1281450528:
                LabConverter.normalizeLab(from);
                break;

            case 1482250784:
                LabConverter.labToXyzCustom(from, this.form.getWhitePoint());
                LabConverter.encodeXyz(from);
                break;

            default:
                //do nothing
                break;
        }
    }

    /**
     * Reverses applyTransformForward in the opposite order, decoding before converting XYZ to Lab,
     * so that for both recognized connection spaces the caller reads Lab values from a LUT output.
     */
    private void applyTransformInverse(float[] to)
    {
        switch ((int) this.profile.getHeader().connectionSpace)
        {
            case 1281450528:
                LabConverter.denormalizeLab(to);
                break;

            case 1482250784:
                LabConverter.decodeXyz(to);
                LabConverter.xyzToLabCustom(to, this.form.getWhitePoint());
                break;

            default:
                //do nothing
                break;
        }
    }

    /**
     * Returns the sum over the first n points of X^p·Y^q, skipping the pow call for a zero
     * exponent. With both exponents zero it returns n itself. For X = {1, 2}, p = 2, q = 0 the
     * result is 1 + 4 = 5.
     */
    private float sumPowerProducts(float[] X, float[] Y, int n, int p, int q)
    {
        float sum1 = 0;
        if ((p != 0) && (q != 0))
        {
            for (int index = 0; (index < n); index++)
            {
                sum1 += (float) (MathHelper.pow(X[index], p) * MathHelper.pow(Y[index], q));
            }
        }
        else if (p != 0)
        {
            for (int index = 0; (index < n); index++)
            {
                sum1 += (float) MathHelper.pow(X[index], p);
            }
        }
        else if (q != 0)
        {
            for (int index = 0; (index < n); index++)
            {
                sum1 += (float) MathHelper.pow(Y[index], q);
            }
        }
        else
        {
            sum1 = n;
        }

        return sum1;
    }

    private float solveQuadratic(final float[] xValues, final float[] yValues, int count)
    {
        // Least-squares fit of a quadratic y(x) over the given points; returns
        // the root of the fitted curve, or 0 when there are too few points.

        float x0 = 0;

        // At least four points are needed; with three or fewer the result stays 0, which
        // computeBlackPointCurve uses as L* 0.
        if (count > 3)
        {
            // Builds the least-squares normal equations in rows and columns 1 to 3 of a 4×4 array,
            // leaving row and column 0 at zero: [[n, Σx, Σx²], [Σx, Σx², Σx³], [Σx², Σx³, Σx⁴]].
            double[][] A = new double[4][4];
            A[1][1] = count;
            A[1][2] = this.sumPowerProducts(xValues, yValues, count, 1, 0);
            A[1][3] = this.sumPowerProducts(xValues, yValues, count, 2, 0);
            A[2][1] = this.sumPowerProducts(xValues, yValues, count, 1, 0);
            A[2][2] = this.sumPowerProducts(xValues, yValues, count, 2, 0);
            A[2][3] = this.sumPowerProducts(xValues, yValues, count, 3, 0);
            A[3][1] = this.sumPowerProducts(xValues, yValues, count, 2, 0);
            A[3][2] = this.sumPowerProducts(xValues, yValues, count, 3, 0);
            A[3][3] = this.sumPowerProducts(xValues, yValues, count, 4, 0);
            double[][] matrix = IccMath.invertMatrix4(A);
            // Right-hand side of the normal equations: Σy, Σxy and Σx²y.
            double[] vector = {
                this.sumPowerProducts(xValues, yValues, count, 0, 1),
                this.sumPowerProducts(xValues, yValues, count, 1, 1),
                this.sumPowerProducts(xValues, yValues, count, 2, 1)
            };
            double[] mat_times_vec = new double[3];
            // Multiplying the inverse by the right-hand side gives the coefficients c0, c1 and c2
            // of y = c0 + c1·x + c2·x², read below as cc, bb and aa.
            mat_times_vec[0] = (matrix[1][1] * vector[0]) +
                                  (matrix[1][2] * vector[1]) +
                                  (matrix[1][3] * vector[2]);
            mat_times_vec[1] = (((matrix[2][1] * vector[0]) +
                                   (matrix[2][2] * vector[1])) +
                                  (matrix[2][3] * vector[2]));
            mat_times_vec[2] = (((matrix[3][1] * vector[0]) +
                                   (matrix[3][2] * vector[1])) +
                                  (matrix[3][3] * vector[2]));

            // Solve for root x0:
            double aa = mat_times_vec[2];
            double bb = mat_times_vec[1];
            double cc = mat_times_vec[0];
            // Takes the plus-sign root of the quadratic formula. For c0 = −0.1, c1 = 0.02, c2 =
            // 0.001 the root is (−0.02 + √0.0008) / 0.002 ≈ 4.14. A zero c2 divides by zero,
            // giving NaN or an infinite value that the caller clamps to 0.
            x0 = (float) (((-1.0 * bb) + MathHelper.sqrt((bb * bb) - (4.0 * aa * cc))) / (2.0 * aa));
        }

        return x0;
    }

    /**
     * Builds a new one-profile transform on each call, with the direction flag, input format and
     * intent given, and converts value into result.
     */
    private void runLutTransform(float[] result, float[] value, boolean toPcs, int intent, long format)
    {
        com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform lutTransform = new com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform(toPcs, format, 1061109567L);
        lutTransform.addProfile(this.profile, intent, false, false);
        lutTransform.convertPixels(value, result);
    }

    /**
     * Computes the simple black point. It picks a device black per color space, runs it through
     * the profile and returns XYZ with L* capped at 50. value must hold at least three elements
     * and also serves as scratch space before it receives the result.
     */
    private void computeWhitePoint(float[] value)
    {
        boolean toPcs = false;
        float[] xyzColor = new float[16];
        // For the color space and profile class pair tested here, the device black is not fixed.
        // PCS zero, after applyTransformForward, is sent through the profile with intent 0, and
        // the direction flag is derived from the connection space.
        if ((this.profile.getHeader().colorSpace == 1129142603L) &&
             (this.profile.getHeader().profileClass == 1886549106L))
        {
            toPcs = !IccMath.isXyzSpace(this.profile.getHeader().connectionSpace);

            xyzColor = new float[4];

            // Pass Lab or XYZ color through the transform
            value[2] = 0.0f;
            value[1] = 0.0f;
            value[0] = 0.0f;
            this.applyTransformForward(value);
            runLutTransform(xyzColor, value, toPcs, 0, this.profile.getHeader().connectionSpace);
        }
        else
        {
            // Otherwise fixed device blacks are used. The first listed color space gets 1.0 in
            // every channel, with the count taken from getChannelCount and masked to 0–255. The
            // other two get three zeros or one zero. Any other color space keeps the 16 zeros
            // allocated above.
            switch ((int) this.profile.getHeader().colorSpace)
            {
                case 1129142603:
                    xyzColor = new float[4];

                    int channelCount = IccMath.getChannelCount(1129142603L) & 255;
                    for (int index = 0; index < channelCount; index++)
                    {
                        xyzColor[index] = 1.0f;
                    }

                    break;

                case 1380401696:
                    xyzColor = new float[3];
                    xyzColor[0] = 0.0f;
                    xyzColor[1] = 0.0f;
                    xyzColor[2] = 0.0f;
                    break;

                case 1196573017:
                    xyzColor = new float[1];
                    xyzColor[0] = 0.0f;
                    break;

                default:
                    //do nothing
                    break;
            }
        }

        // Converts the device black into value with the transform's own intent, after which
        // applyTransformInverse leaves Lab in value.
        toPcs = !IccMath.isXyzSpace(this.profile.getHeader().colorSpace);
        runLutTransform(value, xyzColor, toPcs, this.form.getIntent(), this.profile.getHeader().colorSpace);
        this.applyTransformInverse(value);

        // For the same color space that used the all-ones black, a and b are forced to 0 so that
        // only L* carries over.
        if (this.profile.getHeader().colorSpace == 1129142603L)
        {
            value[1] = 0.0f;
            value[2] = 0.0f;
        }

        // Use L* as black point, capped at 50.
        value[0] = MathHelper.min(50.0f, value[0]);

        // Return the final XYZ.
        LabConverter.labToXyzCustom(value, this.form.getWhitePoint());
    }

    /**
     * Finds the black point by round-tripping L* through the profile with createTransform. Unless
     * the intent-1 check below accepts the simple black point, it fits a quadratic to the shadow
     * part of the response. value receives XYZ.
     */
    private void computeBlackPointCurve(float[] value)
    {
        int intent = this.form.getIntent();
        float[] labColor = new float[3];
        float[] trialBP = new float[3];

        // Without the tag or for color spaces other than gray, CMYK and RGB the
        // simple black point computation is used.
        if ((this.profile.findTag(1110589744) == null) ||
             (
                 (this.profile.getHeader().colorSpace != 1196573017L)
                  && (this.profile.getHeader().colorSpace != 1129142603L)
                  && (this.profile.getHeader().colorSpace != 1380401696L)
             ))
        {
            this.computeWhitePoint(value);
        }
        else
        {
            com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform toLabTransform = this.createTransform(intent);

            float[] labBlack = { 0.0f, 0.0f, 0.0f };

            // For intent 1 the a and b of every round-trip input come from the simple black point;
            // for any other intent they stay 0.
            if (intent == 1)
            {
                this.computeWhitePoint(labBlack);
                LabConverter.xyzToLabCustom(labBlack, this.form.getWhitePoint());
            }

            // lowerBound and upperBound are the L* outputs for inputs 0 and 100, and they scale
            // every later sample.
            labColor[0] = 0;
            labColor[1] = labBlack[1];
            labColor[2] = labBlack[2];
            this.applyTransformForward(labColor);
            toLabTransform.convertPixels(labColor, trialBP);
            this.applyTransformInverse(trialBP);
            float lowerBound = trialBP[0];
            labColor[0] = 100;
            labColor[1] = labBlack[1];
            labColor[2] = labBlack[2];
            this.applyTransformForward(labColor);
            toLabTransform.convertPixels(labColor, trialBP);
            this.applyTransformInverse(trialBP);
            float upperBound = trialBP[0];

            boolean isMonotonic = false;
            // Intent 1 recomputes labBlack the same way and then checks 101 targets, 0 to 100 in
            // steps of 1. For every other intent isMonotonic stays false.
            if (intent == 1)
            {
                this.computeWhitePoint(labBlack);
                LabConverter.xyzToLabCustom(labBlack, this.form.getWhitePoint());
                isMonotonic = true;

                for (float target = 0.0f; target < (100.0 + 0.1); target += 1.0f)
                {
                    labColor[0] = target;
                    labColor[1] = labBlack[1];
                    labColor[2] = labBlack[2];
                    this.applyTransformForward(labColor);
                    toLabTransform.convertPixels(labColor, trialBP);
                    this.applyTransformInverse(trialBP);
                    // With bounds 0 and 100 the threshold is L* 20. A target of 30 returning 36
                    // fails the check, while a target of 10 returning 16 passes.
                    float lStar = trialBP[0];

                    // Fails when L* is above 20% of the measured range and more
                    // than 4 units away from the target.
                    if ((lStar > (lowerBound + (0.2 * (upperBound - lowerBound))))
                         && (MathHelper.abs(lStar - target) > 4))
                    {
                        isMonotonic = false;
                        break;
                    }
                }
            }

            // When all targets pass, the simple black point is returned as XYZ without any
            // fitting.
            if (isMonotonic)
            {
                value[0] = labBlack[0];
                value[1] = labBlack[1];
                value[2] = labBlack[2];
                LabConverter.labToXyzCustom(value, this.form.getWhitePoint());
                return;
            }

            // Windows of normalized L* for points that enter the fit; each lower limit is
            // inclusive and each upper limit exclusive.
            float pixelCountPercentLowerBound = 0.03f;
            float pixelCountPercentUpperBound = 0.25f;
            if (intent == 1)
            {
                pixelCountPercentLowerBound = 0.10f;
                pixelCountPercentUpperBound = 0.50f;
            }

            // Sample L* from 0 to 100 and normalize the result against the measured range.
            float[] xValues = new float[101];
            float[] yValues = new float[101];

            for (int index = 0; (index < xValues.length); index++)
            {
                xValues[index] = index;
                labColor[0] = xValues[index];
                labColor[1] = labBlack[1];
                labColor[2] = labBlack[2];
                this.applyTransformForward(labColor);
                toLabTransform.convertPixels(labColor, trialBP);
                this.applyTransformInverse(trialBP);
                // With bounds 2 and 98, an output L* of 26 gives y = 0.25, which is left out of
                // the default window but kept for intent 1. Equal bounds make every y NaN or
                // infinite, so no point passes and the exception below is thrown.
                yValues[index] = (trialBP[0] - lowerBound) / (upperBound - lowerBound);
            }

            // Keep unscaled x and y values that fit within
            // pixelCountPercentLowerBound and pixelCountPercentUpperBound.
            int nonNegXYSize = 0;
            // Compacts the kept points to the front of the same arrays. The write index never
            // passes the read index, so no unread point is overwritten.
            for (int index = 0; (index < yValues.length); index++)
            {
                if ((yValues[index] >= pixelCountPercentLowerBound)
                                 && (yValues[index] < pixelCountPercentUpperBound))
                {
                    xValues[nonNegXYSize] = xValues[index];
                    yValues[nonNegXYSize] = yValues[index];
                    nonNegXYSize++;
                }
            }

            // One kept point avoids this exception, but solveQuadratic still returns 0 unless at
            // least four remain.
            if (nonNegXYSize == 0)
            {
                throw new ProfileArgumentException("There should be at least one point in range.");
            }

            // value[0] receives the fitted L* root, and a and b come from labBlack before the
            // conversion to XYZ.
            value[0] = this.solveQuadratic(xValues, yValues, nonNegXYSize);

            // A negative, NaN or infinite root is clamped to L* 0.
            if (value[0] < 0 || Float.isNaN(value[0]) || Float.isInfinite(value[0]))
            {
                value[0] = 0;
            }

            value[1] = labBlack[1];
            value[2] = labBlack[2];
            LabConverter.labToXyzCustom(value, this.form.getWhitePoint());
        }
    }

    /**
     * Inverse transforms skip the curve search entirely and use the simple black point.
     */
    private void computeLuminance(float[] value)
    {
        if (this.form.isInverse())
        {
            this.computeWhitePoint(value);
        }
        else
        {
            this.computeBlackPointCurve(value);
        }
    }

    /**
     * Chains the same profile twice, first with the caller's intent and then with intent 1, on a
     * transform whose input format is the connection space. computeBlackPointCurve therefore feeds
     * it values prepared by applyTransformForward and reads them back through
     * applyTransformInverse.
     */
    private com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform createTransform(int intent)
    {
        com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform toLabTransform = new com.belvovio.signature.internal.core.common.drawing.engine.labcolor.ColorTransform(false, this.profile.getHeader().connectionSpace, 1061109567L);
        toLabTransform.addProfile(this.profile, intent, false, false);
        toLabTransform.addProfile(this.profile, 1, false, false);
        return toLabTransform;
    }
}
