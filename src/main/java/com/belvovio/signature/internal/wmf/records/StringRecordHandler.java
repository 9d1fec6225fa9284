/*
 * Reads and writes a positioned text record: origin point, signed 16-bit character count, 16-bit
 * flags, an optional four-value rectangle, the text and, on read, a trailing array of 16-bit
 * values. Both methods use HasBoundsFlag, so they agree on whether the rectangle is present. The
 * trailing values are read only if 2 × count bytes still remain in the record; on write, the
 * record's data bytes, if any, are emitted in that place.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.RecordLengthHelper;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class StringRecordHandler extends RecordSerializer
{
	private static boolean HasBoundsFlag(RectSource record)
	{
		// Tests the bits with values 2 and 4: flags 6 or 2 give true, flags 1 or 0 give false.
		return (((record.getFlags() & 2)) == 2) || (((record.getFlags() & 4)) == 4);
	}
	// Checks whether the per-character values still fit into the rest of the record.
	private static boolean FitsWithinLimit(StreamReader2 reader, OffsetHeader recordLength, RectSource record)
	{
		long recordLimit = RecordLengthHelper.getDoubledLength(recordLength);
		// Remaining bytes are the marked start plus the record limit minus the current position;
		// with a mark at 100, a limit of 40 and the reader at 130, 10 bytes remain, so a count of
		// 5 (10 bytes) fits and a count of 6 (12 bytes) does not.
		long remainingDecBytes = reader.getMarkedPosition() + recordLimit - reader.getPosition();

		return (GetByteLength(record) <= remainingDecBytes);
	}
	private static int GetByteLength(RectSource record)
	{
		return 2 * record.getCount();
	}
	/** 
	<summary>
	Read object from <c>StreamReader</c>
	 </summary>
	<param name="metaObject">The readable object.</param>
	<param name="reader">The stream reader.</param>
	<param name="recordLength">The record length.</param>
	*/
	@Override
	public void ReadRecord(MetaObject2 metaObject, StreamReader2 reader, OffsetHeader recordLength)
	{
		RectSource record = (RectSource) TypeUtils.tryCast(metaObject, RectSource.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		record.setOrigin(reader.readPointYX());
		record.setCount(reader.readShort());
		record.setFlags(reader.readUnsignedShort());

		if (HasBoundsFlag(record))
		{
			Rectangle2 bounds = new Rectangle2(reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort());
			record.setBounds(bounds);
		}

		int i = 0;
		// The one-element array is passed to readCodepageString and its first byte is stored
		// afterwards, so the writer can emit the same terminator.
		byte[] terminator = new byte[] { 0 };
		record.setText(reader.readCodepageString(record.getCount(), terminator));

		record.setTerminator(terminator[0]);

		if (FitsWithinLimit(reader, recordLength, record))
		{
			record.setWidths(reader.readShorts(record.getCount()));
		}
	}

	/** 
	<summary>
	Writes object with <c>BinaryRecordWriter</c>.
	 </summary>
	<param name="metaObject">The meta object.</param>
	<param name="writer">The writer.</param>
	*/
	@Override
	public void WriteRecord(MetaObject2 metaObject, BinaryRecordWriter writer)
	{
		RectSource record = (RectSource) TypeUtils.tryCast(metaObject, RectSource.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		writer.writePointYX(record.getOrigin());
		// The count written is the text's length, not the count field that was read.
		writer.writeInt16((short)record.getText().length());
		writer.writeUInt16(record.getFlags());

		if (HasBoundsFlag(record))
		{
			Rectangle2 bounds = record.getBounds();
			writer.writeUInt16(bounds.getX());
			writer.writeUInt16(bounds.getY());
			writer.writeUInt16(bounds.getWidth());
			writer.writeUInt16(bounds.getHeight());
		}

		writer.writeStringWithPad(record.getText(), record.getTerminator());

		if (record.getData() != null)
		{
			writer.writeBytes(record.getData());
		}
	}
}
