/*
 * Finds a black point for an ICC profile under a colour transform and turns it into an encoded PCS
 * scale and offset. computeBlackPoint rejects intent 3 and link or abstract profiles, then
 * computeForRenderingIntent picks computeCurveForm for an inverse form and
 * computeBlackPointCompensation otherwise. Both send Lab values through IccTransform pipelines
 * built from the same profile. Each pass is wrapped in applyMatrixTrc before and
 * applyInverseMatrixTrc after, to move between Lab and the profile's PCS encoding. toPcs derives
 * both of its outputs from the black point's index 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorRendering;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.colorTransform.ColorTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc.LabConverter;
import com.belvovio.signature.internal.icc2.IccProfile;
import com.belvovio.signature.internal.icc2.ProfileHeader;

public class ColorConverter implements ColorRenderStep {
    private static final float SCALE_FACTOR_A = 0.0034731f;
    /**
     * D50 white point; toPcs scales the X and Z offsets by these.
     */
    private static final float D50_X = 0.9642f;
    private static final float D50_Y = 1.0f;
    private static final float D50_Z = 0.8249f;
    private final IccProfile profile;
    /**
     * Supplies the rendering intent, the inverse flag that picks the black point method, and the
     * white point used for every Lab conversion.
     */
    private final ColorTransform form;

    public ColorConverter(IccProfile profile, ColorTransform form) {
        this.profile = profile;
        this.form = form;
        if (this.profile == null) {
            throw new ArgumentNullException("profile");
        }
        if (this.form == null) {
            throw new ArgumentNullException("form");
        }
    }

    /**
     * Overwrites both arrays whatever they held: sourceXyz gets one factor in all three slots and
     * pcsWhitePoint the encoded offset. Example, non-inverse with blackPoint[1] = 0: factor = 1 /
     * 0.9965269 ≈ 1.00349, so the X offset is 0.9642 × (1 − 1.00349) ≈ −0.00336 before encoding.
     * An inverse form uses the reciprocal factor instead.
     */
    @Override
    public void toPcs(float[] sourceXyz, float[] pcsWhitePoint) {
        float[] pcsBlackPoint = computeBlackPoint();
        if (this.form.isInverse()) {
            sourceXyz[0] = (float) (0.9965268999803811d / (1.0d - pcsBlackPoint[1]));
        } else {
            sourceXyz[0] = (float) ((1.0d - pcsBlackPoint[1]) / 0.9965268999803811d);
        }
        sourceXyz[2] = sourceXyz[0];
        sourceXyz[1] = sourceXyz[2];
        pcsWhitePoint[0] = (float) (((double) D50_X) * (1.0d - ((double) sourceXyz[0])));
        pcsWhitePoint[1] = (float) (1.0d * (1.0d - ((double) sourceXyz[1])));
        pcsWhitePoint[2] = (float) (((double) D50_Z) * (1.0d - ((double) sourceXyz[2])));
        LabConverter.encodeChannels(pcsWhitePoint);
    }

    @Override
    public float[] computeBlackPoint() {
        // Checked before any transform is built; each call reruns the full search and returns a
        // new three-element array.
        if (this.form.getRenderingIntent() == 3) {
            throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
        }
        // device class signatures 'link' and 'abst'
        long deviceClass = this.profile.getHeader().getDeviceClass();
        if (deviceClass == 1818848875 || deviceClass == 1633842036) {
            throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");
        }
        float[] blackPointCompensation = new float[3];
        computeForRenderingIntent(blackPointCompensation);
        return blackPointCompensation;
    }

    /**
     * Converts a Lab triple in place to the profile's PCS encoding: a Lab PCS is only normalised,
     * an XYZ PCS is converted against the form's white point and then encoded, and any other PCS
     * leaves v untouched.
     */
    private void applyMatrixTrc(float[] v) {
        // PCS signatures 'Lab ' and 'XYZ '
        switch ((int) this.profile.getHeader().getPcs()) {
            case 1281450528:
                LabConverter.normalizeLab(v);
                return;
            case 1482250784:
                LabConverter.applyTransform(v, this.form.getWhitePoint());
                LabConverter.encodeChannels(v);
                return;
            default:
                return;
        }
    }

    /**
     * Undoes applyMatrixTrc on transform output, running the XYZ steps in reverse order, so that
     * index 0 can be read as L.
     */
    private void applyInverseMatrixTrc(float[] v) {
        switch ((int) this.profile.getHeader().getPcs()) {
            case 1281450528:
                LabConverter.denormalizeLab(v);
                return;
            case 1482250784:
                LabConverter.decodeChannels(v);
                LabConverter.denormalizeLabTo(v, this.form.getWhitePoint());
                return;
            default:
                return;
        }
    }

    /**
     * Sums values1[i]^power1 × values2[i]^power2 over the first count entries, dropping a factor
     * whose power is 0 so that array is not read; when both powers are 0 it returns count.
     * Example: values1 = {1, 2}, powers 2 and 0, count 2 gives 1 + 4 = 5.
     */
    private static float sumPowerProducts(float[] values1, float[] values2, int count, int power1, int power2) {
        float sumPowerProducts = 0.0f;
        if (power1 == 0 || power2 == 0) {
            int i;
            if (power1 != 0) {
                for (i = 0; i < count; i++) {
                    sumPowerProducts += (float) MathUtils.power(values1[i], power1);
                }
            } else if (power2 != 0) {
                for (i = 0; i < count; i++) {
                    sumPowerProducts += (float) MathUtils.power(values2[i], power2);
                }
            } else {
                sumPowerProducts = (float) count;
            }
        } else {
            for (int i2 = 0; i2 < count; i2++) {
                sumPowerProducts += (float) (MathUtils.power(values1[i2], power1) * MathUtils.power(values2[i2], power2));
            }
        }
        return sumPowerProducts;
    }

    // Fits a quadratic by least squares and returns its root
    private static float solveCurveExponent(float[] values1, float[] values2, int count) {
        float x = 0.0f;
        // Three or fewer points skip the fit and return 0.
        if (count > 3) {
            // Only rows and columns 1 to 3 are used: they hold the normal matrix [n, Σx, Σx²; Σx,
            // Σx², Σx³; Σx², Σx³, Σx⁴] with x from values1, solved against Σy, Σxy, Σx²y with y
            // from values2.
            double[][] matrix = new double[4][];
            for (int i = 0; i < matrix.length; i++) {
                matrix[i] = new double[4];
            }
            matrix[1][1] = (double) count;
            matrix[1][2] = (double) sumPowerProducts(values1, values2, count, 1, 0);
            matrix[1][3] = (double) sumPowerProducts(values1, values2, count, 2, 0);
            matrix[2][1] = (double) sumPowerProducts(values1, values2, count, 1, 0);
            matrix[2][2] = (double) sumPowerProducts(values1, values2, count, 2, 0);
            matrix[2][3] = (double) sumPowerProducts(values1, values2, count, 3, 0);
            matrix[3][1] = (double) sumPowerProducts(values1, values2, count, 2, 0);
            matrix[3][2] = (double) sumPowerProducts(values1, values2, count, 3, 0);
            matrix[3][3] = (double) sumPowerProducts(values1, values2, count, 4, 0);
            double[][] inverse = IccMath.invertMatrix4(matrix);
            double[] rightSideVector = new double[]{(double) sumPowerProducts(values1, values2, count, 0, 1), (double) sumPowerProducts(values1, values2, count, 1, 1), (double) sumPowerProducts(values1, values2, count, 2, 1)};
            double q1 = (inverse[1][1] * rightSideVector[0]) + (inverse[1][2] * rightSideVector[1]) + (inverse[1][3] * rightSideVector[2]);
            double q2 = (inverse[2][1] * rightSideVector[0]) + (inverse[2][2] * rightSideVector[1]) + (inverse[2][3] * rightSideVector[2]);
            double q3 = (inverse[3][1] * rightSideVector[0]) + (inverse[3][2] * rightSideVector[1]) + (inverse[3][3] * rightSideVector[2]);
            // q1, q2 and q3 are the constant, linear and square coefficients of the fit, and this
            // takes the + root of q3·x² + q2·x + q1 = 0. A q3 of 0 gives an infinite or NaN value,
            // which the caller replaces by 0.
            x = (float) (((-1.0d * q2) + MathUtils.sqrt((q2 * q2) - ((4.0d * q3) * q1))) / (2.0d * q3));
        }
        return x;
    }

    /**
     * transformPixels takes input first and output second, as the ramp passes below use it, so
     * resultValues is read and source is written. A new IccTransform is built on each call.
     */
    private void applyTransform(float[] source, float[] resultValues, boolean appendLab2, int renderingIntent, long colorSpace) {
        IccTransform cvt = new IccTransform(appendLab2, colorSpace, 1061109567);
        cvt.addProfileWithOptions(this.profile, renderingIntent, false, false);
        cvt.transformPixels(resultValues, source);
    }

    /**
     * Ignores v's contents and writes into it the Lab result of sending the darkest device values
     * through the profile at the form's intent. For a CMYK printer profile, those device values
     * are first found by mapping PCS black (L = a = b = 0) into the device at intent 0, instead of
     * setting every channel to 1.
     */
    private void computeCurveForm(float[] v) {
        float[] lab1 = new float[16];
        ProfileHeader header = this.profile.getHeader();
        long colorSpace = header.getColorSpace();
        // CMYK printer profile: find the device values of PCS black first
        if (colorSpace == 1129142603 && header.getDeviceClass() == 1886549106) {
            lab1 = new float[4];
            v[2] = 0.0f;
            v[1] = 0.0f;
            v[0] = 0.0f;
            applyMatrixTrc(v);
            applyTransform(lab1, v, !IccMath.isLabOrXyz(header.getPcs()), 0, header.getPcs());
        } else {
            // darkest device values for CMYK, GRAY and RGB
            switch ((int) colorSpace) {
                case 1129142603:
                    lab1 = new float[4];
                    int numChannels = IccMath.channelCount(1129142603) & 255;
                    for (int i = 0; i < numChannels; i++) {
                        lab1[i] = 1.0f;
                    }
                    break;
                case 1196573017:
                    lab1 = new float[]{0.0f};
                    break;
                case 1380401696:
                    lab1 = new float[3];
                    lab1[0] = 0.0f;
                    lab1[1] = 0.0f;
                    lab1[2] = 0.0f;
                    break;
                default:
                    break;
            }
        }
        applyTransform(v, lab1, !IccMath.isLabOrXyz(colorSpace), this.form.getRenderingIntent(), colorSpace);
        applyInverseMatrixTrc(v);
        // CMYK results keep only L, so the black point is neutral.
        if (colorSpace == 1129142603) {
            v[2] = 0.0f;
            v[1] = 0.0f;
        }
        // L is capped at 50 before the conversion against the white point; for example, 62 becomes
        // 50 while 12 stays.
        v[0] = MathUtils.min(50.0f, v[0]);
        LabConverter.applyTransform(v, this.form.getWhitePoint());
    }

    /**
     * Estimates L from a round trip built by createConverter, with output L at inputs 0 and 100
     * giving the start and end values. For intent 1, a round trip that stays close to the diagonal
     * makes the curve-form black point the answer. Otherwise, the normalised outputs of an L ramp
     * that fall in a low band are fitted by a quadratic; its root becomes L, with a and b taken
     * from lab0700.
     */
    private void computeBlackPointCompensation(float[] v) {
        int boolean01;
        int renderingIntent = this.form.getRenderingIntent();
        float[] lab0 = new float[3];
        float[] lab1 = new float[3];
        long colorSpace = this.profile.getHeader().getColorSpace();
        // needs a 'B2A0' tag and a GRAY, RGB or CMYK color space
        if (this.profile.getTag(1110589744) == null || (colorSpace != 1196573017 && colorSpace != 1380401696 && colorSpace != 1129142603)) {
            computeCurveForm(v);
            return;
        }
        IccTransform cvt = createConverter(renderingIntent);
        // a and b stay 0 except for intent 1, where they come from the curve-form black point
        // after denormalizeLabTo.
        float[] lab0700 = new float[]{0.0f, 0.0f, 0.0f};
        if (renderingIntent == 1) {
            computeCurveForm(lab0700);
            LabConverter.denormalizeLabTo(lab0700, this.form.getWhitePoint());
        }
        lab0[0] = 0.0f;
        lab0[1] = lab0700[1];
        lab0[2] = lab0700[2];
        applyMatrixTrc(lab0);
        cvt.transformPixels(lab0, lab1);
        applyInverseMatrixTrc(lab1);
        float lab1_0Start = lab1[0];
        lab0[0] = 100.0f;
        lab0[1] = lab0700[1];
        lab0[2] = lab0700[2];
        applyMatrixTrc(lab0);
        cvt.transformPixels(lab0, lab1);
        applyInverseMatrixTrc(lab1);
        float lab1_0End = lab1[0];
        if (renderingIntent == 1) {
            computeCurveForm(lab0700);
            LabConverter.denormalizeLabTo(lab0700, this.form.getWhitePoint());
            boolean01 = 1;
            // checks whether the round trip stays close to a straight line
            for (float xx = 0.0f; ((double) xx) < 100.1d; xx += 1.0f) {
                // xx runs from 0 to 100; the 100.1 bound keeps 100 in range despite float
                // accumulation.
                lab0[0] = xx;
                lab0[1] = lab0700[1];
                lab0[2] = lab0700[2];
                applyMatrixTrc(lab0);
                cvt.transformPixels(lab0, lab1);
                applyInverseMatrixTrc(lab1);
                float L1x = lab1[0];
                // Example: start 5 and end 95 give a threshold of 23, so input 25 giving 30 (off
                // by 5) fails, while an output of 28 passes.
                if (L1x > ((double) lab1_0Start) + (0.2d * ((double) (lab1_0End - lab1_0Start))) && MathUtils.abs(L1x - xx) > 4.0d) {
                    boolean01 = 0;
                    break;
                }
            }
        } else {
            boolean01 = 0;
        }
        if (boolean01 != 0) {
            v[0] = lab0700[0];
            v[1] = lab0700[1];
            v[2] = lab0700[2];
            LabConverter.applyTransform(v, this.form.getWhitePoint());
            return;
        }
        // xRamp holds (L − start) / (end − start). If start equals end, every ratio is NaN or
        // infinite, none passes the band test, and the IccException below is thrown.
        float[] yRamp = new float[101];
        float[] xRamp = new float[101];
        float yMin = 0.03f;
        float yMax = 0.25f;
        if (renderingIntent == 1) {
            yMin = 0.1f;
            yMax = 0.5f;
        }
        int i5 = 0;
        while (i5 < yRamp.length) {
            yRamp[i5] = (float) i5;
            lab0[0] = yRamp[i5];
            lab0[1] = lab0700[1];
            lab0[2] = lab0700[2];
            applyMatrixTrc(lab0);
            cvt.transformPixels(lab0, lab1);
            applyInverseMatrixTrc(lab1);
            xRamp[i5] = (lab1[0] - lab1_0Start) / (lab1_0End - lab1_0Start);
            i5++;
        }
        int cnt = 0;
        // Compacts the kept points to the front in place; cnt never exceeds i5, so nothing unread
        // is overwritten.
        for (i5 = 0; i5 < xRamp.length; i5++) {
            if (xRamp[i5] >= yMin && xRamp[i5] < yMax) {
                yRamp[cnt] = yRamp[i5];
                xRamp[cnt] = xRamp[i5];
                cnt++;
            }
        }
        if (cnt == 0) {
            throw new IccException("There should be at least one point in range.");
        }
        // The fit treats normalised output as a quadratic in input L, so the root is the input L
        // at which the fit reaches the start value.
        v[0] = solveCurveExponent(yRamp, xRamp, cnt);
        // A negative, NaN or infinite root is replaced by 0.
        if (v[0] < 0.0 || Float.isNaN(v[0]) || Float.isInfinite(v[0])) {
            v[0] = 0.0f;
        }
        v[1] = lab0700[1];
        v[2] = lab0700[2];
        LabConverter.applyTransform(v, this.form.getWhitePoint());
    }

    /**
     * Chooses by form.isInverse() only, not by intent.
     */
    private void computeForRenderingIntent(float[] blackPoint) {
        if (this.form.isInverse()) {
            computeCurveForm(blackPoint);
        } else {
            computeBlackPointCompensation(blackPoint);
        }
    }

    /**
     * Adds the same profile twice, first at the given intent and then at intent 1, on a transform
     * whose colour space is the profile's PCS, so one transformPixels call passes a value through
     * the profile twice.
     */
    private IccTransform createConverter(int renderingIntent) {
        IccTransform transform = new IccTransform(false, this.profile.getHeader().getPcs(), 1061109567);
        transform.addProfileWithOptions(this.profile, renderingIntent, false, false);
        transform.addProfileWithOptions(this.profile, 1, false, false);
        return transform;
    }
}
