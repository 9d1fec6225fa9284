/*
 * Glyph record with type code 97 whose isWide is true for every entry it reads, sizes or writes.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

public final class DrawGlyphsWideRecord extends DrawGlyphsBase {
	@Override
	protected boolean isWide() {
		return true;
	}
	@Override
	public int getType() {
		return 97;
	}
}
