package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.core.platform.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

/**
 * This class is responsible for unit conversion.
 */
public class UnitConverter {

    /// Point factor: ~0.72
    public static final float POINT_FACTOR_0_72 = 0.71999997F;
    /// Point factor: ~0.072
    public static final float POINT_FACTOR_0_072 = 0.072000004F;
    /// Point factor: 0.28346458
    public static final float POINT_FACTOR_0_28346 = 0.28346458f;
    /// Point factor: 0.028346457
    public static final float POINT_FACTOR_0_028346 = 0.028346457f;
    /// Point factor: 0.0028346458
    public static final float POINT_FACTOR_0_0028346 = 0.0028346458f;
    public static final double HALF_POINT_STEP = 0.05d;
    /**
     * Twentieths of a point; 1440 twips per inch equals 72 points times 20.
     */
    public static final double TWENTIETHS_PER_POINT = 20D;
    /// EMU (English metric units) per point: 12700.
    public static final double EMU_PER_POINT_BASE = 12700.0d;
    /// Thousandths per unit: 1000.
    public static final int THOUSANDTHS_PER_UNIT = 1000;
    /**
     * Largest Q16.16 value; times 65536 it equals 2147483647.
     */
    public static final double MAX_FIXED_POINT = 32767.99998474121D;
    public static final double MIN_FIXED_POINT = -32768.99998474121D;
    public static final double POINTS_1584 = 1584.0D;
    public static final int POINTS_1584000 = 1584000;
    /**
     * 90 degrees equal 5,400,000 angle units.
     */
    public static final double ANGLE_UNITS_PER_DEGREE = 60000.0D;
    /// Units per pixel: 50.
    public static final int DEFAULT_DPI_VALUE = TypeHelper.castToInt(50.0);
    /// Millimeter in inch: 25.4
    public static final double MM_PER_INCH = 25.4;
    /// Divisor used when converting units at a given DPI: 72000.
    private static final int DEFAULT_DPI_FACTOR = TypeHelper.castToInt(72000.0);
    private static final double PICA_FACTOR = 12.0D;
    /**
     * Points per inch: 72
     */
    private static final double POINTS_PER_INCH = 72.0D;
    /**
     * Points per millimeter: ~2.834645669291339
     */
    private static final double POINTS_PER_MM = 2.834645669291339;
    /**
     * 1440 twips per inch equals 72 points times 20.
     */
    private static final double TWIPS_PER_INCH = 1440.0D;
    /// Twips per millimeter: ~56.69291338582678
    private static final double TWIPS_PER_CM = 56.69291338582678;
    /// Points per centimeter: ~28.34645669291339
    private static final double POINTS_PER_CM = 28.34645669291339;
    /// 500ths per unit.
    private static final int FIVE_HUNDREDTHS_PER_UNIT = 500;
    /// Scale used for percent conversion: 240.
    private static final double PERCENT_SCALE = 240.0D;
    /// EMU (English metric units, drawings) per inch: 914400.
    private static final double EMU_PER_INCH = 914400.0d;
    /// EMU per millimeter: ~36000.
    private static final double EMU_PER_MM_SCALE = 36000.00000000001;
    /// EMU per twip (twentieth of a point): 635.
    private static final double EMU_PER_TWIP = EMU_PER_POINT_BASE / 20.0d;

    /**
     * Converts from double points to integer pixels.
     *
     * @param units Points.
     * @param dpi   DPI (can be fractional).
     * @return Pixels (integer).
     */
    public static int toPixelsInt(double units, double dpi) {
        // Example: 72 points at 96 dpi gives 96.0 before conversion to int.
        return NumberConverter.toInt(toScaledPoints(units, dpi));
    }

    /**
     * Converts from double points to integer pixels (at least 1).
     *
     * @param units Points.
     * @param dpi   DPI (can be fractional).
     * @return Pixels (integer).
     */
    public static int toPixelsRounded(double units, double dpi) {
        double unit = toScaledPoints(units, dpi);

        // The result is never below 1, so zero or tiny sizes still give one pixel; 0.3 points at
        // 72 dpi rounds to 0 and returns 1.
        return MathUtils.max(TypeHelper.castToInt(MathUtils.round(unit)), 1);
    }

