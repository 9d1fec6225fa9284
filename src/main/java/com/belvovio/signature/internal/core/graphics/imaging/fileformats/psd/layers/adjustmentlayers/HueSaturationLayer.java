/*
 * Recolors pixels from a Hue2Resource's hue, saturation, lightness, colorize flag and color
 * ranges; construction throws if that resource is absent. applyFilter records the corner points as
 * the layer edges and calls preparePixels. It then takes one of two paths. In colorize mode each
 * pixel gets the resource hue as an absolute hue, and shiftHue then adjusts its saturation and
 * lightness. Otherwise shiftHue moves every pixel by the master values, and applyColorRanges then
 * layers each active range's adjustment on top, choosing ranges by the original pixel's hue.
 * Colors pass to and from HSL through ColorConverter, which returns values in one-element arrays.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ColorRangeHsl;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.Hue2Resource;
import com.belvovio.signature.internal.c.a.i.internal.collections.Pair;
import com.belvovio.signature.internal.c.a.i.internal.colors.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.common.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.i.internal.sources.LayerSource;

public class HueSaturationLayer extends AdjustmentLayer {
    /**
     * Set by findHue2Resource and read by every getter and by applyColorRanges.
     */
    private Hue2Resource hueResource;

    HueSaturationLayer(LayerSource source, LayerResource[] resources) {
        super(source, null, resources);
        initResources(resources);
        findHue2Resource(resources);
    }

    public static HueSaturationLayer create(LayerSource source, LayerResource[] resources) {
        return new HueSaturationLayer(source, resources);
    }

    /**
     * Gets the hue of the hue and saturation adjustment.
     *
     * @return A short
     */
    public final short getHue() {
        return hueResource.getHue();
    }

    /**
     * Gets the saturation of the hue and saturation adjustment.
     *
     * @return A short
     */
    public final short getSaturation() {
        return hueResource.getSaturation();
    }

    /**
     * Gets the lightness of the hue and saturation adjustment.
     *
     * @return A short that specifies the lightness adjustment.
     */
    public final short getLightness() {
        return hueResource.getLightness();
    }

    /**
     * Gets a value indicating whether colorize is enabled.
     *
     * @return A Boolean
     */
    public final boolean isColorize() {
        return hueResource.isColorize();
    }

    /**
     * Applies the hue and saturation adjustment to the pixels.
     *
     * @param bounds the bounds
     * @param pixels the pixels
     * @return the adjusted pixels and the bounds
     */
    @Override
    public Pair<int[], Rectangle> applyFilter(Rectangle bounds, int[] pixels,
                                                       Point topLeft,
                                                       Point bottomRight) {
        // The edges come from the two corner points, not from the bounds argument.
        setRight(bottomRight.getX());
        setLeft(topLeft.getX());
        setTop(topLeft.getY());
        setBottom(bottomRight.getY());

        // The rectangle starts at the origin and takes only the width and height of bounds.
        this.preparePixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), pixels);
        // hueMaintenance holds the saturation value and is passed as the saturation argument on
        // both paths.
        short hueMaintenance = getSaturation();
        short lightnessMaintenance = getLightness();
        short hueShift = getHue();
        //Colorize mode
        if (isColorize()) {
            //Re-centre the saturation around zero
            int saturationShift = 2 * (hueMaintenance - 50);
            // Example: saturation 25 gives a shift of 2 * (25 - 50) = -50. A hue of 30 is passed
            // as 390.
            for (int i = 0; i < pixels.length; i++) {
                // The pixel's own hue is discarded here; only its saturation and lightness are
                // kept.
                pixels[i] = applyHueSaturation(pixels[i], hueShift + 360, saturationShift, lightnessMaintenance);
            }
        } else {
            //Modify pixels colors with color ranges
            for (int i = 0; i < pixels.length; i++) {
                // pixels[i] is read before it is assigned, so ranges are chosen by the source hue
                // while the shifted color is the starting point.
                pixels[i] = applyColorRanges(shiftHue(pixels[i], hueShift, hueMaintenance, lightnessMaintenance), pixels[i]);

            }
        }

        return new Pair<>(pixels, bounds);
    }

    private static void rgbToHsl(int colorARGB, double[] h, double[] s, double[] l) {
        // Alpha is dropped; only the three color bytes are converted.
        ColorConverter.toHsl((byte) ((colorARGB >> 16) & 0xff),
                (byte) ((colorARGB >> 8) & 0xff),
                (byte) ((colorARGB) & 0xff), h, s, l);
    }

    /**
     * Moves a channel toward the pixel's brightest channel for positive lightness, and toward the
     * darkest for negative lightness, by that percentage of the distance. Example: value 100, max
     * 200, min 50 and lightness 50 give 150; lightness -50 gives 75.
     */
    private static byte adjustChannel(byte value, double lightness, byte max, byte min) {
        lightness = lightness / 100.0;
        byte delta;
        if (lightness > 0)
            delta = (byte) ((max & 0xff) - (value & 0xff));
        else
            delta = (byte) ((value & 0xff) - (min & 0xff));

        double result = (value & 0xff) + (delta & 0xff) * lightness;
        return Operators.castToByte(MathHelper.max(min & 0xff, MathHelper.min(max & 0xff, result)));
    }

    /**
     * Moves lightness toward 100 or toward 0 by the given percentage of the remaining room.
     * Example: 40 with +50 gives 70, and with -50 gives 20. The result is clamped to 0..100, so it
     * fits the byte cast.
     */
    private static byte adjustLightness(double a, double lightmaintance) {
        double range = 0.0;
        if (lightmaintance > 0)
            range = 100 - a;
        else
            range = a;

        return Operators.castToByte(MathHelper.min(100.0, (MathHelper.max(0.0, (a + range * (lightmaintance / 100.0))))));
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private static double adjustSaturation(double a, double saturationMaintenance) {
        // Adds a * s / (101 - |s|) and clamps to 0..100. Example: a 50 with s 50 gives about 99.0,
        // while s 100 gives 5050 and clamps to 100.
        return MathHelper.min(100.0, MathHelper.max(0.0, a + a / (101.0 - MathHelper.abs(saturationMaintenance)) * saturationMaintenance));
    }

    private int applyColorRanges(int colorHue, int sourceColor) {
        double[] hue = {0};
        double[] saturation = {0};
        double[] lightness = {0};
        rgbToHsl(sourceColor, hue, saturation, lightness);

        double sourceHue = hue[0];

        ColorRangeHsl[] ranges = hueResource.getColorRanges();
        int destColor = colorHue;
        for (int i = 0; i < ranges.length; i++) {
            ColorRangeHsl range = ranges[i];
            // Ranges whose min, max and offset are all zero are skipped.
            if (range.getRangeMin() == 0 && range.getRangeMax() == 0 && range.getRangeOffset() == 0)
                continue;
            if (!range.isInRange(sourceHue))
                continue;

            // Inside the inner range the full values apply; in the fade zone they are scaled by a
            // factor clamped to 0..1. The range min, max and offset are passed as the hue,
            // saturation and lightness arguments of colorizePixel.
            double fade = MathHelper.max(0.0, MathHelper.min(1.0, range.getFadeFactor(sourceHue)));

            if (range.isInInnerRange(sourceHue))
                destColor = colorizePixel(destColor, range.getRangeMin(), range.getRangeMax(), range.getRangeOffset());
            else
                destColor = colorizePixel(destColor, range.getRangeMin() * fade, range.getRangeMax() * fade, range.getRangeOffset() * fade);
        }
        // Matching ranges are applied one after another, each starting from the previous result.
        return destColor;
    }

    /**
     * Replaces the hue with the given absolute value while keeping saturation and lightness. It
     * then calls shiftHue with a zero hue shift, so only saturation and lightness change there.
     */
    private int applyHueSaturation(int color, double hueMaintenance, double saturationMaintenance, double lightMaintenance) {
        double a = 0;
        double b = 0;
        double l = 0;
        double[] h = {a};
        double[] s = {b};
        double[] lh = {l};
        rgbToHsl(color, h, s, lh);
        double s1 = s[0];
        double l1 = lh[0];

        byte[] r = {0};
        byte[] g = {0};
        byte[] bl = {0};

        ColorConverter.fromHsl(hueMaintenance, s1, l1, r, g, bl);
        color = ColorConverter.joinRgb(r[0], g[0], bl[0]);

        return shiftHue(color, 0, saturationMaintenance, lightMaintenance);
    }

    /**
     * Shifts hue modulo 360, adjusts saturation and lightness, and keeps the source alpha.
     * Example: hue 350 plus 20 gives 10.
     */
    private int shiftHue(int sourceColor, double hueMaintenance, double saturationMaintenance, double lightMaintenance) {
        double hue1 = 0;
        double sat1 = 0;
        double light1 = 0;

        double[] hue = {hue1};
        double[] sat = {sat1};
        double[] light = {light1};
        rgbToHsl(sourceColor, hue, sat, light);
        double hue2 = hue[0];
        double sat2 = sat[0];
        double light2 = light[0];

        hue2 = (hue2 + hueMaintenance) % 360;
        sat2 = adjustSaturation(sat2, saturationMaintenance);
        light2 = adjustLightness(light2, lightMaintenance) & 0xff;

        // Java's % keeps the sign of the dividend, so a hue of 10 shifted by -30 gives -20, and
        // this line turns it into 340.
        if (hue2 < 0) hue2 = 360 + hue2;
        byte[] r = {0};
        byte[] g = {0};
        byte[] b = {0};
        ColorConverter.fromHsl(hue2, sat2, light2, r, g, b);

        //Paint result color with source alpha
        return ColorConverter.joinArgb(r[0], g[0], b[0], (byte) ((sourceColor >> 24) & 0xff));
    }

    private int colorizePixel(int color, double hueMaintenance, double saturationMaintenance, double lightMaintenance) {
        byte[] ir = {0};
        byte[] ig = {0};
        byte[] ib = {0};
        byte[] ia = {0};

        ColorConverter.splitArgb(color, ir, ig, ib, ia);
        byte r = ir[0];
        byte g = ig[0];
        byte b = ib[0];
        byte a = ia[0];

        // The adjusted channels are moved toward these extremes before HSL conversion. The
        // lightness computed from them is kept, while hue and saturation are shifted.
        byte max = MathHelper.maxByte(b, MathHelper.maxByte(r, g));
        byte min = MathHelper.minByte(b, MathHelper.minByte(r, g));
        byte red = adjustChannel(r, lightMaintenance, max, min);
        byte green = adjustChannel(g, lightMaintenance, max, min);
        byte blue = adjustChannel(b, lightMaintenance, max, min);
        double hue = 0;
        double saturation = 0;
        double lightness = 0;
        double[] h = {hue};
        double[] s = {saturation};
        double[] l = {lightness};
        ColorConverter.toHsl(red, green, blue, h, s, l);
        hue = h[0];
        saturation = s[0];
        lightness = l[0];
        hue = (hue + hueMaintenance) % 360;
        saturation = adjustSaturation(saturation, saturationMaintenance);

        if (hue < 0) hue = 360 + hue;
        // The initial values are overwritten by fromHsl.
        byte[] r1 = {red};
        byte[] g1 = {green};
        byte[] b1 = {blue};

        ColorConverter.fromHsl(hue, saturation, lightness, r1, g1, b1);

        r = r1[0];
        g = g1[0];
        b = b1[0];
        return ColorConverter.joinArgb(r, g, b, a);
    }

    private void findHue2Resource(LayerResource[] resources) {
        for (LayerResource layerResource : resources) {
            // If several Hue2Resource entries are present, the last one wins.
            if (Operators.isInstance(layerResource, Hue2Resource.class))
                this.hueResource = (Hue2Resource) layerResource;
        }
        if (this.hueResource == null) {
            dispose();
            throw new PsdImageArgumentException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }

}
