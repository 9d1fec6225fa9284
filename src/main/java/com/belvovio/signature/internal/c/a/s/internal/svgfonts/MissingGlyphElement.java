/*
 * Fallback glyph whose unicode and glyph name are both the fixed text "missing-glyph", regardless
 * of attributes; advance and path still come from GlyphElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

public class MissingGlyphElement extends GlyphElement {
    public MissingGlyphElement() {
        this.tagName = "missing-glyph";
    }

    @Override
    public String getUnicode() {
        return "missing-glyph";
    }

    @Override
    public String getGlyphName() {
        return "missing-glyph";
    }

}
