package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;

public class AffineMatrix2 {
    /// <summary>
    /// Gets the A transformation value.
    /// </summary>
    public double getA() {
        return values[0];
    }

    /// <summary>
    /// Sets the A transformation value.
    /// </summary>
    public void setA(double value) {
        values[0] = value;
    }

    /// <summary>
    /// Gets the B transformation value.
    /// </summary>
    public double getB() {
        return values[1];
    }

    /// <summary>
    /// Sets the B transformation value.
    /// </summary>
    public void setB(double value) {
        values[1] = value;
    }

    /// <summary>
    /// Gets the C transformation value.
    /// </summary>
    public double getC() {
        return values[2];
    }

    /// <summary>
    /// Sets the C transformation value.
    /// </summary>
    public void setC(double value) {
        values[2] = value;
    }

    /// <summary>
    /// Gets the D transformation value.
    /// </summary>
    public double getD() {
        return values[3];
    }

    /// <summary>
    /// Sets the D transformation value.
    /// </summary>
    public void setD(double value) {
        values[3] = value;
    }

    /// <summary>
    /// Gets the E transformation value.
    /// </summary>
    public double getE() {
        return values[4];
    }

    /// <summary>
    /// Sets the E transformation value.
    /// </summary>
    public void setE(double value) {
        values[4] = value;
    }

    /// <summary>
    /// Gets the F transformation value.
    /// </summary>
    public double getF() {
        return values[5];
    }

    /// <summary>
    /// Sets the F transformation value.
    /// </summary>
    public void setF(double value) {
        values[5] = value;
    }

    private double[] values;

    /// <summary>
    /// Creates a new identity <see cref="AffineMatrix2"/>.
    /// </summary>
    public AffineMatrix2() {
        this.values = new double[]{
                1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d
        };
    }

    /// <summary>
    /// Creates a new <see cref="AffineMatrix2"/> with the specified values.
    /// </summary>
    /// <param name="values">A array of 6 doubles specifying values of the matrix.</param>
    public AffineMatrix2(double[] values) {
        if (values.length != 6) {
            throw new ArgumentException3();
        }

        this.values = values;
    }

    /// <summary>
    /// Applies an affine transformation to a point.
    /// </summary>
    /// <param name="xIn">X coordinate of the point.</param>
    /// <param name="yIn">Y coordinate of the point.</param>
    /// <param name="xOut">The new coordinate is put here.</param>
    /// <param name="yOut">The new coordinate is put here.</param>
    public void transform(double xIn, double yIn, double[] xOut, double[] yOut) {
        xOut[0] = getA() * xIn + getC() * yIn + getE();
        yOut[0] = getB() * xIn + getD() * yIn + getF();
    }

    /// <summary>
    /// Applies an inverse affine transformation to a point.
    /// </summary>
    /// <param name="xIn">X coordinate of the point.</param>
    /// <param name="yIn">Y coordinate of the point.</param>
    /// <param name="xOut">The new coordinate is put here.</param>
    /// <param name="yOut">The new coordinate is put here.</param>
    public void inverseTransform(double xIn, double yIn, double[] xOut, double[] yOut) {
        xOut[0] = (getD() * (xIn - getE()) - getC() * (yIn - getF())) / (getA() * getD() - getC() * getB());
        yOut[0] = (getA() * (yIn - getF()) - getB() * (xIn - getE())) / (getA() * getD() - getC() * getB());
    }

    /// <summary>
    /// Applies an inverse affine transformation to a point ignoring translation.
    /// </summary>
    /// <param name="xIn">X coordinate of the point.</param>
    /// <param name="yIn">Y coordinate of the point.</param>
    /// <param name="xOut">The new coordinate is put here.</param>
    /// <param name="yOut">The new coordinate is put here.</param>
    public void inverseTransformNoTranslate(double xIn, double yIn, double[] xOut, double[] yOut) {
        xOut[0] = (getD() * xIn - getC() * yIn) / (getA() * getD() - getC() * getB());
        yOut[0] = (getA() * yIn - getB() * xIn) / (getA() * getD() - getC() * getB());
    }

    /// <summary>
    /// Applies an affine transformation to a point ignoring translation.
    /// </summary>
    /// <param name="xIn">X coordinate of the point.</param>
    /// <param name="yIn">Y coordinate of the point.</param>
    /// <param name="xOut">The new coordinate is put here.</param>
    /// <param name="yOut">The new coordinate is put here.</param>
    public void transformNoTranslate(double xIn, double yIn, double[] xOut, double[] yOut) {
        xOut[0] = getA() * xIn + getC() * yIn;
        yOut[0] = getB() * xIn + getD() * yIn;
    }

    /// <summary>
    /// Matrix multiplication.
    /// </summary>
    /// <param name="matrix">Input matrix.</param>
    /// <returns>Result of matrix multiplication.</returns>
    public AffineMatrix2 multiply(final AffineMatrix2 matrix) {
        AffineMatrix2 result = new AffineMatrix2();

        result.setA(this.getA() * matrix.getA() + this.getB() * matrix.getC());
        result.setB(this.getA() * matrix.getB() + this.getB() * matrix.getD());
        result.setC(this.getC() * matrix.getA() + this.getD() * matrix.getC());
        result.setD(this.getC() * matrix.getB() + this.getD() * matrix.getD());
        result.setE(this.getE() * matrix.getA() + this.getF() * matrix.getC() + matrix.getE());
        result.setF(this.getE() * matrix.getB() + this.getF() * matrix.getD() + matrix.getF());

        return result;
    }

    public double[] getValues() {
        return this.values.clone();
    }

    public double getValue(int index) {
        return values[index];
    }

    @NamesakeRename
    Object deepClone() {
        return new AffineMatrix2(this.values.clone());
    }

    boolean equalsMatrix(final AffineMatrix2 other) {
        return DoubleParser.areEqual(this.getA(), other.getA())
                && DoubleParser.areEqual(this.getB(), other.getB())
                && DoubleParser.areEqual(this.getC(), other.getC())
                && DoubleParser.areEqual(this.getD(), other.getD())
                && DoubleParser.areEqual(this.getE(), other.getE())
                && DoubleParser.areEqual(this.getF(), other.getF());
    }
}
