/*
 * Applies a hue, saturation and lightness adjustment to ARGB pixels in place, with settings read
 * from the last Hue2Resource among the layer's additional resources. In normal mode each pixel
 * first gets the global shift from adjustHsl, then adjustPixel applies each active hue range,
 * weighted by where the original pixel's hue falls in that range. In colorize mode each hue is
 * replaced by the set hue, the pixel's own saturation and lightness are kept, and then both are
 * shifted. Alpha is carried through both modes.
 */
package com.belvovio.signature.internal.lib.graphics.raster.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.graphics.raster.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.Hue2Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.HueRange;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.lib.graphics.raster.internal.imaging.LayerResource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.lib.graphics.raster.internal.psdlayers.PsdHeader;

public class HueSaturationAdjustmentLayer extends AdjustmentLayer {

    private Hue2Resource hueResource;

    /**
     * Constructor.
     *
     * @param adjustmentLayer
     * @param additional
     */
    HueSaturationAdjustmentLayer(PsdHeader adjustmentLayer, LayerResource[] additional) {
        super(adjustmentLayer, null, additional);
        this.loadResources(additional);
        this.bindHue2Resource(additional);
    }

    public static HueSaturationAdjustmentLayer create(PsdHeader layer, LayerResource[] additional) {
        return new HueSaturationAdjustmentLayer(layer, additional);
    }

    /// Gets hue value.
    public final short getHue() {
        return this.hueResource.getHue();
    }

    /// Sets hue value.
    public final void setHue(short value) {

        // Valid values are written straight to the resource; other values throw and leave it
        // unchanged.
        if (value >= -180 && value <= 180) {
            this.hueResource.setHue(value);
        } else {
            throw new ArgumentOutOfRangeException("Hue must be in range from -180 to +180");
        }
    }

    /// Gets saturation value.
    public final short getSaturation() {
        return this.hueResource.getSaturation();
    }

    /// Sets saturation value.
    public final void setSaturation(short value) {

        if (value >= -100 && value <= 100) {
            this.hueResource.setSaturation(value);
        } else {
            throw new ArgumentOutOfRangeException("Saturation must be in range from -100 to +100");
        }
    }

    /// Gets light value.
    public final short getLightness() {
        return this.hueResource.getLightness();
    }

    /// Sets light value.
    public final void setLightness(short value) {
        if (value >= -100 && value <= 100) {
            this.hueResource.setLightness(value);
        } else {
            throw new ArgumentOutOfRangeException("Lightness must be in range from -100 to +100");
        }
    }

    /// Returns True if Saturation Lightness Hue adjustment controls hue by some color.
    public final boolean isColorize() {
        return this.hueResource.isColorize();
    }

    /// Sets Hue Saturation Lightness mode for adjustment.
    public final void setColorize(boolean value) {
        this.hueResource.setColorize(value);
    }

