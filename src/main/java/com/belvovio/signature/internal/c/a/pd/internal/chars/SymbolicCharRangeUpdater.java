/*
 * Rebuilds the glyph-to-character mapping of a TrueType font and then rewrites its widths from
 * that mapping. apply does nothing unless the font data is a TrueType program; the two private
 * helpers widen a character range and write a font dictionary entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SymbolicCharRangeUpdater extends GlyphMapperBase {
    public SymbolicCharRangeUpdater(Frame frame) {
        super(frame);
    }

    @Override
    public void apply() {
        FontObject fontObj = frame.getOwner().getFontObject();
        TrueTypeFontProgram fontData = TypeConverter.cast(fontObj.getFontData(), TrueTypeFontProgram.class);
        // Font data that is not a TrueType program makes the cast yield null, and the font is left
        // untouched.
        if (fontData == null) return;
        GlyphMapping mapping = buildMapping(fontObj, fontData, frame);
        applyMapping(mapping, frame);
        // Widths are written after the mapping, from the same glyph and char arrays the mapping
        // produced.
        applyWidths(frame.getOwner().getFontContext().getWidthTable(), mapping.glyphs, mapping.chars,
                TypeConverter.cast(fontObj, BaseFont.class));
    }


    /**
     * The bounds live in one-element arrays so the caller sees the updates; with bounds 'b'..'d',
     * c = 'a' moves the first to 'a' and leaves the last at 'd'.
     */
    private void updateBounds(char c, char[] firstCharBox, char[] lastCharBox) {
        if (firstCharBox[0] > c) {
            firstCharBox[0] = c;
        }
        if (lastCharBox[0] < c) {
            lastCharBox[0] = c;
        }
    }

    /**
     * Replaces the value when the key is already in the font dictionary and adds a new entry
     * otherwise.
     */
    private void setOrAddEntry(PdfFont pdfFont, String key, PdfObject value) {
        if (pdfFont.getFontDictionary().containsKey(key)) {
            pdfFont.getFontDictionary().put(key, value);
        } else {
            pdfFont.getFontDictionary().add(key, value);
        }
    }
}
