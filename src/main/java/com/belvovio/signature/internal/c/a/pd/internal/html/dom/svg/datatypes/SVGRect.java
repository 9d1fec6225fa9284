/*
 * Stores an SVG rectangle as four floats: the position x and y, plus width and height. Each is
 * exposed through a getter and a guarded setter. Every setter follows one pattern: throw if
 * read-only, then write the value and report it through setField only when it differs from the old
 * one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGRect")
public class SVGRect extends SVGValueType {
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * The no-argument form gives an empty rect at the origin, with all four values at 0.
     */
    public SVGRect() {
        this(0, 0, 0, 0);
    }

    /**
     * Values are stored as given, with no check on sign, so a negative width or height is kept as
     * it is; the setters make no such check either.
     */
    public SVGRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The x coordinate of the rect.
     */
    @DOMNameAttribute(name = "x")
    public float getX() {
        return this.x;
    }

    /**
     * The x coordinate of the rect.
     */
    @DOMNameAttribute(name = "x")
    public void setX(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // Because of the equality guard, setX(5) on a rect whose x is already 5 changes nothing
        // and does not call setField.
        if (!ObjectHelper.areEqual(this.x, value)) {
            this.x = value;
            this.setField("X");
        }
    }

    /**
     * The y coordinate of the rect.
     */
    @DOMNameAttribute(name = "y")
    public float getY() {
        return this.y;
    }

    /**
     * The y coordinate of the rect.
     */
    @DOMNameAttribute(name = "y")
    public void setY(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        if (!ObjectHelper.areEqual(this.y, value)) {
            this.y = value;
            this.setField("Y");
        }
    }

    /**
     * The width of the rect.
     */
    @DOMNameAttribute(name = "width")
    public float getWidth() {
        return this.width;
    }

    /**
     * The width of the rect.
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        if (!ObjectHelper.areEqual(this.width, value)) {
            this.width = value;
            // The string passed to setField names the property that changed, here Width; each
            // setter passes its own name.
            this.setField("Width");
        }
    }

    /**
     * The height of the rect.
     */
    @DOMNameAttribute(name = "height")
    public float getHeight() {
        return this.height;
    }

    /**
     * The height of the rect.
     */
    @DOMNameAttribute(name = "height")
    public void setHeight(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        if (!ObjectHelper.areEqual(this.height, value)) {
            this.height = value;
            this.setField("Height");
        }
    }

    @Override
    public Object deepClone() {
        // Copies the four floats into a new rect.
        return new SVGRect(this.x, this.y, this.width, this.height);
    }
}
