package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.shared.imaging.core.internal.io.FileOpener;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.imaging.common.core.internal.streams.GuardedStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

/* Contains a system stream and redirects operations to the internal stream with starting given offset */
public class OffsetStream extends BufferBase implements ValueProvider
{

	private final AsyncStream source;
	private final Object syncRoot = new Object();
	private boolean closeOnDispose;
	public static final int BUFFER_SIZE = 4096;

    // Retrieves stream base starting offset
	protected final long startOffset;
    private static Object ctorLock = new Object();
	/* Initializes a new instance of the OffsetStream */
	public OffsetStream(AsyncStream streamSource)
	{
		this(streamSource, false);
	}

	/* Initializes a new instance of the OffsetStream */
	public OffsetStream(AsyncStream streamSource, boolean closeStream)
	{
		this(streamSource, closeStream, false);
	}
	
	protected OffsetStream(AsyncStream streamSource, boolean closeStream, boolean compact)
	{
		if (streamSource == null)
		{
			throw new ArgumentNullException2("stream");
		}

		synchronized (ctorLock)
		{
			closeOnDispose = closeStream;
			startOffset = streamSource.getPosition();
			source = GuardedStream.wrap(
					TypeHelper.isAssignable(streamSource, ValueProvider.class) ? streamSource : StreamCache.getInstance().open(streamSource, compact));
		}
	}

    /* Initializes a new instance of the OffsetStream */
	public OffsetStream(AsyncStream streamSource, long startingOffset, boolean closeStream)
	{
		this(streamSource, startingOffset, closeStream, false);
	}
	
	OffsetStream(AsyncStream streamSource, long startingOffset, boolean closeStream, boolean compact)
	{
		if (streamSource == null)
		{
			throw new ArgumentNullException2("stream");
		}

		synchronized (ctorLock)
		{
			if (startingOffset < 0
				|| startingOffset != 0
				&& startingOffset >= streamSource.getLength())
			{
				throw new ArgumentOutOfRangeException2("startPosition");
			}

			closeOnDispose = closeStream;
			startOffset = startingOffset;
			source = GuardedStream.wrap(
					TypeHelper.isAssignable(streamSource, ValueProvider.class) ? streamSource : StreamCache.getInstance().open(streamSource, compact));
		}
	}
	// Provides the object used to synchronize access to the underlying stream
	public Object getValue()
	{
		throwIfDisposed();
		return CodecPool.lockFor(getBaseStream(), syncRoot);
	}

	/* Gets current position within stream if redirection offset is included into account */
	public long getPosition()
	{
		throwIfDisposed();
		return source.getPosition() - startOffset;
	}

	/* Sets current position within stream if redirection offset is included into account */
	public void setPosition(long value)
	{
		throwIfDisposed();
		source.setPosition(value + startOffset);
	}

	/* Retrieves wrapped base stream considering that offset is included */
	public AsyncStream getBaseStream()
	{
		throwIfDisposed();
		return source;
	}

	/* Retrieves mode of stream underlying object disposing procedure */
	public boolean isCloseOnDispose()
	{
		throwIfDisposed();
		return closeOnDispose;
	}

	/* Retrieves stream available length. The value is corrected if stream offset is greater than zero */
	public long getLength()
	{
		throwIfDisposed();
		return source.getLength() - startOffset;
	}

	/* Sets stream length, starting offset is included into account */
	public void setLength(long value)
	{
		throwIfDisposed();
		source.setLength(value + startOffset);
	}

	/* Does the stream support reading? */
	public boolean canRead()
	{
		throwIfDisposed();
		return source.canRead();
	}

	/* Does the stream support seeking? */
	public boolean canSeek()
	{
		throwIfDisposed();
		return source.canSeek();
	}

	/* Does the stream support writing? */
	public boolean canWrite()
	{
		throwIfDisposed();
		return source.canWrite();
	}

	public static AsyncStream sourceOf(OffsetStream instance)
	{
		AsyncStream value = null;
		if (instance != null)
		{
			value = instance.source;
		}
		return value;
	}

