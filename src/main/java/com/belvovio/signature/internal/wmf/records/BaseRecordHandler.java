package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write base handler</summary>
 */
public class BaseRecordHandler extends RecordSerializer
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
		// Only BaseRecord objects are accepted. Handlers such as ContainerRecordHandler run this
		// first through super.ReadRecord.
		BaseRecord record = (BaseRecord) TypeUtils.tryCast(metaObject, BaseRecord.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		// The value comes from reader.allocateId(). Subclass fields are read only after this
		// returns.
		record.setValue(reader.allocateId());
	}

	/** 
	<summary>
	Writing is not supported by this handler.
	 </summary>
	<param name="metaObject">The meta object.</param>
	<param name="writer">The writer.</param>
	*/
	@Override
	public void WriteRecord(MetaObject2 metaObject, BinaryRecordWriter writer)
	{
		// This always throws. A subclass that writes must override WriteRecord without calling
		// super, as ContainerRecordHandler does.
		throw new NotSupportedException2();
	}
}
