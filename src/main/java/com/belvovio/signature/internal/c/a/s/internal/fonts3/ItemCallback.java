package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * * Callback for glyph runs items appliance
 */
public interface ItemCallback
{
	void accept(int index, GlyphRun item);
}
