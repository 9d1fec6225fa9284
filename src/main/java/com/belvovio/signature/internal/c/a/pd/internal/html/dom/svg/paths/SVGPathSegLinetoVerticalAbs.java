/*
 * Holds an absolute vertical line-to segment, the SVG "V" command, which stores only the target y.
 * The end point keeps the current point's x. The constructor tags the segment with its type code
 * and "V". setY throws on a read-only segment and calls setField only when the value changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoVerticalAbs")
public class SVGPathSegLinetoVerticalAbs extends SVGPathSeg {
    private float y;

    public SVGPathSegLinetoVerticalAbs(float y0) {
        super(SVGPathSeg.PATHSEG_LINETO_VERTICAL_ABS, "V");
        y = y0;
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
        // Writing the value y already holds is a no-op, so no setField call is made for it.
        if (!ObjectHelper.areEqual(y, value)) {
            y = value;
                        setField("Y");
        }
    }

    @Override
        public Object deepClone() {
        return new SVGPathSegLinetoVerticalAbs(y);
    }

    @Override
    public SVGPathSegLinetoVerticalAbs toLinetoVerticalAbs() {
        return this;
    }
}
