/*
 * Applies a brightness/contrast adjustment to ARGB pixel arrays, using whichever of two parameter
 * resources is active. The constructor picks both resources out of the extra headers and rejects
 * any set that lacks the modern one. On every read, write and render, getLayerKeyInfo then chooses
 * between the modern resource and the legacy one. With the legacy resource active, applyAdjustment
 * runs each pixel's three colour channels through a brightness curve and then a contrast curve.
 * Otherwise it hands the work to the inherited adjustBrightness and adjustContrast on the saved
 * pixels, then reloads them.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.BrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LegacyBrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.graphics.engine.core.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.graphics.engine.core.internal.layers.LayerSource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

public class BrightnessContrastLayer extends AdjustmentLayer {
    private static final double HALF_RANGE = 128.0d;
    private LegacyBrightnessContrastResource legacyResource;
    private BrightnessContrastResource modernResource;

    /**
     * Resolution runs after the base constructor and initResources. Without a modern resource,
     * resolveResources disposes the layer and throws, so no half-built instance is returned.
     */
    BrightnessContrastLayer(LayerSource baseLayer, PsdHeader[] additionalLayers) {
        super(baseLayer, null, additionalLayers);
        initResources(additionalLayers);
        resolveResources(additionalLayers);
    }

    public static BrightnessContrastLayer create(LayerSource baseLayer, PsdHeader[] additionalLayers) {
        return new BrightnessContrastLayer(baseLayer, additionalLayers);
    }

    /**
     * Returns the brightness from the active resource: the modern one's value when getLayerKeyInfo
     * is true, else the legacy one's.
     */
    public final int clearCache() {
        if (getLayerKeyInfo()) {
            return this.modernResource.getBrightness();
        }
        return this.legacyResource.getLegacyBrightness();
    }

    /**
     * The modern resource stores the value as a 16-bit integer via Convert2.toInt16; the legacy
     * one takes the int unchanged.
     */
    public final void setBrightness(int value) {
        if (getLayerKeyInfo()) {
            this.modernResource.setBrightness(Convert2.toInt16(Integer.valueOf(value)));
        } else {
            this.legacyResource.setLegacyBrightness(value);
        }
    }

    /**
     * Makes the same resource choice as clearCache, but reads contrast.
     */
    public final int updateOffsetResource() {
        if (getLayerKeyInfo()) {
            return this.modernResource.getContrast();
        }
        return this.legacyResource.getLegacyContrast();
    }

    public final void setContrast(int value) {
        if (getLayerKeyInfo()) {
            this.modernResource.setContrast(Convert2.toInt16(Integer.valueOf(value)));
        } else {
            this.legacyResource.setLegacyContrast(value);
        }
    }

    /**
     * True when no legacy resource was found or its isUseLegacy flag is set; in both cases the
     * modern resource is read and written. Only a legacy resource with that flag clear makes the
     * legacy path active.
     */
    private boolean getLayerKeyInfo() {
        return this.legacyResource == null || this.legacyResource.isUseLegacy();
    }

    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] pixels, Point startOffset, Point endOffset) {
        setRight(endOffset.getX());
        setLeft(startOffset.getX());
        setTop(startOffset.getY());
        setBottom(endOffset.getY());
        // The pixels are saved to the inherited store first. The modern path works on that store
        // and reads the result back, while the legacy path rewrites the caller's array in place.
        saveArgb32Pixels(bounds, pixels);
        if (!getLayerKeyInfo()) {
            for (int i = 0; i < pixels.length; i++) {
                // Brightness and contrast are read again for every pixel, and each channel gets
                // brightness first, then contrast.
                pixels[i] = adjustPixel(pixels[i], clearCache(), updateOffsetResource());
            }
        } else {
            adjustBrightness(clearCache());
            adjustContrast(updateOffsetResource());
            // This path returns the array that loadArgb32Pixels gives back rather than the
            // caller's.
            pixels = loadArgb32Pixels(bounds);
        }
        return new ImageResult<>(pixels, bounds.Clone());
    }

    /**
     * Blends the original value with an S-curve. cx0 maps 0..255 to about −1..1, my is a logistic
     * of cx0, and ic = (100 − i)/100 weights the original. For v = 128, cx0 = 0 and my = 1.014 /
     * 2.014 ≈ 0.5035, so i = 100 gives about 128.4 and i = 0 leaves 128. my is clamped to 0..1 and
     * the result to 0..255.
     */
    private static byte applyContrast(byte b, int i) {
        double cx0 = ((b & 255) - 128.0d) / 128.0d;
        double my = 1.014d / (1.014d + MathUtils.pow(2.45d, (-(3.74d + (1.1d * MathUtils.pow(((128.0d - (b & 255)) / 128.0d), 2.0d)))) * cx0));
        double ic = (100.0d - i) / 100.0d;
        return Convert2.toByte(Double.valueOf(MathUtils.min((double) 255.0f, MathUtils.max(0.0d, (ic * (b & 255)) + ((1.0d - ic) * (MathUtils.min(1.0d, MathUtils.max(0.0d, my)) * 255.0d))))));
    }

    /**
     * Zero and positive amounts use the lifting curve; negative ones use the darkening curve.
     */
    private static byte applyBrightness(byte b, int i) {
        double result = i >= 0 ? applyPositiveBrightness(b, i) : applyNegativeBrightness(b, i);
        return Convert2.toByte(Double.valueOf(result));
    }

    /**
     * Values up to 60 blend toward v × 1.88, and higher ones toward a quadratic in cx0 shifted by
     * 128. With i = 100, v = 50 gives 94, and v = 128 gives 0.6089 × 128 + 128 ≈ 205.9; i = 50
     * halves the blend to about 167.
     */
    private static double applyPositiveBrightness(byte b, int i) {
        double result;
        if ((b & 255) <= 60) {
            double ib = i / 100.0d;
            result = MathUtils.min((double) 255.0f, MathUtils.max(0.0d, (ib * ((b & 255) * 1.88d)) + ((1.0d - ib) * (b & 255))));
        } else {
            double cx0 = ((b & 255) - 128.0d) / 128.0d;
            double ya = (((-0.6387d) * cx0 * cx0) + (1.0298d * cx0) + 0.6089d) * 128.0d;
            double ib = i / 100.0d;
            result = MathUtils.min((double) 255.0f, MathUtils.max(0.0d, (ib * (ya + 128.0d)) + ((1.0d - ib) * (b & 255))));
        }
        return result;
    }

    /**
     * Only the magnitude of i is used. Up to 180 the target is v × 0.53495, so i = −100 turns 100
     * into about 53.5. Above 180 the target is a quadratic in drp, about 228.7 at v = 255. The
     * original's weight, 1 − factor, is floored at −0.4, which only matters for magnitudes above
     * 140.
     */
    private static double applyNegativeBrightness(byte b, int i) {
        double factor = MathUtils.abs(i / 100.0d);
        double result;
        if ((b & 255) <= 180) {
            result = MathUtils.min((double) 255.0f, MathUtils.max(0.0d, (factor * ((b & 0xFF) * 0.53495d)) + (MathUtils.max(-0.4d, 1.0d - factor) * (b & 255))));
        } else {
            double drp = ((b & 255) - 128.0d) / 128.0d;
            result = MathUtils.min((double) 255.0f, MathUtils.max(0.0d, (factor * (((((2.3441d * drp * drp) - (1.6232d * drp)) + 0.0895d) * 128.0d) + 128.0d)) + (MathUtils.max(-0.4d, 1.0d - factor) * (b & 255))));
        }
        return result;
    }

    /**
     * Single-element arrays serve as out parameters for intToRgb, and the three channels are
     * packed back in the order they were read.
     */
    private static int adjustPixel(int sourcePixel, int brightness, int contrast) {
        byte[] channels = new byte[3];
        byte[] bi = {channels[0]};
        byte[] gi = {channels[1]};
        byte[] ri = {channels[2]};
        ColorConversion.intToRgb(sourcePixel, bi, gi, ri);
        channels[0] = bi[0];
        channels[1] = gi[0];
        channels[2] = ri[0];
        for (int i = 0; i < 3; i++) {
            channels[i] = applyContrast(applyBrightness(channels[i], brightness), contrast);
        }
        // The alpha of sourcePixel is passed on.
        return ColorConversion.packArgb(channels[0], channels[1], channels[2], (byte) (sourcePixel >>> 24));
    }

    private void resolveResources(PsdHeader[] additionalLayers) {
        for (PsdHeader additionalLayer : additionalLayers) {
            if (TypeHelper.isType(additionalLayer, LegacyBrightnessContrastResource.class)) {
                this.legacyResource = (LegacyBrightnessContrastResource) additionalLayer;
            }
            if (TypeHelper.isType(additionalLayer, BrightnessContrastResource.class)) {
                this.modernResource = (BrightnessContrastResource) additionalLayer;
            }
        }
        if (this.modernResource == null) {
            dispose();
            throw new AdjustmentException("Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }
}
