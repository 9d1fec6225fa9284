/*
 * Represents a 2D affine transform as six doubles in the order scaleX, skewY, skewX, scaleY,
 * translateX, translateY, the same order used by toArray, toString and the FloatMatrix
 * conversions. A point (x, y) maps to (x*scaleX + y*skewX + translateX, x*skewY + y*scaleY +
 * translateY), as transformRect computes. translate, rotate and multiply return new matrices and
 * leave this one unchanged; only the setters change it. The static factories build a matrix for a
 * writing mode and a rectangle, and write the rotated output size into a Size2 the caller passes
 * in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.FloatMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Matrix2 {
    private double scaleX;
    private double skewY;
    private double skewX;
    private double scaleY;
    private double translateX;
    private double translateY;

    /**
     * These default values leave every point where it is.
     */
    public Matrix2() {
        this.scaleX = 1;
        this.skewY = 0;
        this.skewX = 0;
        this.scaleY = 1;
        this.translateX = 0;
        this.translateY = 0;
    }

    public Matrix2(double scaleX, double skewY, double skewX, double scaleY, double translateX, double translateY) {
        this.scaleX = scaleX;
        this.skewY = skewY;
        this.skewX = skewX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public Matrix2(double translateX, double translateY) {
        this.scaleX = 1;
        this.skewY = 0;
        this.skewX = 0;
        this.scaleY = 1;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * Copies each field; forRotation uses this so that setting translateX on its result leaves the
     * shared static templates unchanged.
     */
    protected Matrix2(Matrix2 original) {
        this.scaleX = original.scaleX;
        this.skewY = original.skewY;
        this.skewX = original.skewX;
        this.scaleY = original.scaleY;
        this.translateX = original.translateX;
        this.translateY = original.translateY;
    }

    public Matrix2(FloatMatrix matrix) {
        // The array allocated here is replaced by the result of getElements, which must hold at
        // least six values in the same order as these fields.
        float[] elements = new float[6];
        elements = matrix.getElements();
        this.scaleX = (double) elements[0];
        this.skewY = (double) elements[1];
        this.skewX = (double) elements[2];
        this.scaleY = (double) elements[3];
        this.translateX = (double) elements[4];
        this.translateY = (double) elements[5];
    }

    /**
     * Returns a new matrix on each call, or null for any writing-mode code not listed; the width
     * argument is not used.
     */
    public static Matrix2 forRotation(WritingMode writingMode, int width, int height) {
        switch (writingMode.getCode()) {
            case 79:
                return new Matrix2(IDENTITY);
            case 121:
                return new Matrix2(UNIT);
            case 140:
            case 205:
                Matrix2 result2 = new Matrix2(ROTATE_90);
                // With translateX set to h, the ROTATE_90 copy maps (x, y) to (h - y, x).
                result2.setTranslateX(height);
                return result2;
            default:
                return null;
        }
    }

    /**
     * Writes the size into output, swapping width and height for codes 140 and 205. Example: a
     * rect whose converted width and height are 100 and 40 gives output 40 by 100 under code 140,
     * and the rotation gets translateX 100.
     */
    public static Matrix2 forRotatedRect(WritingMode writingMode, Rectangle2 rect, Size2 output) {
        int w = TypeConverter.toFixed(rect.getWidth(), 13);
        int h = TypeConverter.toFixed(rect.getHeight(), 13);
        // Translation comes first because multiply applies the right-hand matrix before this one,
        // so the rotation acts in rectangle-local coordinates and the result is then shifted by
        // the rect's x and y.
        Matrix2 result = new Matrix2(rect.getX(), rect.getY());
        switch (writingMode.getCode()) {
            case 140:
            case 205:
                output.width = h;
                output.height = w;
                break;
            default:
                output.width = w;
                output.height = h;
                break;
        }
        result = result.multiply(forRotation(writingMode, output.width, output.height));
        return result;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getSkewY() {
        return skewY;
    }

    public void setSkewY(double skewY) {
        this.skewY = skewY;
    }

    public double getSkewX() {
        return skewX;
    }

    public void setSkewX(double skewX) {
        this.skewX = skewX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getTranslateX() {
        return translateX;
    }

    public void setTranslateX(double translateX) {
        this.translateX = translateX;
    }

    public double getTranslateY() {
        return translateY;
    }

    public void setTranslateY(double translateY) {
        this.translateY = translateY;
    }

    /**
     * The offset is in this matrix's input space: with scaleX and scaleY both 2, translate(3, 4)
     * adds 6 and 8 to translateX and translateY.
     */
    public Matrix2 translate(double x, double y) {
        Matrix2 t = new Matrix2(1, 0, 0, 1, x, y);
        return multiply(t);
    }

    /**
     * Points are mapped by right first and then by this. Example: this is a translation by 10 on x
     * and right scales by 2, so (1, 0) goes to (2, 0) and then (12, 0); the result has scaleX 2
     * and translateX 10.
     */
    public Matrix2 multiply(Matrix2 right) {
        Matrix2 m = new Matrix2(
            right.scaleX * this.scaleX + right.skewY * this.skewX,
            right.scaleX * this.skewY + right.skewY * this.scaleY,
            right.skewX * this.scaleX + right.scaleY * this.skewX,
            right.skewX * this.skewY + right.scaleY * this.scaleY,
            right.translateX * this.scaleX + right.translateY * this.skewX + this.translateX,
            right.translateX * this.skewY + right.translateY * this.scaleY + this.translateY
        );
        return m;
    }

    public Matrix2 rotate(double angle) {
        double cos, sin;
        // Multiples of 90 get exact cos and sin so no rounding residue enters the result; the
        // double equality matches only these exact inputs.
        if (angle == 90 || angle == -270) {
            cos = 0;
            sin = 1;
        } else if (angle == 270 || angle == -90) {
            cos = 0;
            sin = -1;
        } else if (angle == 180 || angle == -180) {
            cos = -1;
            sin = 0;
        } else {
            // Other angles are scaled by 0.017444 before cos and sin; an input such as 450 takes
            // this path, not the exact one.
            double radians = angle * 0.017444;
            cos = MathHelper.cos(radians);
            sin = MathHelper.sin(radians);
        }

        // Applied before this matrix, as with multiply; an angle of 90 gives values (0, -1, 1, 0,
        // 0, 0), which map (1, 0) to (0, -1).
        Matrix2 rotation = new Matrix2(
            cos, -sin,
            sin, cos,
            0, 0
        );
        return multiply(rotation);
    }

    /**
     * Maps only the two opposite corners (x, y) and (x + width, y + height), then orders each pair
     * so width and height are not negative; under skew or a rotation that is not a multiple of 90
     * the other two corners are not considered.
     */
    public Rectangle2 transformRect(Rectangle2 rect) {
        int x1 = TypeConverter.toFixed(rect.getX() * scaleX + rect.getY() * skewX + translateX, 14);
        int y1 = TypeConverter.toFixed(rect.getX() * skewY + rect.getY() * scaleY + translateY, 14);
        int x2 = TypeConverter.toFixed((rect.getX() + rect.getWidth()) * scaleX + (rect.getY() + rect.getHeight()) * skewX + translateX, 14);
        int y2 = TypeConverter.toFixed((rect.getX() + rect.getWidth()) * skewY + (rect.getY() + rect.getHeight()) * scaleY + translateY, 14);

        // Example: with scaleX -1 and a rect spanning x 0 to 10, the mapped x values 0 and -10 are
        // swapped, so the left edge becomes -10.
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

        return Rectangle2.of(new Rectangle3(x1, y1, x2 - x1, y2 - y1));
    }

    @Override
    public String toString() {
        // The six values are separated by spaces inside square brackets, in field order.
        return StringHelper.concat(new String[]{"[", DoubleParser.toString(scaleX), " ", DoubleParser.toString(skewY), " ", DoubleParser.toString(skewX), " ", DoubleParser.toString(scaleY), " ", DoubleParser.toString(translateX), " ", DoubleParser.toString(translateY), "]"});
    }

    public double[] toArray() {
        return new double[]{scaleX, skewY, skewX, scaleY, translateX, translateY};
    }

    /**
     * Each value is narrowed to float, so precision beyond float is lost.
     */
    public FloatMatrix toFloatMatrix() {
        double[] data = toArray();
        FloatMatrix m = new FloatMatrix((float) data[0], (float) data[1],
                (float) data[2], (float) data[3], (float) data[4], (float) data[5]);
        return m;
    }

    /**
     * The templates are used only by forRotation, which copies them, since its results may be
     * changed by the caller.
     */
    private static Matrix2 IDENTITY = new Matrix2(1, 0, 0, 1, 0, 0);

    /**
     * Holds the same values as IDENTITY.
     */
    private static Matrix2 UNIT = new Matrix2(1, 0, 0, 1, 0, 0);

    /**
     * Maps (x, y) to (-y, x) before forRotation adds translateX.
     */
    private static Matrix2 ROTATE_90 = new Matrix2(0, 1, -1, 0, 0, 0);
}
