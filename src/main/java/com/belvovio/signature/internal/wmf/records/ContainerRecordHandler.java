/*
 * Handles records that carry the base record's allocated value, a 16-bit flags word, a 16-bit size
 * and a bitmap payload. Reading first runs BaseRecordHandler.ReadRecord, which assigns a value
 * from reader.allocateId(), then reads flags and size and fills a fresh ByteBuffers payload.
 * Writing emits only flags, size and payload and does not call the base writer, which always
 * throws NotSupportedException2.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.ElementHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for records with flags, size and bitmap payload</summary>
 */
public class ContainerRecordHandler extends BaseRecordHandler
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
		ElementHeader record = (ElementHeader) TypeUtils.tryCast(metaObject, ElementHeader.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}

		// The base read casts again, this time to BaseRecord, and throws if that fails, so the
		// object must be both an ElementHeader and a BaseRecord.
		super.ReadRecord(metaObject, reader, recordLength);

		record.setFlags(reader.readUnsignedShort());
		record.setSize(reader.readUnsignedShort());

		// A new buffer replaces any payload already on the record, and the size just read is
		// passed on together with the header's offset.
		record.setPayload(new ByteBuffers());
		BitmapRecordHelper.readBitmapData(record.getPayload(), reader, record.getSize(), recordLength.getOffset());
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
		ElementHeader record = (ElementHeader) TypeUtils.tryCast(metaObject, ElementHeader.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The value assigned from allocateId() on read is not written out; only the fields read
		// after it are written back.
		writer.writeUInt16(record.getFlags());
		writer.writeUInt16(record.getSize());
		BitmapRecordHelper.writeBitmapData(record.getPayload(), writer);
	}
}
