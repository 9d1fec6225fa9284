/*
 * Record holding a ColorModel3 array whose flags word is split into a visibility bit and a 15-bit
 * index.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class ItemListRecord extends ExtendedBase {
	private ColorModel3[] items;

	public ItemListRecord(Record record) {
		super(record);
	}

	public final boolean isVisible() {
		// Tests bit 15 with mask 32768; for flags 0x8005 the result is true.
		return (getFlags() & 32768) != 0;
	}

	public final short getIndex() {
		// Keeps the low 15 bits with mask 32767, so flags 0x8005 give index 5 and the visibility
		// bit never reaches the index.
		return (short) (getFlags() & 32767);
	}

	public final void setItems(ColorModel3[] value) {
		items = value;
	}
}
