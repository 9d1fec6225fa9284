/*
 * Models an SVG font element whose only exposed property is its default horizontal advance, parsed
 * as a float from horiz-adv-x.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberParser;
import com.belvovio.signature.internal.svg.dom.SvgStyle;

public class FontElement extends SvgStyle {
    public FontElement() {
        this.tagName = "font";
    }

    public final float getHorizAdvX() {
        return NumberParser.parseFloat(this.attributes.getAttribute("horiz-adv-x"));
    }

}
