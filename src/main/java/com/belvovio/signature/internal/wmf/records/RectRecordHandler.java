package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.DualRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for records holding two unsigned values</summary>
 */
public class RectRecordHandler extends RecordSerializer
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
		// Only DualRecord objects are accepted. Anything else ends in ArgumentException2.
		DualRecord record = (DualRecord) TypeUtils.tryCast(metaObject, DualRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The secondary value comes before the primary one in the stream. Both are unsigned
		// 16-bit.
		record.setSecondaryValue(reader.readUnsignedShort());
		record.setPrimaryValue(reader.readUnsignedShort());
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
		DualRecord record = (DualRecord) TypeUtils.tryCast(metaObject, DualRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The order is the same as ReadRecord. Reversing it on one side only would swap the two
		// values on a read-then-write.
		writer.writeUInt16(record.getSecondaryValue());
		writer.writeUInt16(record.getPrimaryValue());
	}
}
