/*
 * Static, stateless conversions between layout units. The units are points (72 per inch), pixels
 * (96 dpi unless a dpi is passed), twips (1440 per inch), EMU (12700 per point), millimetres,
 * centimetres, picas, half, eighth and twentieth points, integer thousandths, 16.16 fixed-point
 * values and angle units of 60000 per degree. Several methods chain through points as the common
 * unit. Methods returning int round the floating-point result with CommonUtils.roundToInt, so
 * round trips can lose fractions. Rectangle, point and size helpers apply a scalar conversion to
 * each coordinate, and some first turn float coordinates into ints with TypeConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class UnitConverter {
    /**
     * Same upper bound that doubleToFixed clamps to; times 65536 it comes to about 2147483647, the
     * int maximum.
     */
    public static final double MAX_FIXED = 32767.99998474121;
    public static final double MIN_FIXED = -32768.99998474121;
    public static final double MM_PER_INCH = 25.4;
    public static final double TWIPS_PER_POINT = 20.0;
    public static final double TOLERANCE = 0.05;
    public static final double EMU_PER_POINT = 12700.0;
    public static final int THOUSAND = 1000;
    /**
     * Multiplier and divisor used by scaleByDefault and unscaleByDefault.
     */
    public static final int FIFTY_UNITS_ROUNDED = TypeConverter.toInt32(50.0D, 14);
    public static final double ROUNDED_PAGE_UNITS = 1584.0;
    public static final int TWIPS_SCALE = 1584000;
    public static final double ANGLE_UNITS_PER_DEGREE = 60000.0;
    private static final double POINTS_PER_INCH = 72.0;
    public static final float POINT_FACTOR_F = 0.71999997F;
    public static final float POINT_FACTOR_SMALL = 0.072000004F;
    private static final double POINTS_PER_MM = 2.834645669291339;
    public static final float MM_FACTOR_F = 0.28346458F;
    public static final float CM_FACTOR_F = 0.028346457F;
    public static final float MM_TENTH_FACTOR_F = 2.8346458E-003F;
    private static final double POINTS_PER_CM = 28.34645669291339;
    private static final double POINTS_PER_PICA = 12.0;
    private static final double TWIPS_PER_INCH = 1440.0;
    private static final double TWIPS_PER_CM = 56.69291338582678;
    private static final double HUNDRED_PERCENT_UNITS = 240.0;
    private static final double EMU_PER_INCH = 914400.0;
    private static final double ANGLE_TENTHS_PER_TURN = 36000.00000000001;
    private static final double EMU_PER_TWIP = 635.0;
    /**
     * Divisor in scalePixelsByDpi.
     */
    private static final int DPI_TIMES_POINTS_ROUNDED = TypeConverter.toInt32(72000.0D, 14);
    private static final int PER_MILLE_HALF = 500;

    public static double pointsToPixels(double pt) {
        return pointsToPixelsAtDpi(pt, 96.0);
    }

    /**
     * Divides by 72 points per inch, then multiplies by dpi, so 36 pt at 144 dpi gives 72 px.
     */
    public static double pointsToPixelsAtDpi(double pt, double dpi) {
        return pt / 72.0 * dpi;
    }

    /**
     * At 96 dpi, 72 pt gives 96 px.
     */
    public static int pointsToPixelsRounded(double pt) {
        return CommonUtils.roundToInt(pointsToPixels(pt));
    }

    public static int pointsToPixelsRoundedAtDpi(double pt, double dpi) {
        return CommonUtils.roundToInt(pointsToPixelsAtDpi(pt, dpi));
    }

    /**
     * The result is never below 1, so zero or negative points still give a 1-pixel size.
     */
    public static int pointsToPixelsFixed(double pt, double dpi) {
        double pixels = pointsToPixelsAtDpi(pt, dpi);
        return MathHelper.max(TypeConverter.toInt32(Double.valueOf(MathHelper.round(pixels)), 14), 1);
    }

    /**
     * Scales the size in points before converting, e.g. width 72 pt at scale 2 and 96 dpi is 144
     * pt, then 192 px.
     */
    public static Size2 scaleSizeToPixels(SizeF2 size, float scale, double dpi) {
        // Zero or negative scale and dpi are rejected before any arithmetic.
        if (scale <= 0.0F) {
            throw new ArgumentOutOfRangeException2("scale");
        }
        if (dpi <= 0.0D) {
            throw new ArgumentOutOfRangeException2("dpi");
        }
        return new Size2(
                pointsToPixelsRoundedAtDpi(size.getWidth() * scale, dpi),
                pointsToPixelsRoundedAtDpi(size.getHeight() * scale, dpi));
    }

    public static double convertScaledPoints(double scaledPoints) {
        return scaledPoints / 0.0028346457984298468;
    }

    public static int convertScaledPointsRounded(double scaledPoints) {
        return CommonUtils.roundToInt(convertScaledPoints(scaledPoints));
    }

    public static double pixelsToPoints(double pixels) {
        return pixelsToPointsAtDpi(pixels, 96.0);
    }

    /**
     * Converts each edge from pixels at 96 dpi to points, so an edge at 96 becomes 72.
     */
    public static Rectangle2 rectangleToPixels(Rectangle2 bounds) {
        return Rectangle2.fromLeftTopRightBottom(
                (float) pixelsToPoints(bounds.getLeft()),
                (float) pixelsToPoints(bounds.getTop()),
                (float) pixelsToPoints(bounds.getRight()),
                (float) pixelsToPoints(bounds.getBottom()));
    }

    public static double pixelsToPointsAtDpi(double pixels, double dpi) {
        return pixels / dpi * 72.0;
    }

    /**
     * Goes through inches, so 96 px at 96 dpi gives 1440 twips.
     */
    public static int pixelsToTwipsAtDpi(double pixels, double dpi) {
        return CommonUtils.roundToInt(pixels / dpi * 1440.0);
    }

    /**
     * Multiplies by toScale before dividing by fromScale; e.g. value 10 from scale 3 to scale 4 is
     * 13.33, rounded to 13.
     */
    public static int scaleIntValue(double value, double fromScale, double toScale) {
        return CommonUtils.roundToInt(value * toScale / fromScale);
    }

    public static double inchesToPoints(double inches) {
        return inches * 72.0;
    }

    public static double pointsToInches(double pt) {
        return pt / 72.0;
    }

    public static double millimetresToPoints(double mm) {
        return mm * 2.834645669291339;
    }

    public static double pointsToMillimetres(double pt) {
        return pt / 2.834645669291339;
    }

    public static int centimetresToTwips(double cm) {
        // The factor is 1440 / 2.54, so an input of 2.54 gives 1440.
        return CommonUtils.roundToInt(cm * TWIPS_PER_INCH / 2.54);
    }

    public static int millimetresToPixels(double mm) {
        return CommonUtils.roundToInt(millimetresToPixelsExact(mm));
    }

    /**
     * 25.4 mm is one inch, which gives 96 px.
     */
    public static double millimetresToPixelsExact(double mm) {
        return mm * 96.0 / 25.4;
    }

    public static double inchesToPixels(double inches) {
        return inches * 96.0;
    }

    public static double centimetresToPoints(double cm) {
        return cm * 28.34645669291339;
    }

    public static double pointsToCentimetres(double pt) {
        return pt / 28.34645669291339;
    }

    public static double picasToPoints(double picas) {
        return picas * 12.0;
    }

    /**
     * Maps a percentage onto 240 units per hundred percent, so 50 gives 120.
     */
    public static int percentToBaseUnits(int percent) {
        return CommonUtils.roundToInt(percent * 240.0 / 100.0);
    }

    public static double pointsToPicas(double pt) {
        return pt / 12.0;
    }

    /**
     * 10.5 pt gives 21 half-points; percentFromBaseUnits and the other inverse methods divide
     * without rounding.
     */
    public static int pointsToHalfPoints(double pt) {
        return CommonUtils.roundToInt(pt * 2.0);
    }

    public static double halfPointsToPoints(int halfPoints) {
        return halfPoints / 2.0;
    }

    /**
     * 1.25 pt gives 10.
     */
    public static int pointsToEighthPoints(double pt) {
        return CommonUtils.roundToInt(pt * 8.0);
    }

    public static double eighthPointsToPoints(int eighthPoints) {
        return eighthPoints / 8.0;
    }

    /**
     * Multiplies by 2.5, so 4 gives 10.
     */
    public static int scaledIntToPixels(int v) {
        return CommonUtils.roundToInt(v * 2.5);
    }

    /**
     * 12 pt gives 240.
     */
    public static int pointsToTwentieths(double pt) {
        return CommonUtils.roundToInt(pt * 20.0);
    }

    public static double twentiethsToPoints(int twentieths) {
        return twentieths / 20.0;
    }

    /**
     * Divides by 20, the same arithmetic as twentiethsToPoints but on a double, so 240 gives 12.
     */
    public static double pointsToTwentiethsScaled(double pt) {
        return pt / 20.0;
    }

    public static double twipsToCentimetres(int twips) {
        // Inverse of centimetresToTwips: 1440 gives 2.54.
        return twips * 2.54 / TWIPS_PER_INCH;
    }

    /**
     * Divides by 240 only, so 120 gives 0.5 rather than 50.
     */
    public static double percentFromBaseUnits(int units) {
        return units / 240.0;
    }

    /**
     * 240 twentieths is 12 pt, which at 96 dpi is 16 px.
     */
    public static int twentiethsToPixelsRounded(int twentieths) {
        return pointsToPixelsRounded(twentiethsToPoints(twentieths));
    }

    /**
     * 0.5 inch gives 720.
     */
    public static int inchesToTwips(double inches) {
        return CommonUtils.roundToInt(inches * 1440.0);
    }

    /**
     * Uses 635 EMU per twip, so 12700 EMU gives 20 twips.
     */
    public static int emuToTwips(int emu) {
        return CommonUtils.roundToInt(emu / 635.0);
    }

    public static int twipsToEmu(int twips) {
        return CommonUtils.roundToInt(twips * 635.0);
    }

    public static int pointsToEmu(double pt) {
        return CommonUtils.roundToInt(pt * 12700.0);
    }

    /**
     * Each edge is rounded to a whole EMU; 1 pt becomes 12700.
     */
    public static Rectangle2 rectangleToEmu(Rectangle2 rectangle) {
        return Rectangle2.fromLeftTopRightBottom(
                pointsToEmu(rectangle.getLeft()),
                pointsToEmu(rectangle.getTop()),
                pointsToEmu(rectangle.getRight()),
                pointsToEmu(rectangle.getBottom()));
    }

    public static double emuToPoints(int emu) {
        return emu / 12700.0;
    }

    public static double emuToPointsExact(double emu) {
        return emu / 12700.0;
    }

    /**
     * Converts left, top, width and height without rounding, then narrows each to float.
     */
    public static Rectangle2 rectangleFromEmuExact(Rectangle2 rectangle) {
        return new Rectangle2(
                (float) emuToPointsExact(rectangle.getLeft()),
                (float) emuToPointsExact(rectangle.getTop()),
                (float) emuToPointsExact(rectangle.getWidth()),
                (float) emuToPointsExact(rectangle.getHeight()));
    }

    /**
     * The result is always a whole number because pointsToEmu rounds; 96 px gives 72 pt, then
     * 914400 EMU.
     */
    public static double pixelsToEmu(int pixels) {
        return pointsToEmu(pixelsToPoints(pixels));
    }

    public static double pixelsToEmuAtDpi(int pixels, double dpi) {
        return pointsToEmu(pixelsToPointsAtDpi(pixels, dpi));
    }

    /**
     * Each float edge is first made an int by TypeConverter, then converted from pixels at the
     * given dpi to EMU and narrowed to float.
     */
    public static Rectangle2 scaleRectangle(Rectangle2 rc, double dpi) {
        return Rectangle2.fromLeftTopRightBottom(
                (float) pixelsToEmuAtDpi(TypeConverter.toInt32(Float.valueOf(rc.getLeft()), 13),
                                         dpi),
                (float) pixelsToEmuAtDpi(TypeConverter.toInt32(Float.valueOf(rc.getTop()), 13),
                                         dpi),
                (float) pixelsToEmuAtDpi(TypeConverter.toInt32(Float.valueOf(rc.getRight()), 13),
                                         dpi),
                (float) pixelsToEmuAtDpi(TypeConverter.toInt32(Float.valueOf(rc.getBottom()), 13),
                                         dpi));
    }

    /**
     * Treats each float coordinate as pixels at 96 dpi after converting it to int, and returns EMU
     * values for left, top, width and height.
     */
    public static Rectangle2 rectangleMillimetresToPixels(Rectangle2 rc) {
        return new Rectangle2((float) pixelsToEmu(TypeConverter.toInt32(Float.valueOf(rc.getLeft()), 13)),
                              (float) pixelsToEmu(TypeConverter.toInt32(Float.valueOf(rc.getTop()), 13)),
                              (float) pixelsToEmu(TypeConverter.toInt32(Float.valueOf(rc.getWidth()), 13)),
                              (float) pixelsToEmu(TypeConverter.toInt32(Float.valueOf(rc.getHeight()), 13)));
    }

    /**
     * 914400 EMU gives 1 inch.
     */
    public static double emuToInches(int emu) {
        return emu / 914400.0;
    }

    /**
     * Goes through points, so 12700 EMU is 1 pt, about 1.333 px.
     */
    public static float emuToPixelsFloat(int emu) {
        return (float) pointsToPixels(emu / 12700.0);
    }

    /**
     * Treats each edge as whole EMU after the int conversion and returns pixel edges at 96 dpi.
     */
    public static Rectangle2 rectangleToPixelsFloat(Rectangle2 rect) {
        return Rectangle2.fromLeftTopRightBottom(emuToPixelsFloat(TypeConverter.toInt32(Float.valueOf(rect.getLeft()), 13)),
                             emuToPixelsFloat(TypeConverter.toInt32(Float.valueOf(rect.getTop()), 13)),
                             emuToPixelsFloat(TypeConverter.toInt32(Float.valueOf(rect.getRight()), 13)),
                             emuToPixelsFloat(TypeConverter.toInt32(Float.valueOf(rect.getBottom()), 13)));
    }

    /**
     * The divisor is a hair above 36000, so 36000 units gives just under 1.
     */
    public static double angleToFraction(int units) {
        return units / 36000.00000000001;
    }

    /**
     * Multiplies dpi by pixels before dividing by DPI_TIMES_POINTS_ROUNDED, then rounds.
     */
    public static int scalePixelsByDpi(double pixels, double dpi) {
        return CommonUtils.roundToInt(dpi * pixels / DPI_TIMES_POINTS_ROUNDED);
    }

    public static int pixelsToDefaultDpi(int pixels) {
        return scalePixelsByDpi(pixels, 96.0);
    }

    /**
     * Stores a value as integer thousandths, so 1.5 gives 1500; thousandthsToFloat reverses it.
     */
    public static int toThousandths(double value) {
        return CommonUtils.roundToInt(value * 1000.0);
    }

    public static float thousandthsToFloat(int value) {
        return value / 1000.0F;
    }

    /**
     * Java int multiplication wraps silently for large inputs.
     */
    public static int scaleByDefault(int units) {
        return units * FIFTY_UNITS_ROUNDED;
    }

    /**
     * Integer division truncates toward zero, so a remainder is dropped.
     */
    public static int unscaleByDefault(int units) {
        return units / FIFTY_UNITS_ROUNDED;
    }

    /**
     * 0.5 gives 250, and fromHalfThousandths turns 250 back into 0.5.
     */
    public static int toHalfThousandths(double value) {
        return CommonUtils.roundToInt(value * 500.0);
    }

    public static float fromHalfThousandths(int value) {
        return value / 500.0F;
    }

    /**
     * Reads each int coordinate as thousandths, so a width of 2500 becomes 2.5.
     */
    public static Rectangle2 rectangleFromIntRectangle(Rectangle3 bounds) {
        return new Rectangle2(
                thousandthsToFloat(bounds.getX()),
                thousandthsToFloat(bounds.getY()),
                thousandthsToFloat(bounds.getWidth()),
                thousandthsToFloat(bounds.getHeight()));
    }

    public static FloatPoint pointFromIntPoint(Point2 point) {
        return new FloatPoint(
                thousandthsToFloat(point.getX()),
                thousandthsToFloat(point.getY()));
    }

    public static SizeF2 sizeFromIntSize(Size2 size) {
        return new SizeF2(
                thousandthsToFloat(size.getWidth()),
                thousandthsToFloat(size.getHeight()));
    }

    /**
     * Each float coordinate is rounded to integer thousandths; an x of 0.0004 becomes 0.
     */
    public static Rectangle3 rectangleToIntRectangle(Rectangle2 bounds) {
        return new Rectangle3(
                toThousandths(bounds.getX()),
                toThousandths(bounds.getY()),
                toThousandths(bounds.getWidth()),
                toThousandths(bounds.getHeight()));
    }

    public static Point2 pointToIntPoint(FloatPoint point) {
        return new Point2(
                toThousandths(point.getX()),
                toThousandths(point.getY()));
    }

    /**
     * Thousandths of a point to picas, so 12000 gives 1.0.
     */
    public static float thousandthsToPicas(int thousandths) {
        return thousandths / 1000.0F / 12.0F;
    }

    /**
     * An empty color passes through unchanged.
     */
    public static Color2 normalizeBorder(Color2 borderColor) {
        if (borderColor.isEmpty()) {
            return borderColor;
        } else {
            // Only the red, green and blue channels are copied into the new color.
            return new Color2(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue());
        }
    }

    /**
     * Reads a 16.16 fixed-point value, so 98304 gives 1.5.
     */
    public static double fixedToDouble(int value) {
        return value / 65536.0;
    }

    public static int doubleToFixed(double value) {
        // Clamping first keeps the upper end of the product at the int maximum.
        if (value > 32767.99998474121) value = 32767.99998474121;
        else if (value < -32768.99998474121) value = -32768.99998474121;
        // 1.5 becomes 98304.
        return CommonUtils.roundToInt(value * 65536.0);
    }

    /**
     * 5400000 units is 90 degrees, which gives pi/2 radians.
     */
    public static double angleFromUnits(double units) {
        return AngleMath.degreesToRadians(units / 60000.0);
    }

    /**
     * pi radians is 180 degrees, which gives 10800000 units.
     */
    public static double angleToUnits(double angle) {
        return AngleMath.radiansToDegrees(angle) * 60000.0;
    }

    public static double degreesToAngleUnits(double degrees) {
        return degrees * 60000.0;
    }

    public static double angleUnitsToDegrees(double units) {
        return units / 60000.0;
    }
}
