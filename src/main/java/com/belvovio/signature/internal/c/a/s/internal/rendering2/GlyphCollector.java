/*
 * Builds a GlyphOutline for each glyph handed to addGlyph, stamps it with the next id from the
 * IdSource given at construction, and appends it to a list that getOutlines returns directly and
 * clear empties. Ids follow call order, and any other user of the same source draws from the same
 * sequence.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.shading.GlyphOutline;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ConnectionSite;

/**
 * Collects glyph outlines, each tagged with the next id from an {@link IdSource}. Implements {@link GlyphSink}.
 *
 * @see GlyphSink
 */
public class GlyphCollector implements GlyphSink {

    private final IdSource idSource;
    private List<GlyphOutline> outlines;

    @Override
    public final List<GlyphOutline> getOutlines() {
        return outlines;
    }

    private void setOutlines(List<GlyphOutline> value) {
        outlines = value;
    }

    public GlyphCollector(IdSource orderer) {
        if (orderer == null) {
            throw new ArgumentNullException("IOrderer instance can not be null.");
        }
        idSource = orderer;
        setOutlines(new List<GlyphOutline>());
    }

    @Override
    final public void addGlyph(String name, ImageBase brush, ConnectionSite site, float fontsize, GraphicsPath2 graphicsPath, boolean italic, boolean bold) {
        // The id is drawn before the outline is built, so each call uses exactly one id; site must
        // be non-null because its bounds are read.
        int elementId = idSource.next();
        GlyphOutline outline = new GlyphOutline(name, brush, site.getBounds(), elementId, graphicsPath);
        outline.setSize(fontsize);
        outline.setItalic(italic);
        outline.setBold(bold);
        getOutlines().addItem(outline);
    }

    @Override
    final public void clear() {
        getOutlines().clear();
    }
}
