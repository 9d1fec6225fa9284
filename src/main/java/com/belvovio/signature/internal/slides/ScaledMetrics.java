/*
 * Scales a font family's ascent and descent for the font's current style to the font's size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;

class ScaledMetrics {
    private final TextFont source;
    private final FontFamily metrics;

    public ScaledMetrics(TextFont source) {
        this.source = source;
        metrics = source.getFamily();
    }

    public final float getAscent() {
        return scale(metrics.getCellAscent(source.getStyle()));
    }

    public final float getDescent() {
        return scale(metrics.getCellDescent(source.getStyle()));
    }

    /**
     * Multiplies by the size before dividing by the style's em height; with a float size of 12 and
     * an em height of 2048, an ascent of 1854 becomes about 10.86.
     */
    protected final float scale(int i) {
        return (this.source.getSizeInUnits() * i / this.metrics.getEmHeight(source.getStyle()));
    }
}