	/* Flushes the data from the stream into the underlying persistence storage */
	public void flush()
	{
		throwIfDisposed();
		source.flush();
	}

    /* Writes all the byte array contents into the stream */
	public void write(byte[] rawData)
	{
		throwIfDisposed();

		if (rawData == null)
		{
			throw new ArgumentNullException2("bytes");
		}

		source.write(rawData, 0, rawData.length);
	}

    /* Writes the specified byte to the stream */
	public void writeByte(byte value)
	{
		throwIfDisposed();
		source.writeByte(value);
	}

    /* Reads bytes from the stream into the whole external byte array */
	public int read(byte[] buffer)
	{
		throwIfDisposed();

		if (buffer == null)
		{
			throw new ArgumentNullException2("bytes");
		}

		return source.read(buffer, 0, buffer.length);
	}

	/* Writes the stream data to a bite array */
	public byte[] toArray()
	{
		throwIfDisposed();
		return TypeHelper.castTo(source, GuardedStream.class).toByteArray();
	}

    /* Reads desired amount bytes starting offset is included into account */
	public byte[] readRange(long bytesFrom, long bytesCount)
	{
		throwIfDisposed();

		if (bytesFrom >= this.getLength()
				|| bytesFrom < 0)
		{
			throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
		}

		if (bytesCount > this.getLength())
		{
			throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
		}

		if (bytesCount + bytesFrom > this.getLength()
				&& bytesCount > 0)
		{
			throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");
		}

		if (source.canSeek())
		{
			setPosition(bytesFrom);
		}
		else
		{
			if (getPosition() != bytesFrom)
			{
                throw new XmpBaseException("Cannot seek to the desired position. The stream does not support seeking.");
			}
		}

		byte[] bytes = new byte[(int)bytesCount];
		long totalRead = 0;

		byte[] buffer = new byte[BUFFER_SIZE];
		while (bytesCount > 0)
		{
			int readCount = (int)MathUtil.min(buffer.length, bytesCount);
			if (source.read(buffer, 0, readCount) != readCount)
			{
                throw new XmpBaseException(
					ErrorText.concat4(new String[] {
					"Copy operation cannot complete. Cannot read ",
					Int32.toString(readCount), " bytes."}));
			}

			System.arraycopy(buffer, 0, bytes, (int)totalRead, readCount);

			totalRead += readCount;
			bytesCount -= readCount;
		}

		return bytes;
	}

    /* Reads only amount of bytes requested */
	public int read(byte[] buffer, int offset, int count)
	{
		throwIfDisposed();
		return source.read(buffer, offset, count);
	}

	public int getReadTimeout()
	{
		throwIfDisposed();
		return source.readByte();
	}

    /* Moves stream position to the new given value considering that starting offset is included into account */
	public long seek(long value, int origin)
	{
		throwIfDisposed();

		switch (origin)
		{
			case 0:

			{
				source.seek(value + startOffset, 0);
				break;
			}

			case 1:

			{
				source.seek(value, 1);
				break;
			}

			case 2:

			{
				source.seek(value, 2);
				break;
			}

		}

		return this.getPosition();
	}

	// Brings stream position to the starting point including special handling for offset redirection
    public void rewind()
	{
		throwIfDisposed();
		source.seek(startOffset, 0);
	}

    /* Writes a part of the buffer to the stream */
	public void write(byte[] buffer, int offset, int count)
	{
		throwIfDisposed();

		source.write(buffer, offset, count);
	}

    /* Copies all available data from stream, starting offset is included into account */
	public void copyTo(AsyncStream destinationStream)
	{
		copyTo(destinationStream, BUFFER_SIZE, this.getLength());
	}

    /* Copies all available data from stream using the given buffer size, starting offset is included into account */
	public void copyTo(AsyncStream destinationStream, int bufferSize)
	{
		copyTo(destinationStream, bufferSize, this.getLength());
	}

