/*
 * A lookup step that tests whether a glyph run, or one indexed position in it, matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface GlyphDef extends LookupStep {
    boolean matches(GlyphRun glyphRun);

    boolean matches(GlyphRun glyphRun, int[] positions, int index);
}
