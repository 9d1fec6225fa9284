package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.impl.codecs.BaseCodec;
import com.belvovio.signature.internal.imaging.engine.core.impl.codecs.CodecRegistry;
import com.belvovio.signature.internal.c.a.a.g.records6.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for records whose value is handled by a mode-selected codec</summary>
 */
public class IndexedRecordHandler extends RecordSerializer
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
		FillRecord record = (FillRecord) TypeUtils.tryCast(metaObject, FillRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The mode is read first because it selects the codec that reads the rest of the record.
		record.setMode(reader.readShort());
		CodecRegistry.createCodec(record.getMode());

		// The codec also receives the record length. What it reads, and what it does with an
		// unknown mode, is left to the codec and CodecRegistry.
		BaseCodec codec = CodecRegistry.createCodec(record.getMode());

		record.setColor(codec.read(reader, recordLength));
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
		FillRecord record = (FillRecord) TypeUtils.tryCast(metaObject, FillRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}

		// The codec is created before any byte is written, so if createCodec throws, the writer is
		// left untouched.
		BaseCodec codec = CodecRegistry.createCodec(record.getMode());
		// The mode goes out as a 16-bit value ahead of the codec data, matching the read order.
		// The cast keeps the same width that readShort consumes.
		writer.writeInt16((short)record.getMode());
		codec.write(record.getColor(), writer);
	}
}
