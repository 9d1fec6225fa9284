/*
 * Specializes GlyphMapper for Type1 fonts: the default width comes from the font's first widths
 * entry, or is 250.0 when the font has no widths, and glyph lookups go through
 * WidthFixer.findGlyph.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.utils.Operators;

class GlyphWidthMapper extends GlyphMapper {
    GlyphWidthMapper(Frame fontEncoding, String newFontName) {
        super(fontEncoding, newFontName);
    }

    @Override
    protected double getWidth() {
        Type1Font baseFont = Operators.as(fontObject, Type1Font.class);
        if (baseFont.getWidths() != null) {
            // Only entry 0 is read, whatever char codes the widths array covers.
            return (baseFont.getWidths().get_Item(0)).toNumber().getDouble();
        } else {
            return 250.0;
        }
    }

    @Override
    protected GlyphId lookupGlyph(char code) {
        return WidthFixer.findGlyph(Operators.as(fontObject, Type1Font.class), code);
    }
}
