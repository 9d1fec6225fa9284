/*
 * Records glyph metrics and kerning for a font. setGlyphWeight stores an amount and a bounds
 * rectangle for each glyph key, and measure reads the amount back. addGlyphLink turns both glyph
 * keys into integer codes through the abstract getGlyphAdvance and stores the kern value under the
 * first glyph's code.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.kerning.KernInfo;
import com.belvovio.signature.internal.imaging.codec.kerning.KernPair;
import com.belvovio.signature.internal.imaging.codec.kerning.KernTable;

/**
 * Glyph metrics provider for font glyphs measuring support.
 */
public abstract class GlyphMetrics2 implements MetricsProvider {
    FontIndex weights;
    public KernTable connections;
    private Rectangle2 bounds;
    private GlyphComponent matrix;
    private boolean dirty;
    private long timestamp;

    public GlyphMetrics2() {
        weights = new FontIndex();
        connections = new KernTable();
    }

    // Properties
    public final void setDirty(boolean value) {
        dirty = value;
    }

    public void setBounds(Rectangle2 value) {
        bounds = value;
    }

    public GlyphComponent getMatrix() {
        return matrix;
    }

    @Override
    public long getSize() {
        return timestamp;
    }

    public abstract int getGlyphAdvance(GlyphKey glyph);

    public void setGlyphWeight(GlyphKey glyph, double amount, Rectangle2 charInfo) {
        KernInfo kernInfo = new KernInfo();
        kernInfo.amount = amount;
        kernInfo.charInfo = charInfo;
        weights.put(glyph, kernInfo);
    }

    @Override
    public double measure(GlyphKey key, GlyphRenderContext settings) {
        // Glyphs that were never registered measure as 0.0 instead of failing.
        return weights.containsKey(key) ? ((KernInfo) weights.get(key)).amount : 0.0;
    }

    public void addGlyphLink(GlyphKey first, GlyphKey second, double kern) {
        KernPair pair = new KernPair();
        // Both glyphs go through the subclass's getGlyphAdvance, so the table is keyed by those
        // integer codes, not by GlyphKey.
        pair.glyphCode = getGlyphAdvance(second);
        pair.kern = kern;
        connections.addKernPair(getGlyphAdvance(first), pair);
    }
}