    public final HueRange getRange(int index) {
        // Returns the resource's range by position; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return this.hueResource.getRanges()[index];
    }

    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argb32Pixels, Point imageTopLeft, Point imageBottomRight) {
        // Records the image corners, then hands the unmodified pixels and a zero-origin rectangle
        // of the bounds' size to saveArgb32Pixels before anything changes.
        this.setRight(imageBottomRight.getX());
        this.setLeft(imageTopLeft.getX());
        this.setTop(imageTopLeft.getY());
        this.setBottom(imageBottomRight.getY());
        this.saveArgb32Pixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), argb32Pixels);
        double saturation = this.getSaturation();
        double lightness = this.getLightness();
        double hue = this.getHue();

        if (!this.isColorize()) {
            for (int i = 0; i < argb32Pixels.length; i++) {
                // adjustPixel receives both the globally shifted pixel and the original one, and
                // takes its hue from the original, so the global hue shift does not change which
                // ranges match.
                int spec = HueSaturationAdjustmentLayer.adjustHsl(argb32Pixels[i], hue, saturation, lightness);
                argb32Pixels[i] = adjustPixel(spec, argb32Pixels[i]);
            }
        } else {
            // Colorize rescales saturation around 50, so 25 becomes -50 and 100 stays 100. The hue
            // is offset by 360, so a setting of -180 arrives as 180.
            saturation = (saturation - 50) * 2;
            for (int i = 0; i < argb32Pixels.length; i++) {
                argb32Pixels[i] = colorize(argb32Pixels[i], hue + 360, saturation, lightness);
            }
        }

        return new ImageResult<int[], Rectangle>(argb32Pixels, bounds);
    }

    /**
     * Return RGB in HSL color model
     */
    private static void toHsl(int argb, double[] h, double[] s, double[] l) {
        // Extracts red, green and blue with unsigned shifts and ignores alpha; the results come
        // back through the one-element arrays.
        byte r = (byte) ((argb >>> 16) & 0xFF);
        byte g = (byte) ((argb >>> 8) & 0xFF);
        byte b = (byte) (argb & 0xFF);
        ColorConversion.rgbToHsl(r, g, b, h, s, l);
    }

    private static byte blendChannel(byte value, double opacity, byte max, byte min) {
        // A positive opacity pulls the channel toward max by that percentage and a negative one
        // toward min, and the result is clamped to min..max. With value 100, max 200 and opacity
        // 50, the result is 100 + 100 * 0.5 = 150.
        byte len = (opacity > 0) ? (byte) ((max & 0xFF) - (value & 0xFF)) : (byte) ((value & 0xFF) - (min & 0xFF));
        return TypeHelper.toByte(MathUtils.max(min & 0xFF, MathUtils.min(max & 0xFF, ((value & 0xFF) + (len & 0xFF) * (opacity / 100)))));
    }

    private static byte computeClampedShift(double value, double amount) {
        // Moves the value toward 100 for positive amounts and toward 0 for negative ones, by
        // amount percent. Value 40 with amount 50 gives 40 + 60 * 0.5 = 70; with amount -50 it
        // gives 40 - 40 * 0.5 = 20. The result is clamped to 0..100.
        return TypeHelper.toByte(MathUtils.min(100, MathUtils.max(0, (value + ((amount > 0) ? (100 - value) : value) * (amount / 100)))));
    }

    /**
     * Scales value by amount, clamped to 0..100
     */
    private static double computeScaledValue(double value, double amount) {
        // Dividing by 101 - |amount| makes the change grow sharply toward the ends. Value 50 with
        // amount 50 gives 50 + 50 / 51 * 50 ≈ 99.0, while amount -100 gives 50 - 5000, which
        // clamps to 0.
        return MathUtils.min(100, MathUtils.max(0, (value + (value / (101 - MathUtils.abs(amount))) * amount)));
    }

    /**
     * For range adjustments
     */
    private int adjustPixel(int ret, int pixel) {
        double hue = 0;
        double unused_saturation = 0, unused_lightness = 0;
        double[] hueRef = {hue};
        // Only the original pixel's hue is needed; saturation and lightness go to throwaway
        // arrays.
        HueSaturationAdjustmentLayer.toHsl(pixel, hueRef, new double[]{unused_saturation}, new double[]{unused_lightness});
        hue = hueRef[0];
        int retarget = ret;
        HueRange[] ranges = hueResource.getRanges();
        int i = 0;
        while (i < ranges.length) {
            HueRange range = ranges[i];
            // A range whose three extra values are all zero would change nothing and is skipped.
            if (range.getExtraA() != 0 ||
                    range.getExtraB() != 0 ||
                    range.getExtraC() != 0) {
                if (range.containsAngle(hue)) {
                    double rel = range.relativePosition(hue);
                    // The relative position is clamped to 0..1 and used as a weight. Inside the
                    // peak the full values apply; elsewhere each value is scaled, so at 0.25 an
                    // extra value of 40 becomes 10.
                    rel = MathUtils.max(0.0, MathUtils.min(1.0, rel));
                    double k = rel;
                    if (range.containsPeak(hue)) {
                        retarget = HueSaturationAdjustmentLayer.adjustHslBlend(retarget, (range.getExtraA()), (range.getExtraB()), (range.getExtraC()));
                    } else {
                        retarget = HueSaturationAdjustmentLayer.adjustHslBlend(retarget, (range.getExtraA() * k), (range.getExtraB() * k), (range.getExtraC() * k));
                    }
                }
            }
            // Ranges are applied in array order, each on the previous result, so overlapping
            // ranges compound.
            i++;
        }
        return retarget;
    }

    /**
     * For global adjustments
     *
     * @param ret  Color for corrections
     * @return colorized color
     */
    private static int colorize(int ret, double h, double s, double l) {
        double pixelHue = 0, pixelSaturation = 0, pixelLightness = 0;
        double[] hueRef = {pixelHue};
        double[] saturationRef = {pixelSaturation};
        double[] lightnessRef = {pixelLightness};
        // Only the pixel's saturation and lightness are kept; its hue is discarded in favour of h.
        HueSaturationAdjustmentLayer.toHsl(ret, hueRef, saturationRef, lightnessRef);
        pixelSaturation = saturationRef[0];
        pixelLightness = lightnessRef[0];

        byte[] rRef = {0};
        byte[] gRef = {0};
        byte[] bRef = {0};
        ColorConversion.hslToRgb(h, pixelSaturation, pixelLightness, rRef, gRef, bRef);
        ret = ColorConversion.packArgb(rRef[0], gRef[0], bRef[0], (byte) (ret >>> 24));

        // The hue shift is 0 here, so after the hue has been replaced only saturation and
        // lightness change.
        ret = HueSaturationAdjustmentLayer.adjustHsl(ret, 0, s, l);
        return ret;
    }

    /**
     * Adjust pixel by hsl
     */
    private static int adjustHsl(int ret, double hshift, double sshift, double lshift) {
        double h = 0;
        double s = 0;
        double l = 0;
        double[] hRef = {h};
        double[] sRef = {s};
        double[] lRef = {l};
        HueSaturationAdjustmentLayer.toHsl(ret, hRef, sRef, lRef);
        h = hRef[0];
        s = sRef[0];
        l = lRef[0];
        // Java's remainder keeps the sign, so a negative result is wrapped further down: hue 10
        // shifted by -30 gives -20, which becomes 340.
        h = ((h + hshift) % 360);

        s = HueSaturationAdjustmentLayer.computeScaledValue(s, sshift);
        // Lightness goes through the byte-returning shift and is read back as unsigned with &
        // 0xFF.
        byte shiftedL = HueSaturationAdjustmentLayer.computeClampedShift(l, lshift);

        h = (h < 0) ? 360 + h : h;

        byte[] rRef = {0};
        byte[] gRef = {0};
        byte[] bRef = {0};
        ColorConversion.hslToRgb(h, s, shiftedL & 0xFF, rRef, gRef, bRef);

        return ColorConversion.packArgb(rRef[0], gRef[0], bRef[0], (byte) (ret >>> 24));
    }

    /**
     * Adjust pixel by hsl
     */
    private static int adjustHslBlend(int ret, double hshift, double sshift, double lshift) {

        byte[] rRef = {0};
        byte[] gRef = {0};
        byte[] bRef = {0};
        byte[] aRef = {0};

        ColorConversion.intToArgb(ret, rRef, gRef, bRef, aRef);
        byte r = rRef[0], g = gRef[0], b = bRef[0], a = aRef[0];

        byte min, max;

        // The pixel's own brightest and darkest channels bound the lightness blend.
        max = MathUtils.max(b, MathUtils.max(r, g));
        min = MathUtils.min(b, MathUtils.min(r, g));

        // Here lightness is applied by blending the channels toward max or min, not through HSL.
        // The lightness of the blended RGB is then kept while hue and saturation shift.
        r = HueSaturationAdjustmentLayer.blendChannel(r, lshift, max, min);
        g = HueSaturationAdjustmentLayer.blendChannel(g, lshift, max, min);
        b = HueSaturationAdjustmentLayer.blendChannel(b, lshift, max, min);

        double[] hRef = {0};
        double[] sRef = {0};
        double[] lRef = {0};

        ColorConversion.rgbToHsl(r, g, b, hRef, sRef, lRef);
        double h = hRef[0], s = sRef[0], l = lRef[0];

        h = ((h + hshift) % 360);
        s = HueSaturationAdjustmentLayer.computeScaledValue(s, sshift);

        h = (h < 0) ? 360 + h : h;

        rRef[0] = r;
        gRef[0] = g;
        bRef[0] = b;
        ColorConversion.hslToRgb(h, s, l, rRef, gRef, bRef);
        ret = ColorConversion.packArgb(rRef[0], gRef[0], bRef[0], a);
        return ret;
    }

    /**
     * Binds
     *
     * @param additional
     */
    private void bindHue2Resource(LayerResource[] additional) {
        for (LayerResource resource : additional) {
            if (TypeHelper.isInstanceOf(resource, Hue2Resource.class)) {
                this.hueResource = (Hue2Resource) resource;
            }
        }
        if (this.hueResource == null) {
            // Disposes the partly built layer before throwing; if several Hue2Resource entries
            // exist, the last one wins.
            this.dispose();
            throw new AdjustmentException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }
}
