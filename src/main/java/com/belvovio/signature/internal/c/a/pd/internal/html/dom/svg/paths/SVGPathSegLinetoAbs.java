/*
 * Holds one absolute line-to segment, the SVG "L" command, which draws a straight line to the
 * point (x, y). The constructor passes SVGPathSeg the line-to-absolute type code and the letter
 * "L", then stores the two float coordinates. Each setter first refuses changes on a read-only
 * segment. deepClone builds an equal, separate segment from the current coordinates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoAbs")
public class SVGPathSegLinetoAbs extends SVGPathSeg {
    private float x;
    private float y;

    public SVGPathSegLinetoAbs(float x0, float y0) {
        super(SVGPathSeg.PATHSEG_LINETO_ABS, "L");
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
        // The write and the setField call happen only when ObjectHelper.areEqual finds the values
        // differ, so setting x to its current value reports nothing. setField receives the
        // upper-case "X" while the DOM name is "x".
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
        // Only x, y and what the constructor sets carry into the copy.
        return new SVGPathSegLinetoAbs(x, y);
    }

    @Override
    public SVGPathSegLinetoAbs toLinetoAbs() {
        return this;
    }
}
