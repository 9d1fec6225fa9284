/*
 * Declares a single accessor that returns an ErrorHandler.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface IGlyphMapSource {
    ErrorHandler getGlyphMap();
}
