/*
 * Holds a relative move-to segment, the SVG "m" command. Its x and y shift the current point
 * without drawing. From (10, 10), x = -3 and y = 5 start a new subpath at (7, 15). The constructor
 * passes the move-to-relative type code and "m". Each setter rejects changes on a read-only
 * segment. deepClone builds an equal, separate segment from the current offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegMovetoRel")
public class SVGPathSegMovetoRel extends SVGPathSeg {
    private float x;
    private float y;

    public SVGPathSegMovetoRel(float x0, float y0) {
        super(SVGPathSeg.PATHSEG_MOVETO_REL, "m");
        x = x0;
        y = y0;
    }

    @DOMNameAttribute(name = "x")
    public float getX() {
        return x;
    }

    @DOMNameAttribute(name = "x")
    public void setX(float value) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        // The write and setField("X") happen together and only when the new value differs, so
        // no-op assignments report nothing.
        if (!ObjectHelper.areEqual(x, value)) {
            x = value;
                        setField("X");
        }
    }

    @DOMNameAttribute(name = "y")
    public float getY() {
        return y;
    }

    @DOMNameAttribute(name = "y")
    public void setY(float value) {
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(y, value)) {
            y = value;
                        setField("Y");
        }
    }

    @Override
        public Object deepClone() {
        return new SVGPathSegMovetoRel(x, y);
    }

    @Override
    public SVGPathSegMovetoRel toMovetoRel() {
        return this;
    }
}
