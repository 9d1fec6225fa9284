/*
 * Variant of ExtendedShapeRecord whose counter block writes two false bits and the three DIMCLR
 * colors as doubles instead of ints, and omits the DIMADEC int.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

public class OffsetShapeRecord extends ExtendedShapeRecord {
	public OffsetShapeRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, drawing);
	}

	@Override
	protected void writeCounters() {
		writeBit(false);
		writeBit(false);
		writeDouble(getSource().getDimclrt());
		writeDouble(getSource().getDimclre());
		writeDouble(getSource().getDimclrd());
	}
}
