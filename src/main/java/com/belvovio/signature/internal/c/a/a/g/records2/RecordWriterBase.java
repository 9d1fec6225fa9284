/*
 * Frames records for output: each record's handler writes its data into a reused memory buffer,
 * the subclass writes the leading fields carrying the padded length, and the buffered bytes follow
 * with zero padding to a 4-byte boundary. The shared writeState lets a handler report whether its
 * record was written, skipped or invalid.
 */
package com.belvovio.signature.internal.c.a.a.g.records2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfMarker;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.imaging.codec.handlers.BaseHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public abstract class RecordWriterBase<T extends EmfMarker>
{
	/**
	 * Shared with every handler; its count field is the status read after each call.
	 */
	protected EmfCounter writeState;
	protected StreamSlice stream;
	protected BinaryWriter recordWriter;

	private ColorSpace2 output;
	private MemoryStream2 buffer;
	private BinaryWriter bufferWriter;

	public static byte[] padding = new byte[4];

	public RecordWriterBase(StreamSlice stream)
	{
		this.stream = stream;
		output = stream.getBaseStream();
		// Leading fields go through recordWriter and data straight to output, both on the same
		// base stream, so they land in call order.
		recordWriter = new BinaryWriter(output);

		buffer = new MemoryStream2();
		bufferWriter = new BinaryWriter(buffer);

		writeState = new EmfCounter();
	}

	/**
	 * Leaves stream null, so subclass code that seeks on stream needs the other constructor.
	 */
	public RecordWriterBase(BinaryWriter outputStream, EmfCounter writeState)
	{
		this.recordWriter = outputStream;
		output = recordWriter.getBaseStream();
		this.stream = null;

		buffer = new MemoryStream2();
		bufferWriter = new BinaryWriter(buffer);

		this.writeState = writeState;
	}

	abstract protected void writeItemFields(BinaryWriter recordWriter, T rawRecord);

	abstract protected void setItemLength(T rawRecord, int length);

	@SuppressWarnings("unchecked")
	protected boolean writeItem(BaseHandler<T> handler, T rawRecord)
	{
		boolean flag = false;
		buffer.setLength(0);
		handler.process(rawRecord, bufferWriter, writeState);
		// 0 writes the record and returns true; 1 aborts; 2 skips it without output and clears the
		// status; other values still write it but return false.
		switch (writeState.count)
		{
			case 0:
				flag = true;
				break;
			case 1:
				throw new UnsupportedFormatException("Internal writer error.");
			case 2:
				writeState.count = 0;
				return false;
		}

		// record data is padded to a 4-byte boundary
		int length = (int)buffer.getPosition();
		// e.g. 13 bytes leave rest 1, giving 16 and 3 padding bytes.
		int alignedLength = length;
		int rest = length%4;
		if (rest != 0)
		{
			alignedLength += 4 - rest;
		}

		// The length must be set before the leading fields are written, since they carry it.
		setItemLength(rawRecord, alignedLength);
		writeItemFields(recordWriter, rawRecord);

		byte[] arr = buffer.toArray();
		output.write(arr, 0, length);
		if (rest != 0)
		{
			output.write(padding, 0, 4 - rest);
		}

		return flag;
	}
}
