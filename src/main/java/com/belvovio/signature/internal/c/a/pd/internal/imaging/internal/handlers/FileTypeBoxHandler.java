package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.BoundsRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

/**
 * Handler which reads and writes a {@link BoundsRecord}.
 */
public class FileTypeBoxHandler extends AtomHandler 
{

	/**
	 * Reads the record from the data stream into the appropriate record object.
	 *
	 * @param headers  List of record headers. The first header is replaced with the record read.
	 * @param dataReader {@link DataReader} instance used to access the raw data.
	 * @param context  The readng context containing additional information essential for data
	 *                 parsing.
	 * @return {@code true} when the record was read.
	 */
	@Override
	public boolean read(BlockHeader[] headers, DataReader dataReader, ReadContext context) 
	{
		// Create the record from the header
		BoundsRecord record = new BoundsRecord(headers[0]);

		// get the Bounds
		record.setBounds(RectangleIo.readRectangle(dataReader));

		// The body holds only the bounds rectangle, so no position bookkeeping is needed; the
		// typed record replaces slot 0 for the caller.
		headers[0] = record;
		// This method never reports failure.
		return true;
	}

	/**
	 * Writes the fields of a record object to the data stream.
	 *
	 * @param header     Record object.
	 * @param dataWriter {@link DataWriter} instance used to access the raw data.
	 * @param context    The writing context containing additional information essential for data
	 *                   wrinting.
	 */
	@Override
	public void write(BlockHeader header, DataWriter dataWriter, WriteContext context) 
	{
		// write the Bounds
		BoundsRecord record = TypeHelper.cast(header, BoundsRecord.class);
		// The header must be a BoundsRecord; only the rectangle is written, mirroring read.
		RectangleIo.writeRectangle(dataWriter, record.getBounds());
	}
}
