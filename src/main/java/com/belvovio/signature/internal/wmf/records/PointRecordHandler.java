/*
 * Handles dimension records made of a length written as a 24-bit value, followed by signed 16-bit
 * start and end. The reader fills the fields in stream order and the writer emits them in the same
 * order, giving 3 + 2 + 2 = 7 bytes when written.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimensions;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for dimension records</summary>
 */
public class PointRecordHandler extends RecordSerializer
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
		// Any object other than a Dimensions is refused with an ArgumentException2 that carries
		// the handler's and the object's class names.
		Dimensions record = (Dimensions) TypeUtils.tryCast(metaObject, Dimensions.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The length is read with the same readRgb call PairRecordHandler uses for its color, and
		// is written back with writeUInt24.
		record.setLength(reader.readRgb());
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
		Dimensions record = (Dimensions) TypeUtils.tryCast(metaObject, Dimensions.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// Dropping or reordering any of these three writes would shift start and end away from
		// where ReadRecord expects them.
		writer.writeUInt24(record.getLength());
		writer.writeInt16(record.getStart());
		writer.writeInt16(record.getEnd());
	}
}
