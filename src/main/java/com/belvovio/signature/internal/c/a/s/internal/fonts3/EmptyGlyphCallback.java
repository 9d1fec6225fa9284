package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Lookup step that leaves the glyph run unchanged
*/
public class EmptyGlyphCallback implements LookupStep {
    /**
     * All constructor arguments are ignored and no state is kept.
     */
    public EmptyGlyphCallback(LookupRecordTable table, LookupTableBase parent, int glyphIndex, GlyphLookup glyphTransform) {
    }

    /**
     Does nothing

     @return Always false
    */
    @Override
    public final boolean apply(GlyphRun run, int[] runIndices) {
        return false;
    }
}
