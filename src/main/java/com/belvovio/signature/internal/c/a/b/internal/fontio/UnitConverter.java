/*
 * Static, stateless conversions among points, pixels, inches, millimetres, centimetres, picas,
 * twips, EMUs, 16.16 fixed values and several scaled integer units. Integer-returning methods
 * compute in double, then round through ClusterPlanner.round. Paired methods such as
 * halfPointsToInt/halfPointsToDouble, twipsToEmu/emuToTwips and doubleToFixed/fixedToDouble invert
 * each other up to that rounding.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class UnitConverter {

	/**
	 * Equals 32768 - 1/65536; times 65536 it gives 2147483647, the largest int, so doubleToFixed
	 * cannot overflow on the high side.
	 */
	public static final double MAX_FIXED = 32767.99998474121;
	public static final double MIN_FIXED = -32768.99998474121;

	public static final double MM_PER_INCH = 25.4d;
	private static final double POINTS_PER_INCH = 72d;
	
	public static final float HUNDREDTH_MM_TO_POINTS_F = 0.71999997F;

	public static final float THOUSANDTH_MM_TO_POINTS_F = 0.072000004F;

	/**
	 * 72 / 25.4 points per millimetre; POINTS_PER_CM is ten times this.
	 */
	private static final double POINTS_PER_MM = 2.834645669291339;

	public static final float POINT_TO_MM_TENTH_F = 0.28346458F;

	public static final float POINT_TO_MM_HUNDREDTH_F = 0.028346457F;
	public static final float POINT_TO_MM_THOUSANDTH_F = 0.0028346458F;

	private static final double POINTS_PER_CM = 28.34645669291339;

	private static final double POINTS_PER_PICA = 12;

	public static final double TWIPS_PER_POINT = 20;
	/**
	 * 20 * 72 = 1440 twips per inch.
	 */
	private static final double TWIPS_PER_INCH = TWIPS_PER_POINT * POINTS_PER_INCH;
	/**
	 * 1440 / 2.54 twips per centimetre.
	 */
	private static final double TWIPS_PER_CM = 566.9291338582677;

	private static final double PERCENT_BASE_240 = 240;

	public static final double SMALL_SCALE = 0.05d;
	
	public static final double EMU_PER_POINT = 12700;
	/**
	 * 12700 * 72 = 914400 EMUs per inch.
	 */
	private static final double EMU_PER_INCH = EMU_PER_POINT * POINTS_PER_INCH;
	
	private static final double OOXML_ANGLE_36000 = 36000.00000000001;

	/**
	 * 12700 / 20 = 635 EMUs per twip.
	 */
	private static final double EMU_PER_TWIP = EMU_PER_POINT / TWIPS_PER_POINT;

	public static final int THOUSAND = 1000;
	private static final int BASE_TWIP_UNITS = TypeHelper.toScaledInt(72000.0, 14);
	public static final int CM_UNITS = TypeHelper.toScaledInt(50.0, 14);
	private static final int HALF_KILO = THOUSAND / 2;
	
	public static final double PIXELS_1584 = 1584d;
    public static final int UNITS_1584000 = 1584000;
    public static final double ANGLE_UNITS_PER_DEGREE = 60000;

	/**
	 * At 72 points per inch, 36 pt at 96 dpi is 0.5 in, which gives 48 px.
	 */
	public static double pointsToPixels(double points, double dpi) {
		return points / 72 * dpi;
	}

	public static int pointsToPixelsRounded(double points, double dpi) {
		return ClusterPlanner.round(pointsToPixels(points, dpi));
	}

	public static int pointsToPixelsCeil(double points, double dpi) {
		final double result = MathUtil.ceiling(pointsToPixels(points, dpi));
		return MathUtil
				.ceilingInt(TypeHelper.toScaledInt(Double.valueOf(result), 14), 1);
	}

	/**
	 * Scales each side before converting: width 100 pt, scale 1.5 and 96 dpi give 150 pt, then 200
	 * px. A scale or dpi of zero or less throws ArgumentOutOfRangeException.
	 */
	public static Size2 scaleSizeToPixels(SizeF2 size, float scale, double dpi) {
		if (scale <= 0) {
			throw new ArgumentOutOfRangeException("scale");
		}

		if (dpi <= 0d) {
			throw new ArgumentOutOfRangeException("dpi");
		}

		return new Size2(pointsToPixelsRounded(size.getWidth() * scale, dpi), pointsToPixelsRounded(size.getHeight()
				* scale, dpi));
	}

	public static double hundredthMmToPoints(double mm) {
		return mm / POINT_TO_MM_THOUSANDTH_F;
	}

	public static int hundredthMmToPointsRounded(double mm) {
		return ClusterPlanner.round(hundredthMmToPoints(mm));
	}

	/**
	 * Inverse of pointsToPixels: 48 px at 96 dpi gives 36 pt. A dpi of 0 yields infinity or NaN
	 * rather than an exception.
	 */
	public static double pixelsToPoints(double pixels, double dpi) {
		return pixels / dpi * 72;
	}

	/**
	 * Goes from pixels to inches to twips: 96 px at 96 dpi gives 1440.
	 */
	public static int ratioToTwips(double pixels, double dpi) {
		return ClusterPlanner.round(pixels / dpi * TWIPS_PER_INCH);
	}

	/**
	 * Moves value from one scale to another: value 10, current 2 and expected 3 give 15.
	 */
	public static int proportionalInt(double value, double currentScale, double expectedScale) {
		return ClusterPlanner.round(value * expectedScale / currentScale);
	}

	public static double inchesToPoints(double d) {
		return d * POINTS_PER_INCH;
	}

	public static double pointsToInches(double t) {
		return t / POINTS_PER_INCH;
	}

	public static double mmToPoints(double mm) {
		return mm * POINTS_PER_MM;
	}

	/**
	 * 1 cm gives 566.93 before rounding.
	 */
	public static int cmToTwipsInt(double cm) {
		return ClusterPlanner.round(cm * TWIPS_PER_CM);
	}

	public static double cmToPoints(double cm) {
		return cm * POINTS_PER_CM;
	}

	public static double picasToPoints(double p) {
		return p * POINTS_PER_PICA;
	}

	/**
	 * Maps a line-spacing percent onto a base of 240: 100 gives 240 and 150 gives 360;
	 * percentUnitsToDouble maps 360 back to 1.5.
	 */
	public static int percentToUnits(int lineSpacing) {
		return ClusterPlanner.round(PERCENT_BASE_240 * lineSpacing / 100);
	}

	public static double pointsToPicas(double height) {
		return height / POINTS_PER_PICA;
	}

	/**
	 * Counts half-points: 10.5 gives 21, and halfPointsToDouble(21) gives 10.5.
	 */
	public static int halfPointsToInt(double value) {
		return ClusterPlanner.round(value * 2);
	}

	public static double halfPointsToDouble(int size) {
		return (double) size / 2;
	}

	/**
	 * Counts eighths: 0.75 gives 6.
	 */
	public static int eighthPointsToInt(double width) {
		return ClusterPlanner.round(width * 8);
	}

	public static double eighthPointsToDouble(int width) {
		return (double) width / 8;
	}

	/**
	 * An input of 4 gives 10.
	 */
	public static int scaledQuarterToInt(int size) {
		return ClusterPlanner.round(size * 2.5);
	}

	/**
	 * Counts twentieths: 12 gives 240.
	 */
	public static int twentiethsToInt(double space) {
		return ClusterPlanner.round(space * 20);
	}

	public static double twentiethsToDouble(int getfFirstRow) {
		return (double) getfFirstRow / 20;
	}

	public static double twentiethsFromDouble(double space) {
		return space / 20;
	}

	public static double twipsToCm(int left) {
		return left / TWIPS_PER_CM;
	}

	public static double percentUnitsToDouble(int lineValue) {
		return lineValue / PERCENT_BASE_240;
	}

	public static int pointsToTwips(double points) {
		return ClusterPlanner.round(points * TWIPS_PER_INCH);
	}

	/**
	 * Divides by 635, so 12700 EMU gives 20 twips; twipsToEmu reverses it.
	 */
	public static int emuToTwips(int emuX) {
		return ClusterPlanner.round(emuX / EMU_PER_TWIP);
	}

	public static int twipsToEmu(int twips) {
		return ClusterPlanner.round(twips * EMU_PER_TWIP);
	}

	/**
	 * 1.5 pt gives 19050 EMU.
	 */
	public static int pointsToEmu(double points) {
		return ClusterPlanner.round(points * EMU_PER_POINT);
	}

	/**
	 * Converts each edge separately and rebuilds from left, top, right, bottom, so the width and
	 * height follow from the rounded edges.
	 */
	public static RectangleF2 rectangleToEmu(RectangleF2 rc) {
		return RectangleF2.fromLTRB(pointsToEmu(rc.getLeft()), pointsToEmu(rc.getTop()), pointsToEmu(rc.getRight()),
				pointsToEmu(rc.getBottom()));
	}

	public static double emuToPoints(int size) {
		return (double) size / EMU_PER_POINT;
	}

	public static double emuToPointsDouble(double size) {
		return size / EMU_PER_POINT;
	}

	/**
	 * Converts position and size directly through the constructor rather than through the edges.
	 */
	public static RectangleF2 rectangleFromEmu(RectangleF2 rc) {
		return new RectangleF2((float) emuToPointsDouble(rc.getLeft()),
				(float) emuToPointsDouble(rc.getTop()), (float) emuToPointsDouble(rc.getWidth()),
				(float) emuToPointsDouble(rc.getHeight()));
	}

	/**
	 * Passes through points before EMUs: 96 px at 96 dpi gives 72 pt, then 914400.
	 */
	public static double pixelsToEmu(int left, double dpi) {
		return pointsToEmu(pixelsToPoints(left, dpi));
	}

	public static RectangleF2 rectangleScaledToEmu(RectangleF2 rc, double dpiScale) {
		return RectangleF2.fromLTRB((float) pointsToPixels(TypeHelper.toScaledInt(Float.valueOf(rc.getLeft()), 13), dpiScale),
				(float) pointsToPixels(TypeHelper.toScaledInt(Float.valueOf(rc.getTop()), 13), dpiScale),
				(float) pointsToPixels(TypeHelper.toScaledInt(Float.valueOf(rc.getRight()), 13), dpiScale),
				(float) pointsToPixels(TypeHelper.toScaledInt(Float.valueOf(rc.getBottom()), 13), dpiScale));
	}

	/**
	 * 914400 EMU make one inch.
	 */
	public static double emuToInches(int pt) {
		return (double) (pt) / EMU_PER_INCH;
	}

	public static double angleToDegrees(int angle) {
		return (double) (angle) / OOXML_ANGLE_36000;
	}

	public static int pixelsToTwipsInt(double pixels, double ratio) {
		return ClusterPlanner.round(ratio * pixels / BASE_TWIP_UNITS);
	}

	public static int pixelsToTwipsDefault(int width) {
		return pixelsToTwipsInt(width, 96.0);
	}
	
	/**
	 * Counts thousandths of a point: 12.3456 gives 12345.6 before rounding, and thousandthsToFloat
	 * divides back by 1000.
	 */
	public static int pointsToThousandths(double points)
	{
	    return ClusterPlanner.round(THOUSAND * points);
	}

	public static float thousandthsToFloat(int thousandths)
	{
	    return (float)thousandths / (float)THOUSAND;
	}

	public static int unitsToTwips(int units)
	{
	    return units * CM_UNITS;
	}

	/**
	 * Integer division truncates toward zero, so any remainder smaller than one CM_UNITS step is
	 * lost.
	 */
	public static int unitsFromTwips(int twips)
	{
	    return twips / CM_UNITS;
	}

	/**
	 * Scales by 500: 2.0 gives 1000, and halfUnitsToFloat divides back.
	 */
	public static int pointsToHalfUnits(double points)
	{
	    return ClusterPlanner.round(HALF_KILO * points);
	}

	public static float halfUnitsToFloat(int halfUnits)
	{
	    return (float)halfUnits / (float)(HALF_KILO);
	}

	/**
	 * Reads each field of the integer rectangle as thousandths.
	 */
	public static RectangleF2 rectangleFromThousandths(Rect2 rc)
	{
	    return new RectangleF2(thousandthsToFloat(rc.getX()), thousandthsToFloat(rc.getY()),
	        thousandthsToFloat(rc.getWidth()), thousandthsToFloat(rc.getHeight()));
	}

	public static PointF2 pointFromThousandths(IntPoint size)
	{
	    return new PointF2(thousandthsToFloat(size.getX()), thousandthsToFloat(size.getY()));
	}

	public static SizeF2 sizeFromThousandths(Size2 size)
	{
	    return new SizeF2(thousandthsToFloat(size.getWidth()), thousandthsToFloat(size.getHeight()));
	}

	public static Rect2 rectangleToThousandths(RectangleF2 pixels)
	{
	    return new Rect2(pointsToThousandths(pixels.getX()), pointsToThousandths(pixels.getY()),
	        pointsToThousandths(pixels.getWidth()), pointsToThousandths(pixels.getHeight()));
	}

	public static IntPoint pointToThousandths(PointF2 sizeF)
	{
	    return new IntPoint(pointsToThousandths(sizeF.getX()), pointsToThousandths(sizeF.getY()));
	}

	public static float thousandthsToPointsFloat(int thousandths)
	{
	    return (float)thousandths / (float)THOUSAND / 12;
	}

	/**
	 * Reads a 16.16 fixed value: 98304 (0x18000) gives 1.5.
	 */
	public static double fixedToDouble(int value)
	{
		return (double) value / (1 << 16);
	}

	/**
	 * Clamps into the fixed range before scaling by 65536: 1.5 gives 98304, while 40000.0 is first
	 * clamped to MAX_FIXED.
	 */
	public static int doubleToFixed(double value)
	{
		if (value > MAX_FIXED)
			value = MAX_FIXED;
		else if (value < MIN_FIXED)
			value = MIN_FIXED;

		return ClusterPlanner.round(value * (1 << 16));
	}
	
	/**
	 * Uses 60000 units per degree, so 90 gives 5400000; angleToDegreesDouble reverses it.
	 */
	public static double degreesToAngle(double degrees)
	{
	    return degrees * ANGLE_UNITS_PER_DEGREE;
	}
	
	public static double angleToDegreesDouble(double angleUnits)
	{
	    return angleUnits / ANGLE_UNITS_PER_DEGREE;
	}
}
