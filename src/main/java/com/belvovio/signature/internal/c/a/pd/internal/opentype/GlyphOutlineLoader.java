/*
 * Builds the target font's glyphs from a TrueType source font. A source with no context, no glyph
 * set or no glyphs fails if it carries a CFF2 table; otherwise such a source gets an empty font.
 * An empty font is made by populating default tables and setting hasNoGlyphs, and the same happens
 * when the embedded OpenType font has no usable loca table. In the normal case it initializes that
 * font, maps code 0xFFFF to the glyph found for code 0, and copies the mapped glyph set, returning
 * the total count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class GlyphOutlineLoader extends TrueTypeConverter {
    public GlyphOutlineLoader(FontProgram font) {
        super(font);
    }

    private boolean hasVariationData = false;
    private int glyphIndex;

    @Override
    protected int buildGlyphs(TrueTypeFontProgram font) {
        // Narrows source to a TrueTypeFontProgram, or null when it is another kind.
        TrueTypeFontProgram truetypeSource = (TrueTypeFontProgram) (((source instanceof TrueTypeFontProgram) ? source : null));

        prepareGlyphs(font);

        if (truetypeSource.getContext() == null || truetypeSource.getContext().getGlyphSet() == null
            || truetypeSource.getGlyphCount() == 0) {
            // CFF2 is checked only when a context exists. In that case the font is rejected with
            // an exception instead of becoming empty.
            if (truetypeSource.getContext() != null && hasCff2Table(truetypeSource)) {
                throw new UnsupportedFontException(
                    StringHelper.format(
                        "Glyph outlines in source font are placed in {0} table. This table is not supported in current verison of {1} library",
                        "CFF2", ProductInfo.PRODUCT_NAME));
            } else {
                TableFactory.populate(font);
                hasNoGlyphs = true;
                // The empty-font path returns 1, the same count the normal path reaches from the
                // 0xFFFF entry alone.
                return 1;
            }
        }

        OpenTypeFont otf = (OpenTypeFont) (((truetypeSource.getCffFont() instanceof OpenTypeFont)
                                               ? truetypeSource.getCffFont()
                                               : null));

        // The short-circuit order means each getter runs only on a non-null parent. A loca table
        // with zero entries counts as missing.
        boolean noLoca = (otf == null) || (otf.getGlyphTable() == null) || (otf.getGlyphTable().getLocaTable() == null)
                                 || (otf.getGlyphTable().getLocaTable().getCount() == 0);

        if (noLoca) {
            TableFactory.populate(font);
            hasNoGlyphs = true;
            return 1;
        }

        // Initialization runs only after every check has passed and before any glyph lookup.
        otf.initialize();

        int num = 0;

        // The glyph for code 0 is stored in glyphIndex and registered under code 0xFFFF, which
        // counts as one glyph.
        glyphIndex = font.getGlyphByIndex(findGlyphIndex(new LongObject(0L), font));
        font.getContext().getCmap().put((long) 0xFFFF, glyphIndex);
        ++num;

        if (truetypeSource.getContext().getCff() != null) {
            hasVariationData = true;
        }

        // The total is 1 plus the copied count, so 40 copied glyphs return 41.
        num += font.copyGlyphsByMap(glyphSet);
        return num;
    }

    /**
     * Compares each table tag exactly and case-sensitively, stopping at the first match.
     */
    private static boolean hasCff2Table(TrueTypeFontProgram truetypeSource) {
        for (FontTable table : truetypeSource.getContext().getTables()) {
            if ("CFF2".equals(table.getTag()))
                return true;
        }
        return false;
    }
}
