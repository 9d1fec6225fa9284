/*
 * Base for kerning pair elements: reads the two glyph groups from g1 and g2 and the kerning amount
 * from k, parsed as a float. Subclasses supply the tag name.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberParser;
import com.belvovio.signature.internal.svg.dom.SvgStyle;

public abstract class KernElement extends SvgStyle {
    public final String getFirstGroup() {
        return this.attributes.getAttribute("g1");
    }

    public final String getSecondGroup() {
        return this.attributes.getAttribute("g2");
    }

    public final float getKerning() {
        return NumberParser.parseFloat(this.attributes.getAttribute("k"));
    }
}
