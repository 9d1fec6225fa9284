/*
 * Contract that gives a size and a measurement of a glyph key in a render context.
 */
package com.belvovio.signature.internal.rendering;

public interface MetricsProvider {
    public long getSize();

    public double measure(GlyphKey name, GlyphRenderContext font);
}
