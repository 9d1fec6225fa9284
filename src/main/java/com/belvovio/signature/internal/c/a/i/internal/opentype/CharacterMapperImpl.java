/*
 * Maps glyph indices to character codes and character codes to glyph indices for a TrueType font,
 * using the cmap default subtable and, where needed, glyph names from the post table. getCharCode
 * goes from glyph to code: a font with no cmap, or with a platform 3 encoding 0 subtable, is
 * handled through the glyph's post name turned into a code by PathExecutor. Any other cmap is
 * inverted once into charCache and reused. lookupChar goes from code to glyph, preferring the cmap
 * and using post names only when there is no default subtable.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class CharacterMapperImpl implements CharacterMapper {
    private TrueTypeFont font;
    /**
     * Reverse table indexed by glyph index, built on the first getCharCode call that takes the
     * cmap path and reused after that; setCharMapping does not clear it.
     */
    private char[] charCache = null;

    CharacterMapperImpl(TrueTypeFont font) {
        this.font = font;
    }

    @Override
    public long getCharCode(GlyphId code) {
        LongValue simpleCode = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.asType(code,
                LongValue.class);
        if (simpleCode != null) {
            CmapTable2 cmapTable = font.getFontProgram2().getCmap();
            CmapSubtable2 cmap = cmapTable != null ? cmapTable.getDefaultSubtable() : null;
            // Masking with 0xFFFF reads the platform and encoding ids as unsigned 16-bit values
            // before comparing them.
            if (cmap == null || (cmap.getPlatformId() & 0xFFFF) == 3 && (cmap.getEncodingId() & 0xFFFF) == 0) {
                // With no post table this branch ends at the final return 0.
                if (font.getFontProgram2().getPost() != null) {
                    String charName = font.getFontProgram2().getPost().getGlyphName(simpleCode.getValue());
                    // A glyph named .notdef has no character, so it yields 0 rather than a code
                    // looked up for that name.
                    if (!".notdef".equals(charName)) {
                        return (char) (int) PathExecutor.getInstance().getCodeForName(charName);
                    } else {
                        return 0;
                    }
                }
            } else {
                if (this.charCache == null) {
                    // Reverse map: glyph index -> character code.
                    this.charCache = new char[font.getFontProgram2().getMaxp().getNumGlyphs() & 0xFFFF];
                    // When several codes map to the same glyph, each later code overwrites the
                    // earlier one, so a glyph keeps the last code the loop visits for it. Glyph 0
                    // and glyphs at or beyond the maxp count are skipped and stay 0.
                    for (long key : cmap.getCharCodes()) {
                        long glyph = cmap.getGlyphId((long) com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToChar(Long.valueOf(key), 10));
                        if (glyph > 0 && glyph < this.charCache.length) {
                            this.charCache[(int)glyph] =
                                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.
                                toChar(key, 10);
                        }
                    }
                }

                // Indices outside 0 to numGlyphs minus 1 return 0 instead of indexing past the
                // array, and glyphs that no code reaches also read as 0.
                if (simpleCode.getValue() >= 0 && simpleCode.getValue() < (font.getFontProgram2().getMaxp().getNumGlyphs() & 0xFFFF)) {
                    return (char) charCache[(int)simpleCode.getValue()];
                } else {
                    return 0;
                }
            }
        }

        return 0;
    }

    @Override
    public void setCharMapping(long codePoint, long glyphId) {
        // setMapping takes the glyph id first and the code point second, the reverse of this
        // method's parameters.
        font.getFontProgram2().getCmap().setMapping(glyphId, codePoint);
    }

    @Override
    public GlyphId getGlyph(long symbol) {
        return lookupChar(symbol);
    }

    @Override
    public GlyphId lookupChar(long codePoint) {
        // A default subtable, when present, decides the result even when it maps the code to glyph
        // 0; the post names are tried only without one.
        CmapSubtable2 cmap = null;
        if (font.getFontProgram2().getCmap() != null) {
            cmap = font.getFontProgram2().getCmap().getDefaultSubtable();
        }
        long g = 0;
        if (cmap != null) {
            g = resolveGlyph(cmap, codePoint);
            GlyphId id = new LongValue(g);
            return id;
        }

        if (font.getFontProgram2().getPost() != null) {
            String charName = PathExecutor.getInstance().getNameForCode(codePoint);
            g = font.getFontProgram2().getPost().getGlyphIndex(charName);
            // Index 0 from post is treated as not found and falls through to the null result or to
            // the exception below.
            if (g != 0) {
                return new LongValue(g);
            }
        }

        // Throws only when both tables are absent; a cmap with no default subtable plus no post
        // table gives null instead.
        if (font.getFontProgram2().getCmap() == null && font.getFontProgram2().getPost() == null) {
            throw new FontException("Font doesn't include tables to decode text");
        }

        return null;
    }

    @Override
    public GlyphId decodeVariation(TextElement code, long variantId) {
        LongValue glyphValue = null;

        CharacterToken token = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.asType(code, CharacterToken.class);
        if (token != null) {
            // The first subtable matching the token's platform and encoding ids is used, and
            // variantId is looked up in it as the code.
            CmapSubtable2[] cmaps = font.getFontProgram2().getCmap().findSubtables(token.getPlatformId(), token.getEncodingId());
            glyphValue = new LongValue(cmaps[0].getGlyphId(variantId));
        }

        return glyphValue;
    }

    /**
     * Any glyph id at or above the font's glyph count becomes 0. Example: code 0x41 with no glyph
     * is looked up again as 0xF041, and that second answer is returned as is.
     */
    private long resolveGlyph(CmapSubtable2 cmap, long codePoint) {
        long g = cmap.getGlyphId(codePoint);
        if (g < font.getGlyphCount()) {
            // Low codes without a glyph are retried at 0xF000 + code.
            if (g == 0 && codePoint < 256) {
                g = cmap.getGlyphId((long) (char) (codePoint + 0xF000));
            }
        } else {
            g = 0;
        }

        return g;
    }
}
