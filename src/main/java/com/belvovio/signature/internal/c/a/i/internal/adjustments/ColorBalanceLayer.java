/*
 * Applies a colour balance adjustment driven by one ColorBalance resource taken from the extra
 * headers. It holds nine offsets (shadows, midtones and highlights on three axes) plus a
 * preserve-luminosity flag. The setters reject offsets outside −100..100 before writing them.
 * applyBalance reads all ten values once and derives, per channel, a shift, a gamma exponent and
 * an input range by one of two methods chosen by the flag. It then maps each pixel's three colour
 * channels through shift, range division and a power curve, keeping alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.graphics.engine.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorBalance;
import com.belvovio.signature.internal.graphics.engine.core.internal.delegates.functions.Accumulator;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.graphics.engine.core.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.graphics.engine.core.internal.layers.LayerSource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

public class ColorBalanceLayer extends AdjustmentLayer {
    private ColorBalance resource;

    public ColorBalanceLayer(LayerSource baseLayer, PsdHeader[] additionalLayers) {
        super(baseLayer, null, additionalLayers);
        initResources(additionalLayers);
        resolveResources(additionalLayers);
    }


    /**
     * Returns the preserve-luminosity flag, which selects applyBalance's method.
     */
    public final boolean clearCache() {
        return resource.isPreserveLuminosity();
    }

    public final void setPreserveLuminosity(boolean value) {
        resource.setPreserveLuminosity(value);
    }

    /**
     * Returns the shadow cyan–red offset.
     */
    public final short updateOffsetResource() {
        return resource.getShadowCyanRed();
    }

    public final void setShadowsCyanRed(short value) {
        // Both bounds are inclusive; every setter below applies the same −100..100 check, each
        // with its own message.
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_CYAN_RED_ERROR);
        }
        resource.setShadowCyanRed(value);
    }

    /**
     * Returns the shadow magenta–green offset.
     */
    public final short getLayerKeyInfo() {
        return resource.getShadowMagentaGreen();
    }

    public final void setShadowsMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_MAGENTA_GREEN_ERROR);
        }
        resource.setShadowMagentaGreen(value);
    }

    /**
     * Returns the shadow yellow–blue offset.
     */
    public final short getModificationInfo() {
        return resource.getShadowYellowBlue();
    }

    public final void setShadowsYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.SHADOWS_YELLOW_BLUE_ERROR);
        }
        resource.setShadowYellowBlue(value);
    }

    /**
     * Returns the midtone cyan–red offset.
     */
    public final short getOpacityInfo() {
        return resource.getMidtoneCyanRed();
    }

    public final void setMidtonesCyanRed(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_CYAN_RED_ERROR);
        }
        resource.setMidtoneCyanRed(value);
    }

    /**
     * Returns the midtone magenta–green offset.
     */
    public final short getLayerNameInfo() {
        return resource.getMidtoneMagentaGreen();
    }

    public final void setMidtonesMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_MAGENTA_GREEN_ERROR);
        }
        resource.setMidtoneMagentaGreen(value);
    }

    /**
     * Returns the midtone yellow–blue offset.
     */
    public final short getLayerTreeInfo() {
        return resource.getMidtoneYellowBlue();
    }

    public final void setMidtonesYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.MIDTONES_YELLOW_BLUE_ERROR);
        }
        resource.setMidtoneYellowBlue(value);
    }

    /**
     * Returns the highlight cyan–red offset.
     */
    public final short getSectionInfo() {
        return resource.getHighlightCyanRed();
    }

    public final void setHighlightsCyanRed(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_CYAN_RED_ERROR);
        }
        resource.setHighlightCyanRed(value);
    }

    /**
     * Returns the highlight magenta–green offset.
     */
    public final short createDefaultHeader() {
        return resource.getHighlightMagentaGreen();
    }

    public final void setHighlightsMagentaGreen(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_MAGENTA_GREEN_ERROR);
        }
        resource.setHighlightMagentaGreen(value);
    }

    public final short getHighlightsYellowBlue() {
        return resource.getHighlightYellowBlue();
    }

    public final void setHighlightsYellowBlue(short value) {
        if (value < -100 || value > 100) {
            throw new ArgumentOutOfRangeException(ColorBalance.HIGHLIGHTS_YELLOW_BLUE_ERROR);
        }
        resource.setHighlightYellowBlue(value);
    }

    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle bounds, int[] pixels, Point startOffset, Point endOffset) {
        setRight(endOffset.getX());
        setLeft(startOffset.getX());
        setTop(startOffset.getY());
        setBottom(endOffset.getY());
        // The save rectangle sits at the origin with the bounds' size, while the returned result
        // keeps the original bounds.
        saveArgb32Pixels(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()), pixels);
        // The pixels are adjusted in place, so the returned array is the caller's.
        applyBalance(pixels);
        return new ImageResult<>(pixels, bounds.Clone());
    }

    public final void applyBalance(int[] data) {
        double rm = 0.0d;
        double gm = 0.0d;
        double bm = 0.0d;
        // Cyan–red offsets feed the r channel, magenta–green the g channel and yellow–blue the b
        // channel.
        double rsh1 = updateOffsetResource();
        double rmd1 = getOpacityInfo();
        double rhi1 = getSectionInfo();
        double gsh1 = getLayerKeyInfo();
        double gmd1 = getLayerNameInfo();
        double ghi1 = createDefaultHeader();
        double bsh1 = getModificationInfo();
        double bmd1 = getLayerTreeInfo();
        double bhi1 = getHighlightsYellowBlue();
        double rsh = rsh1;
        double gsh = gsh1;
        double bsh = bsh1;
        byte r = 0;
        byte g = 0;
        byte b = 0;
        byte a = 0;
        double rRange;
        double gRange;
        double bRange;
        Accumulator<Byte, Double, Double> accum;

        if (clearCache()) {
            double[] rmOut = {0};
            double[] gmOut = {0};
            double[] bmOut = {0};
            // Spreads the midtones around zero. For (40, 10, −20), c1 = 30, so the largest becomes
            // 30 and the others 10 − 30 + 20 = 0 and −20 − 30 + 20 = −30.
            computeSaturationOffsets(rmd1, gmd1, bmd1, rmOut, gmOut, bmOut);
            rm = rmOut[0];
            gm = gmOut[0];
            bm = bmOut[0];
            double[] rshOut = {0};
            double[] gshOut = {0};
            double[] bshOut = {0};
            // Turns the shadows into distances below their maximum: (20, −10, 0) gives (0, 30,
            // 20).
            computeNeutralOffsets(rsh1, gsh1, bsh1, rshOut, gshOut, bshOut);
            rsh = rshOut[0];
            gsh = gshOut[0];
            bsh = bshOut[0];
            double[] rhiOut = {0};
            double[] ghiOut = {0};
            double[] bhiOut = {0};
            // Turns the highlights into distances above their minimum: (10, 30, −10) gives (20,
            // 40, 0).
            computeShadowOffsets(rhi1, ghi1, bhi1, rhiOut, ghiOut, bhiOut);
            double rhi = rhiOut[0];
            double ghi = ghiOut[0];
            double bhi = bhiOut[0];
            // The out arrays are reused to pass each shadow offset into clampComponent and take
            // back the possibly lowered value.
            rhiOut[0] = rsh;
            rRange = clampComponent(rhiOut, rhi);
            rsh = rhiOut[0];
            ghiOut[0] = gsh;
            gRange = clampComponent(ghiOut, ghi);
            gsh = ghiOut[0];
            bhiOut[0] = bsh;
            bRange = clampComponent(bhiOut, bhi);
            bsh = bhiOut[0];
            // On this path the shift may go negative; toChannelByte floors it at zero.
            accum = new Accumulator<Byte, Double, Double>() {
                @Override
                public Double invoke(Byte first, Double second) {
                    return (first.byteValue() & 255) - second;
                }
            };
        } else {
            // rm is half the shadow plus the midtone plus half the highlight: shadow −20, midtone
            // 10 and highlight 30 give 15.
            rm = weightedAverage(rsh1, rmd1, rhi1);
            gm = weightedAverage(gsh1, gmd1, ghi1);
            bm = weightedAverage(bsh1, bmd1, bhi1);
            // With the same numbers the range is 255 − 30 − 20 = 205.
            rRange = computeBalanceLimit(rsh1, rhi1);
            gRange = computeBalanceLimit(gsh1, ghi1);
            bRange = computeBalanceLimit(bsh1, bhi1);
            // Only negative shadow offsets shift the value, floored at zero: −20 turns 100 into
            // 80, and positive offsets leave it unchanged.
            accum = new Accumulator<Byte, Double, Double>() {
                @Override
                public Double invoke(Byte first, Double second) {
                    return second.doubleValue() < 0.0d ? MathUtils.max((first.byteValue() & 255) + second.doubleValue(), 0.0d) : (double) (first.byteValue() & 255);
                }
            };
        }
        for (int pos = 0; pos < data.length; pos++) {
            byte[] rTemp = {r};
            byte[] gTemp = {g};
            byte[] bTemp = {b};
            byte[] aTemp = {a};
            ColorConversion.intToArgb(data[pos], rTemp, gTemp, bTemp, aTemp);
            r = rTemp[0];
            g = gTemp[0];
            b = bTemp[0];
            a = aTemp[0];
            // Each channel is shifted, divided by its range and curved through toChannelByte, and
            // alpha is written back unchanged.
            data[pos] = ColorConversion.packArgb(toChannelByte(accum.invoke(r, rsh), rm, rRange),
                    toChannelByte(accum.invoke(g, gsh), gm, gRange),
                    toChannelByte(accum.invoke(b, bsh), bm, bRange),
                    a);
        }
    }

    /**
     * Returns the range 255 − shadow − highlight when it is at least 1, leaving the shadow alone.
     * Otherwise it lowers the shadow to 254 − highlight and returns 1, so toChannelByte never
     * divides by zero. Shadow 0 and highlight 20 give 235; shadow 240 and highlight 20 give shadow
     * 234 and range 1.
     */
    private static double clampComponent(double[] components, double hi) {
        double value = 255.0d - components[0] - hi;
        if (value >= 1.0d) {
            return value;
        }
        components[0] = (255.0d - hi) - 1.0d;
        return 1.0d;
    }

    /**
     * Every input within 1e-6 of the maximum gets c1, and the rest are shifted by −c1 − min. The
     * three out arrays receive the results for r, g and b in that order.
     */
    private static void computeSaturationOffsets(double r, double g, double b, double[] minAcc, double[] maxAcc, double[] midAcc) {
        double v1 = MathUtils.min(r, MathUtils.min(g, b));
        double v2 = MathUtils.max(r, MathUtils.max(g, b));
        double c1 = (v2 - v1) / 2.0d;
        boolean maxR = MathUtils.abs(r - v2) < 1.0E-6d;
        boolean maxG = MathUtils.abs(g - v2) < 1.0E-6d;
        boolean maxB = MathUtils.abs(b - v2) < 1.0E-6d;
        minAcc[0] = maxR ? c1 : (r - c1) - v1;
        maxAcc[0] = maxG ? c1 : (g - c1) - v1;
        midAcc[0] = maxB ? c1 : (b - c1) - v1;
    }

    private static void computeNeutralOffsets(double r, double g, double b, double[] hiAcc, double[] midAcc, double[] loAcc) {
        double v = MathUtils.max(r, MathUtils.max(g, b));
        hiAcc[0] = v - r;
        midAcc[0] = v - g;
        loAcc[0] = v - b;
    }

    private static void computeShadowOffsets(double r, double g, double b, double[] hiAcc, double[] midAcc, double[] loAcc) {
        double v = MathUtils.min(r, MathUtils.min(g, b));
        hiAcc[0] = r - v;
        midAcc[0] = g - v;
        loAcc[0] = b - v;
    }

    /**
     * Maps a shifted value to a byte by dividing it by the range u and raising it to 1/2^(m/100).
     * With v = 80, u = 205 and m = 15 the exponent is about 0.901, giving about 0.428 × 255 ≈ 109.
     * m = 0 gives the linear 80/205 × 255 ≈ 99.5. The result is clamped to 0..255 before the cast.
     */
    private static byte toChannelByte(double v, double m, double u) {
        double m1 = MathUtils.pow(2.0d, m / 100.0d);
        return TypeHelper.castToByte(clampMidpoint((MathUtils.pow(MathUtils.max(v, 0.0d) / u, 1.0d / m1) * 255.0d), 0.0d, 255.0d));
    }

    /**
     * Starts at 255, subtracts only a positive highlight and adds only a negative shadow, so zero
     * offsets keep the full 255.
     */
    private static double computeBalanceLimit(double lo, double hi) {
        double limit = 255.0d;
        if (hi > 0.0d) {
            limit -= hi;
        }
        if (lo < 0.0d) {
            limit += lo;
        }
        return limit;
    }

    /**
     * Not a mean: the outer two arguments count half each and the middle one fully.
     */
    private static double weightedAverage(double a, double b, double c) {
        return (a / 2.0d) + b + (c / 2.0d);
    }

    /**
     * Clamps v to [a, b]: below a it returns a, otherwise the smaller of v and b.
     */
    private static double clampMidpoint(double v, double a, double b) {
        return v < a ? a : Math.min(v, b);
    }

    /**
     * If several ColorBalance headers are present, the last one wins. Without one, the layer is
     * disposed before the exception is thrown.
     */
    private void resolveResources(PsdHeader[] additionalLayers) {
        for (PsdHeader layer : additionalLayers) {
            if (TypeHelper.isType(layer, ColorBalance.class)) {
                resource = (ColorBalance) layer;
            }
        }
        if (resource == null) {
            dispose();
            throw new AdjustmentException("Cannot create Color Balance Adjustment Layer without BlncResource");
        }
    }
}
