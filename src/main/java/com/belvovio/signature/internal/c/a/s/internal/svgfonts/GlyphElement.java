/*
 * Models an SVG glyph element whose unicode text, name, path data and horizontal advance come from
 * its attributes. When the glyph has no horiz-adv-x, the advance comes from the nearest enclosing
 * font element, found by walking up parent links. hasHorizAdvX checks the same two places in the
 * same order. select parses the path data into typed path values.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.PathDataParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberParser;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GlyphElement extends SvgStyle {
    public GlyphElement() {
        this.tagName = "glyph";
    }

    public String getUnicode() {
        return this.attributes.getAttribute("unicode");
    }

    public String getGlyphName() {
        return this.attributes.getAttribute("glyph-name");
    }

    public final String getPathData() {
        return this.attributes.getAttribute("d");
    }

    public final float getHorizAdvX() {
        if (this.attributes.hasAttribute("horiz-adv-x")) {
            return NumberParser.parseFloat(this.attributes.getAttribute("horiz-adv-x"));
        }
        // Falls back to the enclosing font's advance, which requires an ancestor FontElement to
        // exist.
        return getFont().getHorizAdvX();
    }

    public final boolean hasHorizAdvX() {
        if (!this.attributes.hasAttribute("horiz-adv-x")) {
            // Returns false only when neither the glyph nor its enclosing font carries
            // horiz-adv-x, which matches the two sources getHorizAdvX reads.
            if (!getFont().attributes.hasAttribute("horiz-adv-x")) {
                return false;
            }
        }
        return true;
    }

    // Nearest enclosing <font> element.
    public final FontElement getFont() {
        // Starts at the parent rather than this element, and returns the first ancestor that is a
        // FontElement, or null once the root is passed.
        for (SvgElement node = this.getParent(); node != null; node = node.getParent()) {
            FontElement font = TypeHelper.<FontElement>tryCast(node, FontElement.class);
            if (font != null) {
                return font;
            }
        }
        return null;
    }

    public final List<TypedValues> select(LengthResolver unused, SizeF2 unused2) {
        // Parses the d attribute into path values using the given length resolver.
        return PathDataParser.parse(getPathData(), unused);
    }
}
