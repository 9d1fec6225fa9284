/*
 * Supplies scale, bounds, transform, width and hash values for a glyph-mapped font, reading them
 * from the font's head table or, in resolveFont, from a face table chosen per glyph. getScale
 * takes the top of the head bounds. getRenderFont and resolveFont fall back to the unit matrix
 * when no transform is set, and getEmRatio caches a value derived from getRenderFont.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class GlyphMetrics2 extends FontMetrics4 {

    private GlyphMapFont font;

    public GlyphMetrics2(GlyphMapFont font) {
        this.font = font;
    }

    @Override
    public double getScale() {
        return getFontMetrics().getTop();
    }

    @Override
    public Rectangle2 getFontMetrics() {
        return font.getHeadTable().getGlyphData().bounds;
    }

    @Override
    public AffineMatrix getRenderFont() {
        if (font.getHeadTable().getGlyphData().transform != null)
            return font.getHeadTable().getGlyphData().transform;
        else
            return RenderState.unitMatrix;
    }

    /// <summary>
    /// Selects the font version to obtain the size from for the specified glyph.
    /// </summary>
    public final AffineMatrix resolveFont(Token glyph) {
        int glyphIndex;
        // Any token that is not a GlyphId is cast to GlyphName, so a token of another type fails
        // with a ClassCastException.
        if (TypeHelper.isInstance(glyph, GlyphId.class))
            glyphIndex = ((GlyphId) glyph).getGlyphId();
        else
            glyphIndex = font.lookupGlyphIndex(((GlyphName) glyph).getName());

        // Select the matching font from "cmap" table, if possible
        FontTableSet headTable = font.getHeadTable();
        if (font.getFaceTables() != null && font.getFaceTables().length != 0) {
            // The byte taken from the glyph index map is read as 0 to 255 and picks a face table;
            // an index past the end of the face table array keeps the head table.
            byte fontIndex = font.getCmapTable().getGlyphIndexMap().getByte(glyphIndex);
            if ((fontIndex & 0xFF) < font.getFaceTables().length)
                headTable = font.getFaceTables()[fontIndex & 0xFF];
        }

        // A face table other than the head table that has its own transform is multiplied by the
        // head transform when one exists; otherwise the head transform is used, and failing that
        // the unit matrix.
        if (headTable != font.getHeadTable() && headTable.getGlyphData().transform != null) {
            if (font.getHeadTable().getGlyphData().transform != null)
                return headTable.getGlyphData().transform.multiply(font.getHeadTable().getGlyphData().transform);
            else
                return headTable.getGlyphData().transform;
        } else if (font.getHeadTable().getGlyphData().transform != null)
            return font.getHeadTable().getGlyphData().transform;
        else {
            return RenderState.unitMatrix;
        }
    }

    private Object lock = new Object();
    private long cachedEmRatio;

    @Override
    public long getEmRatio() {
        // Zero means the value has not been computed yet, so it is worked out once under the lock;
        // a result that is itself zero is recomputed on every call.
        if (cachedEmRatio == 0) {
            synchronized (lock) {
                if (cachedEmRatio == 0)
                    cachedEmRatio = TypeHelper.roundToPrecision(1.0 / getRenderFont().getA(), 14);
            }
        }

        return cachedEmRatio;
    }

    @Override
    public double measureWidth(Token path) {
        double result = super.measureWidth(path);
        // A zero base width falls back to the glyph's maximum X, and a missing glyph keeps zero.
        if (result == 0) {
            ShapeObject glyph = font.getGlyph(path);
            if (glyph != null)
                return glyph.getMaxX();
        }

        return result;
    }

    @Override
    public int getHashCode(Token path) {
        // Glyph ids hash by their number, so equal ids give equal hashes; other tokens use their
        // own hashCode.
        GlyphId id = TypeHelper.tryCast(path, GlyphId.class);
        if (id != null)
            return Int32Helper.identity(id.getGlyphId());
        else
            return path.hashCode();
    }
}
