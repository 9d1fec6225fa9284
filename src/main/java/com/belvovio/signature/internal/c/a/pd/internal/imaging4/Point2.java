/*
 * Mutable integer 2D point with value-based equality. It offers static arithmetic that returns new
 * points, conversion to and from Size2 and PointF, a packed-int constructor, and in-place offset.
 * Copying goes through copyTo, which copy, clone, Clone and CloneTo all build on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class Point2 extends BaseObject {

    final static String FORMAT = "{{X={0}, Y={1}}}";
    /**
     * This single shared instance is mutable through setX and setY, so callers that hand it on
     * copy it first, as RasterImage2.getBounds does.
     */
    private final static Point2 EMPTY = new Point2();
    private int x;
    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a new instance of this structure.
     */
    public Point2(Size2 value) {
        this.x = value.getWidth();
        this.y = value.getHeight();
    }

    /**
     * Creates a new instance of this structure.
     */
    public Point2(int dw) {
        // The low 16 bits become X and the high 16 bits become Y. Each is cast to short and so
        // sign-extended, e.g. 0x0001FFFF gives x = -1, y = 1.
        this.x = (short) (lowWord(dw));
        this.y = (short) (highWord(dw));
    }

    /**
     * Represents empty point.
     */
    public static Point2 getEmpty() {
        return EMPTY;
    }

    /**
     * True for any point at the origin, not only for the EMPTY instance.
     */
    public boolean isEmpty() {
        return this.x == 0 && this.y == 0;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int value) {
        this.x = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }

    public static Point2 add(Point2 pt, Size2 sz) {
        return new Point2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static Point2 subtract(Point2 pt, Size2 sz) {
        return new Point2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static Point2 round(PointF value) {
        return new Point2((int) MathHelper.round((double) value.getX()), (int) MathHelper.round((double) value.getY()));
    }

    /**
     * Floor moves toward negative infinity, so -1.5 becomes -2, while truncate below gives -1.
     */
    public static Point2 floor(PointF value) {
        return new Point2((int) MathHelper.floor(value.getX()), (int) MathHelper.floor(value.getY()));
    }

    public static Point2 truncate(PointF value) {
        return new Point2((int) value.getX(), (int) value.getY());
    }

    public static Point2 addCopy(Point2 pt, Size2 sz) {
        return Point2.add(pt.copy(), sz.copy());
    }

    public static Point2 subtractCopy(Point2 pt, Size2 sz) {
        return Point2.subtract(pt.copy(), sz.copy());
    }

    public static boolean isEqual(Point2 left, Point2 right) {
        return left.x == right.x && left.y == right.y;
    }

    public static boolean isNotEqual(Point2 left, Point2 right) {
        return !isEqual(left, right);
    }

    public static Size2 toSize(Point2 value) {
        return new Size2(value.getX(), value.getY());
    }

    public static PointF toPointF(Point2 value) {
        return new PointF(value.getX(), value.getY());
    }

    /**
     * Mutates this point in place, unlike add and subtract, which return new points.
     */
    public void offset(Point2 p) {
        this.offset(p.getX(), p.getY());
    }

    public void offset(int dx, int dy) {
        this.setX(getX() + dx);
        this.setY(getY() + dy);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }

        // Any non-Point2 argument, including null, fails the instanceof test and returns false.
        Point2 comp = ((Point2) obj).copy();
        return (comp.getX() == this.getX()) &&
                (comp.getY() == this.getY());
    }

    @Override
    public int hashCode() {
        // XOR makes swapped coordinates collide, e.g. (1,2) and (2,1) both hash to 3. Equal points
        // still hash equally.
        return this.x ^ this.y;
    }

    @Override
    public String toString() {
        return StringHelper.format(CultureInfo2.getInvariantCulture(), FORMAT,
                new Object[]{Integer.valueOf(this.x), Integer.valueOf(this.y)});
    }

    private static int lowWord(int dw) {
        return dw & 0xFFFF;
    }

    private static int highWord(int dw) {
        return (dw >> 16) & 0xFFFF;
    }

    /**
     * Writes the fields directly, so target must be non-null and is overwritten.
     */
    public void copyTo(Point2 target) {
        target.x = this.x;
        target.y = this.y;
    }

    public Point2 copy() {
        Point2 target = new Point2();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean areEqual(Point2 a, Point2 b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The cast throws ClassCastException when target is not a Point2.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyTo((Point2) target);
    }
}
