/*
 * Applies a color balance to a packed ARGB buffer in place, using the nine shadow, midtone and
 * highlight values and the preserve-luminosity flag of the last ColorBalance record in the
 * supplied records. The constructor loads resources and binds that record, and fails with
 * CodecException when there is none. render sets the current position and size and calls
 * prepareSource. applyBalance then derives an offset, a gamma base and a divisor for each of red,
 * green and blue, in one of two ways chosen by the flag, and maps each channel through
 * toAdjustedByte while alpha passes through unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ColorBalance;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;

/**
 * Represents a Color Balance Adjustment Layers handler to be able change
 * Color Balance Adjustment Layer into raster for further usage
 */
public class FontHandler extends AdjustmentLayer {
    /**
     * Bound in the constructor and read by every getter, so it is non-null on any instance whose
     * construction finished.
     */
    private ColorBalance balance;

    /**
     * Passes null as the second base argument, and loads resources before bindResource searches
     * the same collection for the record.
     */
    public FontHandler(PsdHeader header, SignatureRecord[] collection) {
        super(header, null, collection);
        loadResources(collection);
        bindResource(collection);
    }

    public final boolean isPreserveLuminosity() {
        return balance.isPreserveLuminosity();
    }

    public final short getShadowsCyanRed() {
        return balance.getShadowsCyanRed();
    }

    public final short getShadowsMagentaGreen() {
        return balance.getShadowsMagentaGreen();
    }

    public final short getShadowsYellowBlue() {
        return balance.getShadowsYellowBlue();
    }

    public final short getMidtonesCyanRed() {
        return balance.getMidtonesCyanRed();
    }

    public final short getMidtonesMagentaGreen() {
        return balance.getMidtonesMagentaGreen();
    }

    public final short getMidtonesYellowBlue() {
        return balance.getMidtonesYellowBlue();
    }

    public final short getHighlightsCyanRed() {
        return balance.getHighlightsCyanRed();
    }

    public final short getHighlightsMagentaGreen() {
        return balance.getHighlightsMagentaGreen();
    }

    public final short getHighlightsYellowBlue() {
        return balance.getHighlightsYellowBlue();
    }

    /**
     * Renders the linked adjusting layer.
     *
     * @param visibleArea Visible area coordinates
     * @param source Source buffer
     * @param startingPoint Starting point
     * @param exporedMax Gets max values from expored canvas
     * @return Returns a buffer and rendered area
     */
    @Override
    public Pair<int[], Rectangle2> render(final Rectangle2 visibleArea, int[] source, Point2 startingPoint,
            Point2 exporedMax) {
        // The export extent becomes the current size and the starting point the current position,
        // both set before prepareSource is called.
        setCurrentWidth(exporedMax.getX());
        setCurrentX(startingPoint.getX());
        setCurrentY(startingPoint.getY());
        setCurrentHeight(exporedMax.getY());
        
        // prepareSource receives a rectangle at the origin sized like visibleArea. The pixels are
        // then rewritten in the same array, so the returned pair holds source itself and a copy of
        // visibleArea.
        prepareSource(new Rectangle2(0, 0, visibleArea.getWidth(), visibleArea.getHeight()), source);
        applyBalance(source);
        
        return new Pair<int[], Rectangle2>(source, visibleArea.copy());
    }