    /**
     * Converts from double points to pixels - applies values from resolution units.
     *
     * @param size  Size.
     * @param scale Scale factor.
     * @param dpi   DPI (can be fractional).
     * @return Pixels per integer dimensions.
     */
    public static Dimensions scaleSizeToPixels(SizeF2 size, float scale, double dpi) {
        // Zero and negative scale or dpi are rejected; NaN passes, since both comparisons are
        // false.
        if (scale <= 0) {
            throw new ArgumentOutOfRangeException("scale");
        }
        if (dpi <= 0) {
            throw new ArgumentOutOfRangeException("dpi");
        }
        return new Dimensions(toPixelsInt(size.getWidth() * scale, dpi),
                                           toPixelsInt(size.getHeight() * scale, dpi));
    }

    /**
     * Converts from points to thousandths of a millimeter.
     *
     * @param points Points.
     * @return Thousandths of a millimeter.
     */
    public static double pointsToMillimeters(double points) {
        // The divisor is about 72 / 25400, so 72 points give roughly 25400 thousandths of a
        // millimetre.
        return points / 0.0028346457984298468;
    }

    /**
     * Converts from points to thousandths of a millimeter.
     *
     * @param points Points.
     * @return Thousandths of a millimeter.
     */
    public static int pointsToMillimetersInt(double points) {
        return NumberConverter.toInt(pointsToMillimeters(points));
    }

    /**
     * Converts from pixels to double points.
     *
     * @param units Pixels.
     * @param dpi   DPI (can be fractional).
     * @return Points.
     */
    public static double pixelsToPoints(double units, double dpi) {
        // Double division, so dpi 0 yields infinity or NaN instead of throwing; 96 pixels at 96
        // dpi give 72 points.
        return units / dpi * POINTS_PER_INCH;
    }

    /**
     * Converts from pixels to integer twips.
     *
     * @param units Pixels.
     * @param dpi   DPI (can be fractional).
     * @return Twips.
     */
    public static int pixelsToTwips(double units, double dpi) {
        // Example: 96 pixels at 96 dpi give 1440 twips.
        return NumberConverter.toInt(units / dpi * TWIPS_PER_INCH);
    }

    /**
     * Scales units from one resolution to another.
     *
     * @param units       Units to scale.
     * @param dpi   Old DPI (can be fractional).
     * @param newDpi New DPI (can be fractional).
     * @return Scaled units.
     */
    public static int scaleValue(double units, double dpi, double newDpi) {
        // Example: 100 units moved from 96 to 300 dpi give 312.5 before conversion to int.
        return NumberConverter.toInt((units) * newDpi / dpi);
    }

    /**
     * Converts from inches to points.
     *
     * @param units Inches.
     * @return Points.
     */
    public static double inchesToPoints(double units) {
        return (units * POINTS_PER_INCH);
    }

    /**
     * Converts from points to inches.
     *
     * @param points Points.
     * @return Inches.
     */
    public static double pointsToInches(double points) {
        return (points / POINTS_PER_INCH);
    }

    /**
     * Converts from millimeters to points.
     *
     * @param units Millimeters.
     * @return Points.
     */
    public static double millimetersToPoints(double units) {
        return units * POINTS_PER_MM;
    }

    /**
     * Converts from millimeters to twips.
     *
     * @param units Millimeters.
     * @return Twips.
     */
    public static int centimetersToTwips(double units) {
        // Multiplies by 1440 / 25.4; 10 gives about 566.9 before conversion to int.
        return NumberConverter.toInt(units * TWIPS_PER_CM);
    }

    /**
     * Converts from centimeters to points.
     *
     * @param units Centimeters.
     * @return Points.
     */
    public static double millimetersToPointsAlt(double units) {
        // Multiplies by 72 / 2.54; 1 gives about 28.35.
        return units * POINTS_PER_CM;
    }

    /**
     * Converts from picas to points.
     *
     * @param units Picas.
     * @return Points.
     */
    public static double picasToPoints(double units) {
        return units * PICA_FACTOR;
    }

    /**
     * Converts percent units to pixels with scale factor.
     *
     * @param units Percent units.
     * @return Pixels.
     */
    public static int percentToPixels(int units) {
        // Example: 50 gives 50 × 240 / 100 = 120.
        return NumberConverter.toInt(units * PERCENT_SCALE / 100.0);
    }

    /**
     * Converts from points to picas.
     *
     * @param units Points.
     * @return Picas.
     */
    public static double pointsToPicas(double units) {
        return units / PICA_FACTOR;
    }

