/*
 * Maps characters to glyph keys through the font's cmap table, and writes new character-to-glyph
 * entries into that same table.
 */
package com.belvovio.signature.internal.engine.core.shared.graphics.fonts;

import com.belvovio.signature.internal.font.cmap.CmapSubtable;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.IntKey;

/**
 * Mapping for TrueType.
 */
public class TrueTypeCharMapping implements CharMapping {
    /**
     * TrueType font.
     */
    private TrueTypeFont font;
    private char[] chars = null;

    TrueTypeCharMapping(TrueTypeFont font)
    {
        this.font = font;
    }

    @Override
    public final void setChar(int glyph, char c) {
        // mapChar takes the character first and the glyph second, which is the reverse of this
        // method's parameter order.
        font.getTables().getCharMap().mapChar(c, glyph);
    }

    @Override
    public final GlyphKey getKey(char c) {
        GlyphKey result = null;
        // When there is no cmap subtable, the result stays null.
        CmapSubtable map = font.getTables().getCharMap().getCmapSubtable();
        if (map != null) {
            int glyph = map.getGlyph(c);
            // A glyph id at or above the glyph count becomes 0. For 'A' (0x41) mapped to 0, the
            // lookup is retried with 0xF041.
            if (glyph < font.getGlyphCount()) {
                // Single-byte codes missing from the map are looked up again in the 0xF000 range.
                if (glyph == 0 && c < 256)
                    glyph = map.getGlyph((char) (0xf000 + c));
            } else {
                glyph = 0;
            }
            result = new IntKey(glyph);
        }
        return result;
    }
}
