/*
 * Converts lengths among points, pixels, inches, millimetres, centimetres, picas, twips, EMUs and
 * several scaled integer forms. It also converts fixed values with 16 fractional bits and an angle
 * unit of 60000 per degree. Many conversions pass through points, and integer results come from
 * IndexUtils.round. Rectangle helpers apply the scalar conversions to each coordinate, and pixel
 * methods without a dpi argument use 96. All members are static and the class holds no state.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.drawing.color.Color2;

/**
 * Static methods for unit conversions.
 */
public final class UnitConverter
{
    /**
     * Largest input doubleToFixed keeps: multiplied by 65536 it equals Integer.MAX_VALUE,
     * 2147483647, so the clamped product still fits in an int.
     */
    public static final double maxFixedValue = 32767.99998474121;
    public static final double minFixedValue = -32768.99998474121;

    public static final double mmPerInch = 25.4;
    private static final double pointsPerInch = 72.0;
    /**
     * Float ratios: 72 points per inch divided by 100 or 1000, and 72 divided by 25.4 scaled down
     * for the millimetre fractions below.
     */
    public static final float pointsPerHundredthInch = 0.71999997F;
    public static final float pointsPerThousandthInch = 0.072000004F;
    private static final double pointsPerMm = 2.834645669291339;
    public static final float pointsPerTenthMm = 0.28346458F;
    public static final float pointsPerHundredthMm = 0.028346457F;
    public static final float pointsPerThousandthMm = 0.0028346458F;
    private static final double pointsPerCm = 28.34645669291339;
    private static final double pointsPerPica = 12.0;

    public static final double twipsPerPoint = 20.0;
    /**
     * 1440 twips per inch; twipsPerCm below is this divided by 2.54.
     */
    private static final double twipsPerInch = 20.0 * 72.0;
    private static final double twipsPerCm = 566.9291338582677;
    private static final double fractionUnits = 240.0;
    public static final double tolerance = 0.05;

    /**
     * With 914400 EMUs per inch, emuPerTwip works out to 914400 / 1440 = 635 and emuPerMm to about
     * 36000.
     */
    public static final double emuPerPoint = 12700.0;
    private static final double emuPerInch = 914400.0;
    private static final double emuPerMm = 36000.00000000001;
    private static final double emuPerTwip = emuPerInch / twipsPerInch;

    public static final int milliScale = 1000;
    /**
     * 1000 times 72, or 72000: the divisor that turns thousandths of a point times dpi into
     * pixels.
     */
    private static final int pointDpiFactor = milliScale * (int)pointsPerInch;
    public static final int fiftiethsPerUnit = 50;
    private static final int fiveHundredthsScale = 500;

    public static final double pixelScale1584 = 1584.0;
    public static final int scaleUnits1584000 = 1584 * milliScale;
    public static final double angleUnitsPerDegree = 60000.0;

    private UnitConverter()
    {
    }

    public static double pointsToPixels(double points)
    {
        return pointsToPixelsAtDpi(points, 96.0);
    }

    public static double pointsToPixelsAtDpi(double points, double dpi)
    {
        // Divides by 72 points per inch, then multiplies by dpi; 72 points give 96 pixels at 96
        // DPI and 300 at 300 DPI.
        return points / pointsPerInch * dpi;
    }

    public static int pointsToPixelsInt(double points)
    {
        return IndexUtils.round(pointsToPixels(points));
    }

    public static int pointsToPixelsIntAtDpi(double points, double dpi)
    {
        return IndexUtils.round(pointsToPixelsAtDpi(points, dpi));
    }

    /**
     * The result never falls below 1: a size that rounds to 0 or less, such as 0.3 points at 96
     * DPI (0.4 pixels), still gives one pixel.
     */
    public static int pointsToRoundedPixels(double points, double dpi)
    {
        return MathUtils.max((int) MathUtils.round(pointsToPixelsAtDpi(points, dpi)), 1);
    }

    public static Dimensions scaleSizeToPixels(SizeF2 size, float scale, double dpi)
    {
        // Both checks run before any conversion, so a zero or negative scale or dpi throws
        // ArgumentOutOfRangeException rather than producing an empty or negative size.
        if (scale <= 0.0f)
            throw new ArgumentOutOfRangeException("scale");
        if (dpi <= 0.0)
            throw new ArgumentOutOfRangeException("dpi");

        // Scale is applied in points before conversion; a 72 by 36 point size at scale 2 and 96
        // DPI gives 192 by 96 pixels.
        return new Dimensions(
            pointsToPixelsIntAtDpi(size.getWidth() * scale, dpi),
            pointsToPixelsIntAtDpi(size.getHeight() * scale, dpi));
    }

