package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * A mutable x and y pair; the no-argument constructor gives the origin (0, 0).
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGPoint")
public class SVGPoint extends SVGValueType {
    private float x;
    private float y;

    public SVGPoint() {
        this(0, 0);
    }

    public SVGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The x coordinate of the point.
     */
    @DOMNameAttribute(name = "x")
    public float getX() {
        return this.x;
    }

    /**
     * The x coordinate of the point.
     */
    @DOMNameAttribute(name = "x")
    public void setX(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // No notification is raised when x is unchanged.
        if (!ObjectHelper.areEqual(this.x, value)) {
            this.x = value;
            this.setField("X");
        }
    }

    /**
     * The y coordinate of the point.
     */
    @DOMNameAttribute(name = "y")
    public float getY() {
        return this.y;
    }

    /**
     * The y coordinate of the point.
     */
    @DOMNameAttribute(name = "y")
    public void setY(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // No notification is raised when y is unchanged.
        if (!ObjectHelper.areEqual(this.y, value)) {
            this.y = value;
            this.setField("Y");
        }
    }

    /**
     * Returns a new point made by applying the a, b, c and d components of the specified matrix to this point.
     * The returned object is not affected by subsequent changes to the matrix.
     */
    @DOMNameAttribute(name = "matrixTransform")
    public SVGPoint matrixTransform(SVGMatrix matrix) {
        // matrix must not be null. With a=2, b=0, c=0, d=3, the point (1, 1) maps to (2, 3),
        // whatever the values of e and f.
        return new SVGPoint(matrix.getA() * this.x + matrix.getC() * this.y,
                matrix.getB() * this.x + matrix.getD() * this.y);
    }

    @Override
    public Object deepClone() {
        return new SVGPoint(this.x, this.y);
    }
}
