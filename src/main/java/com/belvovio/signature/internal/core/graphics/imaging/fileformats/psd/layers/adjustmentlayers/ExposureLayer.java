/*
 * Adjusts the red, green and blue channels of each ARGB pixel using the exposure, offset and gamma
 * values of an ExpaResource found among the layer's resources when it is built. Construction fails
 * if no such resource is present. applyFilter splits each pixel into bytes and runs exposure, then
 * offset, then gamma on each color channel. It leaves alpha as it was and writes the joined pixel
 * back into the caller's array. The exposureFactor field carries state from applyFilter into
 * applyExposure, so it must be set before each applyExposure call.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ExpaResource;
import com.belvovio.signature.internal.c.a.i.internal.collections.Pair;
import com.belvovio.signature.internal.c.a.i.internal.colors.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.common.ByteConverter;
import com.belvovio.signature.internal.c.a.i.internal.common.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.i.internal.sources.LayerSource;

public class ExposureLayer extends AdjustmentLayer {
    /**
     * Source of all three parameters. Set by findExpaResource, so it is non-null once construction
     * succeeds.
     */
    private ExpaResource exposureResource;

    /**
     * Divisor that applyExposure reads. applyFilter recomputes it as e / coefficient^(exposure -
     * 1) before each channel.
     */
    private double exposureFactor;

    public static ExposureLayer create(LayerSource source, LayerResource[] resources) {
        return new ExposureLayer(source, resources);
    }

    ExposureLayer(LayerSource source, LayerResource[] resources) {
        super(source, null, resources);
        initResources(resources);
        // Runs after initResources. If no ExpaResource is found, the layer is disposed and an
        // exception is thrown, so no half-built layer escapes.
        findExpaResource(resources);
    }

    /**
     * Gets the exposure.
     *
     * @return The exposure
     */
    public final float getExposure() {
        return exposureResource.getExposure();
    }

    /**
     * Gets the offset.
     *
     * @return The offset
     */
    public final float getOffset() {
        return exposureResource.getOffset();
    }

    /**
     * Gets the gamma correction value used for the exposure computation.
     *
     * @return float
     */
    public final float getGammaCorrection() {
        return exposureResource.getGammaCorrection();
    }

    /**
     * Applies the exposure adjustment to the pixels.
     *
     * @param bounds the bounds
     * @param pixels the pixels
     * @return the adjusted pixels and a copy of the bounds
     */
    @Override
    public Pair<int[], Rectangle> applyFilter(Rectangle bounds, int[] pixels, Point topLeft, Point bottomRight) {
        for (int i = 0; i < pixels.length; i++) {
            byte[] tempBytes = new byte[4];
            // One-element arrays act as out parameters for splitArgb. Copying them back into
            // tempBytes lets the loop address red, green and blue as indexes 0 to 2, and alpha as
            // index 3.
            byte[] red = {tempBytes[0]};
            byte[] green = {tempBytes[1]};
            byte[] blue = {tempBytes[2]};
            byte[] alpha = {tempBytes[3]};
            ColorConverter.splitArgb(pixels[i], red, green, blue, alpha);
            tempBytes[0] = red[0];
            tempBytes[1] = green[0];
            tempBytes[2] = blue[0];
            tempBytes[3] = alpha[0];
            for (int channel = 0; channel < 3; channel++) {
                // Example: exposure 2 uses coefficient 1.2, so the factor is 2.718 / 1.2 ≈ 2.265.
                // Exposure -1 uses 1.162, giving 2.718 / 1.162^-2 ≈ 3.670.
                exposureFactor = Math.E / MathHelper.pow(getExposureCoefficient(), getExposure() - 1);

                // The steps are chained: the offset works on the exposed byte, and gamma works on
                // the offset result.
                tempBytes[channel] = applyExposure(tempBytes[channel]);
                tempBytes[channel] = applyOffset(tempBytes[channel]);
                tempBytes[channel] = applyGamma(tempBytes[channel]);
            }

            pixels[i] = ColorConverter.joinArgb(tempBytes[0], tempBytes[1], tempBytes[2], tempBytes[3]);
        }

        return new Pair<>(pixels, bounds.copy());
    }

    private byte applyGamma(byte input) {
        // Input is normalized to 0..1, raised to 1/gamma, rescaled and rounded by adding 0.5
        // before truncation. Example: input 64 with gamma 2 gives sqrt(0.251) * 255 + 0.5 ≈ 128.
        return (byte) MathHelper.minInt(255,
                Operators.castToInt(255.0 * MathHelper.pow((input & 0xff) / 255.0, 1.0 / getGammaCorrection()) + 0.5));
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private byte applyOffset(byte input) {
        // A negative offset is mirrored to 0.5 - |offset|, so an offset of -0.5 yields r = 0 and
        // returns the input unchanged.
        float r = MathHelper.absFloat(getOffset());
        if (getOffset() < 0.0f)
            r = 0.5F - r;
        // Offsets this close to zero leave the channel unchanged
        if (r < 1E-5) {
            return input;
        }

        // For positive offsets the input enters only through the squared term, so input 0 maps to
        // (r + 0.029) * 255. Example: offset 0.1 and input 100 give 32.9 + 10000 * 0.001465 ≈ 47.5
        // before conversion.
        double a = (MathHelper.toDouble(r) + 0.029) * 255.0;
        if (getOffset() < 0.0f)
            a = a + (input & 0xff) - 255.0;
        a += (input & 0xff) * (input & 0xff)
                * (0.00166388 - 0.000629144 * MathHelper.sqrt(r));
        // The result is clamped to 0..255 before being turned into a byte.
        return ByteConverter.toByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, a))));
    }
    private double getExposureCoefficient() {
        // Nonnegative exposures use the base 1.2 and negative ones use 1.162 in the factor
        // formula.
        return (getExposure() >= 0.0f ? 1.2 : 1.162);
    }

    private byte applyExposure(byte input) {
        // Adds input / exposureFactor * exposure, so positive exposures brighten and negative ones
        // darken. Example: input 100, exposure 1 and factor e give about 136.8, then the result is
        // clamped to 0..255.
        return (exposureFactor == 0) ? input : ByteConverter.toByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, (input & 0xff) + (input & 0xff) / exposureFactor * getExposure()))));
    }

    private void findExpaResource(LayerResource[] resources) {
        for (LayerResource layerResource : resources) {
            // If several ExpaResource entries are present, the last one wins.
            if (Operators.isInstance(layerResource, ExpaResource.class))
                this.exposureResource = (ExpaResource) layerResource;
        }
        if (this.exposureResource == null) {
            dispose();
            throw new PsdImageArgumentException("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }
}
