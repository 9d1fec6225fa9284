/*
 * Exposes a 2D affine matrix through six scriptable components, a to f, plus a set of transform
 * methods, all backed by the AffineMatrix held in the public Matrix field. Setters run a read-only
 * check, write straight into that matrix, then raise a property-changed notification. The
 * transform methods leave this object as it is: each calls Matrix.copy(), applies one operation to
 * the copy and wraps the result in a new SVGMatrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGMatrix")
public class SVGMatrix extends SVGValueType {
    public SVGMatrix() {
        this(new AffineMatrix());
    }

    public SVGMatrix(float a, float b, float c, float d, float e, float f) {
        this(new AffineMatrix(a, b, c, d, e, f));
    }

    /**
     * Keeps the given AffineMatrix by reference, so later changes made through source are seen by
     * this object, and the other way round.
     */
    public SVGMatrix(AffineMatrix source) {
        this.Matrix = source;
    }

    /**
     * Public and mutable; each component getter and setter reads from or writes to this one
     * instance.
     */
    public AffineMatrix Matrix;

    @DOMNameAttribute(name = "a")
    public float getA() {
        return this.Matrix.getA();
    }

    @DOMNameAttribute(name = "a")
    public void setA(float value) {
        // The read-only check runs first, so a locked matrix throws before any component is
        // written.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setA(value);
        // Fires on every successful call, even when the value is unchanged, because no equality
        // test is made before the write.
        this.fireNotifyPropertyChanged("A");
    }

    @DOMNameAttribute(name = "b")
    public float getB() {
        return this.Matrix.getB();
    }

    @DOMNameAttribute(name = "b")
    public void setB(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setB(value);
        this.fireNotifyPropertyChanged("B");
    }

    @DOMNameAttribute(name = "c")
    public float getC() {
        return this.Matrix.getC();
    }

    @DOMNameAttribute(name = "c")
    public void setC(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setC(value);
        this.fireNotifyPropertyChanged("C");
    }

    @DOMNameAttribute(name = "d")
    public float getD() {
        return this.Matrix.getD();
    }

    @DOMNameAttribute(name = "d")
    public void setD(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setD(value);
        this.fireNotifyPropertyChanged("D");
    }

    @DOMNameAttribute(name = "e")
    public float getE() {
        return this.Matrix.getE();
    }

    @DOMNameAttribute(name = "e")
    public void setE(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setE(value);
        this.fireNotifyPropertyChanged("E");
    }

    @DOMNameAttribute(name = "f")
    public float getF() {
        return this.Matrix.getF();
    }

    @DOMNameAttribute(name = "f")
    public void setF(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        this.Matrix.setF(value);
        this.fireNotifyPropertyChanged("F");
    }

    @DOMNameAttribute(name = "multiply")
    public SVGMatrix multiply(SVGMatrix secondMatrix) {
        // Multiplies a copy, so this matrix is left unchanged; the argument's Matrix is read but
        // not copied, and a null argument fails on that field access.
        AffineMatrix m = this.Matrix.copy();
        m.multiply(secondMatrix.Matrix);
        return new SVGMatrix(m);
    }

    @DOMNameAttribute(name = "inverse")
    public SVGMatrix inverse() {
        throw new NotSupportedException3();
    }

    @DOMNameAttribute(name = "translate")
    public SVGMatrix translate(float x, float y) {
        AffineMatrix m = this.Matrix.copy();
        m.translate(x, y);
        return new SVGMatrix(m);
    }

    @DOMNameAttribute(name = "scale")
    public SVGMatrix scale(float scaleFactor) {
        // Uniform scaling is the non-uniform case with one factor for both axes: scale(2) calls
        // scaleNonUniform(2, 2).
        return this.scaleNonUniform(scaleFactor, scaleFactor);
    }

    @DOMNameAttribute(name = "scaleNonUniform")
    public SVGMatrix scaleNonUniform(float scaleFactorX, float scaleFactorY) {
        AffineMatrix m = this.Matrix.copy();
        m.scale(scaleFactorX, scaleFactorY);
        return new SVGMatrix(m);
    }

    @DOMNameAttribute(name = "rotate")
    public SVGMatrix rotate(float angle) {
        AffineMatrix m = this.Matrix.copy();
        m.rotate(angle);
        return new SVGMatrix(m);
    }

    @DOMNameAttribute(name = "rotateFromVector")
    public SVGMatrix rotateFromVector(float x, float y) {
        throw new NotSupportedException3();
    }

    @DOMNameAttribute(name = "flipX")
    public SVGMatrix flipX() {
        throw new NotSupportedException3();
    }

    @DOMNameAttribute(name = "flipY")
    public SVGMatrix flipY() {
        throw new NotSupportedException3();
    }

    @DOMNameAttribute(name = "skewX")
    public SVGMatrix skewX(float angle) {
        AffineMatrix m = this.Matrix.copy();
        // Skews along x only, with the second skew argument fixed at 0.0; skewY below mirrors
        // this, putting the angle in the second slot.
        m.skew(angle, 0.0);
        return new SVGMatrix(m);
    }

    @DOMNameAttribute(name = "skewY")
    public SVGMatrix skewY(float angle) {
        AffineMatrix m = this.Matrix.copy();
        m.skew(0.0, angle);
        return new SVGMatrix(m);
    }

    @Override
    public Object deepClone() {
        // Unlike the constructor that takes an AffineMatrix, this one is handed a copy, so the
        // clone gets its own matrix and edits to one do not reach the other.
        return new SVGMatrix(this.Matrix.copy());
    }
}
