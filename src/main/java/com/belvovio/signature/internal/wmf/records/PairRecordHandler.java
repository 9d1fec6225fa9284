/*
 * Reads and writes a record made of an unsigned 16-bit index, a color that writeUInt24 emits as a
 * 24-bit value, and signed 16-bit count and offset fields, 2 + 3 + 2 + 2 = 9 bytes when written.
 * Both methods reject objects that are not an IndexRecord with an ArgumentException2 and otherwise
 * walk the fields in the same order.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

public class PairRecordHandler extends RecordSerializer
{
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
		IndexRecord record = (IndexRecord) TypeUtils.tryCast(metaObject, IndexRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The index is read as unsigned, so a stored 0xFFFF comes back as 65535 rather than -1.
		record.setIndex(reader.readUnsignedShort());
		// The color is read with readRgb and written back with writeUInt24; the two must stay
		// paired so that count and offset line up after it.
		record.setColor(reader.readRgb());
		record.setCount(reader.readShort());
		record.setOffset(reader.readShort());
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
		IndexRecord record = (IndexRecord) TypeUtils.tryCast(metaObject, IndexRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		writer.writeUInt16(record.getIndex());
		writer.writeUInt24(record.getColor());
		writer.writeInt16(record.getCount());
		writer.writeInt16(record.getOffset());
	}
}
