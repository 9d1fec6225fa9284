/*
 * Converts a MatrixScaleObject record to and from four signed 16-bit values, stored as first,
 * second, third and fourth in that order. readRecord fills the fields from consecutive reads, and
 * writeRecord emits them as one four-element short array, so both directions share the same
 * layout. Any other record type is rejected with an ArgumentException that names both the handler
 * type and the record type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MatrixScaleObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

/**
 * Reads and writes a record holding four 16-bit values.
 */
public class WmfShortQuadHandler extends WmfRecordHandler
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
		// A null cast result means the record is not a MatrixScaleObject, which is the only type
		// this handler accepts.
		MatrixScaleObject matrixScaleObject = TypeHelper.tryCast(record, MatrixScaleObject.class);
		if (matrixScaleObject == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't read object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// Order matters here: the stream carries no field tags, so each read assigns its value by
		// position only.
		matrixScaleObject.setFirst(reader.readInt16());
		matrixScaleObject.setSecond(reader.readInt16());
		matrixScaleObject.setThird(reader.readInt16());
		matrixScaleObject.setFourth(reader.readInt16());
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
		MatrixScaleObject matrixScaleObject = TypeHelper.tryCast(record, MatrixScaleObject.class);
		if (matrixScaleObject == null)
		{
			throw new ArgumentException(StringUtils.concat(new String[]{ TypeNameProvider.typeOf(this).getFullName(), " don't write object ", TypeNameProvider.typeOf(record).getFullName() }));
		}
		// Packing the four values into one array keeps them in the order readRecord expects, so
		// writing a record that was read back out reproduces its values.
		writer.write(new short[]{ matrixScaleObject.getFirst(), matrixScaleObject.getSecond(), matrixScaleObject.getThird(), matrixScaleObject.getFourth() });
	}
}
