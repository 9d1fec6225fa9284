/*
 * Rebuilds the TrueType glyphs used by a frame's cache keys into a new embedded font for a Type0
 * font. It runs buildMapping, applyMapping and then applyWidths in that order, because each step
 * uses the mapping the one before produced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.utils.Operators;

class EncodingApplier extends GlyphMapperBase {
    private Type0Font fontDictionary;


    public EncodingApplier(Type0Font fontDictionary, Frame fontEncoding) {
        super(fontEncoding);
        this.fontDictionary = fontDictionary;
    }

    @Override
    public void apply() {
        FontObject baseFont = fontEncoding.getOwner().getFontObject();
        TrueTypeFontProgram fontProgram = Operators.as(baseFont.getFontProgram(), TrueTypeFontProgram.class);
        // Fonts whose program is not TrueType are left untouched, so no glyph is mapped, no font
        // is renamed and no width is written.
        if (fontProgram == null) {
            return;
        }

        GlyphMapping mapping = buildMapping(baseFont, fontProgram, fontEncoding);
        applyMapping(mapping, fontEncoding);

        applyWidths(fontEncoding.getOwner().getFont().getFontEntry(), mapping.glyphs, mapping.chars, Operators.as(baseFont, BaseFont.class));
    }
}