    public static double pointsToThousandthsMm(double points)
    {
        // Divides by 72/25400 points per thousandth of a millimetre, so 72 points, one inch, give
        // about 25400.
        return points / pointsPerThousandthMm;
    }

    public static int pointsToThousandthsMmInt(double points)
    {
        return IndexUtils.round(pointsToThousandthsMm(points));
    }

    public static double pixelsToPoints(double pixels)
    {
        return pixelsToPointsAtDpi(pixels, 96.0);
    }

    public static RectangleF2 rectToPoints(RectangleF2 rect)
    {
        // Each edge is converted on its own at 96 DPI and narrowed to float, so 96 pixels become
        // 72 points.
        return RectangleF2.fromLTRB((float)pixelsToPoints(rect.getLeft()),
            (float)pixelsToPoints(rect.getTop()),
            (float)pixelsToPoints(rect.getRight()),
            (float)pixelsToPoints(rect.getBottom()));
    }

    public static double pixelsToPointsAtDpi(double pixels, double dpi)
    {
        return pixels / dpi * pointsPerInch;
    }

    public static int pixelsToTwipsAtDpi(double pixels, double dpi)
    {
        // At 1440 twips per inch, 96 pixels at 96 DPI give 1440 twips.
        return IndexUtils.round(pixels / dpi * twipsPerInch);
    }

    public static int scaleValue(double value, double from, double to)
    {
        // Rescales value from a full scale of from to a full scale of to; scaleValue(50, 100, 240)
        // gives 120.
        return IndexUtils.round(value * to / from);
    }

    public static double inchesToPoints(double inches)
    {
        return inches * pointsPerInch;
    }

    public static double pointsToInches(double points)
    {
        return points / pointsPerInch;
    }

    public static double mmToPoints(double mm)
    {
        return mm * pointsPerMm;
    }

    public static int cmToTwips(double cm)
    {
        // 2.54 cm, one inch, gives 1440 twips.
        return IndexUtils.round(cm * twipsPerCm);
    }

    public static double mmToPixels(double mm)
    {
        // 96 pixels per 25.4 mm, so 25.4 mm gives 96 pixels.
        return mm * 96.0 / mmPerInch;
    }

    public static int mmToPixelsInt(double mm)
    {
        return IndexUtils.round(mmToPixels(mm));
    }

    public static double inchesToPixels(double inches)
    {
        return inches * 96.0;
    }

    public static double cmToPoints(double cm)
    {
        return cm * pointsPerCm;
    }

    public static double picasToPoints(double picas)
    {
        return picas * pointsPerPica;
    }

    public static int percentToUnits(int percents)
    {
        // Multiplies before dividing by 100; 50 percent becomes 120 units and 100 percent becomes
        // 240.
        return IndexUtils.round((double)percents * fractionUnits / 100.0);
    }

    public static double pointsToPicas(double points)
    {
        return points / pointsPerPica;
    }

    public static int pointsToHalfPoints(double points)
    {
        // Half points and eighth points keep fractional sizes as integers; 10.5 points become 21
        // half points or 84 eighth points.
        return IndexUtils.round(points * 2.0);
    }

    public static double halfPointsToPoints(int halfPoints)
    {
        return halfPoints / 2.0;
    }

    public static int pointsToEighthPoints(double points)
    {
        return IndexUtils.round(points * 8.0);
    }

    public static double eighthPointsToPoints(int points)
    {
        return points / 8.0;
    }

    /**
     * 3 becomes 7.5 before rounding, so the rounding rule of IndexUtils.round decides the result
     * for odd inputs.
     */
    public static int multiplyByTwoPointFive(int points)
    {
        return IndexUtils.round(points * 2.5);
    }

    public static int pointsToTwips(double points)
    {
        return IndexUtils.round(points * twipsPerPoint);
    }

    public static double twipsToPoints(int twips)
    {
        return twips / twipsPerPoint;
    }

    public static double twipsToPointsExact(double twips)
    {
        return twips / twipsPerPoint;
    }

    public static double twipsToCm(int twips)
    {
        return twips / twipsPerCm;
    }

    public static double unitsToPercent(int units)
    {
        return units / fractionUnits;
    }

    public static int twipsToPixelsInt(int twips)
    {
        // Passes through points: 1440 twips become 72 points and then 96 pixels.
        return pointsToPixelsInt(twipsToPoints(twips));
    }

    public static int inchesToTwips(double inches)
    {
        return IndexUtils.round(inches * twipsPerInch);
    }

    public static int emuToTwips(int emu)
    {
        // Divides by 635 EMUs per twip; 12700 EMUs, one point, give 20 twips.
        return IndexUtils.round(emu / emuPerTwip);
    }

    public static int twipsToEmu(int twips)
    {
        return IndexUtils.round(twips * emuPerTwip);
    }

    public static int pointsToEmu(double points)
    {
        return IndexUtils.round(points * emuPerPoint);
    }

