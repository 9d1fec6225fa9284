/*
 * Represents a glyph backed by an AWT GlyphVector, taking its advance and bounding box from the
 * metrics of the vector's first glyph. The vector is transient, so a deserialized glyph keeps its
 * metrics but has no vector until setGlyphVector supplies one, which also recomputes the metrics.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.glyph.GlyphSource;

import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * true type glyph
 */
public class TrueTypeGlyph extends PsGlyph implements GlyphSource, Serializable {

    private transient GlyphVector vector;

    public TrueTypeGlyph(GlyphVector vector, String name, char charCode) {
        super(name, charCode, "ttfglyph");
        updateMetrics(vector);
    }


    /**
     * Only glyph index 0 is read, so the vector must hold at least one glyph; its bounds are
     * stored as float minX, minY, maxX and maxY.
     */
    private void updateMetrics(GlyphVector vector) {
        this.vector = vector;
        GlyphMetrics metrics = vector.getGlyphMetrics(0);
        advance = metrics.getAdvance();
        Rectangle2D metrBounds = metrics.getBounds2D();
        minX = (float) metrBounds.getMinX();
        minY = (float) metrBounds.getMinY();
        maxX = (float) metrBounds.getMaxX();
        maxY = (float) metrBounds.getMaxY();
    }

    public void setGlyphVector(GlyphVector vector) {
        updateMetrics(vector);
    }

    @Override
    public GlyphVector getGlyphVector() {
        return vector;
    }

    @Override
    public String getType() {
        return "ttfglyph";
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public Object clone() {
        // The constructor recomputes metrics from the shared vector, then the base class copyTo is
        // applied to the new glyph.
        TrueTypeGlyph glyph = new TrueTypeGlyph(vector, name, charCode);
        super.copyTo(glyph);
        return glyph;
    }

}
