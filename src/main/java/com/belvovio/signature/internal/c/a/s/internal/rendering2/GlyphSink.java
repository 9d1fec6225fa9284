package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.shading.GlyphOutline;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ConnectionSite;

/**
 * Represents an entity that collects text glyphs.
 */
public interface GlyphSink {

    /**
     * Outlines keep the order in which glyphs were added. GlyphCollector returns its own list, so
     * callers see later additions and clears through the same reference.
     */
    public List<GlyphOutline> getOutlines();

    /**
     * Adds glyph to internal collection.
     *
     * @param name {@link String}.
     * @param effect {@link ImageBase}.
     * @param site {@link ConnectionSite}.
     * @param fontsize float value.
     * @param graphicsPath {@link GraphicsPath2}.
     * @param italic bool value.
     * @param bold bool value.
     */
    void addGlyph(String name, ImageBase effect, ConnectionSite site, float fontsize, GraphicsPath2 graphicsPath, boolean italic, boolean bold);


    /**
     * Removes all elements from current collection of glyphs.
     */
    void clear();
}
