/*
 * Models an SVG font-face element, exposing its family, style, variant, weight and units-per-em
 * attributes. When the attribute is absent, style and weight default to "all" and variant to
 * "normal". The italic and small-caps tests trim and lowercase these values before comparing them.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberParser;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontFaceElement extends SvgStyle {
    /**
     * Holds the weight keywords and the numeric weights from 600 upward, in the order the
     * constructor adds them.
     */
    private List<String> boldWeights;

    public FontFaceElement() {
        this.boldWeights = new List<String>();
        this.boldWeights.addItem("bold");
        this.boldWeights.addItem("bolder");
        this.boldWeights.addItem("600");
        this.boldWeights.addItem("700");
        this.boldWeights.addItem("800");
        this.boldWeights.addItem("900");
        this.tagName = "font-face";
    }

    public final String getFontFamily() {
        return this.attributes.getAttribute("font-family");
    }

    public final String getFontStyle() {
        String result = this.attributes.getAttribute("font-style");
        if (result == null) {
            result = "all";
        }

        return result;
    }

    public final boolean isItalic() {
        String s;
        // With no font-style attribute, getFontStyle yields "all", so this returns false; a value
        // such as " Oblique " counts as italic once it is trimmed and lowercased.
        s = StringHelper.toLowerInvariant(StringHelper.trim(getFontStyle()));
        return "italic".equals(s) || "oblique".equals(s);
    }

    public final String getFontVariant() {
        String result = this.attributes.getAttribute("font-variant");
        if (result == null) {
            result = "normal";
        }

        return result;
    }

    public final boolean isSmallCaps() {
        String s;
        s = StringHelper.toLowerInvariant(StringHelper.trim(getFontVariant()));
        // An absent font-variant yields "normal", so only an explicit small-caps value, in any
        // case and with surrounding spaces, returns true.
        return "small-caps".equals(s);
    }

    public final String getFontWeight() {
        String result = this.attributes.getAttribute("font-weight");
        if (result == null) {
            result = "all";
        }

        return result;
    }

    public final float getUnitsPerEm() {
        // An absent attribute yields 1000 units per em, while a present one is parsed as given.
        if (!this.attributes.hasAttribute("units-per-em")) {
            return 1000.0F;
        }
        return NumberParser.parseFloat(this.attributes.getAttribute("units-per-em"));
    }
}
