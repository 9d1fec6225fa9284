/*
 * Extends a palette with an entry size, an indexed flag, raw entry bytes and an entry count.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Palette;

public interface IndexedPalette extends Palette {
	short getEntrySize();
	boolean isIndexed();
	byte[] getData();
	int getCount();
}
