/*
 * Reads no fields; it moves the stream forward by the record's offset value and keeps the header
 * record as it is.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class SkipRecordHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		// skip record data
		stream.seek(records[0].getOffset(), 1);
        // Returning true still adds the bare header record to the table.
        return true;
	}
}
