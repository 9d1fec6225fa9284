package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record handler that reads and writes nothing</summary>
 */
public class NullRecordHandler extends RecordSerializer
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
	}
}
