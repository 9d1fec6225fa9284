/*
 * Holds a relative horizontal line-to segment, the SVG "h" command. Its single float x is an
 * offset from the current point, not a coordinate: from (5, 8), an x of 3 ends the line at (8, 8).
 * The constructor sets the type code and "h". setX throws on a read-only segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoHorizontalRel")
public class SVGPathSegLinetoHorizontalRel extends SVGPathSeg {
    private float x;

    public SVGPathSegLinetoHorizontalRel(float x0) {
        super(SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_REL, "h");
        x = x0;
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
        // Equal values skip both the write and setField, so a repeated assignment reports no
        // change.
        if (!ObjectHelper.areEqual(x, value)) {
            x = value;
                        setField("X");
        }

    }

    @Override
        public Object deepClone() {
        // The copy is a new segment holding the same offset; it shares no state with this object
        // beyond what the constructor sets.
        return new SVGPathSegLinetoHorizontalRel(x);
    }

    @Override
    public SVGPathSegLinetoHorizontalRel toLinetoHorizontalRel() {
        return this;
    }
}
