/*
 * Presents an AsyncStream as a java.io.OutputStream, forwarding bytes to writeByte or write and
 * close to finish.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

import java.io.OutputStream;

public final class StreamOutputAdapter extends OutputStream
{
	AsyncStream stream;

	public StreamOutputAdapter(AsyncStream str)
	{
		this.stream = str;
	}

	@Override
	public void write(int b) 
	{
		// The cast keeps the low 8 bits, so 300 is written as 44.
		stream.writeByte((byte)b);
	}

	@Override
	public void write(final byte [] b, int off, int len)
	{
		stream.write(b, off, len);
	}

	@Override
	public void close()
	{
		stream.finish();
	}

	public AsyncStream getStream()
	{
		return this.stream;
	}
}
