/*
 * Base for write-only encoding streams: reads, seeks, length and position changes and single-byte
 * writes throw, while block writes pass straight to the inner stream, and length and position are
 * read from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoders;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class DelegatingStream extends Stream
{
	/**
	 * Output stream of the current stream.
	 */
	protected final Stream inner;

	/**
	 * Initializes a new instance of the {@link DelegatingStream} class.
	 * 
	 * @param inner output stream of the current stream.
	 */
	public DelegatingStream(Stream inner)
	{
		this.inner = inner;
	}

	@Override
	public boolean canRead()
	{
		return false;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	/**
	 * Flush and close do nothing, so the inner stream is neither flushed nor closed here and stays
	 * owned by whoever created it.
	 */
	@Override
	public void flush()
	{
	}

	@Override
	public long getLength()
	{
		return inner.getLength();
	}

	@Override
	public long getPosition()
	{
		return inner.getPosition();
	}

	@Override
	public long seek(long offset, int direction) {
		throw new InvalidOperationException2();
	}

	@Override
	public void setLength(long value)
	{
		throw new InvalidOperationException2();
	}

	@Override
	public void setPosition(long value)
	{
		throw new InvalidOperationException2();
	}

	@Override
	public int readByte()
	{
		throw new InvalidOperationException2();
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		throw new InvalidOperationException2();
	}

	@Override
	public void writeByte(byte value)
	{
		throw new InvalidOperationException2();
	}

	/**
	 * Subclasses override this to encode the block before it reaches the inner stream; this base
	 * version copies it unchanged.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length)
	{
		inner.write(buffer, offset, length);
	}

	@Override
	public void close()
	{
	}
}
