/*
 * Supplies metrics of a CffFont. Ascent and descent come from the primary table's bounding box,
 * the font matrix comes from its header or a default, and glyph and string widths come from glyph
 * advance widths. getGlyphMatrix resolves per-glyph matrices for fonts with sub-font tables, and
 * units per em is derived from the font matrix once and then cached.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class FontMetricsProvider extends FontMetrics {
    private CffFont font;
    private long unitsPerEm;
    /**
     * Lock for the lazy computation of unitsPerEm.
     */
    private Object syncRoot = new Object();

    FontMetricsProvider(CffFont font) {
        this.font = font;
    }

    @Override
    public double getAscent() {
        return getBoundingBox().getYMax();
    }

    @Override
    public double getDescent() {
        return getBoundingBox().getYMin();
    }

    @Override
    public BoundingBox getBoundingBox() {
        return this.font.getPrimaryTable().getHeader().getBBox();
    }

    @Override
    public AffineMatrix3 getFontMatrix() {
        if (this.font.getPrimaryTable().getHeader().getMatrix() != null) {
            return this.font.getPrimaryTable().getHeader().getMatrix();
        } else {
            return FontDefaults.DEFAULT_MATRIX;
        }
    }

    /**
     * A LongValue id is used directly as the glyph index; any other id is cast to GlyphName and
     * looked up by name.
     */
    public AffineMatrix3 getGlyphMatrix(GlyphId charId) {
        int index;
        if (charId instanceof LongValue) {
            index = (int) ((LongValue) charId).getValue();
        } else {
            index = this.font.findGlyphIndex(((GlyphName) charId).getValue());
        }
        FontContext table = this.font.getPrimaryTable();
        // The glyph may belong to one of the sub-font tables
        if (this.font.getFontTables() != null && this.font.getFontTables().length != 0) {
            // The FD index byte is masked with 255 to read it as unsigned, so byte -1 gives 255.
            // An index at or beyond the number of sub tables keeps the primary table.
            byte tableIndex = this.font.getPrimaryTable().getCffTable().getFdIndex(index);
            if ((tableIndex & 255) < this.font.getFontTables().length) {
                table = this.font.getFontTables()[tableIndex & 255];
            }
        }
        // A sub table's matrix applies only when that table has a raw matrix, and it is multiplied
        // by the primary matrix when the primary also has one. Otherwise the primary header's
        // matrix is returned, without the default fallback that getFontMatrix uses.
        if (table != this.font.getPrimaryTable() && table.getHeader().getRawMatrix() != null) {
            if (this.font.getPrimaryTable().getHeader().getRawMatrix() != null) {
                return table.getHeader().getMatrix().multiply(this.font.getPrimaryTable().getHeader().getMatrix());
            } else {
                return table.getHeader().getMatrix();
            }
        }
        return this.font.getPrimaryTable().getHeader().getMatrix();
    }

    @Override
    public long getUnitsPerEm() {
        // Zero means not yet computed: an x scale of 0.001 gives 1000. The cast truncates, and a
        // result of zero is computed again on each call.
        if (this.unitsPerEm == 0) {
            synchronized (this.syncRoot) {
                if (this.unitsPerEm == 0) {
                    this.unitsPerEm = (long) (1.0 / getFontMatrix().getScaleX());
                }
            }
        }
        return this.unitsPerEm;
    }

    @Override
    public double getGlyphWidth(GlyphId charId) {
        double result = super.getGlyphWidth(charId);
        // A zero width from the base metrics falls back to the glyph's advance width, and the
        // width stays zero if the font has no such glyph.
        if (result == 0) {
            ShapeGroup shape = this.font.getGlyph(charId);
            if (shape != null) {
                return shape.getAdvanceWidth();
            }
        }
        return result;
    }

    /**
     * Sums the advance widths of each character's glyph, skipping characters that have no glyph,
     * then scales by size/1000: advances of 500 and 250 at size 12 give 9.0. The divisor is fixed
     * and does not use getUnitsPerEm.
     */
    @Override
    public double getStringWidth(String text, double size) {
        double result = 0.0;
        for (int i = 0; i < text.length(); ++i) {
            GlyphId glyph = this.font.getCharMap().getGlyphId(text.charAt(i));
            ShapeGroup shape = this.font.getGlyph(glyph);
            if (shape != null) {
                result += shape.getAdvanceWidth();
            }
        }
        return result * size / 1000.0;
    }

    /**
     * Numeric ids are hashed through CadHandle.hash of their value; other ids use their own
     * hashCode.
     */
    @Override
    int getGlyphHash(GlyphId w) {
        LongValue lw = TypeHelper.safeCast(w, LongValue.class);
        if (lw != null) {
            return CadHandle.hash(lw.getValue());
        } else {
            return w.hashCode();
        }
    }
}
