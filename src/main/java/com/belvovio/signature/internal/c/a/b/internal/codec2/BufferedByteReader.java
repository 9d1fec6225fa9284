/*
 * Reads a stream through a 4096-byte window. streamOffset is the stream position of buffer[0],
 * bufferPos is the next byte and bytesAvailable is the number of bytes left. fillBuffer moves the
 * window forward by the previous read count and seeks before reading, so other users of the same
 * stream may move it between refills. Seeking and reading are locked on the stream's getValue
 * object. The byte, 16-bit and block reads refill on demand, and readMarker scans for a marker
 * byte after checking for a pushed-back value.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing.callbacks.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.jpegcommon.JpegMarker;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;

public class BufferedByteReader implements ValueProvider
{

	private static final int BUFFER_SIZE = 4096;
	public final OffsetStream stream;
	protected byte[] buffer;
	protected int bufferPos;
	protected int bytesAvailable;
	private boolean endReached;
	private int pushback;
	private int streamOffset;
	private int lastRead;
	private final Object lock = new Object();

	public BufferedByteReader(OffsetStream stream)
	{
		synchronized (stream.getValue())
		{
			this.stream = stream;
			streamOffset = (int) stream.getPosition();
			lastRead = 0;
		}
		buffer = new byte[BUFFER_SIZE];
	}

	public final Object getValue()
	{
		return stream != null ? stream.getValue() : lock;
	}

	public final int getAbsolutePosition()
	{
		return streamOffset + bufferPos;
	}

	public final boolean isEndReached()
	{
		return endReached;
	}

	public final void setEndReached(boolean value)
	{
		endReached = value;
	}

	public final int getPushback()
	{
		return pushback;
	}

	public final void setPushback(int value)
	{
		pushback = value;
	}

	/**
	 * When n exceeds what is buffered, whole windows are used up until the remainder fits. If the
	 * stream ends first, the method returns without advancing further.
	 */
	public final void skipBytes(int n)
	{
		if (n > 0)
		{
			while (n > bytesAvailable)
			{
				n -= bytesAvailable;
				if (!fillBuffer())
				{
					return;
				}
			}
		}
		bufferPos += n;
		bytesAvailable -= n;
	}

	public final boolean hasMoreBytes()
	{
		return bytesAvailable != 0 || fillBuffer();
	}

	public boolean fillBuffer()
	{
		synchronized (stream.getValue())
		{
			streamOffset += lastRead;
			stream.setPosition(streamOffset);
			lastRead = stream.read(buffer, 0, BUFFER_SIZE);
		}
		if (lastRead <= 0)
		{
			bytesAvailable = 0;
			return false;
		}
		bytesAvailable = lastRead;
		bufferPos = 0;
		return true;
	}

	/**
	 * Big-endian: the bytes 0x12 and 0x34 give 0x1234. If only the first byte exists, it returns
	 * false with the high byte already stored in result[0].
	 */
	public final boolean readUInt16(int[] result)
	{
		if (!hasMoreBytes())
		{
			result[0] = 0;
			return false;
		}
		bytesAvailable--;
		result[0] = ((buffer[bufferPos++] & 0xff) << 8);
		if (!hasMoreBytes())
		{
			return false;
		}
		bytesAvailable--;
		result[0] += (buffer[bufferPos++] & 0xff);
		return true;
	}

	public final boolean readByte(int[] result)
	{
		if (!hasMoreBytes())
		{
			result[0] = 0;
			return false;
		}
		bytesAvailable--;
		result[0] = (buffer[bufferPos++]) & 0xff;
		return true;
	}

	/**
	 * Returns the number of bytes copied. For example, n=10 with 4 bytes left before the stream
	 * ends gives 4. Returns 0 when nothing remains.
	 */
	public final int readBytes(byte[] destBuffer, int destOffset, int n)
	{
		if (bytesAvailable != 0 || fillBuffer())
		{
			int bytesNeeded = n;
			while (bytesNeeded > bytesAvailable)
			{
				System.arraycopy(buffer, bufferPos, destBuffer, destOffset, bytesAvailable);
				destOffset += bytesAvailable;
				bytesNeeded -= bytesAvailable;
				if (!fillBuffer())
				{
					return n - bytesNeeded;
				}
			}
			System.arraycopy(buffer, bufferPos, destBuffer, destOffset, bytesNeeded);
			bufferPos += bytesNeeded;
			bytesAvailable -= bytesNeeded;
			return n;
		}

		return 0;
	}

	/**
	 * Returns the pushback byte if one is set, or -39 when no data remains. Bytes before the first
	 * 0xFF are skipped and repeated 0xFF bytes are passed over. Returns 1 when a read fails or
	 * when the byte that follows is not a defined JpegMarker value.
	 */
	public final byte readMarker()
	{
		if (pushback != 0)
		{
			byte i = (byte) pushback;
			pushback = 0;
			return i;
		}
		if (!hasMoreBytes())
		{
			return -39;
		}

		int[] result =
		{
			0
		};
		boolean readSuccessfully = !readByte(result);
		int i = result[0];
		if (readSuccessfully)
		{
			return 1;
		}

		while (i != 0xFF)
		{
			result[0] = i;
			readSuccessfully = !readByte(result);
			i = result[0];
			if (readSuccessfully)
			{
				return 1;
			}
		}

		do
		{
			result[0] = i;
			readSuccessfully = !readByte(result);
			i = result[0];
			if (readSuccessfully)
			{
				return 1;
			}
		}
		while (i == 0xFF);

		if (EnumBase.isDefined(TypeHelper.typeOf(JpegMarker.class), (byte) i))
		{
			return (byte) i;
		}
		return 1;
	}

	/**
	 * Rewinds to offset 0, not to the position captured in the constructor, and empties the
	 * window.
	 */
	public final void reset()
	{
		synchronized (stream.getValue())
		{
			stream.rewind();
			streamOffset = 0;
			lastRead = 0;
		}
		bytesAvailable = 0;
		bufferPos = 0;
	}

}
