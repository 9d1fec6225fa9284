/*
 * Exposes a window of the caller's byte array, from offset up to offset plus length, as a seekable
 * stream that supports mark. The position is kept as an absolute index into the array, while
 * getPosition, getLength and toByteArray report values relative to the window start. Writes
 * overwrite bytes in place and can never grow the window, and with readWrite false every write
 * throws. The array is held, not copied, so changes through either side show on the other.
 */
package com.belvovio.signature.internal.io.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayStream extends StreamBase
{
	private final byte[] data;
	private final int offset;
	private final int end;
	private final boolean readOnly;
	/**
	 * position and markPosition are absolute indexes that stay between offset and end.
	 */
	private int position;
	private int markPosition;
	
	public ByteArrayStream(byte[] bytes, boolean readWrite)
	{
		this.data = bytes;
		this.offset = 0;
		this.end = bytes.length;
		this.readOnly = !readWrite;
		this.position = 0;
		this.markPosition = 0;
	}
	
	public ByteArrayStream(byte[] bytes, int offset, int length, boolean readWrite)
	{
		this.data = bytes;
		this.offset = offset;
		this.end = offset + length;
		this.readOnly = !readWrite;
		this.position = offset;
		this.markPosition = offset;
	}
	
	@Override
	public long getLength()
	{
		return end - offset;
	}

	@Override
	public void setLength(long value)
	{
		// The window has a fixed size, so any length change throws.
		throw new UnsupportedOperationException("The stream is readonly, its length cannot be changed.");
	}

	@Override
	public long getPosition()
	{
		return position - offset;
	}

	@Override
	public void setPosition(long pos)
	{
		// The requested position is relative to the window start, and the result is clamped so it
		// never passes end.
		if (pos >= end)
		{
			position = end;
		}
		else
		{
			position = (int)(pos + offset);
			if (position > end)
			{
				position = end;
			}
		}
	}
	
	@Override
	public synchronized int read()
	{
		return position < end ? data[position++] & 0xff : -1;
	}

	@Override
	public synchronized int read(byte[] buffer, int off, int len)
	{
		if (end <= position)
		{
			return -1;
		}

		// A request past the end is shortened. With 10 bytes in the window, position 8 and len 5,
		// it copies 2 and returns 2; once at the end it returns -1.
		if (position + len > end)
		{
			len = end - position;
		}
		System.arraycopy(data, position, buffer, off, len);
		position += len;
		return len;
	}

	@Override
	public synchronized long skip(long byteCount)
	{
		// Clamps at end and returns the bytes actually skipped: with 3 left, skip(10) returns 3.
		long target = position + byteCount;
		if (target > end)
		{
			byteCount -= (target - end);
			position = end;
		}
		else
		{
			position = (int)target;
		}
		return byteCount;
	}
	
	@Override
	public long seekBy(long offset)
	{
		if (offset > 0)
		{
			return skip(offset);
		}
		else
		{
			// A backward move stops at the window start, and the return value is the distance
			// actually moved. At relative position 2, seekBy(-5) lands on the start and returns
			// -2.
			position = (int)(position + offset);
			if (position < this.offset)
			{
				offset -= (position - this.offset);
				position = this.offset;
			}
			return offset;
		}
	}
	
	@Override
	public synchronized int available()
	{
		return end - position;
	}
	
	@Override
	public void mark(int readLimit)
	{
		// readLimit is ignored; reset can return to the mark however many bytes were read since.
		markPosition = position;
	}
	
	@Override
	public synchronized void reset()
	{
		position = markPosition;
	}
	
	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return true;
	}

	@Override
	public boolean markSupported()
	{
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return !readOnly;
	}

	@Override
	public void writeByte(byte value) throws IOException
	{
		if (readOnly)
		{
			throw new IOException("Stream is readonly");
		}
		else if (position < end)
		{
			// Writes only overwrite existing bytes inside the window.
			data[position++] = value;
		}
		else
		{
			throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but current position exceeds the original data length");
		}
	}

	@Override
	public void write(byte[] bytes, int off, int len) throws IOException
	{
		if (readOnly)
		{
			throw new IOException("Stream is readonly");
		}
		else if (end < position + len)
		{
			throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but currently there is no enough data space");
		}
		else
		{
			System.arraycopy(bytes, off, data, position, len);
			position += len;
		}
	}

	@Override
	public void flush() throws IOException
	{
	}

	@Override
	public byte[] toByteArray()
	{
		// Copies the whole window whatever the current position is.
		byte[] bytes = new byte[end - offset];
		System.arraycopy(data, offset, bytes, 0, bytes.length);
		return bytes;
	}
	
	@Override
	public InputStream asInputStream()
	{
		return this;
	}

	@Override
	public OutputStream asOutputStream()
	{
		// Throws even when the stream was created writable.
		throw new UnsupportedOperationException("The stream is readonly.");
	}
}
