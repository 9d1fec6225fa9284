/*
 * Applies an exposure adjustment to ARGB pixels in place, driven by the exposure, offset and gamma
 * held in the bound ExposureResource. The constructor loads the additional resources and binds the
 * last ExposureResource among them, disposing and throwing if there is none. The setters check
 * ranges before writing to the resource. For each pixel, red, green and blue pass in order through
 * applyExposure, applySCurve and applyInverseGamma, while alpha is copied unchanged; gammaScale is
 * shared state that applyAdjustment sets just before applyExposure reads it.
 */
package com.belvovio.signature.internal.lib.graphics.raster.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.raster.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExposureResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.lib.graphics.raster.internal.imaging.LayerResource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.lib.graphics.raster.internal.psdlayers.PsdHeader;

public class ExposureAdjustmentLayer extends AdjustmentLayer {

    private ExposureResource exposureResource;
    /**
     * Divisor read by applyExposure; it holds a meaningful value only after applyAdjustment has
     * assigned it for the current exposure.
     */
    private double gammaScale;


    /**
     * Constructor.
     * @param adjustmentLayer
     * @param additional
     */
    ExposureAdjustmentLayer(PsdHeader adjustmentLayer, LayerResource[] additional) {
        super(adjustmentLayer, null, additional);
        this.loadResources(additional);
        this.bindExposureResource(additional);
    }

    public static ExposureAdjustmentLayer create(PsdHeader layer, LayerResource[] additional)
    {
        return new ExposureAdjustmentLayer(layer, additional);
    }


    /**
     * Gets exposure level
     */
    public final float getExposure() {
        return this.exposureResource.getExposure();
    }

    /**
     * Sets exposure level between -20.0 and +20.0
     */
    public final void setExposure(float value) {
        // Out-of-range values throw before the resource is touched, so a failed call keeps the old
        // exposure.
        if ((value < -20.0f) || (value > 20.0f)) {
            throw new ArgumentOutOfRangeException("Photoshop supports Exposure only between -20.0 and +20.0");
        }
        this.exposureResource.setExposure(value);
    }

    /**
     * Gets exposure offset.
     */
    public final float getOffset() {
        return this.exposureResource.getOffset();
    }

    /**
     * Sets exposure offset between -0.5 and +0.5
     */
    public final void setOffset(float value) {
        if ((value < -0.5f) || (value > 0.5f)) {
            throw new ArgumentOutOfRangeException("Photoshop supports Offset only between -0.5 and +0.5");
        }
        this.exposureResource.setOffset(value);
    }

    /**
     * Gets exposure gamma.
     */
    public final float getGamma() {
        return this.exposureResource.getGamma();
    }

    /**
     * Sets exposure gamma between +0.01 and +9.99
     */
    public final void setGamma(float value) {
        if ((value < 0.01f) || (value > 9.99f)) {
            throw new ArgumentOutOfRangeException("Photoshop supports GammaCorrection only between +9.99 and +0.01");
        }
        this.exposureResource.setGamma(value);
    }

