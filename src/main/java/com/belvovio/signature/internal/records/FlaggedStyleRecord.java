/*
 * Dimension-style record whose first flag hook writes a true bit; all other fields and references
 * come from StyleRecord unchanged.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

public class FlaggedStyleRecord extends DimStyleRecord {
	public FlaggedStyleRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, drawing);
	}

	@Override
	protected void writeFlag1() {
		writeBit(true);
	}
}
