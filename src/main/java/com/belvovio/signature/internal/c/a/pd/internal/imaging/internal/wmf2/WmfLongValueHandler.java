package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.ResourceTypes;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding a single point value.
 */
public class WmfLongValueHandler extends WmfRecordHandler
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
		// Only ResourceTypes records are accepted. Other types throw ArgumentException naming both
		// types.
		ResourceTypes resourceTypes = TypeHelper.tryCast(record, ResourceTypes.class);
		if (resourceTypes == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The value is a single point made of two 16-bit coordinates, read as one unit.
		resourceTypes.setValue(reader.readPoint16());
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
		ResourceTypes resourceTypes = TypeHelper.tryCast(record, ResourceTypes.class);
		if (resourceTypes == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The point is written back as read. The write order must match readPoint16 for a record
		// to round-trip.
		writer.write(resourceTypes.getValue());
	}
}
