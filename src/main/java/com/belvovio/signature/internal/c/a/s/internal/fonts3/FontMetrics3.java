package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Metrics read from a FontTables header. Tokens that are not GlyphId go to FontMetrics4, and a
 * missing table falls back to a fixed default.
 */
public class FontMetrics3 extends FontMetrics4 {
    private FontTables header;

    private Rectangle2 boundingBox;
    private AffineMatrix fontMatrix;
    /**
     * Separate locks let the bounding box and the font matrix be built independently. Each is
     * built once, on first use.
     */
    private Object boundingBoxLock = new Object();
    private Object matrixLock = new Object();
    @Deprecated
    private CmapSubtable nameRecord;

    public FontMetrics3(FontTables header) {
        this.header = header;
        // Keeps the first subtable returned for (3, 1) if there is one. Otherwise nameRecord stays
        // null.
        if (header != null
                && header.getCmapTable() != null) {
            CmapSubtable[] subtables = header.getCmapTable().getSubtables(3, 1);
            if (subtables != null
                    && subtables.length > 0) {
                nameRecord = subtables[0];
            }
        }
    }

    /// <summary>
    /// Returns the width for the specified character id.
    /// </summary>
    /// <param name="token"> ID of the font character.</param>
    /// <returns>The width value.</returns>
    @Override
    public double getCharWidth(Token token) {
        // Only GlyphId tokens are resolved through hmtx and hhea. Any other token uses the base
        // class.
        GlyphId glyphId = TypeHelper.as(token, GlyphId.class);
        if (glyphId != null) {
            double width = 0;
            // Checks run in this order: a single metric shared by all glyphs, then a per-glyph
            // metric, then the last metric in the table, then advanceWidthMax. With neither table
            // the width is 0. The mask reads the advance as unsigned 16 bits, so a stored -1
            // becomes 65535.
            if (header.getHmtxTable() != null && header.getHmtxTable().getLongMetrics().getCount() == 1) {
                // monospaced font, all advance widths are the same
                width = (header.getHmtxTable().getLongMetrics().get(0).getAdvanceWidth()) & 0xFFFF;
            } else if (header.getHmtxTable() != null && glyphId.getGlyphId() <= header.getHmtxTable().getLongMetrics().getCount() - 1) {
                // the glyph id is less than the number of advance widths in the table, return it from there
                width = (header.getHmtxTable().getLongMetrics().get(glyphId.getGlyphId()).getAdvanceWidth()) & 0xFFFF;
            } else if (header.getHmtxTable() != null && header.getHmtxTable().getLongMetrics().getCount() > 0) {
                // glyph ids past the long metrics use the advance width of the last entry
                width = (header.getHmtxTable().getLongMetrics().get(header.getHmtxTable().getLongMetrics().getCount() - 1).getAdvanceWidth()) & 0xFFFF;
            } else if (header.getHheaTable() != null) {
                // default advance width from hhea table
                width = (header.getHheaTable().getAdvanceWidthMax()) & 0xFFFF;
            }

            return width;
        } else {
            return super.getCharWidth(token);
        }
    }

    /// <summary>
    /// Returns the missing width.
    /// </summary>
    /// <returns>The missing width value.</returns>
    @Override
    public double getMissingWidth() {
        // Without an hhea table the missing width is 0.
        if (header.getHheaTable() != null) {
            return header.getHheaTable().getMissingWidth();
        }
        return 0.0;
    }

    /// <summary>
    /// Bounding box is a rectangle, expressed in the glyph coordinate system,
    /// that specifies the left, bottom, right, and top extents of all character
    /// glyphs in the font.
    /// </summary>
    @Override
    public Rectangle2 getBBox() {

        // Built once and cached. Without a head table the box is all zeros.
        if (boundingBox == null) {
            synchronized (boundingBoxLock) {
                if (boundingBox == null) {
                    if (header.getHeadTable() != null) {
                        boundingBox = new Rectangle2(
                                header.getHeadTable().getXMin(),
                                header.getHeadTable().getYMin(),
                                header.getHeadTable().getXMax(),
                                header.getHeadTable().getYMax());
                    } else {
                        boundingBox = new Rectangle2(0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
        }
        return boundingBox;
    }

    ;

    /**
     * Get affine matrix used for transforming the glyph space.
     */
    @Override
    public AffineMatrix getFontMatrix() {
        if (fontMatrix == null) {
            synchronized (matrixLock) {
                if (fontMatrix == null) {
                    // Scales both axes by 1 / unitsPerEm. For example, 2048 gives 0.00048828125
                    // and the default 1000 gives 0.001.
                    fontMatrix = new AffineMatrix(new double[]{
                            1.0 / (getUnitsPerEm() & 0xFFFFFFFFL), 0, 0, 1.0 / (getUnitsPerEm() & 0xFFFFFFFFL), 0, 0});
                }
            }
        }
        return fontMatrix;
    }

    ;

    /// <summary>
    /// Gets the kerning between two glyph ids to the given size of fontsize
    /// </summary>
    /// <param name="current">The first glyph id of the kerning pair.</param>
    /// <param name="previous">The second glyph id of the kerning pair.</param>
    /// <returns>Kerning value.</returns>
    @Override
    public double getKerning(Token current, Token previous) {
        if (kerningPairs.size() > 0) {
            // kerning pairs of this instance take precedence over the kern table
            return super.getKerning(current, previous);
        }
        // The kern table is used only when it has pairs. Otherwise the kerning is 0.
        if (header.getKernTable() != null && header.getKernTable().getMetrics().kerningPairs.size() > 0) {
            return header.getKernTable().getMetrics().getKerning(current, previous);
        } else {
            return 0.0;
        }
    }

    ;

    /// <summary>
    /// For TrueType fonts this property takes from head table field.
    /// For Type1 fonts it is standard
    /// </summary>
    @Override
    public long getUnitsPerEm() {
        // Without a head table, 1000 is returned, which makes the font matrix scale 0.001.
        if (header.getHeadTable() == null) {
            return 1000L;
        } else {
            return header.getHeadTable().getUnitsPerEm();
        }
    }

    ;

    @Override
    public int getCharCode(Token token) {
        // A GlyphId maps to its own id. Any other token falls back to its hashCode.
        GlyphId glyphId = TypeHelper.as(token, GlyphId.class);
        if (glyphId != null) {
            return Int32Helper.identity(glyphId.getGlyphId());
        }
        return token.hashCode();
    }

    ;
}
