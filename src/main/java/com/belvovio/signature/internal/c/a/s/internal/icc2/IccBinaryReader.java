package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;

/**
 * It wraps up a binary reader and provides methods for reading data from ICC files.
 */
public class IccBinaryReader
{
	/**
	 * Reverse the order of the given unsigned integer.
	 */
	private static int reverseUInt16(int value)
	{
		byte[] data = ByteConverter.getBytes(value);
		// Each byte and the result are masked, so the value stays in 0..65535 and is never a
		// negative int.
		return (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) & 0xFFFF;
	}

	/**
	 * Reverse the order of the given unsigned integer.
	 */
	private static long reverseInt64(long value)
	{
		byte[] buffer = ByteConverter.getBytes(value);
		SystemArray.reverse(SystemArray.wrap(buffer));
		return ByteConverter.readUInt32(buffer, 0);
	}

	/**
	 * Reverse the order of the given integer.
	 */
	private static long reverseInt32(long value)
	{
		byte[] buffer = ByteConverter.getUInt64Bytes(value);
		SystemArray.reverse(SystemArray.wrap(buffer));
		return ByteConverter.readInt64(buffer, 0);
	}

	private BinaryReader reader;

	/**
	 * Initialize an instance of IccBinaryReader with the given stream.
	 *
	 * @param stream The stream to read.
	 */
	public IccBinaryReader(Stream stream)
	{
		// The ICC profile specification uses big endian format. So, use reverse byte order for reading ICC profile
		stream.setPosition(0);
		// The stream was rewound above, so every position later set from the tag table counts from
		// the profile's first byte.
		this.reader = new BinaryReader(stream);
	}

	/**
	 * Reads one byte.
	 */
	public final byte readByte()
	{
		return reader.readByte();
	}

	/**
	 * Reads the next 2 bytes from the underlying stream and converts them to an unsigned 16-bit integer.
	 *
	 * @return The next 2 bytes read from the current ICC reader.
	 */
	public final int readUInt16()
	{
		return IccBinaryReader.reverseUInt16(reader.readUInt16());
	}

	/**
	 * Reads the next 4 bytes from the underlying stream and converts them to an unsigned 32-bit integer.
	 */
	public final long readUInt32()
	{
		return IccBinaryReader.reverseInt64(reader.readUInt32());
	}

	/**
	 * Reads the next 64-bit value from the underlying stream in big-endian order.
	 *
	 * @return The value read from the current ICC reader.
	 */
	public final long readS15Fixed16()
	{
		// Consumes 8 bytes; the header reads its attributes field with this call.
		return IccBinaryReader.reverseInt32(reader.readUInt64());
	}

	/**
	 * Reads the specified number of bytes from the stream.
	 *
	 * @param count The number of bytes to read.
	 * @return A byte array containing data read from the underlying stream.
	 */
	public final byte[] readBytes(int count)
	{
		return reader.readBytes(count);
	}

	/**
	 * Reads the specified number of bytes from the stream and normalizes them to the range [0, 1].
	 *
	 * @param count The number of bytes to read.
	 * @return An array of normalized values.
	 */
	public final float[] readNormalizedBytes(int count)
	{
		// A count of 0 returns an empty array and reads nothing; a negative count throws
		// NegativeArraySizeException.
		float[] values = new float[count];

		for (int i = 0; i < count; ++i)
		{
			// Example: byte 0xFF gives 1.0, and 0x80 gives 128 / 255 ≈ 0.502.
			values[i] = (readByte() & 0xFF) / (float) 0xFF;
		}

		return values;
	}

	/**
	 * Reads the specified number of unsigned 16-bit integers from the stream and normalizes them to the range [0, 1].
	 *
	 * @param count The number of values to read.
	 * @return An array of normalized values.
	 */
	public final float[] readNormalizedUInt16s(int count)
	{
		float[] values = new float[count];

		for (int i = 0; i < count; ++i)
		{
			// Example: 0xFFFF gives 1.0, and 0x8000 gives 32768 / 65535 ≈ 0.5000.
			values[i] = (readUInt16() & 0xFFFF) / (float) 0xFFFF;
		}

		return values;
	}

	/**
	 * Reads the specified number of fixed16 values from the stream.
	 *
	 * @param count The number of values to read.
	 * @return An array of the values read.
	 */
	public final float[] readFixed16s(int count)
	{
		float[] values = new float[count];

		for (int i = 0; i < count; ++i)
		{
			// The int cast makes the 32 bits a signed 16.16 value: 0x00018000 gives 1.5, and
			// 0xFFFF0000 gives -1.0.
			values[i] = (int) readUInt32() / (float) 0x10000;
		}

		return values;
	}

	/**
	 * Reads the specified number of UInt32 values from the stream.
	 *
	 * @param count The number of values to read.
	 * @return An array of the values read.
	 */
	public final long[] readUInt32s(int count)
	{
		long[] values = new long[count];

		for (int i = 0; i < count; ++i)
		{
			values[i] = readUInt32();
		}

		return values;
	}

	public final long getPosition()
	{
		return reader.getBaseStream().getPosition();
	}

	public final void setPosition(long value)
	{
		reader.getBaseStream().setPosition(value);
	}
}
