package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

/**
 * Handler which skips the record data on read.
 */
public class SkipBoxHandler extends AtomHandler 
{

	/**
	 * Skips the record data in the data stream.
	 *
	 * @param headers  List of record headers.
	 * @param dataReader {@link DataReader} instance used to access the raw data.
	 * @param context  The readng context containing additional information essential for data
	 *                 parsing.
	 * @return {@code true}.
	 */
	@Override
	public boolean read(BlockHeader[] headers, DataReader dataReader, ReadContext context)
	{
		boolean read = true;
		// getSize counts the 8-byte header, which has already been read, so only the remainder is
		// skipped; a size of 24 moves the stream 16 bytes forward.
		int recordDataSize = headers[0].getSize() - 8;
		// move the position of DataStream past the record data.
		dataReader.getStream().setPosition(dataReader.getStream().getPosition() + recordDataSize);
		// Always true; the header in slot 0 is left as it is.
		return read;
	}

	/**
	 * Writes nothing; only sets the status of the writing context.
	 *
	 * @param header     Record object.
	 * @param dataWriter {@link DataWriter} instance used to access the raw data.
	 * @param context    The writing context containing additional information essential for data
	 *                   wrinting.
	 */
	@Override
	public void write(BlockHeader header, DataWriter dataWriter, WriteContext context) 
	{
		// No bytes are written; setting the status is this method's only effect.
		context.status = 2;
	}
}