    public static RectangleF2 rectToEmu(RectangleF2 rect)
    {
        // pointsToEmu returns rounded ints, so each edge is a whole number of EMUs before it is
        // widened to float for fromLTRB.
        return RectangleF2.fromLTRB(pointsToEmu(rect.getLeft()),
            pointsToEmu(rect.getTop()),
            pointsToEmu(rect.getRight()),
            pointsToEmu(rect.getBottom()));
    }

    public static double emuToPoints(int emu)
    {
        return emu / emuPerPoint;
    }

    public static double emuToPointsExact(double emu)
    {
        return emu / emuPerPoint;
    }

    public static RectangleF2 rectEmuToPoints(RectangleF2 rect)
    {
        // Uses the x, y, width, height constructor instead of fromLTRB; the conversion is linear,
        // so converting width and height gives the same box as converting edges.
        return new RectangleF2(
            (float)emuToPointsExact(rect.getLeft()),
            (float)emuToPointsExact(rect.getTop()),
            (float)emuToPointsExact(rect.getWidth()),
            (float)emuToPointsExact(rect.getHeight()));
    }

    public static double pixelsToEmu(int pixels)
    {
        // The pixels go to points at 96 DPI and then to a rounded EMU count, so the double result
        // is always a whole number; 96 pixels give 914400.
        return pointsToEmu(pixelsToPoints(pixels));
    }

    public static double pixelsToEmuAtDpi(int pixels, double dpi)
    {
        return pointsToEmu(pixelsToPointsAtDpi(pixels, dpi));
    }

    public static RectangleF2 rectPixelsToEmuAtDpi(RectangleF2 rect, double dpi)
    {
        // Each coordinate is truncated to int pixels by the cast before conversion, so 10.9 is
        // treated as 10.
        return RectangleF2.fromLTRB((float)pixelsToEmuAtDpi((int) rect.getLeft(), dpi),
            (float)pixelsToEmuAtDpi((int) rect.getTop(), dpi),
            (float)pixelsToEmuAtDpi((int) rect.getRight(), dpi),
            (float)pixelsToEmuAtDpi((int) rect.getBottom(), dpi));
    }

    public static RectangleF2 rectPixelsToEmu(RectangleF2 rect)
    {
        // Like the dpi version at 96 DPI, but converts width and height directly instead of the
        // right and bottom edges; fractions are dropped by the int casts.
        return new RectangleF2(
            (float)pixelsToEmu((int) rect.getLeft()),
            (float)pixelsToEmu((int) rect.getTop()),
            (float)pixelsToEmu((int) rect.getWidth()),
            (float)pixelsToEmu((int) rect.getHeight()));
    }

    public static double emuToInches(int emu)
    {
        return emu / emuPerInch;
    }

    public static float emuToPixels(int emu)
    {
        // 12700 EMUs are one point, which at 96 DPI is about 1.333 pixels.
        return (float)pointsToPixels((double)emu / emuPerPoint);
    }

    public static RectangleF2 rectEmuToPixels(RectangleF2 rect)
    {
        return RectangleF2.fromLTRB(emuToPixels((int) rect.getLeft()),
            emuToPixels((int) rect.getTop()),
            emuToPixels((int) rect.getRight()),
            emuToPixels((int) rect.getBottom()));
    }

    public static double emuToMm(int emu)
    {
        return (double)emu / emuPerMm;
    }

    /// <summary>
    /// Converts a value in thousandths of a typographic point to pixels at the given resolution.
    /// </summary>
    public static int thousandthsToPixelsAtDpi(double value, double dpi)
    {
        // 12000 thousandths, or 12 points, at 96 DPI give 96 * 12000 / 72000 = 16 pixels.
        return IndexUtils.round(dpi * value / pointDpiFactor);
    }

    public static int thousandthsToPixels(int value)
    {
        return thousandthsToPixelsAtDpi(value, 96.0);
    }

    /// <summary>
    /// Converts an <c>double</c> to an integer format expressed in thousandth's.
    /// </summary>
    /// <returns>An integer the represents the parameter as a thousandth format.</returns>    
    public static int toThousandths(double value)
    {
        // 1.2345 becomes 1234.5 before rounding, so IndexUtils.round decides between 1234 and
        // 1235.
        return IndexUtils.round(value * milliScale);
    }

    /// <summary>
    /// Converts an integer in thousandths to a float format. 
    /// </summary>
    /// <returns>Floating-point format of the parameter.</returns>    
    public static float thousandthsToFloat(int value)
    {
        return value / (float)milliScale;
    }

    public static int toFiftieths(int value)
    {
        // Plain int multiplication, so values above Integer.MAX_VALUE / 50 wrap around.
        return value * fiftiethsPerUnit;
    }