    /**
     * Converts from points to half-points.
     *
     * @param units Points.
     * @return Half-points.
     */
    public static int pointsToHalfPoints(double units) {
        return NumberConverter.toInt(units * 2.0);
    }

    /**
     * Converts from half-points to points.
     *
     * @param units Half-points.
     * @return Points.
     */
    public static double halfPointsToPoints(int units) {
        return units / 2.0;
    }

    /**
     * Converts from points to eighths of a point.
     *
     * @param units Points.
     * @return Eighths of a point.
     */
    public static int pointsToEighths(double units) {
        return NumberConverter.toInt(units * 8.0);
    }

    /**
     * Converts from eighths of a point to points.
     *
     * @param units Eighths of a point.
     * @return Points.
     */
    public static double eighthsToPoints(int units) {
        return units / 8.0;
    }

    /**
     * Multiplies the value by 2.5.
     *
     * @param units Value.
     * @return Scaled value.
     */
    public static int quarterPointsFromInt(int units) {
        // Example: 4 gives 10.
        return NumberConverter.toInt(units * 2.5);
    }

    /**
     * Converts from points to twentieths of a point.
     *
     * @param units Points.
     * @return Twentieths of a point.
     */
    public static int pointsToTwentieths(double units) {
        return NumberConverter.toInt(units * TWENTIETHS_PER_POINT);
    }

    /**
     * Converts from twentieths of a point to points.
     *
     * @param units Twentieths of a point.
     * @return Points.
     */
    public static double twentiethsToPoints(int units) {
        return units / TWENTIETHS_PER_POINT;
    }

    /**
     * Converts from twentieths of a point to points.
     *
     * @param units Twentieths of a point.
     * @return Points.
     */
    public static double twentiethsToPointsDouble(double units) {
        return units / TWENTIETHS_PER_POINT;
    }

    /**
     * Converts from twips to millimeters.
     *
     * @param units Twips.
     * @return Millimeters.
     */
    public static double twipsToCentimeters(int units) {
        return units / TWIPS_PER_CM;
    }

    /**
     * Converts from pixels (240 dpi, alternative values) to inches.
     *
     * @param units Pixels (240 dpi, alternative values).
     * @return Inches.
     */
    public static double pixelsToInchesAlt(int units) {
        return units / PERCENT_SCALE;
    }

    /**
     * Converts from inches to twips.
     *
     * @param units Inches.
     * @return Twips.
     */
    public static int pointsToTwips(double units) {
        return NumberConverter.toInt(units * TWIPS_PER_INCH);
    }

    /**
     * Converts from EMU (English Metric Units) to twips.
     *
     * @param emu EMU.
     * @return Twips value.
     */
    public static int emuToTwips(int emu) {
        // Example: 12700 EMU give 20 twips.
        return NumberConverter.toInt(emu / EMU_PER_TWIP);
    }

    /**
     * Converts from twips to EMU (English Metric Units).
     *
     * @param units Twips value.
     * @return EMU.
     */
    public static int twipsToEmu(int units) {
        return NumberConverter.toInt(units * EMU_PER_TWIP);
    }

    /**
     * Converts from points to EMU (English Metric Units).
     *
     * @param units Points.
     * @return EMU.
     */
    public static int pointsToEmu(double units) {
        return NumberConverter.toInt(units * EMU_PER_POINT_BASE);
    }

    /**
     * Converts from points to EMU (English Metric Units).
     *
     * @param units Points.
     * @return EMU.
     */
    public static RectangleF2 pointsRectToEmu(RectangleF2 units) {
        // pointsToEmu returns int, so each EMU edge is whole before it is stored as float.
        return RectangleF2.fromLTRB(pointsToEmu(units.getLeft()), pointsToEmu(units.getTop()), pointsToEmu(units.getRight()),
                                 pointsToEmu(units.getBottom()));
    }

    /**
     * Converts from EMU (English Metric Units) to points.
     *
     * @param units EMU.
     * @return Points.
     */
    public static double emuToPoints(int units) {
        return units / EMU_PER_POINT_BASE;
    }

    /**
     * Converts from EMU (English Metric Units) to points.
     *
     * @param units EMU.
     * @return Points.
     */
    public static double emuToPointsDouble(double units) {
        return units / EMU_PER_POINT_BASE;
    }

