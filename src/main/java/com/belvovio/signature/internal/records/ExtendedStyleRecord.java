/*
 * Wraps the flagged dimension-style body in a header and trailer, writes text through
 * writeStringTo, writes false for the second flag, and shifts the stream by eight before the
 * handle entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

public class ExtendedStyleRecord extends FlaggedStyleRecord {
	public ExtendedStyleRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, drawing);
	}

	@Override
	public void write() {
		writeHeader();
		super.write();
		writeTrailer();
	}

	@Override
	public void writeText(String value) {
		writeStringTo(value);
	}

	@Override
	protected void writeFlag2() {
		writeBit(false);
	}

	@Override
	protected void writeEntries() {
		// Move the stream position forward by 8 before the handle entries.
		getStream().setPosition(getStream().getPosition() + 8L);
		// advance runs after the position jump and before the base entries.
		advance();
		super.writeEntries();
	}
}
