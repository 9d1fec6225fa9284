/*
 * Holds four Measure insets and shrinks a rectangle by them, each inset scaled by the rectangle's
 * width or height; it also provides value equality, hashing and a copy. B and C trim the left and
 * right edges, and D and A trim the top and bottom edges. The fields start as new Measure objects.
 * The setters can replace them with any value, including null, and equality and hashing both
 * tolerate null fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;

public class AffineMatrix {

    private Measure a = new Measure();
    private Measure b = new Measure();
    private Measure c = new Measure();
    private Measure d = new Measure();

    public AffineMatrix() {
    }

    /**
     * Parameters arrive in the order b, d, c, a and are stored by name, so callers must pass them
     * in that order rather than alphabetically.
     */
    public AffineMatrix(double b, double d, double c, double a) {
        this.a = Measure.fromUnits(a);
        this.b = Measure.fromUnits(b);
        this.c = Measure.fromUnits(c);
        this.d = Measure.fromUnits(d);
    }

    public AffineMatrix(Measure b, Measure d, Measure c, Measure a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public boolean equalsMatrix(AffineMatrix other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        return ObjectHelper.areEqual(other.a, a) && ObjectHelper.areEqual(other.b, b) && ObjectHelper.areEqual(other.c, c) && ObjectHelper.areEqual(other.d, d);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;
        // The check requires the exact runtime type, so an instance of a subclass never equals an
        // AffineMatrix.
        if (ObjectHelper.getType(obj) != TypeConverter.fromClass(AffineMatrix.class)) return false;
        return equalsMatrix((AffineMatrix) obj);
    }

    @Override
    public int hashCode() {
        int result = a != null ? a.hashCode() : 0;
        // Multiplication binds tighter than XOR, so each step computes (397 * result) ^ fieldHash,
        // and a null field contributes zero.
        result = 397 * result ^ (b != null ? b.hashCode() : 0);
        result = 397 * result ^ (c != null ? c.hashCode() : 0);
        result = 397 * result ^ (d != null ? d.hashCode() : 0);
        return result;
    }

    public AffineMatrix copy() {
        AffineMatrix affineMatrix = new AffineMatrix();
        // The copy receives the same Measure references that this matrix holds, not new Measure
        // objects.
        affineMatrix.setD(getD());
        affineMatrix.setA(getA());
        affineMatrix.setB(getB());
        affineMatrix.setC(getC());
        return affineMatrix;
    }

    public Rectangle2 transformRect(Rectangle2 rectangle) {
        float w = rectangle.getWidth();
        float h = rectangle.getHeight();
        // The values act as fractions of the size, not absolute offsets. Worked example: a
        // rectangle from (0,0) to (100,50) with B=0.1, C=0.2, D=0.1 and A=0.2 becomes left 10,
        // right 80, top 5, bottom 40.
        float left = (float) (rectangle.getLeft() + w * getB().getValue());
        float right = (float) (rectangle.getRight() - w * getC().getValue());
        return Rectangle2.fromLTRB(left, (float) (rectangle.getTop() + h * getD().getValue()), right, (float) (rectangle.getBottom() - h * getA().getValue()));
    }

    public Measure getA() {
        return a;
    }

    public void setA(Measure value) {
        a = value;
    }

    public Measure getB() {
        return b;
    }

    public void setB(Measure value) {
        b = value;
    }

    public Measure getC() {
        return c;
    }

    public void setC(Measure value) {
        c = value;
    }

    public Measure getD() {
        return d;
    }

    public void setD(Measure value) {
        d = value;
    }

}
