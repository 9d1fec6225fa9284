/*
 * Serves glyph contour data from a path renderer's records, wrapping a record's bytes in a
 * ByteSource on first request and caching it by id so repeat requests return the same object. The
 * default glyph is wrapped once at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.render;

import com.belvovio.signature.internal.engine.drawing.core.fonts.fontsubset.BasePathRenderer;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ByteSource;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTables;

/**
 * The cached render context.
 */
public class CachedRenderContext extends RenderContext2 {
    private BasePathRenderer source;
    private Source defaultGlyph;
    private FontIndex glyphCache;
    private FontIndex glyphMap = null;

    public CachedRenderContext(BasePathRenderer source, TrueTypeFont renderer, FontTables style) {
        // The base gets a null glyph operand; that works here because both glyph getters that
        // would read it are overridden.
        super(null, renderer, style);
        this.source = source;
        defaultGlyph = new ByteSource(((BasePathRenderer.DefaultGlyphRecord) source.getDefaultGlyphRecord()).getData());

        glyphCache = new FontIndex(source.getGlyphRecords().size());
        glyphMap = source.getGlyphRecords();
    }

    @Override
    public Source getDefaultGlyph() {
        return defaultGlyph;
    }

    @Override
    public Source getGlyph(int glyphId) {
        Source glyphContourData = (Source) glyphCache.get(glyphId);

        if (glyphContourData == null) {

            // Ids without a record return null and are not cached, so a repeated miss checks the
            // record map again.
            if (glyphMap.containsKey(glyphId)) {
                // get glyph contours
                glyphContourData = new ByteSource(((BasePathRenderer.GlyphRecord) glyphMap.get(glyphId)).getData());
                glyphCache.add(glyphId, glyphContourData);
            } else {
                glyphContourData = null;
            }
        }
        return glyphContourData;
    }
}
