/*
 * Static conversions between points, pixels at a given dpi (96 when none is given), twips, EMUs,
 * thousandths, 16.16 fixed point and angle units. Methods that return int pass the scaled double
 * through BitTest.round, while those that return double keep the fraction. Rectangle, point and
 * size helpers apply the scalar conversions to each coordinate. Some rectangle helpers treat a
 * rectangle as left, top, right and bottom, and others as x, y, width and height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Unit conversion utilities for points, pixels, twips, EMUs, thousandths,
 * fixed-point values and angle units.
 */
public class UnitConverter {

    /**
     * Multiplied by 65536 this gives about 2147483647, the largest int, which is where
     * doubleToFixedPoint clamps at the top.
     */
    public static final double MAX_FIXED = 32767.99998474121;
    public static final double MIN_FIXED = -32768.99998474121;
    public static final double MM_PER_INCH = 25.4;
    private static final double POINTS_PER_INCH = 72.0;

    public static final float POINT_SCALE_FLOAT = 0.71999997f;
    public static final float POINT_SCALE_SMALL = 0.072000004f;
    private static final double MM_TO_POINTS_FACTOR = 2.834645669291339;
    public static final float INCH_SCALE_SMALL = 0.28346458f;
    public static final float CM_SCALE_SMALL = 0.028346457f;
    public static final float MM_SCALE_SMALL = 0.0028346458f;

    private static final double CM_TO_POINTS_FACTOR = 28.34645669291339;
    private static final double PICAS_FACTOR = 12.0;
    public static final double TWIPS_SCALE_20 = 20.0;
    /**
     * inchesToTwipsInt(1) gives 1440, and dpiToTwips(96, 96) gives 1440.
     */
    private static final double TWIPS_PER_INCH = 1440.0;
    /**
     * 1440 / 2.54 = 566.9291338582677. cmToTwips(1) gives 567.
     */
    private static final double TWIPS_PER_CM = 566.9291338582677;
    /**
     * percentToInt(50) gives 120 and percentFromInt(120) gives 0.5, so 100 maps to 240.
     */
    private static final double PERCENT_SCALE = 240.0;
    public static final double HALF_INCH_SCALE = 1.0 / TWIPS_SCALE_20;
    public static final double EMU_PER_MM = 12700.0;
    private static final double EMU_PER_POINT = 914400.0;
    /**
     * emuToAngleUnits(72000) gives about 2.
     */
    private static final double ANGLE_UNITS_36000 = 36000.00000000001;
    private static final double MM_HALF_FACTOR = 2540.0 * 0.25;
    public static final int THOUSAND = 1000;
    /**
     * Equals 72000, so scaleToPixelsRounded(750000, 96) gives 96 * 750000 / 72000 = 1000.
     */
    private static final int POINTS_72000 = 100 * 720;
    public static final int FIFTY = 50;
    private static final int FIVE_HUNDRED = 500;
    public static final double TWIPS_FACTOR_1584 = 1584.0;
    public static final int EMU_1584000 = 100 * 15840;
    /**
     * Equals 60000, so 90 degrees correspond to 5,400,000 angle units.
     */
    public static final double SIXTY_THOUSAND = 100.0 * 60 * 10;

    private UnitConverter() {
    }

    /**
     * At 96 dpi, 72 points are 96 pixels and 12 points are 16.
     */
    public static double pointsToPixels(double points) {
        return pointsToPixelsAtDpi(points, 96.0);
    }

    public static double pointsToPixelsAtDpi(double points, double dpi) {
        return points / POINTS_PER_INCH * dpi;
    }

    public static int pointsToPixelsRounded(double points) {
        return BitTest.round(pointsToPixels(points));
    }

    public static int pointsToPixelsRoundedAtDpi(double points, double dpi) {
        return BitTest.round(pointsToPixelsAtDpi(points, dpi));
    }

    /**
     * Converts points to whole pixels at the given dpi, never less than one pixel.
     */
    public static int pointsToEvenPixels(double points, double dpi) {
        // For example, 10 points at 96 dpi are 13.33 pixels, which rounds up to 14; zero or
        // negative points still give 1.
        return MathHelper.max((int) MathHelper.ceiling(pointsToPixelsAtDpi(points, dpi)), 1);
    }

    /**
     * The size is the first argument and the float is a scale applied to both dimensions before
     * conversion. For example, 72 x 36 points at scale 2 and 96 dpi give 192 x 96 pixels. A scale
     * or dpi of zero or less throws ArgumentOutOfRangeException2.
     */
    public static Size2 scaleSizeToPixels(SizeF2 width, float height, double dpi) {
        if (height <= 0.0f) {
            throw new ArgumentOutOfRangeException2("scale");
        }
        if (dpi <= 0.0) {
            throw new ArgumentOutOfRangeException2("dpi");
        }
        return new Size2(
                pointsToPixelsRoundedAtDpi(width.getWidth() * height, dpi),
                pointsToPixelsRoundedAtDpi(width.getHeight() * height, dpi));
    }

