/*
 * Walks a glyph run and collects, into a GlyphMapper built from the run's font data, the
 * characters that need glyph outlines. Plain characters are always added; span characters are
 * added only when their span has no path data or no path.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;

public final class TextGlyphOutline extends TextWalker {
    private final GlyphMapper outline;

    public TextGlyphOutline(GlyphRun glyphRun) {
        super(glyphRun);
        outline = new GlyphMapper(glyphRun.getFont().getFontData(), false);
    }

    @Override
    protected void onSpanChar(int charIndex, int spanIndex) {
        PathData2 path = getSpanIterator().getPathData(spanIndex);
        if ((path == null) || (path.getPath() == null))
            outline.addChar(getText().charAt(charIndex));
    }

    @Override
    protected void onPlainChar(int charIndex) {
        outline.addChar(getText().charAt(charIndex));
    }

    public GlyphMapper getOutline() {
        return outline;
    }
}
