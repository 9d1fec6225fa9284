package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Defines an x- and y-coordinate pair that is an integer.
 */
@FormatInfoMarker
public class IntPoint extends CloneBase {

    private int xCoordinate;
    private int yCoordinate;
    static final String TO_STRING_FORMAT = "{{X={0}, Y={1}}}";
    /**
     * Return an empty point.
     */
    private static final IntPoint EMPTY = new IntPoint();

    /**
     * Creates a point at the origin.
     */
    public IntPoint() {
    }

    /**
     * Creates a point from the given coordinates.
     *
     * @param pointX Point X.
     * @param pointY Point Y.
     */
    public IntPoint(int pointX, int pointY) {
        xCoordinate = pointX;
        yCoordinate = pointY;
    }

    /**
     * Point defined by the width and height of a size.
     *
     * @param size Size.
     */
    public IntPoint(Size2 size) {
        xCoordinate = size.getWidth();
        yCoordinate = size.getHeight();
    }

    /**
     * Third option, put an assumption that point coordinates are 16 lower bits
     * of 32 bits.
     *
     * @param dw Point.
     */
    public IntPoint(int dw) {
        xCoordinate = (short) lowWord(dw);
        yCoordinate = (short) highWord(dw);
    }

    /**
     * Return an empty point.
     *
     * @return The empty.
     */
    public static IntPoint getEmpty() {
        return EMPTY;
    }

    /**
     * Return true if X and Y are 0.
     *
     * @return True if empty.
     */
    public boolean isEmpty() {
        return xCoordinate == 0 && yCoordinate == 0;
    }

    /**
     * Get x coordinate.
     *
     * @return The x coordinate.
     */
    public int getXCoordinate() {
        return xCoordinate;
    }

    /**
     * Set x coordinate.
     *
     * @param value X value.
     */
    public void setXCoordinate(int value) {
        xCoordinate = value;
    }

    /**
     * Get y coordinate.
     *
     * @return The y coordinate.
     */
    public int getYCoordinate() {
        return yCoordinate;
    }

    /**
     * Set y coordinate.
     *
     * @param value Y value.
     */
    public void setYCoordinate(int value) {
        yCoordinate = value;
    }

    /**
     * @param pt Point.
     * @param sz Size.
     * @return The result of adding a size to a point.
     */
    public static IntPoint add(IntPoint pt, Size2 sz) {
        return new IntPoint(pt.getXCoordinate() + sz.getWidth(), pt.getYCoordinate() + sz.getHeight());
    }

    /**
     * The result of subtracting a size from a point.
     *
     * @param pt Point.
     * @param sz Size.
     * @return The result;
     */
    public static IntPoint subtract(IntPoint pt, Size2 sz) {
        return new IntPoint(pt.getXCoordinate() - sz.getWidth(), pt.getYCoordinate() - sz.getHeight());
    }

    /**
     * Convert a pair of float values into a {@code IntPoint} by rounding.
     *
     * @param pt A PointF.
     * @return New point.
     */
    public static IntPoint fromPointRounded(PointF2 pt) {
        return new IntPoint((int) MathUtil.round((double) pt.getX()), (int) MathUtil.round((double) pt.getY()));
    }

    /**
     * Convert a pair of float values into a {@code IntPoint} by rounding up.
     *
     * @param pt A PointF.
     * @return New point.
     */
    public static IntPoint fromPointCeiling(PointF2 pt) {
        return new IntPoint((int) MathUtil.ceiling(pt.getX()), (int) MathUtil.ceiling(pt.getY()));
    }

    /**
     * Convert a pair of float values into a {@code IntPoint} by truncating.
     *
     * @param pt A PointF.
     * @return New point.
     */
    public static IntPoint fromPointTruncated(PointF2 pt) {
        return new IntPoint((int) pt.getX(), (int) pt.getY());
    }

    /**
     * Adds the width and height of {@code sz} to the x and y values of
     * {@code point}, respectively.
     *
     * @param point Point.
     * @param sz    Size.
     * @return The result of adding a size to a point.
     */
    public static IntPoint addSize(IntPoint point, Size2 sz) {
        return add(point.copy(), sz.copy());
    }