    /**
     * Divides by about 0.0028346, so 1 point gives about 352.78 and 72 points about 25400;
     * hundredthsMmToPoints multiplies by the same factor.
     */
    public static double pointsToHundredthsMm(double points) {
        return points / 0.0028346457984298468;
    }

    public static int pointsToHundredthsMmRounded(double points) {
        return BitTest.round(pointsToHundredthsMm(points));
    }

    public static double hundredthsMmToPoints(double mm100) {
        return mm100 * 0.0028346457984298468;
    }

    public static double pixelsToPoints(double pixels) {
        return pixelsToPointsAtDpi(pixels, 96.0);
    }

    /**
     * Converts all four edges at 96 dpi, e.g. edges 0, 0, 96, 48 become 0, 0, 72, 36.
     */
    public static Rectangle2 rectPixelsToPoints(Rectangle2 rect) {
        return Rectangle2.fromLTRB(
                (float) pixelsToPoints(rect.getLeft()),
                (float) pixelsToPoints(rect.getTop()),
                (float) pixelsToPoints(rect.getRight()),
                (float) pixelsToPoints(rect.getBottom()));
    }

    public static double pixelsToPointsAtDpi(double pixels, double dpi) {
        return pixels / dpi * POINTS_PER_INCH;
    }

    /**
     * The value is divided by dpi and multiplied by 1440, e.g. 96 at 96 dpi gives 1440.
     */
    public static int dpiToTwips(double points, double dpi) {
        return BitTest.round(points / dpi * TWIPS_PER_INCH);
    }

    /**
     * For example, value 10, dpi 96 and scale 1440 give 150.
     */
    public static int scaleValue(double value, double dpi, double scale) {
        return BitTest.round(value * scale / dpi);
    }

    public static double inchesToPoints(double inches) {
        return inches * POINTS_PER_INCH;
    }

    public static double pointsToInches(double points) {
        return points / POINTS_PER_INCH;
    }

    /**
     * Multiplies by about 2.8346, so 10 gives about 28.35; pointsToCm2 divides by the same factor.
     */
    public static double cmToPoints(double cm) {
        return cm * MM_TO_POINTS_FACTOR;
    }

    public static double pointsToCm2(double points) {
        return points / MM_TO_POINTS_FACTOR;
    }

    public static int cmToTwips(double cm) {
        return BitTest.round(cm * TWIPS_PER_CM);
    }

    public static int mmToPixelsRounded(double mm) {
        return BitTest.round(mmToPixels(mm));
    }

    /**
     * For example, 25.4 gives 96 pixels.
     */
    public static double mmToPixels(double mm) {
        return mm * 96.0 / MM_PER_INCH;
    }

    public static double inchesToPixels(double inches) {
        return inches * 96.0;
    }

    /**
     * Multiplies by about 28.346, so 2.54 gives 72; pointsToCm divides by the same factor.
     */
    public static double cmToPointsScaled(double cm) {
        return cm * CM_TO_POINTS_FACTOR;
    }

    public static double pointsToCm(double points) {
        return points / CM_TO_POINTS_FACTOR;
    }

    public static double picasToPoints(double picas) {
        return picas * PICAS_FACTOR;
    }

    /**
     * For example, 50 gives 120 and 100 gives 240.
     */
    public static int percentToInt(int percent) {
        return BitTest.round((double) percent * PERCENT_SCALE / 100.0);
    }

    public static double pointsToPicas(double points) {
        return points / PICAS_FACTOR;
    }

    /**
     * For example, 10.3 points become 20.6 before BitTest.round.
     */
    public static int pointsToHalfPoints(double points) {
        return BitTest.round(points * 2.0);
    }

    public static double halfPointsToPoints(int halfPoints) {
        return (double) halfPoints / 2.0;
    }

    /**
     * For example, 1.5 points give 12.
     */
    public static int pointsToEighths(double points) {
        return BitTest.round(points * 8.0);
    }

    public static double eighthsToPoints(int eighths) {
        return (double) eighths / 8.0;
    }

    /**
     * For example, 4 gives 10.
     */
    public static int scaleIntToPoints(int value) {
        return BitTest.round(value * 2.5);
    }

    /**
     * 12 points give 240 twips, and twipsToPoints(240) gives 12.
     */
    public static int pointsToTwips(double points) {
        return BitTest.round(points * TWIPS_SCALE_20);
    }

