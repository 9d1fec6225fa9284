/*
 * Applies one lookup at a glyph-run position held in a one-element array.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface LookupStep {
    boolean apply(GlyphRun glyphRun, int[] index);
}
