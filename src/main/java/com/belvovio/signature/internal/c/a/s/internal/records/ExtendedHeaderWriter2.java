/*
 * Writes a color record. First come a converted signature as an unsigned 32-bit value, then count
 * and span, then the indices, marker and checksum. Records flagged with a mismatched size also get
 * a trailing table through a record data writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ExtendedHeaderWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord colorRecord = (com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// The mask widens the converted value to a long in 0 to 4294967295, so -1 is written as
		// 4294967295.
		writer.write(com.belvovio.signature.internal.c.a.s.internal.util.FlagsConverter.convert(colorRecord.getSignature()) & 0xFFFFFFFFl);
		writer.write(colorRecord.getCount());
		writer.write(colorRecord.getSpan());
		// The flag chooses between two layouts. Without it the start index comes before the end
		// index. With it the start index is left out and the table follows the checksum.
		if (!colorRecord.hasMismatchedSize())
			writer.write(colorRecord.getStartIndex());
		writer.write(colorRecord.getEndIndex());
		writer.write(colorRecord.getStepIndex());
		writer.write(colorRecord.getMarker());
		writer.write(colorRecord.getChecksum());
		if (colorRecord.hasMismatchedSize()) {
			com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData writeHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData();
			writeHandler.writeRecordBody(writer, colorRecord.getTable());
		}

		return true;
	}

}