    public static double twipsToPoints(int twips) {
        return (double) twips / TWIPS_SCALE_20;
    }

    /**
     * Divides by 20 like twipsToPoints but takes and returns a double, e.g. 240 gives 12.
     */
    public static double pointsToTwipsDouble(double points) {
        return points / TWIPS_SCALE_20;
    }

    /**
     * 567 twips give about 1.0.
     */
    public static double cmFromTwips(int twips) {
        return (double) twips / TWIPS_PER_CM;
    }

    public static double percentFromInt(int units) {
        return (double) units / PERCENT_SCALE;
    }

    /**
     * Converts through points to pixels at 96 dpi, e.g. 240 twips are 12 points and then 16.
     */
    public static int twipsToHalfPoints(int twips) {
        return pointsToPixelsRounded(twipsToPoints(twips));
    }

    public static int inchesToTwipsInt(double inches) {
        return BitTest.round(inches * TWIPS_PER_INCH);
    }

    /**
     * Divides by 635, e.g. 63500 gives 100; hundredthsMmToEmu multiplies back.
     */
    public static int emuToHundredthsMm(int emu) {
        return BitTest.round((double) emu / 635.0);
    }

    public static int hundredthsMmToEmu(int hundredths) {
        return BitTest.round((double) hundredths * 635.0);
    }

    /**
     * Multiplies by 12700, so 1 point gives 12700 and 72 points give 914400.
     */
    public static int pointsToEmu(double points) {
        return BitTest.round(points * EMU_PER_MM);
    }

    public static Rectangle2 rectPointsToEmu(Rectangle2 rect) {
        return Rectangle2.fromLTRB(
                pointsToEmu(rect.getLeft()),
                pointsToEmu(rect.getTop()),
                pointsToEmu(rect.getRight()),
                pointsToEmu(rect.getBottom()));
    }

    public static double emuToPoints(int emu) {
        return (double) emu / EMU_PER_MM;
    }

    public static double emuToPointsDouble(double emu) {
        return emu / EMU_PER_MM;
    }

    /**
     * Reads and builds the rectangle as left, top, width and height, unlike rectPointsToEmu, which
     * converts edges.
     */
    public static Rectangle2 rectEmuToPoints(Rectangle2 rect) {
        return new Rectangle2(
                (float) emuToPointsDouble(rect.getLeft()),
                (float) emuToPointsDouble(rect.getTop()),
                (float) emuToPointsDouble(rect.getWidth()),
                (float) emuToPointsDouble(rect.getHeight()));
    }

    /**
     * 96 pixels are 72 points and 914400; the result is the rounded int widened to double.
     */
    public static double pixelsToEmu(int pixels) {
        return pointsToEmu(pixelsToPoints((double) pixels));
    }

    public static double pixelsToEmuAtDpi(int pixels, double dpi) {
        return pointsToEmu(pixelsToPointsAtDpi((double) pixels, dpi));
    }

    /**
     * Each edge is cast to int first, so fractional pixels are truncated, e.g. 10.7 is treated as
     * 10.
     */
    public static Rectangle2 rectPixelsToEmuAtDpi(Rectangle2 rect, double dpi) {
        return Rectangle2.fromLTRB(
                (float) pixelsToEmuAtDpi((int) rect.getLeft(), dpi),
                (float) pixelsToEmuAtDpi((int) rect.getTop(), dpi),
                (float) pixelsToEmuAtDpi((int) rect.getRight(), dpi),
                (float) pixelsToEmuAtDpi((int) rect.getBottom(), dpi));
    }

    public static Rectangle2 rectPixelsToEmu(Rectangle2 rect) {
        return new Rectangle2(
                (float) pixelsToEmu((int) rect.getLeft()),
                (float) pixelsToEmu((int) rect.getTop()),
                (float) pixelsToEmu((int) rect.getWidth()),
                (float) pixelsToEmu((int) rect.getHeight()));
    }

    /**
     * For example, 914400 gives 1.0.
     */
    public static double emuToInches(int emu) {
        return (double) emu / EMU_PER_POINT;
    }

    /**
     * Divides by 12700 and then converts at 96 dpi, e.g. 914400 gives 72 points and so 96 pixels.
     */
    public static float emuToPixels(int emu) {
        return (float) pointsToPixels((double) emu / EMU_PER_MM);
    }

    public static Rectangle2 rectEmuToPixels(Rectangle2 rect) {
        return Rectangle2.fromLTRB(
                emuToPixels((int) rect.getLeft()),
                emuToPixels((int) rect.getTop()),
                emuToPixels((int) rect.getRight()),
                emuToPixels((int) rect.getBottom()));
    }