    /**
     * Red, green and blue each use one value triple: cyan-red, magenta-green and yellow-blue
     * respectively. Each channel gets an offset fed to filterColors, a base that sets the exponent
     * in toAdjustedByte, and a remainder used as the divisor.
     */
    final void applyBalance(int[] pixels) {
        double shadowOffset0 = 0;
        double shadowOffset1 = 0;
        double shadowOffset2 = 0;

        double shadowsCyanRed = getShadowsCyanRed();
        double midtonesCyanRed = getMidtonesCyanRed();
        double highlightsCyanRed = getHighlightsCyanRed();
        double shadowsMagentaGreen = getShadowsMagentaGreen();
        double midtonesMagentaGreen = getMidtonesMagentaGreen();
        double highlightsMagentaGreen = getHighlightsMagentaGreen();
        double shadowsYellowBlue = getShadowsYellowBlue();
        double midtonesYellowBlue = getMidtonesYellowBlue();
        double highlightsYellowBlue = getHighlightsYellowBlue();

        // They start as the raw shadow values, and only the preserve-luminosity branch replaces
        // them, so the other branch's filterColors sees each channel's shadow value.
        double offset0 = shadowsCyanRed;
        double offset1 = shadowsMagentaGreen;
        double offset2 = shadowsYellowBlue;

        byte channel0 = 0;
        byte channel1 = 0;
        byte channel2 = 0;
        byte channel3 = 0;

        double baseOffset0;
        double baseOffset1;
        double baseOffset2;

        double remainder0;
        double remainder1;
        double remainder2;
        
        Func2<Byte, Double, Double> filterColors;

        // With luminosity preserved, each triple is turned into differences within the triple.
        // Midtones are centred on half their spread, shadows become distances below the largest
        // shadow, and highlights become distances above the smallest highlight.
        if (isPreserveLuminosity()) {
            double[] baseOffset0Ref = new double[]{ 0 };
            double[] baseOffset1Ref = new double[]{ 0 };
            double[] baseOffset2Ref = new double[]{ 0 };
            
            computeOffsets(midtonesCyanRed, midtonesMagentaGreen, midtonesYellowBlue, 
                baseOffset0Ref, baseOffset1Ref, baseOffset2Ref);
            
            baseOffset0 = baseOffset0Ref[0];
            baseOffset1 = baseOffset1Ref[0];
            baseOffset2 = baseOffset2Ref[0];

            double[] offset0Ref = new double[]{ offset0 };
            double[] offset1Ref = new double[]{ offset1 };
            double[] offset2Ref = new double[]{ offset2 };
            
            computeMaxOffsets(shadowsCyanRed, shadowsMagentaGreen, shadowsYellowBlue,
                    offset0Ref, offset1Ref, offset2Ref);

            double[] highlightsOffset0Ref = new double[]{ 0 };
            double[] highlightsOffset1Ref = new double[]{ 0 };
            double[] highlightsOffset2Ref = new double[]{ 0 };
                    
            computeMinOffsets(highlightsCyanRed, highlightsMagentaGreen, highlightsYellowBlue, 
                highlightsOffset0Ref, highlightsOffset1Ref, highlightsOffset2Ref);

            // The remainder is 255 minus the shadow offset minus the highlight offset. For offsets
            // 30 and 10 it is 215. For 250 and 10 it would be -5, so adjustRemainder lowers the
            // shadow offset to 244 through the array and returns 1.
            remainder0 = adjustRemainder(offset0Ref, highlightsOffset0Ref[0]);
            offset0 = offset0Ref[0];
            
            remainder1 = adjustRemainder(offset1Ref, highlightsOffset1Ref[0]);
            offset1 = offset1Ref[0];
            
            remainder2 = adjustRemainder(offset2Ref, highlightsOffset2Ref[0]);
            offset2 = offset2Ref[0];
               
            // Subtracts the offset from the unsigned channel value; a negative result counts as 0
            // in toAdjustedByte.
            filterColors = new Func2<Byte, Double, Double>() {
                @Override
                public Double invoke(Byte value, Double offset) {
                    return (value & 0xFF) - offset;
                }
            };
        } else {
            // The base is half the shadow plus the midtone plus half the highlight, e.g. shadow
            // 20, midtone 10 and highlight -30 give 10 + 10 - 15 = 5.
            baseOffset0 = midtoneValue(shadowsCyanRed, midtonesCyanRed, highlightsCyanRed);
            baseOffset1 = midtoneValue(shadowsMagentaGreen, midtonesMagentaGreen, highlightsMagentaGreen);
            baseOffset2 = midtoneValue(shadowsYellowBlue, midtonesYellowBlue, highlightsYellowBlue);
            // The first argument is the shadow value: shadow -20 with highlight 30 gives 255 - 30
            // - 20 = 205.
            remainder0 = computeChannelValue(shadowsCyanRed, highlightsCyanRed);
            remainder1 = computeChannelValue(shadowsMagentaGreen, highlightsMagentaGreen);
            remainder2 = computeChannelValue(shadowsYellowBlue, highlightsYellowBlue);

            // A negative shadow darkens by adding it to the unsigned value, floored at 0; a zero
            // or positive shadow leaves the value as it is.
            filterColors = new Func2<Byte, Double, Double>() {
                @Override
                public Double invoke(Byte value, Double offset) {
                    return offset < 0 ? MathHelper.max(((value & 0xFF) + offset), 0) : (value & 0xFF);
                }
            };
        }

        // Each pixel is unpacked in red, green, blue, alpha order, its colors are filtered and
        // adjusted with their own base and remainder, and it is repacked with the original alpha.
        for (int i = 0; i < pixels.length; i++) {
            byte[] red = new byte[] {channel0};
            byte[] green = new byte[] {channel1};
            byte[] blue = new byte[] {channel2};
            byte[] alpha = new byte[] {channel3};
            ColorConverter.unpackArgb(pixels[i], 
                red, green, blue, alpha);
            channel0 = red[0];
            channel1 = green[0];
            channel2 = blue[0];
            channel3 = alpha[0];
                    
            byte b0 = toAdjustedByte(filterColors.invoke(channel0, offset0), baseOffset0, remainder0);
            byte b1 = toAdjustedByte(filterColors.invoke(channel1, offset1), baseOffset1, remainder1);
            byte b2 = toAdjustedByte(filterColors.invoke(channel2, offset2), baseOffset2, remainder2);
            
            pixels[i] = ColorConverter.packArgb(b0, b1, b2, channel3);
        }
    }

    private static double adjustRemainder(double[] offset0, double midtoneCyanRed) {
        double remainder = 255 - offset0[0] - midtoneCyanRed;
        double res = remainder;
        // This keeps the divisor used by toAdjustedByte at 1 or more in the preserve-luminosity
        // branch, so that division never meets zero or a negative number.
        if (remainder >= 1) {
            return res;
        } else {
            offset0[0] = 255 - midtoneCyanRed - 0x1;
            return 0x1;
        }
    }
    
