/*
 * DataSeriesRecord variant that brackets the body with a header and trailer, writes text through
 * writeStringTo, and calls advance before the handle entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.dwg.objects.dimension.DimensionAssociation;

public class WrappedDataSeriesRecord extends DataSeriesRecord {
	public WrappedDataSeriesRecord(BitBuffer buffer, DimensionAssociation association, Document2 drawing) {
		super(buffer, association, drawing);
	}

	@Override
	public void write() {
		// The header comes before, and the trailer after, all base fields and entries.
		writeHeader();
		super.write();
		writeTrailer();
	}

	@Override
	public void writeText(String value) {
		writeStringTo(value);
	}

	@Override
	protected void writeEntries() {
		advance();
		super.writeEntries();
	}
}
