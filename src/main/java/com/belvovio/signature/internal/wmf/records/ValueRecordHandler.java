/*
 * Serializes a record whose only content is a bounds rectangle, read with readFlippedRectangle and
 * written with writeRectReversed.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ReservedRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * Both methods first cast the incoming object to ReservedRecord and throw an ArgumentException2
 * naming both classes when it is of another type; the recordLength argument is not used.
 */
public class ValueRecordHandler extends RecordSerializer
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
		ReservedRecord record = (ReservedRecord) TypeUtils.tryCast(metaObject, ReservedRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The read and write helpers must stay a matched pair: if only one of them changed its
		// field order, a rectangle written here would read back with its coordinates swapped.
		record.setBounds(reader.readFlippedRectangle());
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
		ReservedRecord record = (ReservedRecord) TypeUtils.tryCast(metaObject, ReservedRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// Nothing is written before or after the rectangle, so the record body is the rectangle
		// alone.
		writer.writeRectReversed(record.getBounds());
	}
}
