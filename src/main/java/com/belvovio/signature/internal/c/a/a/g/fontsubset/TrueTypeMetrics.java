/*
 * Supplies glyph metrics from a font's shared table set: advances from hmtx with hhea as fallback,
 * the em size from head, and a matrix scaling font units down by that size. The matrix is built
 * once on first request and cached, whereas getSize reads head on every call.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTables;
import com.belvovio.signature.internal.font.cmap.CmapSubtable;
import com.belvovio.signature.internal.rendering.GlyphComponent;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.engine.core.common.graphics.rendering.GlyphMetrics2;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.IntKey;

public class TrueTypeMetrics extends GlyphMetrics2 {
    @Deprecated
    private CmapSubtable hintingTable;

    private FontTables fontTables;
    private GlyphComponent matrix;
    private Object metricsLock = new Object();
    private Object matrixLock = new Object();

    /**
     * Keeps the first cmap subtable for platform 3, encoding 1, when there is one; a null table
     * set or missing cmap leaves it unset.
     */
    public TrueTypeMetrics(FontTables fontTables) {
        this.fontTables = fontTables;
        if (fontTables != null && fontTables.getCmap() != null) {
            CmapSubtable[] mappers = fontTables.getCmap().getSubtables(3, 1);
            if (mappers != null && mappers.length > 0)
                this.hintingTable = mappers[0];

        }
    }

    @Override
    public double measure(GlyphKey key, GlyphRenderContext renderContext) {
        // Only integer keys are measured here: a single hmtx entry serves every id, an id within
        // the entry list reads its own entry, and otherwise hhea's column count is used; with 3
        // entries, id 5 gets that fallback. If no branch applies the result is 0.
        IntKey iKey = TypeUtils.as(key, IntKey.class);
        if (iKey != null) {
            double val = 0.0D;
            if (this.fontTables.getHmtx() != null && this.fontTables.getHmtx().getEntries().size() == 1) {
                val = this.fontTables.getHmtx().getEntries().get(0).key;
            } else if (this.fontTables.getHmtx() != null && iKey.getValue() <= this.fontTables.getHmtx().getEntries().size() - 1) {
                val = this.fontTables.getHmtx().getEntries().get(iKey.getValue()).key;
            } else if (this.fontTables.getHhea() != null) {
                val = this.fontTables.getHhea().getColumnCount();
            }

            return val;
        } else {
            return super.measure(key, renderContext);
        }
    }

    @Override
    public GlyphComponent getMatrix() {
        // Built once under a lock with a second check inside; unitsPerEm 2048 gives a scale of
        // 1/2048 on both axes and no translation.
        if (matrix == null)
            synchronized (this.matrixLock) {
                if (matrix == null)
                    matrix = new GlyphComponent(new java.lang.Double[]{1.0D / (double) (this.getSize() & 4294967295L), 0.0D, 0.0D, 1.0D/ (double)  (this.getSize() & 4294967295L), 0.0D, 0.0D});
            }

        return matrix;
    }

    @Override
    public long getSize() {
        // Falls back to 1000 units per em when there is no head table.
        return this.fontTables.getHead() == null ? 1000L : this.fontTables.getHead().getUnitsPerEm();
    }

    @Override
    public int getGlyphAdvance(GlyphKey key) {
        IntKey iKey = TypeUtils.as(key, IntKey.class);
        // Integer keys go through NumberFormatter.format; any other key yields its hashCode.
        return (iKey != null) ? NumberFormatter.format(iKey.getValue()) : key.hashCode();
    }
}