    /**
     * With min and max of the triple and half = (max - min) / 2, a value equal to max within 1e-6
     * becomes half, and any other becomes value - half - min. (20, 0, -10) gives 15, -5 and -15.
     * Tied maxima, as in (10, 10, 0), both get 5, while the 0 becomes -5.
     */
    private static void computeOffsets(double midtonesCyanRed, double midtonesMagentaGreen, double midtonesYellowBlue,
        double[] shadowsOffset0, double[] shadowsOffset1, double[] shadowsOffset2) {
        double minVal = MathHelper.min(midtonesCyanRed, MathHelper.min(midtonesMagentaGreen, midtonesYellowBlue));
        double maxVal = MathHelper.max(midtonesCyanRed, MathHelper.max(midtonesMagentaGreen, midtonesYellowBlue));
        double maxVal2 = (maxVal - minVal) / 2;

        boolean offset0 = MathHelper.abs(midtonesCyanRed - maxVal) < 0.000001;
        boolean offset1 = MathHelper.abs(midtonesMagentaGreen - maxVal) < 0.000001;
        boolean offset2 = MathHelper.abs(midtonesYellowBlue - maxVal) < 0.000001;
        shadowsOffset0[0] = offset0 ? maxVal2 : midtonesCyanRed - maxVal2 - minVal;
        shadowsOffset1[0] = offset1 ? maxVal2 : midtonesMagentaGreen - maxVal2 - minVal;
        shadowsOffset2[0] = offset2 ? maxVal2 : midtonesYellowBlue - maxVal2 - minVal;
    }

    /**
     * Each output is how far that shadow value lies below the largest of the three, so it is never
     * negative; (10, -20, 0) gives 0, 30 and 10.
     */
    private static void computeMaxOffsets(double shadowsCyanRed, double shadowsMagentaGreen, double shadowsYellowBlue,
        double[] shadowsOffset0, double[] shadowsOffset1, double[] shadowsOffset2) {
        double maxVal = MathHelper.max(shadowsCyanRed, MathHelper.max(shadowsMagentaGreen, shadowsYellowBlue));
        shadowsOffset0[0] = maxVal - shadowsCyanRed;
        shadowsOffset1[0] = maxVal - shadowsMagentaGreen;
        shadowsOffset2[0] = maxVal - shadowsYellowBlue;
    }
    
    /**
     * Applied to the highlight triple, each output is how far the value lies above the smallest of
     * the three, never negative; (0, 5, -5) gives 5, 10 and 0.
     */
    private static void computeMinOffsets(double midtonesCyanRed, double midtonesMagentaGreen, double midtonesYellowBlue,
        double[] midtonesOffset0, double[] midtonesOffset1, double[] midtonesOffset2) {
        double minVal = MathHelper.min(midtonesCyanRed, MathHelper.min(midtonesMagentaGreen, midtonesYellowBlue));
        midtonesOffset0[0] = midtonesCyanRed - minVal;
        midtonesOffset1[0] = midtonesMagentaGreen - minVal;
        midtonesOffset2[0] = midtonesYellowBlue - minVal;
    }

    /**
     * The exponent is 1 / 2^(base / 100), so base 0 scales linearly and base 100 takes a square
     * root. Value 128 with base 100 and divisor 255 gives (128 / 255)^0.5 * 255, about 180.7.
     * Value 100 with base 0 and divisor 200 gives 127.5. Negative values count as 0, and the
     * result is clamped to 0..255 before TypeUtils.toByte.
     */
    private static byte toAdjustedByte(double value, double shadowsOffset, double highlights) {
        double power = MathHelper.pow(0x2, (double) shadowsOffset / 0x64);
        return TypeUtils.toByte(clamp(MathHelper.pow(MathHelper.max(value, 0) / highlights, 0x1 / power) * 0xFF, 0, 0xFF));
    }

    /**
     * Starts at 255, subtracts a positive second argument and adds a negative first argument;
     * other signs leave 255.
     */
    private static double computeChannelValue(double midtonesCyanRed, double highlightsCyanRed) {
        double result = 0xFF;
        if (highlightsCyanRed > 0) {
            result -= highlightsCyanRed;
        }

        if (midtonesCyanRed < 0) {
            result += midtonesCyanRed;
        }
        
        return result;
    }

    private static double midtoneValue(double shadowsCyanRed, double midtonesCyanRed, double highlightsCyanRed) {
        return shadowsCyanRed / 0x2 + midtonesCyanRed + highlightsCyanRed / 0x2;
    }

    private static double clamp(double value, double lo, double hi) {
        return value < lo ? lo : value > hi ? hi : value;
    }

    /**
     * If several ColorBalance records are present, the last one wins; without one, the layer is
     * disposed before CodecException is thrown.
     */
    private void bindResource(SignatureRecord[] collection) {
        for (SignatureRecord record : collection) {
            if (TypeUtils.isInstance(record, ColorBalance.class)) {
                balance = (ColorBalance) record;
            }
        }

        if (balance == null) {
            dispose();
            String message = "Cannot create Color Balance Adjustment Layer without BlncResource";
            throw new CodecException(message);
        }
    }
}
