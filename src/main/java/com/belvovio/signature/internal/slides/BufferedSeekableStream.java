package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * A wrapper class to provide an arbitrary Stream seekable capability.
 */
class BufferedSeekableStream
{
	/**
	 * For a seekable source, the window holds the bytes starting at windowStart. For a
	 * non-seekable source, the buffer holds everything read so far and windowStart stays 0.
	 */
	private byte[] buffer;
	private int windowStart;
	private int bufferCount;
	private int length;
	private int bufferPos;

	private Stream2 source;

	private boolean leaveOpen;

	/**
	 * Creates a seekable wrapper around <paramref name="source" /> stream so that
	 * on non-seekable source stream seekable methods can be used.
	 *
	 * @param source Source Stream instance to provide buffering for.
	 * @param leaveOpen Whether the source stream is left open.
	 */
	public BufferedSeekableStream(Stream2 source, boolean leaveOpen)
	{
		this.source = source;
		this.leaveOpen = leaveOpen;

		// A seekable source keeps its full length but reads at most 64 KiB into the window, e.g. a
		// 200000-byte source gives a 65536-byte buffer.
		if (this.source.canSeek())
		{
			length = (int)this.source.getLength();
			bufferCount = MathUtil.min(length, 64 * 1024);
			// This start lies outside any real position, so the seek(0) below misses the window
			// and loads it from the source.
			windowStart = Integer.MAX_VALUE;
		}
		else
		{
			windowStart = 0;
			bufferCount = 0;
			length = 0;
		}
		buffer = new byte[bufferCount > 0 ? bufferCount : 1024]; // Falls back to 1024 bytes when nothing is buffered yet
		if (length > 0)
			seek(0);
		else
		{
			windowStart = 0;
			bufferPos = 0;
		}

		// When the whole source fits in one window it is no longer needed, so it is closed now
		// unless leaveOpen is set.
		if (bufferCount == length && this.source.canSeek())
		{
			closeSource();
		}
	}

	/**
	 * Takes over the source from other and clears it there, so only this instance can still close
	 * it.
	 */
	protected BufferedSeekableStream(BufferedSeekableStream other)
	{
		buffer = other.buffer;
		windowStart = other.windowStart;
		bufferCount = other.bufferCount;
		length = other.length;
		bufferPos = other.bufferPos;
		source = other.source;
		other.source = null;
		leaveOpen = other.leaveOpen;
	}

	/**
	 * The source is cleared after closing so it is never closed twice.
	 */
	protected final void closeSource()
	{
		if (!leaveOpen && source != null)
		{
			source.close();
			source = null;
		}
	}

	/**
	 * Reads a single byte from the Stream.
	 *
	 * @return The integer representation (0-255) of the read byte. If the end of the stream is reached 0x10000 is returned.
	 */
    public int readByte()
	{
		if (bufferPos < bufferCount)
		{
			return buffer[bufferPos++] & 0xFF;
		}
		else if (getPosition() < length)
		{
			// The position is inside the stream but outside the window, so the window is reloaded
			// from there first.
			seek(getPosition());
			return buffer[bufferPos++] & 0xFF;
		}
		else if (source != null && !source.canSeek() && fillBuffer() > 0)
			return buffer[bufferPos++] & 0xFF;

		// Reached only when the window is used up and no further bytes could be read.
		return 0x10000;
	}

    /**
    * Reads a single byte from the Stream, but doesn't change the position.
    *
    * @return The integer representation (0-255) of the read byte. If the end of the stream is reached 0x10000 is returned.
	*/
    public final int peekByte()
	{
		// Restoring the saved position leaves the stream where it was, even if readByte reloaded
		// the window.
		int position = getPosition();
		int value = readByte();
		seek(position);
		return value;
	}

	/**
	 * Gets the current Stream position.
	 */
	public final int getPosition()
	{
		return bufferPos + windowStart;
	}

	/**
	 * Sets the current Stream position.
	 * @param position The position to seek to.
	 */
	public final void seek(int position)
	{
		// Non-seekable source: read ahead until the position is buffered or the source ends
		if (position >= length && source != null && !source.canSeek())
		{
			while (position >= length && fillBuffer() > 0);
		}

		// Seeking to exactly length is allowed and marks the end; anything outside 0..length
		// throws.
		if (position >= 0 && position <= length)
		{
			if (position >= windowStart && position < windowStart + bufferCount)
				bufferPos = position - windowStart;
			else
			{
				// Without a seekable source the window cannot be reloaded, so the position moves to
				// length instead.
				if (source != null && source.canSeek())
				{
					source.seek(position, 0);
					bufferCount = source.read(buffer, 0, buffer.length);
					windowStart = position;
					bufferPos = 0;
				}
				else
					bufferPos = length - windowStart;
			}
		}
		else
			throw new SlideException(StringHelper.concat(new String[]{"buffer out of bounds access, position: ", Int32Helper.format(position)}));
	}

	/**
	 * Appends source bytes after those already buffered, doubling a full buffer (e.g. 1024 to
	 * 2048); length follows the byte count. Returns 0 once the source yields nothing.
	 */
	private int fillBuffer()
	{
		int bufferAvail = buffer.length - bufferCount;
		if (bufferAvail == 0)
		{
			byte[] largerBuffer = new byte[bufferCount << 1];
			SystemArray.copy(SystemArray.wrap(buffer), SystemArray.wrap(largerBuffer), bufferCount);
			buffer = largerBuffer;
			bufferAvail = bufferCount;
		}
		int bytesFilled = source.read(buffer, bufferCount, bufferAvail);
		if (bytesFilled > 0)
		{
			bufferCount += bytesFilled;
			length = bufferCount;
			return bytesFilled;
		}
		else
			return 0;
	}
}
