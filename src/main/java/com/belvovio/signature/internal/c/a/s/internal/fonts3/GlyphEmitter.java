package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Lookup step that applies the component record to the current glyph.
 */
class GlyphEmitter implements LookupStep {
    private CompositeGlyph source;
    private LookupTableBase sink;

    GlyphEmitter(CompositeGlyph source, LookupTableBase sink) {
        this.source = source;
        this.sink = sink;
    }

    /**
     * Applies the step to glyph run.
     *
     * @param glyphs The glyph run.
     * @param index  The index of current glyph.
     * @return True if successful.
     */
    @Override
    public final boolean apply(GlyphRun glyphs, int[] index) {
        // Only glyphs whose code point the source covers are handled. Otherwise the run is left
        // untouched and index is not advanced, so the caller can try another step.
        if (!source.getGlyphData().contains(glyphs.getItem(index[0]).getCodePoint())) {
            return false;
        }
        // A zero result from the bit test on the component count also makes the step decline the
        // glyph.
        if (TypeHelper.getBits(Integer.valueOf(source.getComponentCount()), 8) == 0) {
            return false;
        }

        OpenTypeLayout.applyValueRecord(source.getComponentRecord(), glyphs.getItem(index[0]).getValueRecord(), glyphs);
        // index is an in/out cell. Advancing it tells the caller the current glyph was consumed.
        index[0]++;

        return true;
    }
}
