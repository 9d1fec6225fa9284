/*
 * Serializes extended dimension records as four 16-bit fields: two unsigned values, secondary
 * before primary, then signed start and end. The writer mirrors the reader's order exactly, giving
 * a fixed 8-byte body, and the record length argument is never consulted.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedDimensions;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for extended dimension records</summary>
 */
public class ExtentRecordHandler extends RecordSerializer
{
	/** 
	<summary>
	Read object from <c>StreamReader</c>.
	 </summary>
	<param name="metaObject">The readable object.</param>
	<param name="reader">The stream reader.</param>
	<param name="recordLength">The record length.</param>
	*/
	@Override
	public void ReadRecord(MetaObject2 metaObject, StreamReader2 reader, OffsetHeader recordLength)
	{
		// A non-ExtendedDimensions object makes tryCast return null, and the handler reports both
		// class names in an ArgumentException2.
		ExtendedDimensions record = (ExtendedDimensions) TypeUtils.tryCast(metaObject, ExtendedDimensions.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The secondary value comes before the primary one in the stream, so swapping these two
		// calls would exchange the two fields on every record read.
		record.setSecondaryValue(reader.readUnsignedShort());
		record.setPrimaryValue(reader.readUnsignedShort());
		record.setStart(reader.readShort());
		record.setEnd(reader.readShort());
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
		ExtendedDimensions record = (ExtendedDimensions) TypeUtils.tryCast(metaObject, ExtendedDimensions.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		writer.writeUInt16(record.getSecondaryValue());
		writer.writeUInt16(record.getPrimaryValue());
		// Start and end go out as signed 16-bit values, matching readShort, so a negative start
		// such as -5 round-trips unchanged.
		writer.writeInt16(record.getStart());
		writer.writeInt16(record.getEnd());
	}
}
