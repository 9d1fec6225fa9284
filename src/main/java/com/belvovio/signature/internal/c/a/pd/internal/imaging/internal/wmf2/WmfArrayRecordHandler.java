package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding a count followed by a length-prefixed array.
 */
public class WmfArrayRecordHandler extends WmfRecordHandler
{
	/**
	 * Reads the record from the stream.
	 * 
	 * @param record 
	 * The record.
	 * @param reader 
	 * The reader.
	 * @param param 
	 * Unused.
	 */

	@Override
	public void readRecord(RecordBase record, WmfReader reader, IntPair param)
	{
		// Only BitmapException records are accepted. Other types throw before any read.
		BitmapException bitmapException = TypeHelper.tryCast(record, BitmapException.class);
		if (bitmapException == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// Two counts follow in order. Count is stored as read, and the second gives the number of
		// 32-bit entries after it. Count is never checked against the array length.
		bitmapException.setCount(reader.readUInt16());
		int ambCount = reader.readUInt16();
		// A second count of 0 gives an empty array, and a count of 3 consumes 12 bytes.
		bitmapException.getPayload().setValues(reader.readInt32Array(ambCount));
	}

	/**
	 * Write the record to the stream.
	 * 
	 * @param record 
	 * The record.
	 * @param writer 
	 * The writer.
	 */

	@Override
	public void writeRecord(RecordBase record, WmfWriter writer)
	{
		BitmapException bitmapException = TypeHelper.tryCast(record, BitmapException.class);
		if (bitmapException == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The cast to short keeps the low 16 bits, so a Count read above 32767 keeps its bit
		// pattern; 40000 stays 0x9C40.
		writer.write((short) bitmapException.getCount());
		// The array's own length is written as the second count, so it always matches the entries
		// that follow, whatever was read.
		writer.write((short) bitmapException.getPayload().getValues().length) ;
		writer.write(bitmapException.getPayload().getValues());
	}

}