    /**
     * Applies linear tone curves to image
     */
    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argb32Pixels, Point imageTopLeft, Point imageBottomRight) {
        // Make all the adjustments on colour
        byte[] lrgb = new byte[4];
        byte b;
        byte[] tempR = new byte[1];
        byte[] tempG = new byte[1];
        byte[] tempB = new byte[1];
        byte[] tempA = new byte[1];

        for (int i = 0; i < argb32Pixels.length; i++) {
            // The one-element arrays act as output parameters and are reused for every pixel.
            ColorConversion.intToArgb(argb32Pixels[i], tempR, tempG, tempB, tempA);
            lrgb[0] = tempR[0];
            lrgb[1] = tempG[0];
            lrgb[2] = tempB[0];
            lrgb[3] = tempA[0];

            // Derived from the current exposure. With exposure 1 the base is 1.2 and the scale is
            // e / 1.2^0 ≈ 2.718. With exposure 0 the scale is e * 1.2 ≈ 3.262, though exposure 0
            // then adds nothing in applyExposure.
            gammaScale = Math.E / MathUtils.pow(getGammaBase(), this.getExposure() - 1);
            // Only indices 0 to 2 are processed, so alpha in slot 3 passes through untouched.
            for (int j = 0; j < 3; j++) {
                b = lrgb[j];
                b = this.applyExposure(b);
                b = this.applySCurve(b);
                b = this.applyInverseGamma(b);
                lrgb[j] = b;
            }

            argb32Pixels[i] = ColorConversion.packArgb(lrgb[0], lrgb[1], lrgb[2], lrgb[3]);
        }
        return new ImageResult(argb32Pixels, bounds.Clone());
    }


    /**
     * Apply gamma correction
     *
     * @param value
     *  Color for corrections
     * @return value after gamma correction
     */
    private byte applyInverseGamma(byte value) {
        // Raises the normalized value to the power 1/gamma, rescales it, adds 0.5 before
        // conversion and caps it at 255. With gamma 2, the value 64 gives 255 * (64/255)^0.5 + 0.5
        // ≈ 128.25.
        return (byte) MathUtils.min(255, TypeHelper.toInt(255.0 * MathUtils.pow(((value & 0xFF) / 255.0), 1.0 / getGamma()) + 0.5));
    }

    /**
     * Gets main gamma base
     */
    private double getGammaBase() {
        // Zero exposure counts as the positive case and uses base 1.2.
        if (getExposure() >= 0.0f) {
            return 1.2;
        } else {
            return 1.162;
        }
    }

    /**
     * Apply offset curve to image pixel.
     *
     * @param value
     *  Color for corrections
     * @return value after applying the offset
     */
    private byte applySCurve(byte value) {

        float absOffset = MathUtils.abs(getOffset());
        // A negative offset is mirrored around 0.5: offset -0.2 gives 0.3, and offsets 0 and -0.5
        // both give 0.
        if (getOffset() < 0.0f) absOffset = (.5f - absOffset);


        // A near-zero magnitude returns the value unchanged, which also keeps the log below from
        // receiving 0.
        if (absOffset < 0.00001) {
            return value;
        }

        /**
         * Prepare curve variable
         */
        double curveF = (MathUtils.sqrt(absOffset) + .029) * 255.0;
        if (getOffset() < 0.0f) {
            // For negative offsets the constant is lowered by 255 minus the value, so the value
            // 255 gets no shift and the value 0 is lowered by 255.
            curveF += ((int) (value & 0xFF) - 255.0);
        }
        /**
         *  Make the offset
         */
        double offsetRes = curveF + (value & 0xFF) * (value & 0xFF) * (0.00166388 - 0.000629144 * MathUtils.log(absOffset));

        // Clamped to 0..255 before converting back to a byte.
        offsetRes = MathUtils.max(0.0, MathUtils.min(255.0, offsetRes));
        return Convert2.toByte(offsetRes);
    }

    /**
     * Apply exposure to image pixel.
     *
     * @param value
     *  Color for corrections
     * @return value after apply exposure
     */
    private byte applyExposure(byte value) {
        /**
         * Zero situation.
         */
        if (gammaScale == 0.0) {
            // Guards the division by gammaScale below.
            return value;
        }
        /**
         * Make exposure
         */
        double gammaRes = MathUtils.max(0.0, MathUtils.min(255.0, ((value & 0xFF) + ((value & 0xFF) / gammaScale) * getExposure())));
        // The clamped sum is value + value / gammaScale * exposure. With exposure 1 and a scale of
        // about 2.718, the value 100 becomes about 136.8 before conversion; negative exposures
        // subtract in the same way.
        return Convert2.toByte(gammaRes);
    }


    /**
     * Binds
     *
     * @param additional
     */
    private void bindExposureResource(LayerResource[] additional) {
        for (LayerResource resource : additional) {
            if (TypeHelper.isInstanceOf(resource, ExposureResource.class)) {
                this.exposureResource = (ExposureResource) resource;
            }
        }
        if (this.exposureResource == null) {
            // Disposes the partly built layer before throwing; if several ExposureResource entries
            // exist, the last one wins.
            this.dispose();
            throw new AdjustmentException("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }

}