    /* Copies specified amount of data from stream to another stream, starting offset is included into account */
	public void copyTo(AsyncStream destinationStream, int bufferSize, long bytesCount)
	{
		throwIfDisposed();
		if (destinationStream == null)
		{
			throw new ArgumentNullException2("destinationStream");
		}
		if (destinationStream == source)
		{
            throw new XmpBaseException("Saving to the same stream is not allowed.");
		}
		if (bufferSize <= 0)
		{
			throw new ArgumentOutOfRangeException2("bufferSize", "The buffer must be positive.");
		}

		beforeCopy(destinationStream);

		byte[] buffer = new byte[(int) MathUtil.min(bufferSize, bytesCount)];
		long bytesLeft = bytesCount;

		while (bytesLeft > 0)
		{
			int bytesCurrent = source.read(buffer, 0, (int)MathUtil.min(buffer.length, bytesLeft));

			if (bytesCurrent <= 0)
			{
				break;
			}
			destinationStream.write(buffer, 0, bytesCurrent);
			bytesLeft -= bytesCurrent;
		}
	}

    /* Copies all data from stream to a file system stream located by specified path */
	public void copyToFile(String fileName)
	{
		copyToFile(fileName, BUFFER_SIZE, this.getLength());
	}

    /* Copies all data from stream to a file system stream located by specified path using the given buffer size */
	public void copyToFile(String fileName, int bufferSize)
	{
		copyToFile(fileName, bufferSize, this.getLength());
	}

    /* Copies specified amount of bytes data from stream to a file system stream located by specified path */
	public void copyToFile(String fileName, int bufferSize, long bytesCount)
	{
		throwIfDisposed();
		if (fileName == null)
		{
			throw new ArgumentNullException2("filePath");
		}

		setPosition(0L);
		FileStream2 bmpStream = null;
		try
		{
			bmpStream = FileOpener.openFile(fileName);
			copyTo(bmpStream, bufferSize, bytesCount);
		}
		finally
		{
			if (bmpStream != null)
			{
				bmpStream.release();
			}
		}
	}

    /* Copies as many bytes as remain after the current position to the specified destination stream */
	public void copyTo(OffsetStream destinationStream)
	{
		copyTo(destinationStream, this.getLength() - this.getPosition());
	}

    /* Copies specified amount of bytes data from stream to the specified destination stream */
	public void copyTo(OffsetStream destinationStream, long amount)
	{
		int bufferSize = BUFFER_SIZE;
		ByteBuffer2 tempStream = new ByteBuffer2(amount > 0 ? this.readRange(this.getPosition(), amount) : new byte[0]);
		try
		{
			byte[] buffer = new byte[bufferSize];

			while (amount > 0)
			{
				int bytesCount = (int)MathUtil.min(buffer.length, amount);
				if (tempStream.read(buffer, 0, bytesCount) != bytesCount)
				{
                    throw new XmpBaseException(
						ErrorText.concat4(new String[] {
						"Copy operation cannot complete. Cannot read ",
						Int32.toString(bytesCount), " bytes."}));
				}

				amount -= bytesCount;
				destinationStream.write(buffer, 0, bytesCount);
			}

		}
		finally
		{
			if (tempStream != null)
			{
				tempStream.release();
			}
		}
	}

    /* Sets new value for close on dispose flag */
	public void setCloseOnDispose(boolean value)
	{
		closeOnDispose = value;
	}

	protected void afterRelease()
	{

		
	}

	protected void beforeRelease()
	{

		
	}

	protected void beforeCopy(AsyncStream destinationStream)
	{
		
	}
	
	@Override
	protected void releaseManagedResources()
	{
		try
		{
			releaseResources();
		}
		finally
		{
			super.releaseManagedResources();
		}
	}

	protected void releaseResources()
	{
		if (closeOnDispose)
		{
			beforeRelease();
			try
			{
				CodecPool pool = TypeHelper.castTo(source, CodecPool.class);
				if (pool != null && pool.isDisposed())
				{
					return;
				}
				source.release();
			}
			finally
			{
				afterRelease();
			}
		}
	}
}
