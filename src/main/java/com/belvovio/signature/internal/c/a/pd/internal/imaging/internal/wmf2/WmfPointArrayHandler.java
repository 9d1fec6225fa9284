package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BoundsObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding two 16-bit values followed by a rectangle.
 */
public class WmfPointArrayHandler extends WmfRecordHandler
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
		// Only BoundsObject records are accepted. The type check runs before any read, so a wrong
		// record consumes no bytes.
		BoundsObject boundsObject = TypeHelper.tryCast(record, BoundsObject.class);
		if (boundsObject == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// The field order is X, Y, then the rectangle, with X and Y as signed 16-bit values.
		// writeRecord must emit them in this same order.
		boundsObject.setX(reader.readInt16());
		boundsObject.setY(reader.readInt16());
		// The rectangle comes last, after two 16-bit values, so it starts four bytes into the
		// record body.
		boundsObject.setBounds(reader.readRectangleFlipped().Clone());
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
		BoundsObject boundsObject = TypeHelper.tryCast(record, BoundsObject.class);
		if (boundsObject == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// Same order as readRecord: X, Y, then bounds. Swapping any two changes what the next
		// reader sees.
		writer.write(boundsObject.getX());
		writer.write(boundsObject.getY());
		writer.writeRectangle(boundsObject.getBounds().Clone());
	}
}
