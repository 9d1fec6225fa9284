/*
 * Writes a format byte of 0, then one 16-bit forward-map value for each glyph from 1 up to the
 * name table's count.
 */
package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

class applyDimAltMeasure implements Writable {

	GlyphMap glyphMap;

	FontContext context;

	BigEndianWriter writer;

	public applyDimAltMeasure(FontContext context, GlyphMap glyphMap, BigEndianWriter writer) {
		this.glyphMap = glyphMap;
		this.context = context;
		this.writer = writer;
	}

	@Override
	public void write() {
		// write formatCharVersion
		writer.writeByte((byte) 0);

		int n = context.getNameTable().getCount();
		// write mapping
		for (int glyph = 1; glyph < n; glyph++) {
			// Glyph 0 is skipped, so a count of 0 or 1 writes only the format byte.
			writer.writeUInt16(glyphMap.getForwardMap()[glyph]);
		}
	}

}
