/*
 * Holds an absolute horizontal line-to segment, the SVG "H" command, which stores only the target
 * x. The end point keeps the current point's y. The constructor tags the segment with its type
 * code and "H". setX throws on a read-only segment and calls setField only when the value really
 * changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoHorizontalAbs")
public class SVGPathSegLinetoHorizontalAbs extends SVGPathSeg {
    private float x;

    public SVGPathSegLinetoHorizontalAbs(float x0) {
        super(SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_ABS, "H");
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
        if (!ObjectHelper.areEqual(x, value)) {
            x = value;
                        setField("X");
        }
    }

    @Override
        public Object deepClone() {
        return new SVGPathSegLinetoHorizontalAbs(x);
    }

    @Override
    public SVGPathSegLinetoHorizontalAbs toLinetoHorizontalAbs() {
        return this;
    }
}