    /**
     * Converts from EMU (English Metric Units) to points.
     *
     * @param r EMU.
     * @return Points.
     */
    public static RectangleF2 emuRectToPoints(RectangleF2 r) {
        return new RectangleF2((float)emuToPointsDouble(r.getLeft()), (float)emuToPointsDouble(r.getTop()),
                                           (float)emuToPointsDouble(r.getWidth()), (float)emuToPointsDouble(r.getHeight()));
    }

    /**
     * Converts from pixels to EMU.
     *
     * @param units Pixels.
     * @param dpi   DPI.
     * @return EMU.
     */
    public static double pixelsToEmuWithDpi(int units, double dpi) {
        // The EMU value is already an integer; only its type is double.
        return pointsToEmu(pixelsToPoints(units, dpi));
    }

    /**
     * Returns new <see cref="RectangleF2"/> with EMU values from given <see cref="RectangleF2"/> with
     * pixel values (cast to integer first).
     *
     * @param units Rectangle with pixel values.
     * @param dpi   DPI.
     * @return  Rectangle with EMU values.
     */
    public static RectangleF2 rectToPixelsWithDpi(RectangleF2 units, double dpi) {
        // Coordinates pass through castToInt before scaling, so only whole pixels reach the EMU
        // conversion.
        return RectangleF2.fromLTRB((float)pixelsToEmuWithDpi(TypeHelper.castToInt(units.getLeft()), dpi),
                                                  (float)pixelsToEmuWithDpi(TypeHelper.castToInt(units.getTop()), dpi),
                                                  (float)pixelsToEmuWithDpi(TypeHelper.castToInt(units.getRight()), dpi),
                                                  (float)pixelsToEmuWithDpi(TypeHelper.castToInt(units.getBottom()), dpi));
    }

    /**
     * Converts from EMU (English Metric Units) to inches.
     *
     * @param units EMU.
     * @return Inches.
     */
    public static double emuToInches(int units) {
        return units / EMU_PER_INCH;
    }

    /**
     * Converts from EMU (English Metric Units) to millimeters.
     *
     * @param units EMU.
     * @return Millimeters.
     */
    public static double emuToMillimeters(int units) {
        return units / EMU_PER_MM_SCALE;
    }

    /**
     * Converts units to pixels at the given DPI (the product is divided by 72000).
     *
     * @param units Units.
     * @param dpi   DPI (can be fractional).
     * @return Pixels (integer).
     */
    public static int pixelsAtDpi(double units, double dpi) {
        // Example: 72000 units at 96 dpi give 96 pixels.
        return NumberConverter.toInt((units * dpi) / DEFAULT_DPI_FACTOR);
    }

    /**
     * Converts from units to default pixels (at a default DPI = 96 value).
     *
     * @param units Units.
     * @return Pixels (integer).
     */
    public static int pixelsAt96Dpi(int units) {
        return pixelsAtDpi(units, 96.0d);
    }

    /**
     * Converts units to their enlarged values, increased by <see cref="THOUSANDTHS_PER_UNIT"/>.
     *
     * @param units Initial units.
     * @return Enlarged units.
     */
    public static int unitsToThousandths(double units) {
        return NumberConverter.toInt(units * THOUSANDTHS_PER_UNIT);
    }

    /**
     * Converts units from their enlarged values to real values, decreased by <see cref="THOUSANDTHS_PER_UNIT"/>.
     *
     * @param units Enlarged units.
     * @return Real units.
     */
    public static float thousandthsToUnits(int units) {
        // Float division keeps fractions; 1500 gives 1.5.
        return units / (float) THOUSANDTHS_PER_UNIT;
    }

    /**
     * Converts pixels to units (multiplies by <see cref="DEFAULT_DPI_VALUE"/>).
     *
     * @param units Pixels.
     * @return Units.
     */
    public static int pixelsToUnits(int units) {
        // Int multiplication: inputs above 42,949,672 wrap around.
        return units * DEFAULT_DPI_VALUE;
    }

    /**
     * Converts units to pixels (divides by <see cref="DEFAULT_DPI_VALUE"/>).
     *
     * @param units Units.
     * @return Pixels.
     */
    public static int unitsToPixels(int units) {
        // Integer division truncates toward zero, so 99 gives 1 and -99 gives -1.
        return units / DEFAULT_DPI_VALUE;
    }

    /**
     * Converts from points to 500ths of a point.
     *
     * @param units Points.
     * @return 500ths of a point.
     */
    public static int toFiveHundredths(double units) {
        return NumberConverter.toInt(units * FIVE_HUNDREDTHS_PER_UNIT);
    }

