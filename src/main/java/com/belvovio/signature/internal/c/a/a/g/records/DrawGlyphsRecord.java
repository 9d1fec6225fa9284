/*
 * Glyph record with type code 96 whose isWide is false for every entry.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

public final class DrawGlyphsRecord extends DrawGlyphsBase {
	@Override
	protected boolean isWide() {
		return false;
	}
	@Override
	public int getType() {
		return 96;
	}
}
