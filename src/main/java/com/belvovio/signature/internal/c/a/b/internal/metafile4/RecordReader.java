/*
 * Splits a block of metafile record data into Register objects. Each pass reads a 12-byte header
 * through RecordTypeHandler and takes the handler for its type from RecordHandlerRegistry. The
 * handler fills or replaces the register, then the stream moves to the record's end. Kept records
 * go both to the DrawingContext frames and to the returned array.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile4;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.imaging.core.DrawingContext;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class RecordReader 
{
	private final DrawingContext context;
	private final AsyncStream stream;

	public RecordReader(DrawingContext context, AsyncStream stream)
	{
		this.context = context;
		this.stream = stream;
	}

	/**
	 * Reads objects from an emf+ record
	 * 
	 * @param recordSize The size of record data.
	 */
	public final Register[] readRecords(int recordSize)
	{
		// Fewer bytes than one 12-byte header yields null rather than an empty array.
		if (recordSize < 12)
		{
			return null;
		}

		int recordIndex = 0;
		Register prevRecord = null;
		GenericList<Register> records = new GenericList<Register>();
		do
		{
			Register header = new Register(this.context);
			long startPosition = this.stream.getLength();
			RecordTypeHandler.readRecordHeader(header, this.stream);
			RecordTypeHandler recordHandler = RecordHandlerRegistry.getHandler(header.getFirst());

			Register[] r = new Register[] {header};
			// The handler may put a different register in r[0], so the result is read back from
			// the array.
			boolean hasResults = recordHandler.readRecords(r, this.stream);
			Register currentRecord = r[0];

			if (hasResults)
			{
				boolean skip = false;
				// A brush record holding the same brush object as the previous kept brush record
				// is dropped, and prevRecord stays on the first one.
				if (prevRecord instanceof BrushRecord && currentRecord instanceof BrushRecord)
				{
					BrushRecord brush1 = (BrushRecord) prevRecord;
					BrushRecord brush2 = (BrushRecord) currentRecord;
					if (brush1.getBrush() == brush2.getBrush())
					{
						skip = true;
					}
				}

				if (!skip)
				{
					this.context.getFrames().append(currentRecord);
					records.append(currentRecord);
					prevRecord = currentRecord;
				}
			}

			// A size of zero or less would leave recordSize unchanged or growing, so the loop
			// could repeat forever.
			if (currentRecord.getDataSize() <= 0)
			{
				throw new MetafileException("Invalid record size.");
			}

			// Skip the bytes of the record that the handler left unread.
			int resultSize = (int)(this.stream.getLength() - startPosition);
			// Offsets come from the stream's getLength value before and after reading; a record of
			// data size 20 that had 16 bytes read skips 4 more.
			int leftBytes = currentRecord.getDataSize() - resultSize;
			if (leftBytes > 0)
			{
				this.stream.seek(leftBytes, 1);
				Debug2.writeMessageIf(leftBytes > 4, StringHelper.format(StringHelper.concat4(new String[] {ObjectTypes.typeOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}), new Object[] {leftBytes, currentRecord.getFirst(), this.stream.getLength(), recordIndex}));
			}
			else if (leftBytes < 0)
			{
				throw new MetafileException("Readed more bytes than the record size.");
			}

			recordIndex += 1;
			recordSize -= currentRecord.getDataSize();
		}
		while (recordSize >= 12);
		return records.toArray(new Register[0]);
	}
}
