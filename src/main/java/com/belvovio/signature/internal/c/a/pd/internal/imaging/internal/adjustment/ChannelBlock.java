/*
 * Implements a hue/saturation adjustment layer backed by a Hue2Resource found among the layer
 * records. Getters and range-checked setters read and write hue, saturation, lightness, the
 * colorize flag and the per-hue AngleRange entries on that resource. Without colorize,
 * applyAdjustment rewrites each pixel in place by shifting hue, boosting saturation and moving
 * lightness, then applying every AngleRange that matches the original pixel's hue. With colorize,
 * it first sets every pixel to one fixed hue and then does the same saturation and lightness step.
 * All colour work goes through ColorConverter's HSL conversions, using one-element arrays as out
 * parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.AngleRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.Hue2Resource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.results.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;

public class ChannelBlock extends AdjustmentLayer
{
    private Hue2Resource hueResource;


    /**
     * The base constructor and loadResources run before bindResource, which throws if no
     * Hue2Resource is present.
     */
    ChannelBlock(PsdHeader header, SignatureRecord[] layersMeta)
    {
        super(header, null, layersMeta);
        loadResources(layersMeta);
        bindResource(layersMeta);
    }

    public static ChannelBlock create(PsdHeader header, SignatureRecord[] layersMeta)
    {
        return new ChannelBlock(header, layersMeta);
    }

    /**
     * Returns the hue from the bound resource, which applyAdjustment uses as the hue shift;
     * updateOrigin, findShortResource and findDateResource below return saturation, lightness and
     * the colorize flag in the same way.
     */
    public final short invalidateCache()
    {
        return hueResource.getHue();
    }

    public final void setHue(short value)
    {
        // Bounds are inclusive; a value outside them throws before the resource is changed.
        if (value < -180 || value > 180)
        {
            throw new ArgumentOutOfRangeException("Hue must be in range from -180 to +180");
        }

        hueResource.setHue(value);
    }

    public final short updateOrigin()
    {
        return hueResource.getSaturation();
    }

    public final void setSaturation(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException("Saturation must be in range from -100 to +100");
        }

        hueResource.setSaturation(value);
    }

    public final short findShortResource()
    {
        return hueResource.getLightness();
    }

    public final void setLightness(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException("Lightness must be in range from -100 to +100");
        }

        hueResource.setLightness(value);
    }

    public final boolean findDateResource()
    {
        return hueResource.isColorize();
    }

    public final void setColorize(boolean value)
    {
        hueResource.setColorize(value);
    }

    public final AngleRange getRange(int rangeIndex)
    {
        // Indexes straight into the resource's array, so an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return hueResource.getRanges()[rangeIndex];
    }


    @Override
    public RasterResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] argbPixels, Point pt, Point pt2)
    {
        /*
         * Hue: -180..180, Saturation: -100..100, Lightness: -100..100, Colorize: on or off
         */

        setClipRight(pt2.getX());
        setClipLeft(pt.getX());
        setClipTop(pt.getY());
        setClipBottom(pt2.getY());

        saveArgb32Pixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), argbPixels);

        // The settings are read once before the loops, so every pixel uses the same values.
        short _saturation = updateOrigin();
        short _lightness = findShortResource();
        short _hue = invalidateCache();

        if (!findDateResource())
        {
            for (int i = 0; i < argbPixels.length; i++)
            {
                // The global step runs first; adjustWithRanges then receives the adjusted value to
                // modify and the original value to select ranges by hue.
                int tmp = colorizeArgb(argbPixels[i], _hue, _saturation, _lightness);
                argbPixels[i] = adjustWithRanges(tmp, argbPixels[i]);
            }
        }
        else
        {
            // Saturation is remapped around 50 and doubled: 25 becomes -50, 50 becomes 0, 100
            // becomes 100.
            int s = 2 * (_saturation - 50);
            for (int i = 0; i < argbPixels.length; i++)
            {
                // Adding 360 to a hue of -180..180 gives 180..540, which shiftHueSaturation uses
                // as the absolute hue.
                argbPixels[i] = shiftHueSaturation(argbPixels[i], _hue + (double) 360, s, _lightness);
            }
        }

        // This returns the caller's bounds object itself rather than a copy.
        return new RasterResult<int[], Rectangle>(argbPixels, bounds);
    }


    private static void rgbToHsl(int color, double[] hue, double[] saturation, double[] lightness)
    {
        // Red, green and blue are taken from bits 16, 8 and 0; the alpha byte is ignored.
        byte r_ComponentTmp = (byte) (color >> 16 & 0xff);
        byte g_ComponentTmp = (byte) (color >> 8 & 0xff);
        byte b_ComponentTmp = (byte) (color >> 0 & 0xff);

        ColorConverter.toHsl(r_ComponentTmp, g_ComponentTmp, b_ComponentTmp, hue, saturation, lightness);
    }


    private static byte blendChannel(byte c, double lightness, byte lum_max, byte lum_min)
    {
        // Moves channel c towards lum_max when lightness is positive, or towards lum_min when it
        // is negative, by lightness percent of that distance, then clamps to [lum_min, lum_max].
        // Example: c 100, max 200, min 50 and lightness 50 give 100 + 100 * 0.5 = 150; lightness
        // -50 gives 100 + 50 * -0.5 = 75.
        double l = lightness / 100.0;
        byte lumAvg = (l > 0) ? (byte) ((lum_max & 0xFF) - (c & 0xFF)) : (byte) ((c & 0xFF) - (lum_min & 0xFF));
        return TypeHelper.toByte(MathUtils.max((lum_min & 0xFF), MathUtils.min((lum_max & 0xFF), (c & 0xFF) + ((lumAvg & 0xFF) * l))));
    }

    /**
     * Moves a percentage value towards 100 or towards 0.
     *
     * @param c          Original value as a percentage
     * @param saturation Adjustment as a percentage
     * @return Adjusted value as byte
     */
    private static byte adjustSaturation(double c, double saturation)
    {
        // Example: c 40 with saturation 50 gives 40 + 60 * 0.5 = 70, and with saturation -50 gives
        // 40 + 40 * -0.5 = 20. The result is clamped to 0..100, which fits in a signed byte.
        double lumAvg = (saturation > 0) ? (100 - c) : (c);
        return TypeHelper.toByte(MathUtils.min(100, MathUtils.max(0, c + (lumAvg * (saturation / 100.0)))));
    }


    private static double boostSaturation(double saturation, double boost)
    {
        // The change is proportional to the current saturation, scaled by boost divided by a,
        // where a is 101 minus MathUtils.scaleOf(boost); the result is clamped to 0..100.
        double a = 101.0 - MathUtils.scaleOf(boost);

        return MathUtils.min(100, MathUtils.max(0, saturation + saturation / a * boost));
    }

    /**
     * Here color is the pixel after the global step and range is the original pixel. Only the
     * original's hue decides which ranges apply, and each matching range is applied in turn on top
     * of the previous result.
     */
    private int adjustWithRanges(int color, int range)
    {
        int secondaryColor = color;

        double hue = 0;
        double saturation = 0;
        double lightness = 0;
        double[] hueArray = new double[] {hue};
        double[] saturationArray = new double[] {saturation};
        double[] lightnessArray = new double[] {lightness};

        rgbToHsl(range, hueArray, saturationArray, lightnessArray);

        hue = hueArray[0];
        saturation = saturationArray[0];
        lightness = lightnessArray[0];

        for (AngleRange ar : hueResource.getRanges())
        {
            // A range whose three values are all zero would change nothing, so it is skipped.
            if (ar.getMinValue() == 0
                && ar.getMidValue() == 0
                && ar.getMaxValue() == 0)
            {
                continue;
            }

            if (ar.containsHue(hue))
            {
                // positionOf is clamped to 0..1 and is only used to scale the range's values when
                // the hue lies outside the range's peak.
                double percent = MathUtils.max(0, MathUtils.min(1.0, ar.positionOf(hue)));
                if (ar.containsPeak(hue))
                {
                    // Inside the peak the full values apply: min, mid and max become the hue
                    // shift, saturation boost and lightness of applyRangeAdjustment.
                    secondaryColor = applyRangeAdjustment(secondaryColor,
                        ar.getMinValue(),
                        ar.getMidValue(),
                        ar.getMaxValue());
                }
                else
                {
                    // Outside the peak the values are scaled, e.g. percent 0.5 with min 20 gives a
                    // hue shift of 10.
                    secondaryColor = applyRangeAdjustment(secondaryColor,
                        ar.getMinValue() * percent,
                        ar.getMidValue() * percent,
                        ar.getMaxValue() * percent);
                }
            }
        }

        return secondaryColor;
    }


    /**
     * Keeps the pixel's saturation and lightness but replaces its hue with intensity, then runs
     * colorizeArgb with no hue shift to apply sat and bright.
     */
    private static int shiftHueSaturation(int color, double intensity, double sat, double bright)
    {
        double hue = 0;
        double saturation = 0;
        double lightness = 0;

        double[] hueArray = new double[] {hue};
        double[] saturationArray = new double[] {saturation};
        double[] lightnessArray = new double[] {lightness};
        rgbToHsl(color, hueArray, saturationArray, lightnessArray);

        hue = hueArray[0];
        saturation = saturationArray[0];
        lightness = lightnessArray[0];

        byte r_ComponentTmp = 0;
        byte g_ComponentTmp = 0;
        byte b_ComponentTmp = 0;

        byte[] r_ComponentTmpArray = {r_ComponentTmp};
        byte[] g_ComponentTmpArray = {g_ComponentTmp};
        byte[] b_ComponentTmpArray = {b_ComponentTmp};
        ColorConverter.fromHsl(intensity, saturation, lightness, r_ComponentTmpArray, g_ComponentTmpArray, b_ComponentTmpArray);
        r_ComponentTmp = r_ComponentTmpArray[0];
        g_ComponentTmp = g_ComponentTmpArray[0];
        b_ComponentTmp = b_ComponentTmpArray[0];
        return colorizeArgb(ColorConverter.composeRgb(r_ComponentTmp, g_ComponentTmp, b_ComponentTmp), 0, sat,
            bright);
    }

    /**
     * Converts to HSL, adds intensity to the hue, boosts saturation, moves lightness with
     * adjustSaturation, and converts back, keeping the alpha byte of the input colour.
     */
    private static int colorizeArgb(int color, double intensity, double sat, double light)
    {
        double hue = 0;
        double saturation = 0;
        double lightness = 0;

        double[] hueArray = new double[] {hue};
        double[] saturationArray = new double[] {saturation};
        double[] lightnessArray = new double[] {lightness};
        rgbToHsl(color, hueArray, saturationArray, lightnessArray);

        hue = hueArray[0];
        saturation = saturationArray[0];
        lightness = lightnessArray[0];

        // Java's % keeps the sign, so a negative sum stays negative and is wrapped below: 350 + 20
        // gives 10, while 10 - 30 gives -20 and then 340.
        hue = (hue + intensity) % 360;
        saturation = boostSaturation(saturation, sat);
        lightness = adjustSaturation(lightness, light);
        if (hue < 0)
        {
            hue = 360 + hue;
        }

        byte r_ComponentTmp = 0;
        byte g_ComponentTmp = 0;
        byte b_ComponentTmp = 0;

        byte[] r_ComponentTmpArray = {r_ComponentTmp};
        byte[] g_ComponentTmpArray = {g_ComponentTmp};
        byte[] b_ComponentTmpArray = {b_ComponentTmp};
        ColorConverter.fromHsl(hue, saturation, (byte) lightness, r_ComponentTmpArray, g_ComponentTmpArray, b_ComponentTmpArray);
        r_ComponentTmp = r_ComponentTmpArray[0];
        g_ComponentTmp = g_ComponentTmpArray[0];
        b_ComponentTmp = b_ComponentTmpArray[0];
        return ColorConverter.composeArgb(r_ComponentTmp, g_ComponentTmp, b_ComponentTmp,
            (byte) (color >> 24 & 0xff));
    }

    /**
     * First moves each RGB channel towards the pixel's brightest or darkest channel by light
     * percent via blendChannel. It then rotates the hue by intensity and boosts saturation by sat
     * on the blended colour, keeping the original alpha.
     */
    private static int applyRangeAdjustment(int color, double intensity, double sat, double light)
    {
        int r = 0;
        int g = 0;
        int b = 0;
        int a = 0;
        byte[] r_ComponentTmpArray = {0};
        byte[] g_ComponentTmpArray = {0};
        byte[] b_ComponentTmpArray = {0};
        byte[] a_ComponentTmpArray = {0};
        ColorConverter.splitArgb(color, r_ComponentTmpArray, g_ComponentTmpArray, b_ComponentTmpArray,
            a_ComponentTmpArray);
        byte r_ComponentTmp = (byte) r_ComponentTmpArray[0];
        byte g_ComponentTmp = (byte) g_ComponentTmpArray[0];
        byte b_ComponentTmp = (byte) b_ComponentTmpArray[0];
        byte a_ComponentTmp = (byte) a_ComponentTmpArray[0];
        // min and max come from the original channels and are shared by all three blendChannel
        // calls.
        byte min = MathUtils.min(b_ComponentTmp, MathUtils.min(r_ComponentTmp, g_ComponentTmp));
        byte max = MathUtils.max(b_ComponentTmp, MathUtils.max(r_ComponentTmp, g_ComponentTmp));

        r = blendChannel(r_ComponentTmp, light, max, min);
        g = blendChannel(g_ComponentTmp, light, max, min);
        b = blendChannel(b_ComponentTmp, light, max, min);

        double hue = 0;
        double saturation = 0;
        double lightness = 0;

        double[] hueArray = new double[] {hue};
        double[] saturationArray = new double[] {saturation};
        double[] lightnessArray = new double[] {lightness};
        ColorConverter.toHsl((byte) r, (byte) g, (byte) b, hueArray, saturationArray, lightnessArray);

        hue = hueArray[0];
        saturation = saturationArray[0];
        lightness = lightnessArray[0];

        hue = (hue + intensity) % 360;
        saturation = boostSaturation(saturation, sat);
        if (hue < 0)
        {
            hue = 360 + hue;
        }

        r_ComponentTmpArray[0] = (byte) r;
        g_ComponentTmpArray[0] = (byte) g;
        b_ComponentTmpArray[0] = (byte) b;
        ColorConverter.fromHsl(hue, saturation, lightness, r_ComponentTmpArray, g_ComponentTmpArray, b_ComponentTmpArray);
        r = r_ComponentTmpArray[0];
        g = g_ComponentTmpArray[0];
        b = b_ComponentTmpArray[0];
        return ColorConverter.composeArgb((byte) r, (byte) g, (byte) b, a_ComponentTmp);
    }

    private void bindResource(SignatureRecord[] layersMeta)
    {
        // As with the other layers, the last Hue2Resource wins; if none is found the layer is
        // disposed and an exception is thrown.
        for (SignatureRecord alr : layersMeta)
        {
            if (TypeHelper.isInstanceOf(alr, Hue2Resource.class))
            {
                hueResource = (Hue2Resource) alr;
            }
        }

        if (hueResource == null)
        {
            dispose();
            throw new ArgumentException2("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }
}
