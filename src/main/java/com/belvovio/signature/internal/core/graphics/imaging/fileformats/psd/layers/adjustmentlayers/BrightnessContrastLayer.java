/*
 * Applies a brightness and contrast adjustment whose values come from a required BritResource or
 * an optional CgEdResource. If the CgEdResource is present and not marked legacy, each pixel's RGB
 * bytes go through a brightness curve and then a contrast blend in place, keeping alpha. Otherwise
 * the bounds are set, the pixels are saved into the layer, the inherited adjustBrightness and
 * adjustContrast run, and the result is reloaded as a new array. Construction disposes the layer
 * and throws if no BritResource is found.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.BritResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.CgEdResource;
import com.belvovio.signature.internal.c.a.i.internal.color.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Convert;
import com.belvovio.signature.internal.c.a.i.internal.runtime.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.tuples.Pair;

public class BrightnessContrastLayer extends AdjustmentLayer {
    /**
     * Optional; when present with the legacy flag off, its brightness and contrast take precedence
     * over the BritResource.
     */
    private CgEdResource cgEdResource;
    private BritResource britResource;

    BrightnessContrastLayer(PsdHeader header, LayerResource[] resources) {
        // No palette is passed; the resources are set again here and then scanned for the two
        // types.
        super(header, null, resources);
        setResources(resources);
        loadResources(resources);
    }

    public static BrightnessContrastLayer create(PsdHeader header, LayerResource[] resources) {
        return new BrightnessContrastLayer(header, resources);
    }

    public final int getBrightness() {
        return useBritResource() ? this.britResource.getBrightness() : this.cgEdResource.getBrightness();
    }

    public final int getContrast() {
        return useBritResource() ? this.britResource.getContrast() : this.cgEdResource.getContrast();
    }

    /**
     * True when no CgEdResource was found or it asks for legacy behaviour; getBrightness and
     * getContrast both pick their source from this.
     */
    private boolean useBritResource() {
        return this.cgEdResource == null || this.cgEdResource.getUseLegacy();
    }

    @Override
    public Pair<int[], Rectangle> applyAdjustment(Rectangle rectangle, int[] pixels, Point topLeft, Point bottomRight) {
        // The layer bounds are taken from the two corner points before the pixels are stored into
        // the layer.
        setRight(bottomRight.getX());
        setLeft(topLeft.getX());
        setTop(topLeft.getY());
        setBottom(bottomRight.getY());
        saveArgb32Pixels(rectangle.copy(), pixels);
        // This path rewrites the caller's array in place and reads getBrightness and getContrast
        // again for every pixel.
        if (!useBritResource()) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = adjustPixel(pixels[i], getBrightness(), getContrast());
            }
        } else {
            adjustBrightness(getBrightness());
            adjustContrast(getContrast());
            // The legacy path returns the array loaded back from the layer rather than the input
            // array.
            pixels = loadArgb32Pixels(rectangle.copy());
        }
        return new Pair<>(pixels, rectangle.copy());
    }

    // Blends the value with an S-shaped curve; the contrast sets the blend weight.
    private static byte applyContrast(byte value, int contrast) {
        // Maps the byte onto -1 to 1 around 128. For value 128 the exponent is 0, so sigmoid is
        // 1.014 / 2.014, about 0.503, or about 128 after scaling to 255.
        double normalized = ((value & 255) - 128.0d) / 128.0d;
        double scale = 1.014d;
        double sigmoid = scale / (scale + MathHelper.pow(2.45d, -(3.74d + MathHelper.pow((128.0d - (value & 255)) / 128.0d, 2.0d) * 1.1d) * normalized));
        // Contrast 0 gives weight 1 and leaves the value unchanged, contrast 100 gives the pure
        // curve, and negative contrast gives a weight above 1, with the result clamped to 0 to
        // 255.
        double weight = (100.0d - contrast) / 100.0d;
        return Convert.toByte(Double.valueOf(MathHelper.min(255.0d, MathHelper.max(0.0d, (weight * (value & 255)) + ((1.0d - weight) * (MathHelper.min(1.0d, MathHelper.max(0.0d, sigmoid)) * 255.0d))))));
    }

    private static byte applyBrightness(byte value, int brightness) {
        // Zero or positive brightness uses brightnessUp, where 0 gives weight 0 and the value
        // unchanged; negative brightness uses brightnessDown.
        return Convert.toByte(Double.valueOf(brightness >= 0 ? brightnessUp(value, brightness) : brightnessDown(value, brightness)));
    }

    private static double brightnessUp(byte value, int brightness) {
        double result;
        // Values up to 60 blend toward value × 1.88: at value 60 and brightness 100 the result is
        // 112.8.
        if ((value & 255) <= 60) {
            double weight = brightness / 100.0d;
            result = MathHelper.min(255.0d, MathHelper.max(0.0d, (weight * ((value & 255) * 1.88d)) + ((1.0d - weight) * (value & 255))));
        } else {
            // Brighter values blend toward a quadratic curve mapped back onto 0 to 255. At value
            // 128, brightness 100 gives 0.6089 × 128 + 128 ≈ 205.9, and brightness 50 gives about
            // 167.
            double normalized = ((value & 255) - 128.0d) / 128.0d;
            double curve = -0.6387d * normalized * normalized + 1.0298d * normalized + 0.6089d;
            double weight = brightness / 100.0d;
            result = MathHelper.min(255.0d, MathHelper.max(0.0d, (weight * (curve * 128.0d + 128.0d)) + ((1.0d - weight) * (value & 255))));
        }
        return result;
    }

    private static double brightnessDown(byte value, int brightness) {
        // The weight is the magnitude of the negative brightness, so -100 gives 1.
        double weight = MathHelper.abs(brightness / 100.0d);
        double result;
        // Values up to 180 blend toward value × 0.53495: at value 100 and brightness -100 the
        // result is about 53.5. The second factor never drops below -0.4, and for brightness down
        // to -100 it equals 1 − weight.
        if ((value & 255) <= 180) {
            result = MathHelper.min(255.0d, MathHelper.max(0.0d, (weight * ((value & 255) * 0.53495d)) + (MathHelper.max(-0.4d, 1.0d - weight) * (value & 255))));
        } else {
            double normalized = ((value & 255) - 128.0d) / 128.0d;
            result = MathHelper.min(255.0d, MathHelper.max(0.0d, (weight * ((2.3441d * normalized * normalized - 1.6232d * normalized + 0.0895d) * 128.0d + 128.0d)) + (MathHelper.max(-0.4d, 1.0d - weight) * (value & 255))));
        }
        return result;
    }

    private int adjustPixel(int pixel, int brightness, int contrast) {
        // The out-arrays start from the zeroed buffer and are filled by unpackRgb.
        byte[] channels = new byte[3];
        byte[] red = {channels[0]};
        byte[] green = {channels[1]};
        byte[] blue = {channels[2]};
        ColorConverter.unpackRgb(pixel, red, green, blue);
        channels[0] = red[0];
        channels[1] = green[0];
        channels[2] = blue[0];
        // Each channel gets brightness first, then contrast on the brightened byte.
        for (int channel = 0; channel < 3; channel++) {
            channels[channel] = applyBrightness(channels[channel], brightness);
            channels[channel] = applyContrast(channels[channel], contrast);
        }
        // The top byte of the original pixel is kept, so alpha survives the adjustment.
        return (pixel & 0xFF000000) | (ColorConverter.packRgb(channels[0], channels[1], channels[2]) & 0x00FFFFFF);
    }

    private void loadResources(LayerResource[] resources) {
        // If a type appears more than once, the last resource of that type wins.
        for (LayerResource resource : resources) {
            if (Operators.is(resource, CgEdResource.class)) {
                this.cgEdResource = (CgEdResource) resource;
            }
            if (Operators.is(resource, BritResource.class)) {
                this.britResource = (BritResource) resource;
            }
        }
        if (this.britResource == null) {
            // The layer is disposed before throwing, because the super constructor has already set
            // it up.
            dispose();
            throw new PsdImageArgumentException("Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }
}
