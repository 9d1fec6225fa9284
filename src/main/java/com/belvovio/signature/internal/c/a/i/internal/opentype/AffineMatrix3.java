package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;

public class AffineMatrix3
{
    // Array to hold the elements
    //
    private double[] elements;


    public double getM11()
    {
        return elements[0];
    }

    public void setM11(double value)
    {
        elements[0] =	value;
    }

    public double getM12()
    {
        return elements[1];
    }

    public void setM12(double value)
    {
        elements[1] = value;
    }


    public double getM21()
    {
        return elements[2];
    }

    public void setM21(double value)
    {
        elements[2] = value;
    }

    public double getM22()
    {
        return elements[3];
    }

    public void setM22(double value)
    {
        elements[3] = value;
    }


    public double getOffsetX()
    {
        return elements[4];
    }

    public void setOffsetX(double value)
    {
        elements[4] = value;
    }

    public double getOffsetY()
    {
        return elements[5];
    }

    public void setOffsetY(double value)
    {
        elements[5] = value;
    }


    /**
     Initializes a new identity instance of the {@link AffineMatrix3} class.
    */
    public AffineMatrix3()
    {
        this.elements = new double[]{1, 0, 0, 1, 0, 0}

        ;
    }

    public AffineMatrix3(double[] elements)
    {
        if (elements.length != 6)
        {
            throw new ArgumentException();
        }

        this.elements = elements;
    }


    /**
     * Creates a point in coordinate system after transformation.
     *
     * @param x The x coordinate of the input point.
     * @param y The y coordinate of the input point.
     * @param xOut Receives the transformed x coordinate.
     * @param yOut Receives the transformed y coordinate.
     */
    public void transformPoint(double x, double y, double[] xOut, double[] yOut)
    {
        xOut[0] = getM11() * x + getM21() * y + getOffsetX();
        yOut[0] = getM12() * x + getM22() * y + getOffsetY();
    }

    /**
     * Creates a point in basic coordinate system of font program.
     *
     * @param x The x coordinate of the input glyph point.
     * @param y The y coordinate of the input glyph point.
     * @param xOut Receives the output x coordinate.
     * @param yOut Receives the output y coordinate.
     */
    public void inverseTransformPoint(double x, double y, double[] xOut, double[] yOut)
    {

        xOut[0] = (
                getM22() * x - getM21() * y
                        + getM21() * getOffsetY() - getM22() * getOffsetX())
                / (getM11() * getM22() - getM21() * getM12());


        yOut[0] = (
                getM11() * y - getM12()
                        * x + getM12() * getOffsetX() - getM11() * getOffsetY())
                / (getM11() * getM22() - getM21() * getM12());
    }


    public void inverseTransformPointNoOffset(double x, double y, double[] xOut, double[] yOut)
    {
        xOut[0] = (
                getM22() * x - getM21() * y)
                / (getM11() * getM22() - getM21() * getM12());


        yOut[0] = (getM11() * y - getM12()
                        * x)
                / (getM11() * getM22() - getM21() * getM12());
    }

    public void transformVectorNoOffset(double x, double y, double[] xOut, double[] yOut)
    {
        xOut[0] = getM11() * x + getM21() * y;
        yOut[0] = getM12() * x + getM22() * y;
    }


    /**
     * Multiplies the matrix with new one
     *
     * @param other The matrix to multiply by.
     * @return Result of multiplication.
     */
    public AffineMatrix3 multiply(AffineMatrix3 other)
    {
        AffineMatrix3 result = new AffineMatrix3();

        result.setM11(getM11() * other.getM11() + getM12() * other.getM21());
        result.setM12(getM11() * other.getM12() + getM12() * other.getM22());
        result.setM21(getM21() * other.getM11() + getM22() * other.getM21());
        result.setM22(getM21() * other.getM12() + getM22() * other.getM22());
        result.setOffsetX(getOffsetX() * other.getM11() + getOffsetY() * other.getM21() + other.getOffsetX());
        result.setOffsetY(getOffsetX() * other.getM12() + getOffsetY() * other.getM22() + other.getOffsetY());

        return result;

	}

    /**
     Gets a copy of internal matrix elements
    */
    public double[] getElements()
    {
        return this.elements.clone();
    }


    /**
     Gets an element with specified index.
     For more information see {@link #getElements}.

     @param index The index of element to retrieve
     @return The element value
    */
    public double getElement(int index)
    {
        return this.elements[index];
    }

    
    @Annotation2
    Object deepClone()
    {
        return new AffineMatrix3(this.elements.clone());
    }

    
    boolean equalsMatrix(AffineMatrix3 obj)
    {
        return DoubleHashes.equal(this.getM11(), obj.getM11())
                && DoubleHashes.equal(this.getM12(), obj.getM12())
                && DoubleHashes.equal(this.getM21(), obj.getM21())
                && DoubleHashes.equal(this.getM22(), obj.getM22())
                && DoubleHashes.equal(this.getOffsetX(), obj.getOffsetX())
                && DoubleHashes.equal(this.getOffsetY(), obj.getOffsetY());
    }
}
