/*
 * Affine 2D transform with six coefficients: a point (x, y) maps to (x*scaleX + y*shearX +
 * offsetX, x*shearY + y*scaleY + offsetY). multiply, rotate and translate each return a new
 * matrix. computeTransform builds the matrix that places a rotated content box inside a target
 * rectangle and reports the content size, and transformRect maps rectangles through the result to
 * integer bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.format.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.geometry.FloatMatrix;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.units.LayoutContext;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Matrix2
{
    // Fields
    private double offsetX;
    private double offsetY;
    /**
     * The static matrices are handed out only as copies made by the copy constructor, so fromKind
     * can set offsetX on its result without altering the shared instance.
     */
    private static final Matrix2 IDENTITY = new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D);
    private static final Matrix2 IDENTITY_ALT = new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D);
    private static final Matrix2 ROTATE_90 = new Matrix2(0.0D, 1.0D, -1.0D, 0.0D, 0.0D, 0.0D);
    private double scaleX;
    private double shearY;
    private double shearX;
    private double scaleY;
    
    // Getters and setters
    public final void setOffsetY(double value)
    {
        offsetY = value;
    }
    
    // Constructors
    public Matrix2()
    {        
        // The default matrix has the same coefficients as IDENTITY.
        scaleX = 1.0D;
        shearY = 0.0D;
        shearX = 0.0D;
        scaleY = 1.0D;
        offsetX = 0.0D;
        offsetY = 0;
    }
    
    public Matrix2(double scaleX, double shearY, double shearX,
        double scaleY, double offsetX, double offsetY)
    {        
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    public Matrix2(double offsetX, double offsetY)
    {        
        scaleX = 1.0D;
        shearY = 0.0D;
        shearX = 0.0D;
        scaleY = 1.0D;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    protected Matrix2(Matrix2 clone)
    {
        scaleX = clone.scaleX;
        shearY = clone.shearY;
        shearX = clone.shearX;
        scaleY = clone.scaleY;
        offsetX = clone.offsetX;
        offsetY = clone.offsetY;
    }
    
    // Methods
    public static Matrix2 fromKind(ElementSizeProvider kind, int width, int height)
    {
        switch (kind.getKind())
        {
            case 79:
                return new Matrix2(IDENTITY);
            case 121:
                return new Matrix2(IDENTITY_ALT);
            case 140:
            case 205:
                // Maps (x, y) to (height - y, x), so y values from 0 to height land on x values
                // from height down to 0.
                Matrix2 m = new Matrix2(ROTATE_90);
                m.offsetX = height;
                return m;
        }
        // Any other kind yields null.
        return null;
    }
    
    // Combines two transformation matrices into a single transformation matrix.
    public final Matrix2 multiply(Matrix2 m2)
    {
        // The product applies m2 to a point first and this matrix second, so translate and rotate
        // insert their step before the existing transform.
        return new Matrix2(
            (m2.scaleX * this.scaleX + m2.shearY * this.shearX),
            (m2.scaleX * this.shearY + m2.shearY * this.scaleY),
            (m2.shearX * this.scaleX + m2.scaleY * this.shearX),
            (m2.shearX * this.shearY + m2.scaleY * this.scaleY),
            (m2.offsetX * this.scaleX + m2.offsetY * this.shearX + this.offsetX),
            (m2.offsetX * this.shearY + m2.offsetY * this.scaleY + this.offsetY));
    }
    
    // Applies a rotation transformation to the matrix.
    public final Matrix2 rotate(double degrees)
    {
        double sin,cos;
        // exact values are used in case of 90, 180, 270, -90, -180, -270 degrees
        if (degrees == 90 || degrees == -270)
        {
            sin =  1.0D;
            cos =  0.0D;
        }
        else if (degrees == 270D || degrees == -90D)
        {
            sin = -1.0D;
            cos =  0.0D;
        }
        else if (degrees == 180D || degrees == -180D)
        {
            sin = 0.0D;
            cos = -1.0D;
        }
        else
        {
            double num = degrees * 0.017444D;
            cos = MathUtil.cos(num);
            sin = MathUtil.sin(num);
        }
        // Built as (cos, -sin, sin, cos), so at 90 degrees a point (x, y) maps to (y, -x) before
        // this matrix is applied.
        Matrix2 m = new Matrix2(cos, -sin, sin, cos, 0.0D, 0.0D);
        return this.multiply(m);
    }
    
    // Applies a translation transformation to the matrix.
    public final Matrix2 translate(double offsetX, double offsetY)
    {
        return this.multiply(new Matrix2(1.0D, 0.0D, 0.0D, 1.0D, offsetX, offsetY));
    }
    
    /**
     * Applies the matrix transform to the given rect, then computes a bound.
     */
    public final RectangleF2 transformRect(RectangleF2 rect)
    {
        // Only the top-left and bottom-right corners are transformed and converted to int, and
        // they are then sorted into a box. Example with ROTATE_90 and rect (10, 20, 30, 40): left
        // -20, top 10, right -60 and bottom 40, so left and right swap and the result is (-60, 10,
        // 40, 30).
        int left    = TypeHelper.toInt(Double.valueOf(rect.getX() * this.scaleX + rect.getY() * this.shearX + this.offsetX), 14);
        int top     = TypeHelper.toInt(Double.valueOf(rect.getX() * this.shearY + rect.getY() * this.scaleY + this.offsetY), 14);
        int right   = TypeHelper.toInt(Double.valueOf((rect.getX() + rect.getWidth()) * this.scaleX + (rect.getY() + rect.getHeight()) * this.shearX + this.offsetX), 14);
        int bottom  = TypeHelper.toInt(Double.valueOf((rect.getX() + rect.getWidth()) * this.shearY + (rect.getY() + rect.getHeight()) * this.scaleY + this.offsetY), 14);
        
        if (left > right)
        {
            int tmp = left;
            left = right;
            right = tmp;
        }
        if (top > bottom)
        {
            int tmp = top;
            top = bottom;
            bottom = tmp;
        }
        return RectangleF2.fromRectangle(new Rectangle2(left, top, (right - left), (bottom - top)));
    }
    
    // Returns a String that represents the current Matrix object.
    @Override
    public String toString()
    {
        // Produces "[scaleX shearY shearX scaleY offsetX offsetY]" with invariant number
        // formatting.
        return StringHelper.concat(new String[] { "[", DoubleUtils.toInvariantString(this.scaleX), " ", DoubleUtils.toInvariantString(this.shearY), " ", DoubleUtils.toInvariantString(this.shearX), " ", DoubleUtils.toInvariantString(this.scaleY), " ", DoubleUtils.toInvariantString(this.offsetX), " ", DoubleUtils.toInvariantString(this.offsetY), "]" });
    }
    
    // Returns an array of floating point values that represents the elements of this Matrix object.
    public final double[] toArray()
    {
        return new double[] { this.scaleX, this.shearY, this.shearX, this.scaleY, this.offsetX, this.offsetY };
    }
    
    // Returns a single-precision copy of this matrix.
    public final FloatMatrix toFloatMatrix()
    {
        double[] array = this.toArray();
        return new FloatMatrix((float)array[0], (float)array[1], (float)array[2], (float)array[3], (float)array[4], (float)array[5]);
    }
    
    public static Matrix2 computeTransform(int rotation, ElementSizeProvider kind, RectangleF2 rect, LayoutContext size)
    {
        int width, height;
        // An odd multiple of 90 degrees swaps the rectangle's width and height, so width and
        // height describe the content before rotation.
        if (rotation % 180 == 0)
        {
            width = TypeHelper.toInt(Float.valueOf(rect.getWidth()), 13);
            height = TypeHelper.toInt(Float.valueOf(rect.getHeight()), 13);
        }
        else
        {
            height = TypeHelper.toInt(Float.valueOf(rect.getWidth()), 13);
            width = TypeHelper.toInt(Float.valueOf(rect.getHeight()), 13);
        }
        // Example: rotation 90 with rect (10, 20, 100, 50) gives width 50 and height 100.
        // Translating by (10, 20) and then (0, 50) and rotating gives (0, -1, 1, 0, 10, 70), which
        // maps local (0, 0) to (10, 70) and (50, 100) to (110, 20), the corners of the rect.
        Matrix2 m = new Matrix2(rect.getX(), rect.getY());
        if (rotation != 0)
        {
            switch (rotation)
            {
                case 180:
                case -180:
                    m = m.translate(width, height);
                    break;
                case 90:
                case -270:
                    m = m.translate(0, width);
                    break;
                case 270:
                case -90:
                    m = m.translate(height, 0);
                    break;
                default:
                    // Any nonzero rotation other than 90, 180 and 270 in either direction throws
                    // here.
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
            }
            m = m.rotate(rotation);
        }
        switch (kind.getKind())
        {
            case 140:
            case 205:
                // Kinds 140 and 205 report width and height swapped; fromKind then receives the
                // swapped values and offsets its quarter turn by size.height.
                size.width = height;
                size.height = width;
                break;
            default:
                size.width = width;
                size.height = height;
                break;
        }
        return m.multiply(fromKind(kind, size.width, size.height));
    }
}
