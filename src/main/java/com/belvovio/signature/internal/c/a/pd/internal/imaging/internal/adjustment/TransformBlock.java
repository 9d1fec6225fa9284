/*
 * Implements an exposure adjustment layer over an ExposureResource found among the layer records,
 * with range-checked setters for exposure, offset and gamma correction. applyAdjustment rewrites
 * each pixel in place and leaves alpha unchanged. It derives a gamma factor from the exposure into
 * a field, then runs red, green and blue through applyExposure, applyOffset and encodeChannel in
 * that order. The gamma field is shared by applyAdjustment and applyExposure, so it has to be set
 * before the channel loop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExposureResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;

public class TransformBlock extends AdjustmentLayer
{
    private ExposureResource exposureResource;
    private double gamma;


    TransformBlock(PsdHeader header, SignatureRecord[] layersMeta)
    {
        super(header, null, layersMeta);
        loadResources(layersMeta);
        bindResource(layersMeta);
    }

    public static TransformBlock create(PsdHeader header, SignatureRecord[] layersMeta)
    {
        return new TransformBlock(header, layersMeta);
    }

    /**
     * Returns exposure; updateOrigin and findShortResource return offset and gamma correction in
     * the same way, reading the resource on every call.
     */
    public final float invalidateCache()
    {
        return exposureResource.getExposure();
    }

    public final void setExposure(float value)
    {
        // Bounds are inclusive; an out-of-range value throws before the resource is touched.
        if (value < -20 || value > 20) throw new ArgumentOutOfRangeException(
            "Photoshop is supported Exposure only between -20.0 and +20.0");
        exposureResource.setExposure(value);
    }

    public final float updateOrigin()
    {
        return exposureResource.getOffset();
    }

    public final void setOffset(float value)
    {
        if (value < -0.5f || value > 0.5f) throw new ArgumentOutOfRangeException(
            "Photoshop is supported Offset only between -0.5 and +0.5");
        exposureResource.setOffset(value);
    }

    public final float findShortResource()
    {
        return exposureResource.getGamma();
    }

    public final void setGammaCorrection(float value)
    {
        if (value < 0.01f || value > 9.99f) throw new ArgumentOutOfRangeException(
            "Photoshop is supported GammaCorrection only between +9.99 and +0.01");
        exposureResource.setGamma(value);
    }

    @Override
    public RasterResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argbPixels, Point pt, Point pt2)
    {
        //Exposure: It accepts values between −20 and +20.
        //Offset: It accepts values between −0.5 and +0.5
        //Gamma: It accepts values between +9.99 and +0.01

        for (int i = 0; i < argbPixels.length; i++)
        {
            byte[] argbBytes = new byte[4];
            byte[] r_ComponentTmp = {argbBytes[0]};
            byte[] g_ComponentTmp = {argbBytes[1]};
            byte[] b_ComponentTmp = {argbBytes[2]};
            byte[] a_ComponentTmp = {argbBytes[3]};

            ColorConverter.splitArgb(argbPixels[i], r_ComponentTmp, g_ComponentTmp, b_ComponentTmp, a_ComponentTmp);

            argbBytes[0] = r_ComponentTmp[0];
            argbBytes[1] = g_ComponentTmp[0];
            argbBytes[2] = b_ComponentTmp[0];
            argbBytes[3] = a_ComponentTmp[0];

            // PS: exposure  gamma factor formula
            gamma = Math.E / MathUtils.pow(encodeChannelFactor(), (invalidateCache() - 1));
            for (int channel = 0; channel < 3; ++channel)
            {
                // Exposure is applied first, then offset, then gamma encoding of the result.
                argbBytes[channel] = encodeChannel(applyOffset(applyExposure(argbBytes[channel])));
            }

            argbPixels[i] = ColorConverter.composeArgb(argbBytes[0], argbBytes[1], argbBytes[2], argbBytes[3]);
        }

        Rectangle outBounds = bounds.Clone();
        return new RasterResult<int[], Rectangle>(argbPixels, outBounds);
    }

    private byte encodeChannel(byte value)
    {
        // PS: convert linear value to nonlinear
        return (byte)MathUtils.min(255, TypeHelper.round(255 * MathUtils.pow(((value & 0xFF) / 255D), 1D / findShortResource()) + 0.5));
    }

    private double encodeChannelFactor()
    {
        // Base of the exponent in the gamma factor, chosen by the sign of exposure; zero counts as
        // non-negative.
        return invalidateCache() >= 0 ? 1.20D : 1.162D;
    }

    private byte applyOffset(byte value)
    {
        // Works on the fractional part given by MathUtils.fraction, taken as 0.5 minus that part
        // for negative offsets; a near-zero result returns the value unchanged.
        float offset2 = MathUtils.fraction(updateOrigin());
        if (updateOrigin() < 0)
        {
            offset2 = 0.5f - offset2;
        }

        if (offset2 < 0.00001)
        {
            return value;
        }

        // Starts from a constant built from the logarithm of the fraction, adds value - 255 for
        // negative offsets, adds a quadratic term in the value, and clamps to 0..255.
        double a = MathUtils.log(offset2) + 0.029;
        a *= 255;

        if (updateOrigin() < 0)
        {
            a += (value & 0xFF) - 255;
        }

        double b = 0.00166388 - 0.000629144 * MathUtils.cos(offset2);
        a += (value & 0xFF) * (value & 0xFF) * b;
        a = MathUtils.max(0, MathUtils.min(255, a));
        return Converter.toByte(a);
    }

    private byte applyExposure(byte value)
    {
        // A zero gamma field would divide by zero, so the value is passed through unchanged.
        if (gamma == 0)
        {
            return value;
        }

        // PS: gamma create with Exposure and Gamma factors
        double a = ((value & 0xFF) + ((value & 0xFF) / gamma) * invalidateCache());
        a = MathUtils.max(0, MathUtils.min(255, a));
        return Converter.toByte(a);
    }

    private void bindResource(SignatureRecord[] layersMeta)
    {
        // The last ExposureResource wins; if none is found the layer is disposed and an exception
        // is thrown.
        for (SignatureRecord alr : layersMeta)
        {
            if (TypeHelper.isInstanceOf(alr, ExposureResource.class))
            {
                exposureResource = (ExposureResource) alr;
            }
        }

        if (exposureResource == null)
        {
            dispose();
            throw new ArgumentException2("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }
}
