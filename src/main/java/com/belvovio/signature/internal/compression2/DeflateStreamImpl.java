package com.belvovio.signature.internal.compression2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * A class for compressing and decompressing streams using the Deflate algorithm.
 */
public class DeflateStreamImpl extends Stream2 implements IDisposable
{
	public DeflateCodec codec;

	private boolean disposed;

	private long basePosition;

	/**
	 * Create a DeflateStream with the default compression level.
	 *
	 * @param stream
	 *            The stream to compress or decompress.
	 */
	public DeflateStreamImpl(Stream2 stream, int bufferSize, boolean leaveOpen)
	{
		// Level 6 is the default.
		this(stream, bufferSize, 6, leaveOpen);
	}

	public DeflateStreamImpl(Stream2 stream, int bufferSize, int level, boolean leaveOpen)
	{
		codec = new DeflateCodec(stream, bufferSize, level, 1951, leaveOpen);
		// -1 marks a null or non-seekable base stream and turns off the position handling in read.
		basePosition = (stream != null && stream.canSeek()) ? stream.getPosition() : -1;
	}

	/**
	 * This property sets the size of the working buffer for the DeflateStream.
	 * The buffer can only be sized before it is set, and must hold at least
	 * 128 bytes.
	 */
	public final void setBufferSize(int value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		// The size can change only until the codec has allocated its buffer; below 128 bytes is
		// refused.
		if (codec.buffer != null)
		{
			String msg = "The working buffer is already set.";
			throw new BufferStateException(msg);
		}
		else if (value < 128)
		{
			String msg = StringHelper.format(
					"Don't be silly. {0} bytes?? Use a bigger buffer.",new Object[]{Integer.valueOf(value)});
			throw new BufferStateException(msg);
		}
		else
		{
			codec.bufferSize = value;
		}
	}

	/**
	 * Sets the CompressionLevel of the DeflateStream
	 */
	public final void setCompressionLevel(int value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		// Any value is stored as given; no range check is done here.
		codec.compressionLevel = value;
	}

	/**
	 * Releases the resources used by this stream.
	 */
	@Override
	public void close()
	{
		releaseResources(true);
		NoOpHelper.doNothing(this);
	}

	/**
	 * Releases the resources used by this stream.
	 *
	 * @param disposing true to close the codec as well.
	 */
	protected void releaseResources(boolean disposing)
	{
		// The disposed flag makes close and dispose idempotent; a second call does nothing.
		if (!disposed)
		{
			if (disposing && codec != null)
			{
				codec.close();
			}
			disposed = true;
		}
	}

	@Override
	public boolean canRead()
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		return codec.baseStream.canRead();
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		return codec.baseStream.canWrite();
	}

	@Override
	public void flush()
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		codec.flush();
	}

	@Override
	public long getLength()
	{
		// Length, setPosition, seek and setLength all throw, and canSeek is always false.
		throw new NotImplementedException();
	}

	@Override
	public long getPosition()
	{
		// Unlike the gzip stream, no header length is added here.
		if (codec.mode == 0)
		{
			return codec.counters.inPosition;
		}
		else if (codec.mode == 1)
		{
			return codec.counters.outPosition;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotImplementedException();
	}

	/**
	 * Read data from the stream. When the base stream was seekable at
	 * construction, its position is restored before each read and
	 * remembered after it.
	 *
	 * @param buffer
	 *            The buffer to read.
	 * @param offset
	 *            The offset to start reading.
	 * @param count
	 *            The count of bytes to read.
	 *
	 * @return The actual number of bytes returned.
	 */
	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}

		// The codec is moved back to the remembered position before reading and that position is
		// updated after, so each read resumes where the previous one stopped.
		if (basePosition >= 0)
		{
			codec.setPosition(basePosition);
		}

		int n = codec.read(buffer, offset, count);

		if (basePosition >= 0)
		{
			basePosition = codec.getPosition();
		}

		return n;
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotImplementedException();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotImplementedException();
	}

	/**
	 * Write data into the stream.
	 *
	 * @param buffer
	 *            The buffer holding data to write to the stream.
	 * @param offset
	 *            the offset within that data array to find the first byte to
	 *            write.
	 * @param count
	 *            the number of bytes to write.
	 */
	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("DeflateStream");
		}
		codec.write(buffer, offset, count);
	}

	@Override
	public final void dispose()
	{
		releaseResources(true);
		NoOpHelper.doNothing(this);
	}
}
