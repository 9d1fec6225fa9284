/*
 * Applies a hue, saturation and lightness adjustment to ARGB pixel arrays, using values from a
 * HueSaturationResource found among the layer's records. The constructor binds that resource or
 * disposes and throws, so the getters can rely on it being set. Without colorize, render shifts
 * every pixel globally via convertBack, then applies the resource's hue ranges via adjustPixel and
 * adjustColor. In colorize mode it replaces each pixel's hue via shiftColor instead. Every path
 * converts through ColorConverter and passes the pixel's original alpha byte back into packArgb.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.HueRange;
import com.belvovio.signature.internal.c.a.a.g.linkdata.HueSaturationResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/// Represents Hue/Saturation Adjustment Layer
/// <remarks>Adjusts the hue, saturation and lightness of the pixels. When the
/// Colorize option is set, a single hue is applied throughout the image.</remarks>
public class HueSaturationLayer extends AdjustmentLayer {
    /**
     * Set once in the constructor; if no matching record exists the constructor throws instead of
     * leaving it null.
     */
    private HueSaturationResource hueResource;

    /**
     * bindResource runs last and disposes the layer and throws CodecException when no
     * HueSaturationResource is among the records.
     */
    public HueSaturationLayer(PsdHeader header, SignatureRecord[] resources) {
        super(header, null, resources);
        setResources(resources);
        bindResource(resources);
    }

    /**
     * Same as the constructor, including the exception when the resource is missing.
     */
    public static HueSaturationLayer create(PsdHeader header, SignatureRecord[] resources) {
        return new HueSaturationLayer(header, resources);
    }

    /// <summary>
    /// Gets hue value.
    /// </summary>
    public final short getHue() {
        return hueResource.getHueA();
    }

    /// <summary>
    /// Gets saturation.
    /// </summary>
    public final short getSaturation() {
        return hueResource.getHueB();
    }

    /// <summary>
    /// Gets lightness value.
    /// </summary>
    public final short getLightness() {
        return hueResource.getHueC();
    }

    /// <summary>
    /// Gets a value indicating whether the hue should be constant
    /// throughout the image.
    /// </summary>
    /// <value>
    /// <c>true</c> if hue has single value for the whole image; otherwise, <c>false</c>.
    /// </value>
    public final boolean isColorize() {
        return hueResource.isColorize();
    }

    /// <summary>
    /// Applies the hue, saturation and lightness adjustment to the pixel data.
    /// </summary>
    @Override
    public Pair<int[], Rectangle2> render(Rectangle2 bounds, int[] data, Point2 destPoint, Point2 srcPoint) {
        setSourceX(srcPoint.getX());
        setDestinationX(destPoint.getX());
        setDestinationY(destPoint.getY());
        setSourceY(srcPoint.getY());
        // The crop rectangle starts at the origin with the bounds' size, and processRegion runs
        // before any pixel is changed.
        Rectangle2 cropRect = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());
        processRegion(cropRect, data);
        // The resource values are shorts, widened to double for the arithmetic below.
        double sat = getSaturation();
        double lig = getLightness();
        double hue = getHue();
        if (!isColorize()) {
            // The global adjustment comes first, then the per-range one, whose hue test uses the
            // unmodified data[i] rather than the shifted color.
            for (int i = 0; i < data.length; i++) {
                int toHslData = convertBack(data[i], hue, sat, lig);
                int adjustedData = adjustPixel(toHslData, data[i]);
                data[i] = adjustedData;
            }
        }
        else {
            // Rescales saturation around 50 before it reaches adjustSaturation, so 75 becomes 50
            // and 25 becomes -50.
            sat = (sat - 50) * 2;
            for (int i = 0; i < data.length; i++) {
                // Here hue + 360 is the replacement hue handed to hslToRgb, not a shift added to
                // the pixel's own hue.
                data[i] = shiftColor(data[i], hue + 360, sat, lig);
            }
        }

        return new Pair<int[], Rectangle2>(data, bounds);
    }

    /**
     * Red, green and blue come from bits 16-23, 8-15 and 0-7; the alpha byte is ignored.
     */
    private static void toHsl(int color, double[] hue, double[] sat, double[] lig) {
        byte r = (byte) ((color >> 16) & 255);
        byte g = (byte) ((color >> 8) & 255);
        byte b = (byte) (color & 255);

        ColorConverter.rgbToHsl(r, g, b, hue, sat, lig);
    }

    /**
     * Moves the channel toward maxVal for a positive factor, or toward minVal for a negative one,
     * by factor percent of the remaining distance, then clamps to [minVal, maxVal]. Example:
     * channel 100, max 200, min 50 and factor 50 give delta 100 and a result of 150; factor -50
     * gives delta 50 and 75.
     */
    private static byte adjustChannel(byte channelValue, double factor, byte maxVal, byte minVal) {
        factor /= 100.0;
        byte delta = (byte) (factor > 0 ? (maxVal & 0xFF) - (channelValue & 0xFF) : (channelValue & 0xFF) - (minVal & 0xFF));

        return TypeUtils.castToByte(MathHelper.max(minVal & 0xFF, MathHelper.min(maxVal & 0xFF, (channelValue & 0xFF) + (delta & 0xFF) * factor)));
    }

    /**
     * A positive parameter moves lightness toward 100 and a negative one toward 0, by parameter
     * percent of the gap, clamped to [0, 100]. Example: lightness 40 with 50 gives 70, and with
     * -50 gives 20.
     */
    private static byte adjustLightness(double lightness, double parameter) {
        double factor = parameter > 0 ? 100 - lightness : lightness;
        return TypeUtils.castToByte(MathHelper.min(100, MathHelper.max(0, lightness + factor * (parameter / 100.0))));
    }

    /**
     * Scales saturation by parameter / (101 - |parameter|) and clamps to [0, 100]. Example: 40
     * with 50 gives about 79.2, and with -50 about 0.8. At 100 or -100 the divisor is 1, so any
     * nonzero saturation goes to 100 or 0.
     */
    private static double adjustSaturation(double saturation, double parameter) {
        return MathHelper.min(100, MathHelper.max(0, saturation + (saturation / (101 - MathHelper.abs(parameter))) * parameter));
    }

    /**
     * storedPixel is the globally adjusted color being changed, and alphaPixel is the original
     * pixel whose hue decides which ranges apply. Matching ranges act one after another in
     * resource order.
     */
    private int adjustPixel(int storedPixel, int alphaPixel) {
        int adjustedPixel = storedPixel;
        double hue = 0;
        double sat = 0;
        double lig = 0;
        double[] hueRef = new double[] { 0 };
        toHsl(alphaPixel, hueRef, new double[] { 0 }, new double[] { 0 });
        hue = hueRef[0];
        for (HueRange range : hueResource.getRanges()) {
            // A range whose three edge values are all zero would change nothing, so it is skipped.
            if (range.getLeftEdge() == 0
                && range.getRightEdge() == 0
                && range.getFadeEdge() == 0) {
                continue;
            }

            if (range.containsStartRange(hue)) {
                // The fade factor is clamped to [0, 1]. Inside the mid range the edge values apply
                // in full; elsewhere in the start range they are scaled by it, so 0.5 halves each
                // amount.
                double fadeFactor = MathHelper.max(0, MathHelper.min(1, range.getFadeFactor(hue)));
                if (range.containsMidRange(hue)) {
                    // The left, right and fade edge values are passed as adjustColor's hue,
                    // saturation and lightness amounts.
                    adjustedPixel = adjustColor(adjustedPixel, range.getLeftEdge(), range.getRightEdge(),
                        range.getFadeEdge());
                }
                else {
                    adjustedPixel = adjustColor(adjustedPixel, range.getLeftEdge() * fadeFactor,
                        range.getRightEdge() * fadeFactor, range.getFadeEdge() * fadeFactor);
                }
            }
        }
        return adjustedPixel;
    }

    /**
     * Keeps the pixel's saturation and lightness, swaps in the given hue and repacks with the
     * original alpha. convertBack then applies the saturation and lightness parameters with a zero
     * hue shift.
     */
    private int shiftColor(int pixelColor, double hue, double sat, double lig) {
        double hue1 = 0;
        double sat1 = 0;
        double lig1 = 0;
        double[] hueRef = new double[] { 0 };
        double[] satRef = new double[] { 0 };
        double[] ligRef = new double[] { 0 };
        toHsl(pixelColor, hueRef, satRef, ligRef);
        sat1 = satRef[0];
        lig1 = ligRef[0];
        int color1 = 0;
        int color2 = 0;
        int color3 = 0;
        byte[] color1Ref = new byte[] { 0 };
        byte[] color2Ref = new byte[] { 0 };
        byte[] color3Ref = new byte[] { 0 };
        ColorConverter.hslToRgb(hue, sat1, lig1, color1Ref, color2Ref, color3Ref);
        color1 = color1Ref[0];
        color2 = color2Ref[0];
        color3 = color3Ref[0];
        int packedColor = convertBack(ColorConverter.packArgb((byte) color1, (byte) color2, (byte) color3, (byte) ((pixelColor >> 24) & 255)), 0, sat, lig);
        return packedColor;
    }

    /**
     * Converts to HSL, shifts hue, adjusts saturation and lightness, and converts back while
     * keeping the source alpha.
     */
    private int convertBack(int pixelColor, double hue, double sat, double lig) {
        double hue1 = 0;
        double sat1 = 0;
        double lig1 = 0;
        double[] hueRef = new double[] { 0 };
        double[] satRef = new double[] { 0 };
        double[] ligRef = new double[] { 0 };
        toHsl(pixelColor, hueRef, satRef, ligRef);
        hue1 = hueRef[0];
        sat1 = satRef[0];
        lig1 = ligRef[0];

        // Java's % keeps the sign, so 30 shifted by -60 gives -30, which the check below wraps to
        // 330.
        hue1 = (hue1 + hue) % 360;
        sat1 = adjustSaturation(sat1, sat);
        byte adjustedLig = adjustLightness(lig1, lig);
        if (hue1 < 0) {
            hue1 = 360 + hue1;
        }
        int color1 = 0;
        int color2 = 0;
        int color3 = 0;
        byte[] color1Ref = new byte[] { 0 };
        byte[] color2Ref = new byte[] { 0 };
        byte[] color3Ref = new byte[] { 0 };
        ColorConverter.hslToRgb(hue1, sat1, adjustedLig & 0xFF, color1Ref, color2Ref, color3Ref);
        color1 = color1Ref[0];
        color2 = color2Ref[0];
        color3 = color3Ref[0];

        int alpha = (byte) ((pixelColor >> 24) & 255);
        int packedColor = ColorConverter.packArgb((byte) color1, (byte) color2, (byte) color3, (byte) alpha);
        return packedColor;
    }

    /**
     * Pulls every channel toward the brightest channel for a positive lightness amount, or toward
     * the darkest for a negative one, staying within that span. It then changes saturation and hue
     * in HSL and keeps the converted lightness.
     */
    private int adjustColor(int pixelColor, double hue, double sat, double lig) {
        int color1 = 0;
        int color2 = 0;
        int color3 = 0;
        int alpha = 0;
        byte[] color1Ref = new byte[] { 0 };
        byte[] color2Ref = new byte[] { 0 };
        byte[] color3Ref = new byte[] { 0 };
        byte[] alphaRef = new byte[] { 0 };
        ColorConverter.unpackArgb(pixelColor, color1Ref, color2Ref, color3Ref, alphaRef);
        color1 = color1Ref[0];
        color2 = color2Ref[0];
        color3 = color3Ref[0];
        alpha = alphaRef[0];
        // Max and min compare as unsigned bytes, so values above 127 rank correctly.
        byte maxcolorval = (byte) MathHelper.maxUnsignedByte(color3, MathHelper.maxUnsignedByte(color1, color2));
        byte mincolorval = (byte) MathHelper.minUnsignedByte(color3, MathHelper.minUnsignedByte(color1, color2));

        color1 = adjustChannel((byte) color1, lig, maxcolorval, mincolorval);
        color2 = adjustChannel((byte) color2, lig, maxcolorval, mincolorval);
        color3 = adjustChannel((byte) color3, lig, maxcolorval, mincolorval);

        double hue1 = 0;
        double sat1 = 0;
        double lig1 = 0;
        double[] hueRef = new double[] { 0 };
        double[] satRef = new double[] { 0 };
        double[] ligRef = new double[] { 0 };
        ColorConverter.rgbToHsl((byte) color1, (byte) color2, (byte) color3, hueRef, satRef, ligRef);
        hue1 = hueRef[0];
        sat1 = satRef[0];
        lig1 = ligRef[0];

        // Only saturation and hue change at this step; the lightness returned by rgbToHsl is kept
        // as is.
        sat1 = adjustSaturation(sat1, sat);
        lig1 = lig1;
        hue1 = (hue1 + hue) % 360;
        if (hue1 < 0) {
            hue1 = 360 + hue1;
        }

        color1Ref[0] = (byte) color1;
        color2Ref[0] = (byte) color2;
        color3Ref[0] = (byte) color3;

        ColorConverter.hslToRgb(hue1, sat1, lig1, color1Ref, color2Ref, color3Ref);
        color1 = color1Ref[0];
        color2 = color2Ref[0];
        color3 = color3Ref[0];
        pixelColor = ColorConverter.packArgb((byte) color1, (byte) color2, (byte) color3, (byte) alpha);
        return pixelColor;
    }

    /// <summary>
    /// Searches the required resource.
    /// </summary>
    /// <param name="resources">The resources collection.</param>
    /// <exception cref="CodecException">If there is no required Hue2 resource in the layer.</exception>
    private void bindResource(SignatureRecord[] resources) {
        // The loop has no break, so when several records match, the last one is bound.
        for (SignatureRecord res : resources) {
            if (TypeUtils.isInstanceOf(res, HueSaturationResource.class)) {
                this.hueResource = (HueSaturationResource)res;
            }
        }

        // The layer is disposed before the throw because the constructor will not return it.
        if (this.hueResource == null) {
            dispose();
            throw new CodecException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }

}
