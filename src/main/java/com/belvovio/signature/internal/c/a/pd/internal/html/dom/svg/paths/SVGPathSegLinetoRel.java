/*
 * Holds a relative line-to segment, the SVG "l" command, whose x and y are offsets from the
 * current point. From (10, 10), x = 4 and y = -2 end the line at (14, 8). The constructor passes
 * the line-to-relative type code and "l" to SVGPathSeg. Each setter throws on a read-only segment
 * before touching its field. deepClone rebuilds an equal segment from the current offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoRel")
public class SVGPathSegLinetoRel extends SVGPathSeg {
    private float x;
    private float y;

    public SVGPathSegLinetoRel(float x0, float y0) {
        super(SVGPathSeg.PATHSEG_LINETO_REL, "l");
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
        // setField runs only after an actual change and receives the upper-case "X", not the DOM
        // name "x".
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
        return new SVGPathSegLinetoRel(x, y);
    }

    @Override
    public SVGPathSegLinetoRel toLinetoRel() {
        return this;
    }
}
