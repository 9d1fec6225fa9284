/*
 * Maps between character codes and glyph ids of a TrueType font using its cmap subtable, falling
 * back to the post table's glyph names and a shared glyph list when no usable cmap exists.
 * encodeChar and decodeCode go from code to glyph, toCharCode goes back through a lazily built
 * reverse array, and setCharMapping writes new pairs into the cmap. Tables are fetched through the
 * font's context on each call; only the reverse array is built once and reused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * {@link CharacterMapping} for useage like Glyph &amp; Char codes mapping
 */
public class GlyphCodeMapper implements CharacterMapping {

    private TrueTypeFontProgram font;

    /**
     * Instantiates a new glyph code mapper.
     *
     * @param font the font
     */
    GlyphCodeMapper(TrueTypeFontProgram font) {
        this.font = font;
    }

    /**
     * Reverse lookup for a glyph's unicode character.
     *
     * @param glyphId the glyph id
     * @return the character
     */
    @Override
    public long toCharCode(GlyphId glyphId) {

        LongObject glyphKey = TypeConverter.cast(glyphId, LongObject.class);
        if (glyphKey != null) {
            CmapContext cmapContext = font.getContext().getCmap();
            CmapSubtable cmap = cmapContext != null ? cmapContext.getSubtable() : null;

            // Use Unicode map if possible.
            if (cmap != null
                    && ((cmap.getPlatformId() & 0xFFFF) != 3 || (cmap.getEncodingId() & 0xFFFF) != 0)) {
                // Use font cmap for reverse lookup
                long glyphIndex;
                // The reverse array has one slot per glyph counted in maxp and is filled by
                // walking every character code in the subtable; glyph 0 and indices past the array
                // are skipped, and when several codes map to one glyph the last one walked wins.
                if (glyphToChar == null) {
                    // Create an inverse unicode mapping table
                    glyphToChar = new char[(font.getContext().getMaxp().getNumGlyphs() & 0xFFFF)];

                    for (Long unicode : cmap.getCharCodes()) {
                        glyphIndex = cmap.getGlyphIndex(TypeConverter.
                                toChar(
                                        unicode, 10));
                        if (glyphIndex != 0L && glyphIndex < glyphToChar.length) {
                            glyphToChar[(int) glyphIndex] = TypeConverter.toChar(
                                    unicode.longValue(),
                                    10);
                        }
                    }
                }
                // Glyph ids outside the maxp range fall through to the final return of 0; an
                // in-range glyph that no code maps to also gives 0 from its empty slot.
                if ((glyphKey.getValue() >= 0) && (glyphKey.getValue() < (font.getContext().getMaxp().getNumGlyphs() & 0xFFFF))) {
                    return glyphToChar[(int) glyphKey.getValue()];
                }
            } else {
                // Use Postscript glyphlist and post table
                if (font.getContext().getPost() != null) {
                    String glyphName = font.getContext().getPost().getGlyphName(glyphKey.getValue());
                    // The .notdef name carries no character, so it falls through to 0.
                    if (!".notdef".equals(glyphName)) {
                        return (char) (int) V4Header.getGlyphList().
                                getCodeByName(glyphName);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void setCharMapping(long glyphIndex, long charCode) {
        font.getContext().getCmap().addMapping(charCode, glyphIndex);
    }

    @Override
    public GlyphId decodeCode(long charCode) {
        return encodeChar(charCode);
    }

    @Override
    public GlyphId encodeChar(long charCode) {
        long glyphIndex;
        CmapSubtable cmap = null;
        if (font.getContext().getCmap() != null) {
            cmap = font.getContext().getCmap().getSubtable();
        }

        if (cmap != null) {
            glyphIndex = lookupGlyph(cmap, charCode);
            return new LongObject(glyphIndex);
        }

        if (font.getContext().getPost() != null) {
            String glyphName = V4Header.getGlyphList()
                    .getNameByCode(charCode);
            glyphIndex = font.getContext().getPost().getGlyphIndex(glyphName);
            if (glyphIndex != 0) {
                return new LongObject(glyphIndex);
            }
        }

        // The exception is raised only when both cmap and post are absent; a post table that
        // simply has no glyph for the code yields null instead.
        if ((font.getContext().getCmap() == null) && (font.getContext().getPost() == null)) {
            throw new UnsupportedFontException(
                    "Font doesn't include tables to decode text");
        }

        return null;
    }

    @Override
    public GlyphId mapGlyphRun(GlyphRun run, long charCode) {
        LongObject glyphId = null;
        GlyphKey key = TypeConverter.cast(run, GlyphKey.class);
        if (key != null) {
            // Only the first subtable matching the run's platform and encoding is used; a run that
            // is not a GlyphKey yields null.
            CmapSubtable cmap = font.getContext().getCmap().findSubtables(key
                            .getPlatformId(),
                    key.getEncodingId())[0];
            glyphId = new LongObject(cmap.getGlyphIndex(charCode));
        }
        return glyphId;
    }

    private long lookupGlyph(CmapSubtable cmap, long charCode) {
        long glyphIndex = cmap.getGlyphIndex(charCode);
        if (glyphIndex < font.getGlyphCount()) {
            // A miss for a code below 256 is retried at 0xF000 plus the code, e.g. 0x41 becomes
            // 0xF041; indices at or beyond the font's glyph count become 0.
            if ((glyphIndex == 0) && (charCode < 256)) {
                // Retry with the code shifted into the private use area
                glyphIndex = cmap.getGlyphIndex((long) (char) (0xF000 + (int) charCode));
            }
        }
        else {
            glyphIndex = 0L;
        }
        return glyphIndex;
    }

    private char[] glyphToChar = null;
}
