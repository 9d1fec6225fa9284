package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

//~--- classes ----------------------------------------------------------------

public class DeflateOutputStream extends AsyncStream 
{
	//region Fields

	protected int bufferSize = 8192;
	protected AsyncStream baseStream;
	protected byte[] buffer;
	private Crc32 crc;
	private ZStream deflater;
	private final boolean leaveOpen;
	private final int level;
	private final boolean noWrap;
	private boolean finished;

	//endregion

	//region Constructors

	/**
	 * Creates a Deflate Output Stream with the specified arguments.
	 *
	 * @param baseStream A System.IO.Stream, providing the raw compressed data stream to act upon.
	 * @param level The compression level.
	 * @param leaveOpen True to leave the stream open.
	 */
	public DeflateOutputStream(AsyncStream baseStream, int level, boolean noWrap, boolean leaveOpen)
	{
		super();

		this.baseStream		= baseStream;
		this.leaveOpen		= leaveOpen;
		this.level			= level;
		this.noWrap			= noWrap;
	}

	//endregion

	//region Properties

	/**
	 * Gets a value indicating whether the stream supports reading.
	 */
	@Override
 public boolean canRead()
	{
		return false;
	}

	/**
	 * Gets a value indicating whether the stream supports seeking.
	 */
	@Override
 public boolean canSeek()
	{
		return false;
	}

	/**
	 * Gets a value indicating whether the stream supports writing.
	 */
	@Override
 public boolean canWrite()
	{
		return baseStream.canWrite();
	}

	/**
	 * Gets the position within the stream.
	 */
	@Override
 public long getPosition()
	{
		return baseStream.getPosition();
	}

	/**
	 * Not supported by this stream; always throws.
	 */
	@Override
 public long getLength()
	{
		throw new NotImplementedException2();
	}

	/**
	 * Not supported by this stream; always throws.
	 */
	@Override
 public void setPosition(long value)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Gets the CRC-32 of the written data.
	 *
	 * @return the checksum, or 0 if no checksum is computed.
	 */
	int getChecksum()
	{
		if (crc == null)
		{
			return 0;
		}
		else
		{
			return crc.getValue();
		}
	}

	//endregion

	//region Private Methods

	private ZStream getDeflater()
	{
		// Created only on first use, with the level and noWrap given to the constructor.
		if (deflater  == null)
		{
			deflater  = new ZStream();
			deflater.strategy = 0;
			deflater.init(level, noWrap);
		}

		return deflater;
	}

	private byte[] getBuffer()
	{
		if (buffer == null)
		{
			buffer = new byte[bufferSize];
		}

		return this.buffer;
	}

	/**
	 * Writes the remaining compressed data, ends the Deflater and closes the
	 * base stream unless it is left open.
	 */
	@Override
 public void finish()
	{
		// A null baseStream marks the stream as finished, so repeated calls do nothing.
		if (this.baseStream == null)
		{
			return;
		}

		try
		{
			finishDeflate();
		}
		finally
		{
			// The finally block ends the deflater and releases baseStream even when finishing
			// fails.
			if (getDeflater() != null)
			{
				deflater.end();
			}

			// baseStream is closed only when leaveOpen is false.
			if (!leaveOpen)
			{
				baseStream.finish();
			}

			baseStream = null;
		}
	}

	//endregion

	//region Methods

	@Override
 public void flush()
	{
		baseStream.flush();
	}

	/**
	 * Not supported by this stream; always throws.
	 *
	 * @param data byte array used to store the decompressed bytes.
	 * @param offset Offset position in array.
	 * @param count number of bytes to be decompressed.
	 * @return never returns normally.
	 */
	@Override
 public int read(byte[] data, int offset, int count)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Not supported by this stream; always throws.
	 */
	@Override
 public long seek(long offset, int origin)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Sets the length of the underlying stream.
	 *
	 * @param value The desired length of the stream in bytes.
	 */
	@Override
 public void setLength(long value)
	{
		baseStream.setLength(value);
	}

	/**
	 * Writes compressed bytes to the underlying stream from the
	 * specified byte array.
	 *
	 * @param data Byte array which contains the data.
	 * @param offset Offset position in array.
	 * @param count Number of bytes to compress.
	 */
	@Override
 public void write(byte[] data, int offset, int count)
	{
		if (crc != null)
		{
			crc.update(data, offset, count);
		}

		// Zero-byte writes return before the deflater is touched.
		if (count == 0)
		{
			return;
		}

		getDeflater().input = data;
		deflater.inputOffset = offset;
		deflater.inputAvailable = count;

		do
		{
			deflater.output = getBuffer();
			deflater.outputOffset = 0;
			deflater.outputAvailable = this.buffer.length;

			int result = deflater.deflate(false);

			// Results 0 and 1 are accepted as success. Any other result throws.
			if (result != 0 && result != 1)
			{
				throw new InvalidOperationException2(StringHelper.format("CompressorException: deflating error.", new Object[0]));
			}

			// Only the part of the buffer that the deflater filled is written out.
			baseStream.write(this.buffer, 0, this.buffer.length - deflater.outputAvailable);
		}
		while (!(deflater.inputAvailable == 0 && deflater.outputAvailable != 0));
	}

	//endregion

	@Override
	protected void dispose( boolean disposing )
	{
		if( !finished )
		{
			if( disposing )
			{
				// finish runs only for explicit disposal. Either way the stream is marked
				// finished, so it does not run twice.
				if( baseStream != null )
				{
					finish();
				}
			}

			finished = true;

		}

	}

	//region Private Methods

	private void finishDeflate()
	{
		// With no deflater, nothing was ever written, so there is nothing to finish.
		if (deflater == null)
		{
			return;
		}

		do
		{
			deflater.output = getBuffer();
			deflater.outputOffset = 0;
			deflater.outputAvailable = buffer.length;

			// Each pass calls deflate with flush set, until the deflater stops filling the whole
			// buffer.
			int result = deflater.deflate(true);

			if (result != 1 && result != 0)
			{
				throw new InvalidOperationException2(StringHelper.format("CompressorException: deflating error.", new Object[0]));
			}

			if (buffer.length - deflater.outputAvailable > 0)
			{
				baseStream.write(buffer, 0, buffer.length - deflater.outputAvailable);
			}
		}
		while (!(deflater.inputAvailable == 0 && deflater.outputAvailable != 0));

		flush();
	}

	//endregion
}
