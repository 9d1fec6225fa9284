/*
 * Base for readers that decode one JPEG 2000 box from a stream. readBoxWithLength reads the 4-byte
 * box length into dataLength and then hands control to the subclass's readBox. Each readBox calls
 * readBoxSize to skip the type field, resolve the extended (1) or to-end (0) length forms, and get
 * the content size. The subclass then writes the resolved full length back into dataLength.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.Jp2Box;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ByteArrayReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class BoxReader
{
	/**
	 * Shared state between the two steps: readBoxWithLength sets the raw length here, and readBox
	 * must be called only after it.
	 */
	long dataLength;

	static int readInt32AfterSkip(Stream stream)
	{
		// skip 4 bytes from the current position (origin 1)
		stream.seek(4L, 1);
		byte[] array = new byte[4];
		// A short read is an error, not a partial value.
		if (array.length != stream.read(array, 0, array.length))
		{
			throw new Jpeg2000Exception(StringFormatter.format("Failed to read {0} bytes from JPEG2000 file stream", new Object[] { array.length }));
		}
		return ByteArrayReader.readInt32(array, 0);
	}

	public Jp2Box readBoxWithLength(Stream stream)
	{
		// The stream must be positioned at the start of a box header.
		this.dataLength = readUInt32(stream);
		return readBox(stream);
	}

	protected abstract Jp2Box readBox(Stream stream);

	private static long readUInt32(Stream stream)
	{
		byte[] array = new byte[4];
		if (array.length != stream.read(array, 0, array.length))
		{
			throw new Jpeg2000Exception(StringFormatter.format("Failed to read {0} bytes from JPEG2000 file stream", new Object[] { array.length }));
		}
		// The mask keeps the result in 0 to 2^32-1, so a length with the top bit set stays
		// positive.
		return (long)ByteArrayReader.readUInt32(array, 0) & 4294967295L;
	}

	protected static long readBoxSize(Stream stream, long[] value)
	{
		// skip the box type
		stream.seek(4L, 1);
		int num = 8;
		// A length of 1 means an 8-byte length follows the type field, making the header 16 bytes.
		if (value[0] == 1L)
		{
			byte[] array = new byte[8];
			if (array.length != stream.read(array, 0, array.length))
			{
				throw new Jpeg2000Exception(StringFormatter.format("Failed to read {0} bytes from JPEG2000 file stream", new Object[] { array.length }));
			}
			value[0] = ByteArrayReader.readInt64(array, 0);
			num = 16;
		}
		else if (value[0] == 0L)
		{
			// A length of 0 means the box runs to the end of the stream. The +8 adds back the
			// 8-byte header, so a 100-byte stream at position 8 gives 100 and returns 92.
			value[0] = stream.getLength() - stream.getPosition() + 8L;
		}
		// Returns the content size; value[0] holds the full box length for the caller.
		return value[0] - (long)num;
	}
}
