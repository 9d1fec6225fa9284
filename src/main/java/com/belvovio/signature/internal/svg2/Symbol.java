/*
 * An SVG "symbol" element that only writes viewBox and preserveAspectRatio attributes. Use.toGroup
 * turns a referenced symbol into an "svg" element that carries the symbol's attributes and
 * children.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class Symbol extends SvgStyle {
    public Symbol() {
        tagName = "symbol";
    }

    public final void setViewBox(RectF value) {
        attributes.setAttribute("viewBox", value.toString());
    }

    public final void setPreserveAspectRatio(AspectRatio2 value) {
        attributes.setAttribute("preserveAspectRatio", value.toString());
    }
}
