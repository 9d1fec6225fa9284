package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents byte writer,
 */
class ByteWriter2
{
	/**
	 * Gets the position.
	 */
	public final int getPosition()
	{
	    return position;
	}

	/**
	 * Sets the position.
	 */
	public final void setPosition(int value)
	{
	    // A position equal to the buffer length is accepted, but any write there throws
	    // ArrayIndexOutOfBoundsException because the write methods do not check bounds.
	    if (value < 0)
	    {
	        throw new ArgumentException("Position cannot be less than zero");
	    }
	    else if (value > buffer.length)
	    {
	        throw new ArgumentException("Position is out of output bounds");
	    }
	    else 
	    {
	        position = value;
	    }
	}

	private byte[] buffer;
	private int position;

	/**
	 * Initializes a new instance of the <see cref="ByteWriter2" /> class.
	 *
	 * @param buffer The buffer.
	 */
	public ByteWriter2(byte[] buffer)
	{
	    this.buffer = buffer;
	}

	/**
	 * Writes the int32.
	 *
	 * @param value The value.
	 */
	public final void writeInt32(int value)
	{
		// Big-endian order. For example, 0x01020304 writes 01 02 03 04, and -1 writes FF FF FF FF.
		buffer[position] = (byte)((value >> 24) & 0xFF);
		buffer[position + 1] = (byte)((value >> 16) & 0xFF);
		buffer[position + 2] = (byte)((value >> 8) & 0xFF);
		buffer[position + 3] = (byte)(value & 0xFF);
		// The position advances only after every byte is written. An out-of-range write leaves the
		// earlier bytes changed and the position where it was.
		position += 4;
	}

	/**
	 * Writes the uint32.
	 *
	 * @param value The value.
	 */
	public final void writeUInt32(long value)
	{
		// Same most-significant-first order for the unsigned value. For example, 0x0A0B0C0D writes
		// 0A 0B 0C 0D.
		buffer[position] = TypeHelper.toByte(TypeHelper.toUInt32(TypeHelper.toUInt32(TypeHelper.toUInt32(value, 10) >> 24, 10) & 0xFFL, 10), 10);
		buffer[position + 1] = TypeHelper.toByte(TypeHelper.toUInt32(TypeHelper.toUInt32(TypeHelper.toUInt32(value, 10) >> 16, 10) & 0xFFL, 10), 10);
		buffer[position + 2] = TypeHelper.toByte(TypeHelper.toUInt32(TypeHelper.toUInt32(TypeHelper.toUInt32(value, 10) >> 8, 10) & 0xFFL, 10), 10);
		buffer[position + 3] = TypeHelper.toByte(TypeHelper.toUInt32(TypeHelper.toUInt32(value, 10) & 0xFFL, 10), 10);
		position += 4;
	}

	/**
	 * Writes the int16.
	 *
	 * @param value The value.
	 */
	public final void writeInt16(short value)
	{
		// For example, -2 writes FF FE.
		buffer[position] = (byte)((value >> 8) & 0xFF);
		buffer[position + 1] = (byte)(value & 0xFF);
		position += 2;
	}

	/**
	 * Writes the uint16.
	 *
	 * @param value The value.
	 */
	public final void writeUInt16(int value)
	{
		// For example, 0x1234 writes 12 34.
		buffer[position] = (byte)((TypeHelper.toInt32(value, 8) >> 8) & 0xFF);
		buffer[position + 1] = (byte)(TypeHelper.toUInt16(value, 8) & 0xFF);
		position += 2;
	}

	/**
	 * Writes the byte.
	 *
	 * @param value The value.
	 */
	public final void writeByte(byte value)
	{
		buffer[position] = value;
		position += 1;
	}
}
