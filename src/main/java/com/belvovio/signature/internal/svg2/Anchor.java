/*
 * An SVG "a" element whose only added behavior is storing its link target in the xlink:href
 * attribute.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class Anchor extends SvgStyle {
    public Anchor() {
        tagName = "a";
    }

    public final void setHref(String value) {
        attributes.setAttribute("xlink:href", value);
    }
}
