/*
 * Groups four per-font data holders, each created by a field initializer when the set is built;
 * the boolean constructor argument takes no part in that.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontTableSet {
    private RenderState glyphData = new RenderState();
    private CoordinatePoint locaData = new CoordinatePoint();
    private IndexHolder cmapData = new IndexHolder();
    private GlyphData nameData = new GlyphData();

    FontTableSet(boolean identity) {

    }

    public final RenderState getGlyphData() {
        return glyphData;
    }

    public final CoordinatePoint getLocaData() {
        return locaData;
    }

    public final IndexHolder getCmapData() {
        return cmapData;
    }

    final GlyphData getNameData() {
        return nameData;
    }
}
