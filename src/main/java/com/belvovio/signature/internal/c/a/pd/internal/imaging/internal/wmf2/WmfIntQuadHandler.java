/*
 * Converts a ShortRect record to and from four signed 16-bit values, in the order origin X, origin
 * Y, size X, size Y. readRecord and writeRecord use the same order, so a record that is written
 * reads back with the same fields. Both methods reject any record that is not a ShortRect by
 * throwing an ArgumentException that names the handler type and the record type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ShortRect;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding four 16-bit values.
 */
public class WmfIntQuadHandler extends WmfRecordHandler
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
		// A null cast result means the record is not a ShortRect, which is the only type this
		// handler serves.
		ShortRect shortRect = TypeHelper.tryCast(record, ShortRect.class);
		if (shortRect == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The stream has no field tags, so these four reads assign values purely by position;
		// swapping two calls would load sizes into origins.
		shortRect.setOriginX(reader.readInt16());
		shortRect.setOriginY(reader.readInt16());
		shortRect.setSizeX(reader.readInt16());
		shortRect.setSizeY(reader.readInt16());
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
		ShortRect shortRect = TypeHelper.tryCast(record, ShortRect.class);
		if (shortRect == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// Packs the fields in the same order readRecord consumes them, keeping the layout
		// symmetric between reading and writing.
		writer.write(new short[]{ shortRect.getOriginX(), shortRect.getOriginY(), shortRect.getSizeX(), shortRect.getSizeY() });
	}
}
