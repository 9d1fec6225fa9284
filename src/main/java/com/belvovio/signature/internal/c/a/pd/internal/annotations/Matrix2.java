/*
 * Affine 2D transform held as six doubles in the order scaleX, shearY, shearX, scaleY, translateX,
 * translateY, the order that toArray, toString and both float-matrix conversions keep. A point (x,
 * y) maps to (x*scaleX + y*shearX + translateX, x*shearY + y*scaleY + translateY), as
 * transformRect computes. multiply, rotate, translate and scale return new matrices and leave the
 * receiver unchanged. computePlacement chains them to place a box of given bounds and rotation,
 * writes the content size into a LayoutContext and appends the style matrix from createForStyle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.cells.CellFactory;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

// Represents a 2D transformation matrix.
public class Matrix2 {
    private double scaleX;
    private double shearY;
    private double shearX;
    private double scaleY;
    private double translateX;
    private double translateY;
    /**
     * Shared templates that createForStyle hands out only as copies made by the copy constructor,
     * so callers never change these instances.
     */
    private static Matrix2 IDENTITY = new Matrix2(1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d);

    private static Matrix2 IDENTITY_ALT = new Matrix2(1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d);

    /**
     * Quarter turn that maps (x, y) to (-y, x).
     */
    private static Matrix2 ROTATE_90 = new Matrix2(0.0d, 1.0d, -1.0d, 0.0d, 0.0d, 0.0d);

    public double getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getShearY() {
        return this.shearY;
    }

    public void setShearY(double shearY) {
        this.shearY = shearY;
    }

    public double getShearX() {
        return this.shearX;
    }

    public void setShearX(double shearX) {
        this.shearX = shearX;
    }

    public double getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getTranslateX() {
        return this.translateX;
    }

    public void setTranslateX(double translateX) {
        this.translateX = translateX;
    }

    public double getTranslateY() {
        return this.translateY;
    }

    public void setTranslateY(double translateY) {
        this.translateY = translateY;
    }

    public Matrix2() {
        this.scaleX = 1.0d;
        this.shearY = 0.0d;
        this.shearX = 0.0d;
        this.scaleY = 1.0d;
        this.translateX = 0.0d;
        this.translateY = 0.0d;
    }

    public Matrix2(double scaleX, double shearY, double shearX, double scaleY, double translateX, double translateY) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public Matrix2(double translateX, double translateY) {
        this.scaleX = 1.0d;
        this.shearY = 0.0d;
        this.shearX = 0.0d;
        this.scaleY = 1.0d;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    protected Matrix2(Matrix2 other) {
        this.scaleX = other.scaleX;
        this.shearY = other.shearY;
        this.shearX = other.shearX;
        this.scaleY = other.scaleY;
        this.translateX = other.translateX;
        this.translateY = other.translateY;
    }

    /**
     * Takes the six float elements in the same order that toArray uses.
     */
    public Matrix2(com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2 m) {
        float[] e = new float[6];
        e = m.getElements();
        this.scaleX = e[0];
        this.shearY = e[1];
        this.shearX = e[2];
        this.scaleY = e[3];
        this.translateX = e[4];
        this.translateY = e[5];
    }

    /**
     * Picks a matrix by the style's type code: copies of the identity for 79 and 121, a quarter
     * turn shifted right by baseWidth for 140 and 205, and null for any other code, which
     * computePlacement treats as no extra transform. For example, with baseWidth 200 the point (0,
     * 0) goes to (200, 0) and (0, 200) goes to (0, 0).
     */
    public static Matrix2 createForStyle(CellFactory style, int rotation, int baseWidth) {
        switch (style.getType()) {
            case 79:
                return new Matrix2(IDENTITY);
            case 121:
                return new Matrix2(IDENTITY_ALT);
            case 140:
            case 205:
                Matrix2 m = new Matrix2(ROTATE_90);
                m.translateX = baseWidth;
                return m;
            default:
                return null;
        }
    }

    /**
     * Composes so that other is applied first and this second, so the result maps p to
     * this(other(p)). For example, a translation by (10, 20) multiplied by a translation by (5, 0)
     * gives a translation by (15, 20).
     */
    public Matrix2 multiply(Matrix2 other) {
        return new Matrix2((other.scaleX * this.scaleX) + (other.shearY * this.shearX), (other.scaleX * this.shearY) + (other.shearY * this.scaleY), (other.shearX * this.scaleX) + (other.scaleY * this.shearX), (other.shearX * this.shearY) + (other.scaleY * this.scaleY), ((other.translateX * this.scaleX) + (other.translateY * this.shearX)) + this.translateX, ((other.translateX * this.shearY) + (other.translateY * this.scaleY)) + this.translateY);
    }

    public Matrix2 rotate(double angle) {
        double cos;
        double sin;
        // Quarter and half turns use exact sine and cosine values, so the result has no rounding
        // residue. Other angles, 0 and 360 included, go through the trig functions.
        if (angle == 90.0d || angle == -270.0d) {
            cos = 0.0d;
            sin = 1.0d;
        } else if (angle == 270.0d || angle == -90.0d) {
            cos = 0.0d;
            sin = -1.0d;
        } else if (angle == 180.0d || angle == -180.0d) {
            cos = -1.0d;
            sin = 0.0d;
        } else {
            // Degrees to radians.
            double a = angle * 0.017444d;
            cos = MathHelper.cos(a);
            sin = MathHelper.sin(a);
        }
        // For a 90 degree turn this factor maps (x, y) to (y, -x) before the receiver is applied.
        return multiply(new Matrix2(cos, -sin, sin, cos, 0.0d, 0.0d));
    }

    public Matrix2 translate(double dx, double dy) {
        // The offset is applied in local space, before this matrix.
        return multiply(new Matrix2(1.0d, 0.0d, 0.0d, 1.0d, dx, dy));
    }

    public Matrix2 scale(double sx, double sy) {
        return multiply(new Matrix2(sx, 0.0d, 0.0d, sy, 0.0d, 0.0d));
    }

    /**
     * Maps only the origin corner and the opposite corner, then orders each coordinate pair so
     * width and height are never negative. For example, scale(-1, 1) on x 10, width 20 gives x1
     * -10 and x2 -30, which swap to x -30, width 20.
     */
    public Rectangle2 transformRect(Rectangle2 rect) {
        int x1 = TypeConverter.toInt((rect.getX() * this.scaleX) + (rect.getY() * this.shearX) + this.translateX, 14);
        int y1 = TypeConverter.toInt((rect.getX() * this.shearY) + (rect.getY() * this.scaleY) + this.translateY, 14);
        int x2 = TypeConverter.toInt(((rect.getX() + rect.getWidth()) * this.scaleX) + ((rect.getY() + rect.getHeight()) * this.shearX) + this.translateX, 14);
        int y2 = TypeConverter.toInt(((rect.getX() + rect.getWidth()) * this.shearY) + ((rect.getY() + rect.getHeight()) * this.scaleY) + this.translateY, 14);
        if (x1 > x2) {
            int tmp = x2;
            x2 = x1;
            x1 = tmp;
        }
        if (y1 > y2) {
            int tmp = y2;
            y2 = y1;
            y1 = tmp;
        }
        Rectangle2 r = Rectangle2.fromRectangle(new Rectangle3(x1, y1, x2 - x1, y2 - y1));
        return r;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"[", DoubleParser.toString(this.scaleX), " ", DoubleParser.toString(this.shearY), " ", DoubleParser.toString(this.shearX), " ", DoubleParser.toString(this.scaleY), " ", DoubleParser.toString(this.translateX), " ", DoubleParser.toString(this.translateY), "]"});
    }

    public double[] toArray() {
        return new double[]{this.scaleX, this.shearY, this.shearX, this.scaleY, this.translateX, this.translateY};
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2 toFloatMatrix() {
        double[] d = toArray();
        // Narrows each coefficient to float, keeping the toArray order.
        return new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2(TypeConverter.toFloat(Double.valueOf(d[0]), 14), TypeConverter.toFloat(Double.valueOf(d[1]), 14), TypeConverter.toFloat(Double.valueOf(d[2]), 14), TypeConverter.toFloat(Double.valueOf(d[3]), 14), TypeConverter.toFloat(Double.valueOf(d[4]), 14), TypeConverter.toFloat(Double.valueOf(d[5]), 14));
    }

    /**
     * Accepts rotations of 0, ±90, ±180 and ±270; any other nonzero value, 360 included, throws
     * CssException. layoutInfo is filled in as an output, and its width and height are set before
     * the style matrix is built from them.
     */
    public static Matrix2 computePlacement(int rotation, CellFactory style, Rectangle2 bounds, LayoutContext layoutInfo) {
        int realWidth;
        int realHeight;
        // For quarter turns the bounds hold the rotated box, so width and height swap back to the
        // content's own size.
        if (rotation % 180 == 0) {
            realWidth = TypeConverter.toInt(bounds.getWidth(), 13);
            realHeight = TypeConverter.toInt(bounds.getHeight(), 13);
        } else {
            realHeight = TypeConverter.toInt(bounds.getWidth(), 13);
            realWidth = TypeConverter.toInt(bounds.getHeight(), 13);
        }
        Matrix2 transform = new Matrix2(bounds.getX(), bounds.getY());
        // The shift before rotating keeps the rotated content inside the bounds. For example,
        // bounds at (bx, by) sized 200x100 with rotation 90 give realWidth 100 and realHeight 200.
        // After translate(0, 100) and rotate(90), content point (x, y) lands at (bx + y, by + 100
        // - x), so the corners (100, 0) and (0, 200) reach (bx, by) and (bx + 200, by + 100).
        if (rotation != 0) {
            switch (rotation) {
                case -270:
                case 90:
                    transform = transform.translate(0.0d, realWidth);
                    break;
                case -180:
                case 180:
                    transform = transform.translate(realWidth, realHeight);
                    break;
                case -90:
                case 270:
                    transform = transform.translate(realHeight, 0.0d);
                    break;
                default:
                    throw new CssException();
            }
            transform = transform.rotate(rotation);
        }
        // Styles 140 and 205 swap the layout size to match the quarter turn that their style
        // matrix adds.
        switch (style.getType()) {
            case 140:
            case 205:
                layoutInfo.width = realHeight;
                layoutInfo.height = realWidth;
                break;
            default:
                layoutInfo.width = realWidth;
                layoutInfo.height = realHeight;
                break;
        }
        // The layout height becomes baseWidth, the horizontal shift of the quarter turn for styles
        // 140 and 205.
        Matrix2 m = createForStyle(style, layoutInfo.width, layoutInfo.height);
        return m == null ? transform : transform.multiply(m);
    }
}
