/*
 * Holds a relative vertical line-to segment, the SVG "v" command. Its single float y is an offset
 * from the current point: from (3, 4), a y of 6 ends the line at (3, 10). The constructor sets the
 * type code and "v". setY throws on a read-only segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoVerticalRel")
public class SVGPathSegLinetoVerticalRel extends SVGPathSeg {
    private float y;

    public SVGPathSegLinetoVerticalRel(float y0) {
        super(SVGPathSeg.PATHSEG_LINETO_VERTICAL_REL, "v");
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
        if (!ObjectHelper.areEqual(y, value)) {
            // The field is written, and setField("Y") called, only when ObjectHelper.areEqual
            // reports a difference.
            y = value;
                        setField("Y");
        }
    }

    @Override
        public Object deepClone() {
        return new SVGPathSegLinetoVerticalRel(y);
    }

    @Override
    public SVGPathSegLinetoVerticalRel toLinetoVerticalRel() {
        return this;
    }
}
