package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PaddingRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for records holding a bounds rectangle</summary>
 */
public class PropertyRecordHandler extends RecordSerializer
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
		// Only PaddingRecord objects are accepted. Anything else ends in ArgumentException2.
		PaddingRecord record = (PaddingRecord) TypeUtils.tryCast(metaObject, PaddingRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The bounds rectangle is the whole record here. The flipped read must stay paired with
		// writeRectReversed in WriteRecord.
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
		PaddingRecord record = (PaddingRecord) TypeUtils.tryCast(metaObject, PaddingRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// This is the counterpart of readFlippedRectangle. Changing one side alone would swap
		// fields on a read-then-write.
		writer.writeRectReversed(record.getBounds());
	}
}