    /**
     * Converts from 500ths of a point to points.
     *
     * @param units 500ths of a point.
     * @return Points.
     */
    public static float fiveHundredthsToUnits(int units) {
        return units / (float) FIVE_HUNDREDTHS_PER_UNIT;
    }

    /**
     * Converts from  units (1000ths of a point) to points.
     *
     * @param units  units (1000ths of a point).
     * @return Points.
     */
    public static RectangleF2 floatRectFromDoubleRect(IntRect units) {
        return new RectangleF2(thousandthsToUnits(units.getX()), thousandthsToUnits(units.getY()),
                                           thousandthsToUnits(units.getWidth()), thousandthsToUnits(units.getHeight()));
    }

    /**
     * Converts from  units (1000ths of a point) to points.
     *
     * @param units  enlarged units.
     * @return Points.
     */
    public static FloatPoint pointSizeFromSize(IntPoint units) {
        return new FloatPoint(thousandthsToUnits(units.getX()),
                                          thousandthsToUnits(units.getY()));
    }

    /**
     * Converts from  enlarged units (1000ths of a point) to points.
     */
    public static SizeF2 sizeToFloatSize(Dimensions units) {
        return new SizeF2(thousandthsToUnits(units.getWidth()),
                                           thousandthsToUnits(units.getHeight()));
    }

    /**
     * Converts from points to  units (1000ths of a point).
     *
     * @param units  Points.
     * @return Enlarged units.
     */
    public static IntRect rectToDoubleRect(RectangleF2 units) {
        return new IntRect(unitsToThousandths(units.getX()), unitsToThousandths(units.getY()),
                                               unitsToThousandths(units.getWidth()), unitsToThousandths(units.getHeight()));
    }

    /**
     * Converts from points to enlarged units (1000ths of a point).
     *
     * @param units  Points.
     * @return Enlarged units.
     */
    public static IntPoint pointFromDouble(FloatPoint units) {
        return new IntPoint(unitsToThousandths(units.getX()),
                                        unitsToThousandths(units.getY()));
    }

    /**
     * Converts from thousandths of a point to picas.
     *
     * @param units  Thousandths of a point.
     * @return Picas.
     */
    public static float thousandthsToPointsFloat(int units) {
        // Thousandths of a point become points, then picas; 12000 gives 1.0.
        return units / (float) THOUSANDTHS_PER_UNIT / (float) PICA_FACTOR;
    }

    /**
     * Converts Q16.16 fixed number into double.
     *
     * @param fixedNumber Q16.16 number.
     * @return A double-precision floating-point number.
     */
    public static double fixedToDouble(int fixedNumber) {
        // The low 16 bits are the fraction; 0x00018000 gives 1.5.
        return (fixedNumber / 65536.0);
    }

    /**
     * Converts a double-precision floating-point number to fixed Q16.16 notation.
     *
     * @param number A double-precision number.
     * @return Q16.16 fixed number.
     */
    public static int doubleToFixed(double number) {
        // Clamped so that number × 65536 stays within the int range at the top; the maximum maps
        // to 2147483647.
        if (number > MAX_FIXED_POINT) {
            number = MAX_FIXED_POINT;
        }
        else if (number < MIN_FIXED_POINT) {
            number = MIN_FIXED_POINT;
        }
        // Example: 1.5 gives 98304 (0x00018000).
        return NumberConverter.toInt(number * 65536.0d);
    }

    /**
     *  Converts degrees to angle units (angle units of EMF format).
     *
     * @param degrees Angle in degrees.
     * @return Angle in angle units.
     */
    public static double degreesToAngle(double degrees) {
        // Example: 90 gives 5,400,000.
        return degrees * ANGLE_UNITS_PER_DEGREE;
    }

    /**
     *  Converts angle units to degrees (angle units of EMF format).
     *
     * @param value Angle in angle units.
     * @return Angle in degrees.
     */
    public static double angleToDegrees(double value) {
        return value / ANGLE_UNITS_PER_DEGREE;
    }

    /**
     * Converts from points to pixels at the given density.
     *
     * @param points  Points.
     * @param density DPI (can be fractional).
     * @return Pixels.
     */
    public static double toScaledPoints(double points, double density) {
        // Example: 72 points at 96 dpi give 96.0 pixels.
        return points / POINTS_PER_INCH * density;
    }
}
