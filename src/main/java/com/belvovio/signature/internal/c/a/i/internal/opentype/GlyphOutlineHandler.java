package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Restores glyph outlines from a CFF font.
 */
class GlyphOutlineHandler extends FontWrapper {

    /**
     * Indicates whether the source font has variations.
     */
    private boolean hasVariations = false;

    /**
     * Index of the blank glyph added to the result font.
     */
    private int glyphIndex;

    /**
     * Initializes new instance of GlyphOutlineHandler
     *
     * @param fontToWrap The font to wrap.
     */
    public GlyphOutlineHandler(FontBase fontToWrap) {
        super(fontToWrap);
    }

    /**
     * Applies glyph outlines
     *
     * @param resultFont The font to apply outlines.
     * @return The number of applied outline entries.
     */
    @Override
    protected int applyOutlines(TrueTypeFont resultFont) {
        // Get the full font data.
        TrueTypeFont sourceFont = TypeHelper.asType(this.baseFont, TrueTypeFont.class);

        // The result font is initialized before any return, so every path below works on an
        // initialized font.
        initializeResultFont(resultFont);

        // Check is reference font has outlines.
        // Empty font has no glyphs.
        if (sourceFont.getFontProgram2() != null && sourceFont.getFontProgram2().getOutlines() != null
                && sourceFont.getGlyphCount() != 0) {
            final CffFont cff = TypeHelper.asType(sourceFont.getCffFont(), CffFont.class);

            boolean requiresSubset = false;

            // Without usable CFF charstrings (no CFF, no primary table, or zero charstrings),
            // glyphs are copied whole and the method reports 1.
            if (cff == null) {
                requiresSubset = true;
            } else if (cff.getPrimaryTable() == null
                    || cff.getPrimaryTable().getCharStrings() == null
                    || cff.getPrimaryTable().getCharStrings().getCount() == 0) {
                requiresSubset = true;
            }

            if (requiresSubset) {
                appendGlyphs(resultFont);

                processed = true;

                return 1;
            }

            // Loaded only after the checks above have confirmed that charstrings exist.
            cff.load();

            int glyphCountResult = 0;

            // Add blank glyph.
            this.glyphIndex = resultFont.addGlyphs(createGlyph(new LongValue(0L), resultFont));

            resultFont.getFontProgram2().getCharacterMap().addMapping(65535L, this.glyphIndex);

            glyphCountResult++;

            if (sourceFont.getFontProgram2().getVariations() != null)
                hasVariations = true;

            // The total is 1 for the blank glyph plus the count that addGlyphs returns for glyphs.
            glyphCountResult += resultFont.addGlyphs(glyphs);

            return glyphCountResult;
        }

        // Reached when the source has no outlines or no glyphs. A CFF2 table here means the
        // outlines are in a table that is not handled, so this throws instead of copying.
        if (sourceFont.getFontProgram2() != null && hasCff2Outlines(sourceFont)) {
            throw new FontRuntimeException(StringFormatter.format("Glyph outlines in source font are placed in {0} table. This table is not supported in current verison of {1} library", new Object[]{"CFF2", ProductInfo.PRODUCT_NAME}));
        } else {
            appendGlyphs(resultFont);

            processed = true;

            return 1;
        }
    }

    /**
     * Checks whether the font contains a CFF2 table.
     */
    private static boolean hasCff2Outlines(TrueTypeFont sourceFont) {
        // Tags are compared as exact, case-sensitive strings.
        TableEntry[] tables = sourceFont.getFontProgram2().getTableSet();

        for (TableEntry table : tables) {
            if ("CFF2".equals(table.getTag()))
                return true;
        }

        return false;
    }
}
