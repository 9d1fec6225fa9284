/*
 * Supplies font-wide metrics for an OpenTypeFont: bounds, the font matrix, a matrix for each
 * glyph, a scale derived from the matrix, and glyph widths. Bounds and matrix come from the glyph
 * table's properties, with CffConstants.DEFAULT_MATRIX used when no matrix is set. getGlyphMatrix
 * may use the subset table selected by the glyph's subset index. When the inherited measure gives
 * 0, widths fall back to the thickness of the glyph's GraphicsElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.HashHelper;

/**
 * Implement specific type reader functionality.
 */
public class FontLoader extends FontMetricsBase {
    private OpenTypeFont font;
    /**
     * 0 means the scale has not been computed yet.
     */
    private long cachedScale;
    private Object syncLock = new Object();

    FontLoader(OpenTypeFont font) {
        this.font = font;
    }

    @Override
    public double getValue() {
        return getBounds().getTop();
    }

    @Override
    public double getBottom() {
        return getBounds().getBottom();
    }

    @Override
    public Brush2 getBounds() {
        return font.getGlyphTable().getProperties().getBounds();
    }

    @Override
    public AffineMatrix2 getDictionary() {
        if (font.getGlyphTable().getProperties().getMatrix() != null) {
            return font.getGlyphTable().getProperties().getMatrix();
        } else {
            return CffConstants.DEFAULT_MATRIX;
        }
    }

    /**
     * Get glyph transformation matrix.
     */
    public AffineMatrix2 getGlyphMatrix(GlyphId glyphId) {
        int glyphIndex;

        // A LongObject is used as the glyph index directly; any other id is cast to GlyphName, and
        // another GlyphId type throws ClassCastException.
        if (glyphId instanceof LongObject) {
            glyphIndex = (int) ((LongObject) glyphId).getValue();
        } else {
            glyphIndex = font.findGlyphIndex(((GlyphName) glyphId).getName());
        }

        FontState table = font.getGlyphTable();
        if (font.getSubsetTables() != null && font.getSubsetTables().length != 0) {
            // The subset index byte is read unsigned, so -1 becomes 255. A subset table is used
            // only when that number is below the subset table count; otherwise the main glyph
            // table stays in use.
            byte subsetIndex = font.getGlyphTable().getHintData().getSubsetIndex(glyphIndex);
            if ((subsetIndex & 0xFF) < font.getSubsetTables().length)
                table = font.getSubsetTables()[subsetIndex & 0xFF];
        }

        // if we have compound matrix
        if (table != font.getGlyphTable() && table.getProperties().getCustomMatrix() != null) {
            if (font.getGlyphTable().getProperties().getCustomMatrix() != null) {
                // apply compound and subset matrixes
                return table.getProperties().getMatrix().multiply(font.getGlyphTable().getProperties().getMatrix());
            }

            return table.getProperties().getMatrix();
        }

        return font.getGlyphTable().getProperties().getMatrix();
    }

    @Override
    public long getLength() {
        // cache the Scale value to not recalculate it every time
        if (cachedScale == 0) {
            synchronized (syncLock) {
                if (cachedScale == 0) {
                    // The scale is 1 / scaleX truncated to long, so scaleX 0.001 gives 1000. When
                    // scaleX is above 1 the result is 0, so it is computed again on every call.
                    cachedScale = (long) (1.0 / getDictionary().getScaleX());
                }
            }
        }

        return cachedScale;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double measure(GlyphId glyphId) {
        double result = super.measure(glyphId);

        // A 0 from the inherited measure triggers the fallback; a glyph without an element keeps
        // 0.
        if (result == 0) {
            GraphicsElement gpath = font.getGlyphElement(glyphId);

            if (gpath != null)
                return gpath.getThickness();
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getOrDefault(String text, double pointSize) {
        // Sums the element thickness of each character and scales by pointSize / 1000. For
        // example, widths 500 and 250 at 12 points give 750 * 12 / 1000 = 9.0, and characters
        // without an element add nothing.
        double result = 0;

        for (int i = 0; i < text.length(); i++) {
            GlyphId glyphId = font.getCharacterMapping().getGlyph(text.charAt(i));
            GraphicsElement gpath = font.getGlyphElement(glyphId);

            if (gpath != null)
                result += gpath.getThickness();
        }

        return result * pointSize / 1000.0;
    }

    @Override
    int getGlyphIndex(GlyphId glyphId) {
        // Character ids are hashed by value with HashHelper; any other id uses its own hashCode.
        LongObject unicode = TypeConverter.convert(glyphId, LongObject.class);

        if (unicode != null) {
            return HashHelper.hash(unicode.getValue());
        }

        return glyphId.hashCode();
    }
}