    public static int fromFiftieths(int value)
    {
        // Integer division truncates toward zero: 149 gives 2 and -149 gives -2.
        return value / fiftiethsPerUnit;
    }

    public static int toFiveHundredths(double value)
    {
        // 0.25 becomes 125, and fromFiveHundredths turns 125 back into 0.25.
        return IndexUtils.round(value * fiveHundredthsScale);
    }

    public static float fromFiveHundredths(int value)
    {
        return value / (float)fiveHundredthsScale;
    }

    /// <summary>
    /// Converts an integer based rectangle in thousandths of a typographic point to a 
    /// <see cref="RectangleF2"/> in terms of typographic points.
    /// </summary>
    public static RectangleF2 rectFromThousandths(IntRect r)
    {
        // Each of the four fields is divided by 1000 on its own; an x of 1500 gives 1.5 points.
        return new RectangleF2(thousandthsToFloat(r.getX()), thousandthsToFloat(r.getY()), thousandthsToFloat(r.getWidth()), thousandthsToFloat(r.getHeight()));
    }

    /// <summary>
    /// Converts an integer based point in thousandths of a typographic point to a 
    /// <see cref="FloatPoint"/> in terms of typographic points.
    /// </summary>
    public static FloatPoint pointFromThousandths(IntPoint p)
    {
        return new FloatPoint(thousandthsToFloat(p.getX()), thousandthsToFloat(p.getY()));
    }

    /// <summary>
    /// Converts an integer based size in thousandths of a typographic point to a 
    /// <see cref="SizeF2"/> in terms of typographic points.
    /// </summary>
    public static SizeF2 sizeFromThousandths(Dimensions s)
    {
        return new SizeF2(thousandthsToFloat(s.getWidth()), thousandthsToFloat(s.getHeight()));
    }

    /// <summary>
    /// Converts a <see cref="RectangleF2"/> in terms of points to a 
    /// rectangle in thousandths of a typographic point as an <see cref="IntRect"/>.
    /// </summary>
    public static IntRect rectToThousandths(RectangleF2 r)
    {
        // Reverses rectFromThousandths up to rounding: 1.5 points becomes 1500.
        return new IntRect(toThousandths(r.getX()), toThousandths(r.getY()), toThousandths(r.getWidth()), toThousandths(r.getHeight()));
    }

    public static IntPoint pointToThousandths(FloatPoint p)
    {
        return new IntPoint(toThousandths(p.getX()), toThousandths(p.getY()));
    }

    /// <summary>
    /// Converts a value in thousandths of a point to picas.
    /// </summary>
    public static float thousandthsToPicas(int value)
    {
        // Divides by 1000 and then by 12, so 12000 thousandths of a point give 1 pica.
        return value / (float)milliScale / (float)pointsPerPica;
    }

    /// <summary>
    /// Returns the color itself if it is empty; otherwise a 
    /// copy built from its red, green and blue components.
    /// </summary>
    public static Color2 ensureValid(Color2 color)
    {
        // Only red, green and blue are passed to the new Color2, so no other component of the
        // source is carried over.
        return color.isEmpty() ? color : new Color2(color.getRed(), color.getGreen(), color.getBlue());
    }

    /// <summary>
    /// Converts fixed data to a double value.
    /// </summary>
    public static double fixedToDouble(int fixed)
    {
        // The low 16 bits hold the fraction: 98304 gives 1.5 and 65536 gives 1.0.
        return fixed / 65536.0;
    }

    /// <summary>
    /// Converts a double value to fixed data.
    /// </summary>
    public static int doubleToFixed(double value)
    {
        // Clamping first keeps the product inside the int range for large positive inputs; 1.5
        // gives 98304.
        if (value > maxFixedValue)
            value = maxFixedValue;
        else if (value < minFixedValue)
            value = minFixedValue;

        return IndexUtils.round(value * 65536.0);
    }

    public static double angleUnitsToDegrees(double angle)
    {
        // 5400000 units are 90 degrees before ColorSpaceNames.normalize is applied.
        return ColorSpaceNames.normalize(angle / angleUnitsPerDegree);
    }

    public static double degreesToAngleUnits(double degrees)
    {
        // Unlike degreesToAngleUnitsRaw, the degrees first pass through
        // ColorSpaceNames.normalizeDegrees; a 90 that normalizes unchanged gives 5400000.
        return ColorSpaceNames.normalizeDegrees(degrees) * angleUnitsPerDegree;
    }

    public static double degreesToAngleUnitsRaw(double degrees)
    {
        // No normalization here or in angleUnitsToDegreesRaw, so 720 degrees give 43200000.
        return degrees * angleUnitsPerDegree;
    }

    public static double angleUnitsToDegreesRaw(double angle)
    {
        return angle / angleUnitsPerDegree;
    }
}
