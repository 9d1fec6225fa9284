package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Convert font class.
 */
abstract class FontConverter2 implements ITrueTypeConverter {
    /**
     * Font.
     */
    protected FontBase font;

    /**
     * Default constructor.
     *
     * @param font Font to convert.
     */
    public FontConverter2(FontBase font) {
        this.font = font;
    }

    /**
     * Converts the font.
     *
     * @return Converted font.
     */
    @Override
    public TrueTypeFont convert() {
        // Metrics are applied after creation because createTrueTypeFont copies the source tables,
        // and applyMetrics then overwrites the ascent and descent values.
        TrueTypeFont result = createTrueTypeFont();
        applyMetrics(result);
        return result;
    }

    /**
     * Create TrueType font.
     *
     * @return TrueType font.
     */
    protected TrueTypeFont createTrueTypeFont() {
        // Fonts with fewer than 255 glyphs get numGlyphs raised to 255.
        TrueTypeFont result = (TrueTypeFont) FontBase.createSubset(FontType.TTF, font, new ParseOptions(true));
        if (TypeHelper.convert(result.getFontProgram2().getMaxpTable().getNumGlyphs(), 8) < 255) {
            result.getFontProgram2().getMaxpTable().setNumGlyphs(255);
        }
        // The full name is also written to the family and unique-id name records, so all three
        // agree.
        result.setFullName(font.getFullName());
        result.getFontProgram2().getNameTable().setName(NameId.FontFamily, result.getFullName());
        result.getFontProgram2().getNameTable().setName(NameId.UniqueFontId, result.getFullName());
        return result;
    }

    /**
     * Apply metrics.
     *
     * @param font TrueType font.
     */
    protected void applyMetrics(TrueTypeFont font) {
        double boundX = 0;
        double boundY = 0;
        double[] ddBoundX = new double[] { boundX };
        double[] ddBoundY = new double[] { boundY };

        // Uses single-element arrays as out parameters.
        extractBounds(this.font, ddBoundX, ddBoundY);
        boundX = ddBoundX[0];
        boundY = ddBoundY[0];

        font.getMetrics().setBoundingBox(this.font.getMetrics().getBoundingBox());
        // The ascender and max ascent take the X bound, and the descender and max descent take the
        // Y bound.
        font.getMetrics().setAscender(boundX);
        font.getMetrics().setDescender(boundY);
        font.getMetrics().setMaxAscent(boundX);
        font.getMetrics().setMaxDescent(boundY);
        font.getFontProgram2().getOs2Table().setWinAscent(TypeHelper.convert(boundX, 14));
        // The absolute value is used because the descender is negative in most fonts. Example:
        // descender -200 gives winDescent 200.
        font.getFontProgram2().getOs2Table().setWinDescent(
                TypeHelper.convert(MathUtils.abs(boundY), 14));
    }

    /**
     * Extracts bounds from font
     *
     * @param font Font
     * @param boundX Extracted bound value in X axis
     * @param boundY Extracted bound value in Y axis
     */
    protected void extractBounds(IFontModel font, double[] boundX, double[] boundY) {
        // The ascent uses the ascender if it is positive, otherwise the typo ascender, otherwise
        // 0. The descent uses any nonzero descender with its sign kept, otherwise the typo
        // descender, otherwise 0.
        boundX[0] = 0;
        boundY[0] = 0;

        if (font.getMetrics().getAscender() > 0) {
            boundX[0] = font.getMetrics().getAscender();
        }
        else if (font.getMetrics().getTypoAscender() > 0) {
            boundX[0] = font.getMetrics().getTypoAscender();
        }

        if (MathUtils.abs(font.getMetrics().getDescender()) > 0) {
            boundY[0] = font.getMetrics().getDescender();
        } else if (MathUtils.abs(font.getMetrics().getTypoDescender()) > 0) {
            boundY[0] = font.getMetrics().getTypoDescender();
        }
    }

    /**
     * Gets the glyph for this character from this font.
     *
     * @param glyph Character id.
     * @param font TrueType font.
     * @return Glyph, or null if the source font has none.
     */
    protected CffGlyphPainter getGlyphFor(GlyphId glyph, TrueTypeFont font) {
        CffGlyphPainter glyphPainter = this.font.getCssWriter().getGlyphPainter(glyph);
        if (glyphPainter == null) {
            return null;
        }

        // All-zero bounds are treated as unset and replaced with the target font's glyph bounds.
        // This mutates the painter returned by the source font.
        if (glyphPainter.getBounds().getXMin() == 0 && glyphPainter.getBounds().getXMax() == 0 &&
                glyphPainter.getBounds().getYMin() == 0 && glyphPainter.getBounds().getYMax() == 0) {
            glyphPainter.setBounds(font.getMetrics().getGlyphBounds());
        }

        return glyphPainter;
    }

    /**
     * Applies default table values to the font.
     *
     * @param font TrueType font.
     */
    protected static void applyDefaultTables(TrueTypeFont font) {
        font.getFontProgram2().getKerningTable().clear();
        // 65535 is 0xFFFF, the top of the 16-bit code range.
        font.getFontProgram2().getCmapTable().setMaxCharCode(65535L);
    }

}