    /**
     * Converts the specified point to a size that holds its x and y
     * coordinates.
     *
     * @param point Point.
     * @return The result.
     */
    public static Size2 toSize(IntPoint point) {
        return new Size2(point.getXCoordinate(), point.getYCoordinate());
    }

    /**
     * Subtracts the width and height of {@code sz} from the x and y values of
     * {@code point}, respectively.
     *
     * @param point Point.
     * @param sz    Size.
     * @return The result of subtracting a size from a point.
     */
    public static IntPoint subtractSize(IntPoint point, Size2 sz) {
        return subtract(point.copy(), sz.copy());
    }

    /**
     * Compares two {@code IntPoint} values. The result specifies whether
     * their x and y coordinates are equal.
     *
     * @param lhs Lhs.
     * @param rhs Rhs.
     * @return True if equal.
     */
    public static boolean equal(IntPoint lhs, IntPoint rhs) {
        return lhs.xCoordinate == rhs.xCoordinate && lhs.yCoordinate == rhs.yCoordinate;
    }

    /**
     * Gets a value indicating whether two {@code IntPoint} values are
     * different.
     *
     * @param lhs Lhs.
     * @param rhs Rhs.
     * @return The result.
     */
    public static boolean notEqual(IntPoint lhs, IntPoint rhs) {
        return !equal(lhs, rhs);
    }

    /**
     * Convert {@code IntPoint} to a float point.
     *
     * @param point Point.
     * @return The result.
     */
    public static PointF2 toPointF(IntPoint point) {
        return new PointF2(point.getXCoordinate(), point.getYCoordinate());
    }

    /**
     * Translate a {@code IntPoint} with another {@code IntPoint}.
     *
     * @param point A Point.
     */
    public void offsetBy(IntPoint point) {
        offset(point.getXCoordinate(), point.getYCoordinate());
    }

    /**
     * Translates a {@code IntPoint} by a given {@code Integer} X and Y
     * difference.
     *
     * @param dx X.
     * @param dy Y.
     */
    public void offset(int dx, int dy) {
        setXCoordinate(getXCoordinate() + dx);
        setYCoordinate(getYCoordinate() + dy);
    }

    /**
     * Equality uses only the two coordinates, matching hashCode, so equal points always hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        //instanceof returns false if arg is null
        if (!(o instanceof IntPoint)) {
            return false;
        }
        IntPoint ip = (IntPoint) o;
        ip = ip.copy();
        return ip.getXCoordinate() == getXCoordinate()
                && ip.getYCoordinate() == getYCoordinate();
    }

    @Override
    public int hashCode() {
        // XOR means every point with x equal to y hashes to 0, and (a,b) and (b,a) collide.
        return (int) (xCoordinate ^ yCoordinate);
    }

    @Override
    public String toString() {
        return StringHelper.formatWith(CultureHelper.getCulture(), TO_STRING_FORMAT,
                new Object[]{(int) xCoordinate, (int) yCoordinate});
    }

    /**
     * Retrieves the low-order word from the specified 32-bit value.
     *
     * @param dwValue The value whose low word is to be retrieved.
     * @return The low-order word of the specified 32-bit value.
     */
    private static int lowWord(int dwValue) {
        return dwValue & 0xffff;
    }

    /**
     * The hi word.
     *
     * @param dwValue Dw value.
     * @return The high word.
     */
    private static int highWord(int dwValue) {
        // Arithmetic shift, then mask, so the high word is taken as 16 unsigned bits before the
        // constructor's short cast.
        return (dwValue >> 16) & 0xffff;
    }

    /**
     * Overwrites the target in place; target must not be null.
     */
    public void copyTo(IntPoint target) {
        target.xCoordinate = xCoordinate;
        target.yCoordinate = yCoordinate;
    }

    public IntPoint copy() {
        IntPoint newObject = new IntPoint();
        copyTo((IntPoint) newObject);
        return newObject;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * first must not be null; a null second gives false.
     */
    public static boolean areEqual(IntPoint first, IntPoint second) {
        return first.equals(second);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not an IntPoint throws ClassCastException.
        copyTo((IntPoint) target);
    }
}
