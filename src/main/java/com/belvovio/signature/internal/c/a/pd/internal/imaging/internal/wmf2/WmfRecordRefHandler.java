package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding a single unsigned 16-bit value.
 */
public class WmfRecordRefHandler extends WmfRecordHandler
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
		// Only GraphemeString records are handled. Any other type throws before anything is read,
		// so the reader does not advance on a mismatch.
		GraphemeString graphemeString = TypeHelper.tryCast(record, GraphemeString.class);
		if (graphemeString == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The value is unsigned, so it is kept in an int covering 0..65535 with no sign extension;
		// 0xFFFF reads as 65535, not -1.
		int paramReadUint16 = reader.readUInt16();
		graphemeString.setValue(paramReadUint16);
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
		GraphemeString graphemeString = TypeHelper.tryCast(record, GraphemeString.class);
		if (graphemeString == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// This writes back the one value readRecord took. The two methods must stay in step for a
		// record to round-trip.
		writer.write(graphemeString.getValue()) ;
	}
}