    public static double emuToAngleUnits(int emu) {
        return (double) emu / ANGLE_UNITS_36000;
    }

    public static int scaleToPixelsRounded(double scale, double dpi) {
        return BitTest.round(dpi * scale / POINTS_72000);
    }

    /**
     * For example, 914400 gives 72 points and then 96.
     */
    public static int emuToPixelsRounded(int emu) {
        return pointsToPixelsRounded(emuToPoints(emu));
    }

    /**
     * For example, 1.5 gives 1500, and thousandthsToFloat(1500) gives 1.5 back.
     */
    public static int thousandthsRounded(double Value) {
        return BitTest.round(Value * (double) THOUSAND);
    }

    public static float thousandthsToFloat(int thousandths) {
        return (float) thousandths / (float) THOUSAND;
    }

    /**
     * This is plain int multiplication, so inputs above 42,949,672 wrap around.
     */
    public static int toFiftieths(int twips) {
        return twips * FIFTY;
    }

    /**
     * Integer division truncates toward zero, e.g. 99 gives 1 and -99 gives -1.
     */
    public static int fromFiftieths(int fifths) {
        return fifths / FIFTY;
    }

    /**
     * For example, 1.5 gives 750, and fromFiveHundredths(750) gives 1.5.
     */
    public static int toFiveHundredths(double points) {
        return BitTest.round(points * (double) FIVE_HUNDRED);
    }

    public static float fromFiveHundredths(int hundredths) {
        return (float) hundredths / (float) FIVE_HUNDRED;
    }

    /**
     * Each int is read as thousandths, e.g. 1500 becomes 1.5.
     */
    public static Rectangle2 fromCompactRect(Rectangle3 rect) {
        return new Rectangle2(thousandthsToFloat(rect.getX()),
                thousandthsToFloat(rect.getY()),
                thousandthsToFloat(rect.getWidth()),
                thousandthsToFloat(rect.getHeight()));
    }

    public static FloatPoint toPointsSize(Point2 point) {
        return new FloatPoint(thousandthsToFloat(point.getX()),
                thousandthsToFloat(point.getY()));
    }

    public static SizeF2 toPointsPoint(Size2 size) {
        return new SizeF2(thousandthsToFloat(size.getWidth()),
                thousandthsToFloat(size.getHeight()));
    }

    public static Rectangle3 rectToThousandths(Rectangle2 rect) {
        return new Rectangle3(thousandthsRounded(rect.getX()),
                thousandthsRounded(rect.getY()),
                thousandthsRounded(rect.getWidth()),
                thousandthsRounded(rect.getHeight()));
    }

    public static Point2 toThousandthsSize(FloatPoint point) {
        return new Point2(thousandthsRounded(point.getX()),
                thousandthsRounded(point.getY()));
    }

    /**
     * Divides by 12000 in total, e.g. 12000 gives 1.0.
     */
    public static float emuToThousandthsFloat(int emuThousandths) {
        return emuThousandths / 1000.0f / 12.0f;
    }

    /**
     * Reads a 16.16 fixed-point value, e.g. 98304 gives 1.5; doubleToFixedPoint goes the other
     * way.
     */
    public static double emuToPointsFloat(int emuFloat) {
        return (double) emuFloat / 65536.0;
    }

    /**
     * Clamps before scaling, e.g. 1.5 gives 98304, while 40000 is first clamped to MAX_FIXED.
     */
    public static int doubleToFixedPoint(double value) {
        if (value > MAX_FIXED) value = MAX_FIXED;
        else if (value < MIN_FIXED) value = MIN_FIXED;
        return BitTest.round(value * 65536.0);
    }

    /**
     * Divides by 60000 and then applies AngleUtil.normalize, e.g. 5,400,000 gives 90 before
     * normalizing.
     */
    public static double degreesFromAngleUnits(double units) {
        return AngleUtil.normalize(units / SIXTY_THOUSAND);
    }

    /**
     * Applies normalizeSigned before scaling, whereas degreesToAngleUnits scales without
     * normalizing.
     */
    public static double angleUnitsFromDegrees(double degrees) {
        return AngleUtil.normalizeSigned(degrees) * SIXTY_THOUSAND;
    }

    public static double degreesToAngleUnits(double degrees) {
        return degrees * SIXTY_THOUSAND;
    }

    public static double angleUnitsToDegrees(double units) {
        return units / SIXTY_THOUSAND;
    }

    /**
     * An empty colour is returned as the same instance; any other gets a new DrColor built from
     * its R, G and B values alone.
     */
    public static DrColor copyColor(DrColor color) {
        return color.isEmpty() ? color : new DrColor(color.getR(), color.getG(), color.getB());
    }
}
