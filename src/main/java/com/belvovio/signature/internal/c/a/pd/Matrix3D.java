package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Specifies a 12-number matrix
 */
public final class Matrix3D {
    /**
     * Twelve values: a..i form the 3×3 linear part row by row, and tx, ty, tz are the translation.
     * The default constructor sets a, e and i to 1, which gives the identity.
     */
    private double[] elements;

    /**
     * Gets the a value from matrix.
     *
     * @return A value
     */
     public double getA() {
        return elements[0];
    }


    /**
     * Setting a value from matrix.
     */
    public void setA(double value) {
        elements[0] = value;
    }

    /**
     * Gets the b value from matrix.
     *
     * @return B Value
     */
    public double getB() {
        return elements[1];
    }


    /**
     * Set b value
     *
     * @param value value.
     */
    public void setB(double value) {
        elements[1] = value;
    }

    /**
     * Gets the c value
     *
     * @return C value
     */
    public double getC() {
        return elements[2];
    }


    /**
     * Set c value.
     *
     * @param value Value
     */
    public void setC(double value) {
        elements[2] = value;
    }

    /**
     * Gets the d value from matrix
     *
     * @return D value
     */
    public double getD() {
        return elements[3];
    }


    /**
     * Set d value
     *
     * @param value to set
     */
    public void setD(double value) {
        elements[3] = value;
    }

    /**
     * Gets the e value.
     *
     * @return E value.
     */
    public double getE() {
        return elements[4];
    }


    /**
     * Sets e value
     *
     * @param value - value.
     */
    public void setE(double value) {
        elements[4] = value;
    }

    /**
     * Gets the f value
     *
     * @return F value
     */
    public double getF() {
        return elements[5];
    }


    /**
     * Set f value
     *
     * @param value - value
     */
    public void setF(double value) {
        elements[5] = value;
    }

    /**
     * Gets the g value
     *
     * @return value G
     */
    public double getG() {
        return elements[6];
    }


    public void setG(double value) {
        elements[6] = value;
    }

    /**
     * Gets the h value
     *
     * @return H value
     */
    public double getH() {
        return elements[7];
    }


    /**
     * Sets h value
     *
     * @param value value.
     */
    public void setH(double value) {
        elements[7] = value;
    }

    /**
     * Gets i value
     *
     * @return value
     */
    public double getI() {
        return elements[8];
    }


    /**
     * Set i value
     *
     * @param value The value
     */
    public void setI(double value) {
        elements[8] = value;
    }

    /**
     * Gets the tx value
     *
     * @return value of Tx
     */
    public double getTx() {
        return elements[9];
    }


    /**
     * Sets the tx value
     *
     * @param value value
     */
    public void setTx(double value) {
        elements[9] = value;
    }

    /**
     * Gets the ty value
     *
     * @return Value of Ty
     */
    public double getTy() {
        return elements[10];
    }


    /**
     * Set ty value
     *
     * @param value value.
     */
    public void setTy(double value) {
        elements[10] = value;
    }

    /**
     * Gets the tz
     *
     * @return Value
     */
    public double getTz() {
        return elements[11];
    }


    /**
     * Sets the tz value
     *
     * @param value tz
     */
    public void setTz(double value) {
        elements[11] = value;
    }

    public Matrix3D() {
        this.elements = new double[]{1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};
    }

    public Matrix3D(double[] elements) {
        // Exactly twelve values are required. The array is kept by reference rather than copied,
        // so later changes to it show in the matrix.
        if (elements.length != 12) {
            throw new ArgumentException();
        }
        this.elements = elements;
    }

    public Matrix3D(Matrix3D mat) {
        this.elements = mat.elements.clone();
    }

