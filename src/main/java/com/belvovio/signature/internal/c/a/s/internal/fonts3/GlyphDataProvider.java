package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Provides glyph data holders.
 */
class GlyphDataProvider
{
    /**
     * Creates the glyph data.
     *
     */
    public ContextHolder createGlyphData()
    {
		// Each call returns a new, separate holder, and nothing is cached.
		return new ContextHolder();
    }
}
