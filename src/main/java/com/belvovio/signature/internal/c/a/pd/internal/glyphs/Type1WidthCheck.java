/*
 * Checks an embedded Type1 font whose program was parsed as an OpenTypeFont, which is the only
 * case where FontFactory creates this check. Each character code the page uses is mapped to a
 * glyph name, cached on its cache key. Its entry in the font's Widths array is compared with the
 * normalized width from the program. A mismatch is reported, and with repair on, that Widths entry
 * is overwritten in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;

/**
 * The type Type 1 width checker.
 */
class Type1WidthCheck extends FontCheckTask {

    /**
     * Instantiates a new Type 1 width check.
     *
     * @param frame     the frame
     * @param checkName the check name
     */
    public Type1WidthCheck(Frame frame, String checkName) {
        super(frame, checkName);
    }

    /**
     * Check glyph widths.
     */
    @Override
    public void checkGlyphWidths() {
        Type1Font type1Font = TypeConverter.cast(checkContext.getFontEntry().getFont(), Type1Font.class);
        OpenTypeFont openTypeFont = TypeConverter.cast(checkContext.getFontEntry().getFontDictionary(), OpenTypeFont.class);
        // If either the font or its program is unavailable, nothing can be compared, so the check
        // does nothing.
        if (type1Font == null || openTypeFont == null) {
            return;
        }
        for (final CacheKey cacheKey : checkContext.getFontEntry().getCacheKeys()) {
            // The primary id of the cache key is the character code.
            final int code = (int) cacheKey.getPrimaryId();
            // The glyph name found through the CMap is stored in the key's tag, so later passes
            // reuse it without another lookup.
            if (cacheKey.getTag() == null) {
                cacheKey.setTag(type1Font.getCMap().getGlyphId(code));
            }
            GlyphName glyphName = TypeConverter.cast(cacheKey.getTag(), GlyphName.class);
            if (WidthFixer.isNotdef(glyphName)) {
                continue;
            }
            // Widths starts at FirstChar. For example, with FirstChar 32, code 65 reads
            // Widths[33].
            int index = code - type1Font.getFirstChar();
            // skip codes outside the font's Widths array
            if (index < 0 || index >= type1Font.getWidths().size()) {
                continue;
            }
            PdfNumber widthObject = ((PdfObject) type1Font.getWidths().get_Item(index)).asNumber();
            double pdfWidth = widthObject.getValue();
            int glyphIndex = FontApi.getCharIndex(openTypeFont, glyphName.getName());
            // A glyph index of 0 or less means the name was not found in the program, so the code
            // is skipped.
            if (glyphIndex > 0) {
                double fontWidth = GlyphMetrics2.getNormalizedWidth(openTypeFont, (long) glyphIndex);
                // A width near -1 means the program has no width for the glyph, so only real
                // widths are compared.
                if (!DoubleComparer.isEqualWithin(fontWidth, -1, 0.1) && !GlyphMetrics2.isNear(pdfWidth, fontWidth)) {
                    checkContext.getReporter().report("Error", checkName, type1Font.getObjectId(), checkContext.getSource(),
                            StringHelper.format("Width information for glyphs is inconsistent in embedded font '{0}'", type1Font.getBaseFont()), true);
                    if (checkContext.getOptions().isRepairEnabled()) {
                        // This changes the PdfNumber held in the font's Widths array, so the fix
                        // goes straight into the document.
                        widthObject.setValue(fontWidth);
                    }
                }
            }
        }
    }
}
