/*
 * Stands in for lookup subtables the loader does not parse; it keeps the format value and reads
 * nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class UnsupportedSubtable extends LookupSubtable {
	UnsupportedSubtable(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "TTFGPOSLookupSAPTable";
	}

	@Override
	void load(BinaryReader s) {
		// Positions the reader just past the format value, as the parsed subtables do.
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}
	}
}
