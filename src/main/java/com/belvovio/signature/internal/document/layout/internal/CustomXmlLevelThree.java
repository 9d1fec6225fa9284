/*
 * Immutable pair of a glyph index and a colour, both set once in the constructor and read through
 * getters.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class CustomXmlLevelThree {

    private int glyphIndex;
    private Color2 color;

    public CustomXmlLevelThree(int glyphIndex, Color2 color) {
        this.glyphIndex = glyphIndex;
        this.color = color;
    }

    public final int getGlyphIndex() {
        return this.glyphIndex;
    }

    public final Color2 getColor() {
        return this.color;
    }

}
