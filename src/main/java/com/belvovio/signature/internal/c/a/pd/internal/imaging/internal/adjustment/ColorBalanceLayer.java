/*
 * Applies a color balance to ARGB pixels using nine shadows/midtones/highlights parameters and a
 * preserve-luminosity flag, all stored in the ColorBalance record found among the linked
 * resources. The setters enforce the -100 to 100 range before writing through to that record.
 * applyAdjustment first overwrites four parameters from its border points, then hands the pixels
 * to saveArgb32Pixels. It then calls adjustColorBalance, which rewrites the array in place. For
 * each channel, a mapper offsets the input byte and toClampedByte applies a power curve built from
 * a tone value and a divider; the two luminosity modes differ in how the offset, tone and divider
 * are derived.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ColorBalance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Represents Color Balance Adjustment Layer and provides access to its parameters
 *
 */
public class
ColorBalanceLayer extends AdjustmentLayer
{
    /**
     * Creates ColorBalance Adjustment Layer from Raw Data
     *
     * @param header Document header
     * @param linkedResources Linked resources
     */
    public ColorBalanceLayer(PsdHeader header, SignatureRecord[] linkedResources)
    {
        // findBalanceResource runs last and throws unless a ColorBalance record is present, so a
        // constructed instance always has balanceResource set.
        super(header, null, linkedResources);
        setResources(linkedResources);
        findBalanceResource(linkedResources);
    }

    /**
     * Every parameter getter and setter delegates here, so changes made through this layer go into
     * the linked record itself.
     */
    private ColorBalance balanceResource;


    /**
     * Enables luminance preservation during color balance
     *
     */
    public final boolean isPreserveLuminosity()
    {
        return balanceResource.isPreserveLuminosity();
    }
    public final void setPreserveLuminosity(boolean value)
    {
        balanceResource.setPreserveLuminosity(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getShadowsCyanRed()
    {
        return balanceResource.getShadowsCyanRed();
    }
    public final void setShadowsCyanRed( short value)
    {
        // Rejects values outside -100..100 before touching the record. For example, 101 throws
        // ArgumentOutOfRangeException with that parameter's ColorBalance constant and leaves the
        // stored value unchanged. The other eight setters follow the same rule.
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_CYAN_RED);
        }
        balanceResource.setShadowsCyanRed(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getShadowsMagentaGreen()
    {
        return balanceResource.getShadowsMagentaGreen();
    }
    public final void setShadowsMagentaGreen(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_MAGENTA_GREEN);
        }
        balanceResource.setShadowsMagentaGreen(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getShadowsYellowBlue()
    {
        return balanceResource.getShadowsYellowBlue();
    }
    public final void setShadowsYellowBlue(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_YELLOW_BLUE);
        }
        balanceResource.setShadowsYellowBlue(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getMidtonesCyanRed()
    {
        return balanceResource.getMidtonesCyanRed();
    }
    public final void setMidtonesCyanRed(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_CYAN_RED);
        }
        balanceResource.setMidtonesCyanRed(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getMidtonesMagentaGreen()
    {
        return balanceResource.getMidtonesMagentaGreen();
    }
    public final void setMidtonesMagentaGreen(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_MAGENTA_GREEN);
        }
        balanceResource.setMidtonesMagentaGreen(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getMidtonesYellowBlue()
    {
        return balanceResource.getMidtonesYellowBlue();
    }
    public final void setMidtonesYellowBlue(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_YELLOW_BLUE);
        }
        balanceResource.setMidtonesYellowBlue(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getHighlightsCyanRed()
    {
        return balanceResource.getHighlightsCyanRed();
    }
    public final void setHighlightsCyanRed(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_CYAN_RED);
        }

        balanceResource.setHighlightsCyanRed(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getHighlightsMagentaGreen()
    {
        return balanceResource.getHighlightsMagentaGreen();
    }
    public final void setHighlightsMagentaGreen(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_MAGENTA_GREEN);
        }
        balanceResource.setHighlightsMagentaGreen(value);
    }

    /**
     * Color Balance Parameter (from -100 to 100)
     *
     */
    public final short getHighlightsYellowBlue()
    {
        return balanceResource.getHighlightsYellowBlue();
    }
    public final void setHighlightsYellowBlue(short value)
    {
        if (value < -100 || value > 100)
        {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_YELLOW_BLUE);
        }
        balanceResource.setHighlightsYellowBlue(value);
    }

    /**
     * Maps colorBorders.x to midtones cyan-red, alphaBorders.x to shadows magenta-green,
     * alphaBorders.y to shadows cyan-red and colorBorders.y to shadows yellow-blue. Each value
     * goes through its range-checked setter, so an out-of-range value throws before any pixel
     * changes, and accepted values remain in the record after the call.
     */
    @Override
    public RasterResult<int[], Rectangle2> applyAdjustment(Rectangle2 newBounds, int[] pixels, Point2 alphaBorders, Point2 colorBorders)
    {
        setMidtonesCyanRed((short) colorBorders.getX());
        setShadowsMagentaGreen((short) alphaBorders.getX());
        setShadowsCyanRed((short) alphaBorders.getY());
        setShadowsYellowBlue((short) colorBorders.getY());

        // The rectangle has the size of newBounds but is anchored at 0,0. This call runs before
        // adjustColorBalance modifies the same array.
        saveArgb32Pixels(new Rectangle2(0, 0, newBounds.getWidth(), newBounds.getHeight()), pixels);
        adjustColorBalance(pixels);
        // Returns the same array that was adjusted, together with a clone of the bounds.
        return new RasterResult<int[], Rectangle2>(pixels, newBounds.Clone());
    }

    /**
     * Reads all nine parameters once and derives a per-channel offset, tone and divider according
     * to the luminosity flag. It then rewrites every pixel in place, carrying alpha over
     * unchanged.
     */
    public final void adjustColorBalance(int[] pixels)
    {
        double shadowsCyanRed = getShadowsCyanRed(), midtonesCyanRed = getMidtonesCyanRed(), highlightsCyanRed = getHighlightsCyanRed();
        double shadowsMagentaGreen = getShadowsMagentaGreen(), midtonesMagentaGreen = getMidtonesMagentaGreen();
        double highlightsMagentaGreen = getHighlightsMagentaGreen(), shadowsYellowBlue = getShadowsYellowBlue();

        double midtonesYellowBlue = getMidtonesYellowBlue(), highlightsYellowBlue = getHighlightsYellowBlue();
        // The offsets start as the shadow values. The non-luminosity branch uses them as they are,
        // and the other branch replaces them.
        double r = shadowsCyanRed, g = shadowsMagentaGreen, b = shadowsYellowBlue;

        final Functions.Mapping<Byte, Double, Double> mapper;
        double redTone, greenTone, blueTone;
        double redDivider, greenDivider, blueDivider;
        byte red = 0, green = 0, blue = 0;
        byte alpha = 0;

        // In the luminosity branch, tones come from splitChroma of the midtones, offsets from
        // invertChannels of the shadows, and dividers from those offsets plus offsetFromMin of the
        // highlights. Example: shadows (20, -10, 0) give offsets (0, 30, 20), and highlights (10,
        // 0, -5) give (15, 5, 0). The dividers are then 255-0-15 = 240, 255-30-5 = 220 and
        // 255-20-0 = 235.
        if (isPreserveLuminosity())
        {
            double[] r1 = new double[]{0f};
            double[] g1 = new double[]{0f};
            double[] b1 = new double[]{0f};
            splitChroma(midtonesCyanRed, midtonesMagentaGreen, midtonesYellowBlue, r1, g1, b1);
            redTone = r1[0];
            greenTone = g1[0];
            blueTone = b1[0];

            r1 = new double[]{r};
            g1 = new double[]{g};
            b1 = new double[]{b};
            invertChannels(shadowsCyanRed, shadowsMagentaGreen, shadowsYellowBlue, r1, g1, b1);

            double[] temp = new double[]{0f};
            double[] temp2 = new double[]{0f};
            double[] temp3 = new double[]{0f};
            offsetFromMin(highlightsCyanRed, highlightsMagentaGreen, highlightsYellowBlue, temp, temp2, temp3);

            // computeChannelLevel may lower the offset stored in its array, so r, g and b are read
            // back after each call.
            redDivider = computeChannelLevel(r1, temp[0]);
            r = r1[0];

            greenDivider = computeChannelLevel(g1, temp2[0]);
            g = g1[0];

            blueDivider = computeChannelLevel(b1, temp3[0]);
            b = b1[0];

            mapper = new Functions.Mapping<Byte, Double, Double>()
            {
                @Override public Double apply(Byte b, Double a)
                {
                    // Subtracts the offset from the unsigned byte. toClampedByte later treats a
                    // negative result as 0.
                    return (b & 255) - a;
                }
            };
        }
        else
        {
            // Example of the non-luminosity branch for red, with shadows -20, midtones 10 and
            // highlights 30: tone = -10 + 10 + 15 = 15, divider = 255 - 30 - 20 = 205, and an
            // input of 100 maps to 80.
            redTone = averageWeighted(shadowsCyanRed, midtonesCyanRed, highlightsCyanRed);
            greenTone = averageWeighted(shadowsMagentaGreen, midtonesMagentaGreen, highlightsMagentaGreen);
            blueTone = averageWeighted(shadowsYellowBlue, midtonesYellowBlue, highlightsYellowBlue);
            redDivider = shiftBrightness(shadowsCyanRed, highlightsCyanRed);
            greenDivider = shiftBrightness(shadowsMagentaGreen, highlightsMagentaGreen);
            blueDivider = shiftBrightness(shadowsYellowBlue, highlightsYellowBlue);

            mapper = new Functions.Mapping<Byte, Double, Double>()
            {
                @Override public Double apply(Byte b, Double a)
                {
                    // Only a negative offset changes the input, lowering it with a floor of 0. A
                    // zero or positive offset passes the byte through.
                    return a < 0 ? MathHelper2.max((b & 255) + a, 0) : b & 255;
                }
            };
        }

        for (int i = 0; i < pixels.length; i++)
        {
            // One-element arrays receive the split bytes. The repacked pixel keeps the original
            // alpha.
            byte[] red1 = new byte[]{red};
            byte[] green1 = new byte[]{green};
            byte[] blue1 = new byte[]{blue};
            byte[] alpha1 = new byte[]{alpha};

            ColorConverter.splitArgb(pixels[i], red1, green1, blue1, alpha1);
            red = red1[0];
            green = green1[0];
            blue = blue1[0];
            alpha = alpha1[0];

            pixels[i] = ColorConverter.packArgb(
                    toClampedByte(mapper.apply(red, r), redTone, redDivider),
                    toClampedByte(mapper.apply(green, g), greenTone, greenDivider),
                    toClampedByte(mapper.apply(blue, b), blueTone, blueDivider),
                    alpha);
        }
    }

    /**
     * Returns the divider 255 - offset - minimum and ensures it is at least 1. Example: offset 200
     * and minimum 60 give -5, so the offset is rewritten to 194 and 1 is returned, which keeps 255
     * - 194 - 60 = 1 consistent.
     */
    private static double computeChannelLevel(double[] value, double minimum)
    {
        double brightener = (255 - value[0]) - minimum;

        if (brightener < 1)
        {
            value[0] = (255 - minimum) - 1;
            brightener = 1;
        }

        return brightener;
    }

    /**
     * Channels equal to the maximum get half the spread, and the others get value - half spread -
     * min. Example (30, 10, -10): the spread is 40 and half is 20, so red gets 20, green 10 - 20 +
     * 10 = 0 and blue -10 - 20 + 10 = -20. Equal inputs all get 0, and a tolerance of 1e-6 decides
     * whether a value matches the maximum.
     */
    private static void splitChroma(double midtonesCyanRed, double midtonesMagentaGreen, double midtonesYellowBlue, double[] r, double[] g, double[] b)
    {
        double min = MathHelper2.min(midtonesCyanRed, MathHelper2.min(midtonesMagentaGreen, midtonesYellowBlue));
        double max = MathHelper2.max(midtonesCyanRed, MathHelper2.max(midtonesMagentaGreen, midtonesYellowBlue));
        double brightBase = (max - min) / 2;

        r[0] = MathHelper2.abs(midtonesCyanRed - max) < 1.0E-006 ? brightBase : midtonesCyanRed - brightBase - min;
        g[0] = MathHelper2.abs(midtonesMagentaGreen - max) < 1.0E-006 ? brightBase : midtonesMagentaGreen - brightBase - min;
        b[0] = MathHelper2.abs(midtonesYellowBlue - max) < 1.0E-006 ? brightBase : midtonesYellowBlue - brightBase - min;
    }

    /**
     * Gives each shadow value's distance below the largest one, so the largest channel gets 0 and
     * the others are non-negative.
     */
    private static void invertChannels(double shadowsCyanRed, double shadowsMagentaGreen, double shadowsYellowBlue, double[] r, double[] g, double[] b)
    {
        double max = MathHelper2.max(shadowsCyanRed, MathHelper2.max(shadowsMagentaGreen, shadowsYellowBlue));

        r[0] = max - shadowsCyanRed;
        g[0] = max - shadowsMagentaGreen;
        b[0] = max - shadowsYellowBlue;
    }

    /**
     * Gives each highlight value's distance above the smallest one, so the smallest channel gets
     * 0.
     */
    private static void offsetFromMin(double highlightsCyanRed, double highlightsMagentaGreen, double highlightsYellowBlue, double[] r, double[] g, double[] b)
    {
        double min = MathHelper2.min(highlightsCyanRed, MathHelper2.min(highlightsMagentaGreen, highlightsYellowBlue));

        r[0] = highlightsCyanRed - min;
        g[0] = highlightsMagentaGreen - min;
        b[0] = highlightsYellowBlue - min;
    }

    /**
     * Treats a negative input as 0, divides by the divider, raises the result to 1 / 2^(midtones /
     * 100), then scales to 0..255 and clamps. Example: input 64, divider 255 and midtones 100 give
     * exponent 0.5, and 0.251^0.5 ≈ 0.501, about 127.8 before conversion. Midtones -100 give
     * exponent 2, which darkens instead.
     */
    private static byte toClampedByte(double input, double midtones, double divider)
    {
        double exposure = MathHelper2.pow(2, midtones / 100);
        double tone = MathHelper2.pow(MathHelper2.max(input, 0) / divider, 1.0 / exposure);

        return TypeHelper.toByte(clampRange(tone * 255, 0, 255));
    }

    /**
     * Starts at 255, subtracts a positive highlight and adds a negative shadow; positive shadows
     * and negative highlights are ignored. With both values in -100..100 the result is at least
     * 55. For example, lower -30 and higher 40 give 185.
     */
    private static double shiftBrightness(double lower, double higher)
    {
        double boost = 255.0;

        if (higher > 0)
        {
            boost -= higher;
        }

        if (lower < 0)
        {
            boost += lower;
        }

        return boost;
    }

    /**
     * Counts the midtones fully and the shadows and highlights at half weight. For example, (20,
     * 10, -40) gives 10 + 10 - 20 = 0.
     */
    private static double averageWeighted(double a, double b, double c)
    {
        return a / 2 + b + c / 2;
    }

    private static double clampRange(double value, double min, double max)
    {
        return value < min ? min : Math.min(value, max);
    }

    /**
     * If several ColorBalance records are present, the last one wins. If there are none, the layer
     * disposes itself before throwing.
     */
    private void findBalanceResource(SignatureRecord[] blocks)
    {
        for (SignatureRecord signatureRecord : blocks)
        {
            if (TypeHelper.isInstance(signatureRecord, ColorBalance.class))
            {
                balanceResource = (ColorBalance) signatureRecord;
            }
        }

        if (balanceResource == null)
        {
            dispose();
            throw new ArgumentException2("Cannot create Color Balance Adjustment Layer without BlncResource");
        }
    }
}
