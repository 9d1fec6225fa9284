/*
 * Collects written bytes in an in-memory buffer: callers write through the stream returned by
 * getStream, read the byte count with getLength, and then either copy those bytes to another
 * output with writeBufferTo or pass the stream and count to flush.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

class BufferedStream
{
	private BinaryOutputStream stream;
	private MemoryStream2 buffer;

	BufferedStream()
	{
		try
		{
			this.buffer = new MemoryStream2();
			this.stream = new BinaryOutputStream(buffer);
		}
		catch (Exception exp)
		{
			// Checked exceptions from building the buffer and stream are rethrown unchecked, so
			// the constructor declares none.
			throw new RuntimeException(exp);
		}
	}

	final void flush() throws Exception
	{
		MergeUtil.flushStream(stream, getLength());
	}

	final BinaryOutputStream getStream()
	{
		return stream;
	}

	final void writeBufferTo(BinaryOutputStream output) throws Exception
	{
		output.write(buffer.getBuffer(), 0, getLength());
	}

	final int getLength() throws Exception
	{
		return (int) buffer.getLength();
	}
}
