package com.belvovio.signature.internal.c.a.pd.internal.binaryio;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

/**
 Writes raw bytes and big-endian integers to the base stream of a binary writer.
*/
public class StreamWriter2
{
	private BinaryWriter stream;

	public StreamWriter2(BinaryWriter stream)
	{
		this.stream = stream;
	}

	public BinaryWriter getStream()
	{
		return this.stream;
	}

	public long getPosition13()
	{
		return this.getStream().getBaseStream().getPosition();
	}

	public void writeByte6(int data)
	{
		// The cast keeps only the low 8 bits of data, so 0x1FF writes 0xFF.
		this.getStream().getBaseStream().writeByte((byte)(data));
	}

	/**
	 Writes the specified buffer to the current stream
	 
	 @param buffer
	*/
	public void writeBytes(byte[] buffer)
	{
		writeBytes(buffer, 0, buffer.length);
	}

	/**
	 Writes the specified buffer to the current stream, starting from the specified index in the buffer and the specified length
	 
	 @param buffer
	 @param index
	 @param length
	*/
	public void writeBytes(byte[] buffer, int index, int length)
	{
		// The index + length < 0 test catches int overflow: index = 2147483647 with length = 1
		// wraps to a negative sum and is rejected.
		if (index < 0 || length < 0 || index + length < 0 || index + length > buffer.length)
		{
			throw new ArgumentOutOfRangeException2();
		}

		this.getStream().getBaseStream().write(buffer, index, length);
	}

	/**
	 Writes a byte to the current stream
	 
	 @param data
	*/
	public void writeByte7(byte data)
	{
		this.writeByte6(data & 0xFF);
	}

	/**
	 Writes a 16-bit integer to the stream
	 
	 @param data
	*/
	public void writeInt16(int data)
	{
		// Big-endian, high byte first: 0x1234 writes 0x12 then 0x34. Bits above the low 16 are
		// ignored.
		this.writeByte6((byte)(data >> 8 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data & 0xFF) & 0xFF);
	}

	/**
	 Writes a 16-bit integer to the stream
	 
	 @param data
	*/
	public void writeShort(int data)
	{
		this.writeInt16(data);
	}

	/**
	 Writes a 24-bit (3 byte) integer to the stream;
	 
	 @param data
	*/
	public void writeInt24(int data)
	{
		// Writes the low 24 bits most significant first, so 0x0A0B0C writes 0A 0B 0C and anything
		// above bit 23 is dropped.
		this.writeByte6((byte)(data >> 16 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data >> 8 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data & 0xFF) & 0xFF);
	}

	/**
	 Writes a 32-bit integer to the stream;
	 
	 @param data
	*/
	public void writeInt32(long data)
	{
		// Only the low 32 bits of data are written, high byte first, so 0x100000001 writes 00 00
		// 00 01.
		this.writeByte6((byte)(data >> 24 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data >> 16 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data >> 8 & 0xFF) & 0xFF);
		this.writeByte6((byte)(data & 0xFF) & 0xFF);
	}

	/**
	 Writes a 32-bit integer to the stream;
	 
	 @param data
	*/
	public void writeUInt32(long data)
	{
		this.writeInt32(data);
	}

	/**
	 Writes a 32-bit integer to the stream.
	 
	 @param data
	*/
	public void writeIntAs32(int data)
	{
		// The int is sign-extended to long, but only 32 bits are written, so -1 still writes FF FF
		// FF FF.
		this.writeInt32((long)data);
	}

	/**
	 Writes a 64-bit integer to the stream,
	 
	 @param data
	*/
	public void writeInt64(long data)
	{
		// High word then low word yields 8 big-endian bytes.
		this.writeInt32(data >> 32 & 0xFFFFFFFFL);
		this.writeInt32(data & 0xFFFFFFFFL);
	}
}