    /**
     * Returns a <see langword="string"/> representing the current <see langword="object"/>.
     *
     * @return a <see langword="string"/> representing the current object.
     */
    public String toString() {
        return StringHelper.format("[ {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11}  ]",
                TypeConverter.normalize(getA()), TypeConverter.normalize(getB()), TypeConverter.normalize(getC()), TypeConverter.normalize(getD()), TypeConverter.normalize(getE()), TypeConverter.normalize(getF()),
                TypeConverter.normalize(getG()), TypeConverter.normalize(getH()), TypeConverter.normalize(getI()), TypeConverter.normalize(getTx()), TypeConverter.normalize(getTy()), TypeConverter.normalize(getTz()));
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj object that represents the matrix.
     * @return <see langword="true"/> if obj and this instance are the same type and represent the same matrix; otherwise, false.
     */
    public boolean equals(Object obj) {
        // Each of the twelve elements is compared with DoubleComparer.isEqual in a..tz order.
        // Objects that are not a Matrix3D fall back to identity comparison.
        Matrix3D mat = TypeConverter.tryCast(obj, Matrix3D.class);
        if (mat != null) {

            return DoubleComparer.isEqual(mat.getA(), getA())
                    && DoubleComparer.isEqual(mat.getB(), getB())
                    && DoubleComparer.isEqual(mat.getC(), getC())
                    && DoubleComparer.isEqual(mat.getD(), getD())
                    && DoubleComparer.isEqual(mat.getE(), getE())
                    && DoubleComparer.isEqual(mat.getF(), getF())
                    && DoubleComparer.isEqual(mat.getG(), getG())
                    && DoubleComparer.isEqual(mat.getH(), getH())
                    && DoubleComparer.isEqual(mat.getI(), getI())
                    && DoubleComparer.isEqual(mat.getTx(), getTx())
                    && DoubleComparer.isEqual(mat.getTy(), getTy())
                    && DoubleComparer.isEqual(mat.getTz(), getTz());
        }

        return super.equals((Object) obj);
    }

    /**
     * Gets the pdf array from document
     *
     * @param document - document.
     * @return pdf array.
     */
    PdfObjectList toPdfArray(PdfDocument document) {
        // Writes a..i and then tx, ty, tz, the order the PdfObjectList constructor reads back.
        // toObjectArray emits the same order straight from the array.
        PdfObjectList mat = new FontDescriptor(document);

        mat.add(new PdfInteger(getA()));
        mat.add(new PdfInteger(getB()));
        mat.add(new PdfInteger(getC()));
        mat.add(new PdfInteger(getD()));
        mat.add(new PdfInteger(getE()));
        mat.add(new PdfInteger(getF()));
        mat.add(new PdfInteger(getG()));
        mat.add(new PdfInteger(getH()));
        mat.add(new PdfInteger(getI()));
        mat.add(new PdfInteger(getTx()));
        mat.add(new PdfInteger(getTy()));
        mat.add(new PdfInteger(getTz()));
        return mat;
    }

    /**
     * Same mapping as Matrix.getAngle: any value other than on90, on180 and on270 gives 0.
     */
    public static double getAngle(Rotation rotation) {
        double result = 0;
        switch (rotation) {
            case on90:
                result = (Math.PI / 2);
                break;
            case on180:
                result = Math.PI;
                break;
            case on270:
                result = (3 * Math.PI / 2);
                break;
        }
        return result;
    }

    private double[] toArray4x4() {
        double[] elements = new double[16];
        elements[0] = getA();
        elements[1] = getB();
        elements[2] = getC();
        elements[3] = 0;
        elements[4] = getD();
        elements[5] = getE();
        elements[6] = getF();
        elements[7] = 0;
        elements[8] = getG();
        elements[9] = getH();
        elements[10] = getI();
        elements[11] = 0;
        elements[12] = getTx();
        elements[13] = getTy();
        elements[14] = getTz();
        elements[15] = 1;
        return elements;
    }

    /**
     * Element-wise sum of all twelve values, not a composition of transforms.
     */
    public Matrix3D add(Matrix3D m) {
        return new Matrix3D(this.getA() + m.getA(), this.getB() + m.getB(), this.getC() + m.getC(), this.getD() + m.getD(), this.getE() + m.getE(), this.getF() + m.getF(),
                this.getG() + m.getG(), this.getH() + m.getH(), this.getI() + m.getI(),
                this.getTx() + m.getTx(), this.getTy() + m.getTy(), this.getTz() + m.getTz());
    }

    public Matrix3D(double a, double b, double c, double d, double e, double f, double g, double h, double i, double tx, double ty, double tz) {
        this(new double[]{a, b, c, d, e, f, g, h, i, tx, ty, tz});
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    PdfObjectList toObjectArray(PdfDocument document) {
        PdfObject[] a = new PdfObject[this.elements.length];
        for (int i = 0; i < this.elements.length; i++)
            a[i] = new PdfInteger(this.elements[i]);
        return new FontDescriptor(document, a);
    }

    Matrix3D(PdfObjectList a) {
        // Accepts exactly twelve entries, each a number; any other input makes the constructor
        // throw.
        if (a.size() != 12)
            throw new ArgumentException("Matrix array must have 12 elements");
        this.elements = new double[12];
        for (int i = 0; i <= 11; i++)
            if (a.get(i).asNumber() == null)
                throw new ArgumentException("Matrix array must contain only numbers");
            else
                this.elements[i] = a.get(i).asNumber().doubleValue();
    }
}
