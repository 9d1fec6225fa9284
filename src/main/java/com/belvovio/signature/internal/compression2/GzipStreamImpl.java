package com.belvovio.signature.internal.compression2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * A class for compressing and decompressing streams using the Gzip algorithm.
 */
public class GzipStreamImpl extends Stream2 implements IDisposable
{
	public DeflateCodec codec;
	private boolean disposed;

	private String fileName;

	public final String getFileName()
	{
		return fileName;
	}

	public final void setFileName(String value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("GZipStream");
		}
		// Null is allowed and means the header gets no file name field.
		fileName = value;
		if (fileName == null)
		{
			return;
		}

		// Forward slashes become backslashes first, so the trailing-separator check and the path
		// reduction below handle one separator only.
		if (StringHelper.indexOf(fileName,"/") != -1)
		{
			fileName = StringHelper.replace(fileName,"/", "\\");
		}
		if (StringHelper.endsWith(fileName,"\\"))
		{
			throw new InvalidOperationException(
					"Illegal filename");
		}

		if (StringHelper.indexOf(fileName,"\\") != -1)
		{
			fileName = FileExtension.getFileName(fileName);
		}
	}

	private String comment;

	public final String getComment()
	{
		return comment;
	}

	public final void setComment(String value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("GZipStream");
		}
		comment = value;
	}

	private int checksum;

	private boolean headerWritten;
	private int headerLength;
	/**
	 * MIN_VALUE marks the time as unset; writeHeader then fills in the current time.
	 */
	public DateTime2 modificationTime = DateTime2.MIN_VALUE.copy();

	public static final DateTime2 unixEpoch = new DateTime2(1970,1,1,0,0,0,
				  CultureInfo2.getInvariantCulture().getCalendar());

	/**
	 * Gzip stores the file name and comment as ISO-8859-1 text.
	 */
	public static final Encoding2 latin1Encoding = Charsets.getEncoding("iso-8859-1");

	/**
	 * Creates a GZip stream over baseStream using the specified buffer size.
	 */
	public GzipStreamImpl(Stream2 baseStream, int bufferSize)
	{
		this(baseStream, bufferSize, 6, false);
	}

	/**
	 * Creates a GZip stream over baseStream using the specified buffer size,
	 * compression level and binary mode.
	 */
	public GzipStreamImpl(Stream2 baseStream, int bufferSize, int level, boolean binaryMode)
	{
		codec = new DeflateCodec(baseStream, bufferSize, level, 1952, binaryMode);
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
	 * @param disposing true to close the codec as well and keep its checksum.
	 */
	protected void releaseResources(boolean disposing)
	{
		// The disposed flag makes close and dispose idempotent; a second call does nothing.
		if (!disposed)
		{
			if (disposing && codec != null)
			{
				codec.close();
				checksum = codec.getChecksum();
			}
			disposed = true;
		}
	}

	@Override
	public boolean canRead()
	{
		if (disposed)
		{
			throw new ObjectDisposedException("GZipStream");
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
			throw new ObjectDisposedException("GZipStream");
		}
		return codec.baseStream.canWrite();
	}

	@Override
	public void flush()
	{
		if (disposed)
		{
			throw new ObjectDisposedException("GZipStream");
		}
		codec.flush();
	}

	@Override
	public long getLength()
	{
		throw new NotImplementedException();
	}

	@Override
	public long getPosition()
	{
		if (codec.mode == 0)
		{
			return codec.counters.inPosition + headerLength;
		}
		else if (codec.mode == 1)
		{
			return codec.counters.outPosition + codec.written;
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
	 * Reads data through the codec. On the first read, the file name and the
	 * comment found in the GZip header are taken over.
	 *
	 * @param buffer
	 *            The buffer into which the data should be placed.
	 * @param offset
	 *            the offset within that data array to put the first byte read.
	 * @param count
	 *            the number of bytes to read.
	 * @return the number of bytes actually read
	 */
	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		if (disposed)
		{
			throw new ObjectDisposedException("GZipStream");
		}
		int n = codec.read(buffer, offset, count);

		// Only the first read copies the codec's header name and comment, after codec.read has
		// run; setFileName may throw on a name ending in a separator.
		if (!headerWritten)
		{
			headerWritten = true;
			setFileName(codec.headerFileName);
			setComment(codec.headerComment);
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
	 * Write data to the stream. While the codec is still in its initial mode,
	 * the GZip header is written to the base stream first.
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
			throw new ObjectDisposedException("GZipStream");
		}

		// The header goes out only while the codec is in mode 2, before the first compressed
		// bytes; its size is kept for getPosition.
		if (codec.mode == 2)
		{
			if (!codec.isHeaderWritable())
			{
				throw new InvalidOperationException();
			}
			headerLength = writeHeader();
		}
		codec.write(buffer, offset, count);
	}

	private int writeHeader()
	{
		byte[] header;

		byte[] commentBytes = (getComment() == null) ? null : latin1Encoding.getBytes(getComment());

		byte[] filenameBytes = (getFileName() == null) ? null : latin1Encoding.getBytes(getFileName());

		// Each optional field costs its bytes plus a zero terminator; a 5-byte name and no comment
		// give a 10 + 0 + 6 = 16 byte header.
		int cbLength = (getComment() == null) ? 0 : commentBytes.length + 1;

		int fnLength = (getFileName() == null) ? 0 : filenameBytes.length + 1;

		header = new byte[10 + cbLength + fnLength];

		int i = 0;

		// @Magic Number, @ID1
		header[i++] = 31;
		// @Magic Number, @ID2
		header[i++] = -117;
		// @compression method
		header[i++] = 8;
		byte flag = 0;
		// Flag starts at 0 and each bit is toggled once, so the XOR sets FCOMMENT (0x10) and FNAME
		// (0x08).
		if ((getComment() != null))
		{
			flag = (byte)(flag & 0xff ^ 0x10);
		}
		if ((getFileName() != null))
		{
			flag = (byte)(flag & 0xff ^ 0x8);
		}

		// @flag
		header[i++] = flag;

		// @mtime: seconds since the Unix epoch
		if (DateTime2.isEqual(modificationTime, DateTime2.MIN_VALUE))
		{
			DateTime2.now().assignTo(modificationTime);
		}
		double timet = DateTime2.subtract(modificationTime,unixEpoch).getSpan().getTotalSeconds();
		// Only the first four bytes of the converted seconds value are copied into the MTIME
		// field.
		SystemArray.copy(SystemArray.wrap(ByteConverter.getBytes2(TypeHelper.convert(Double.valueOf(timet),14))), 0, SystemArray.wrap(header),i,4);

		i += 4;

		// @extra flag
		header[i++] = 0;
		// @operating system
		header[i++] = -1;

		// @filename
		if (fnLength != 0)
		{
			SystemArray.copy(SystemArray.wrap(filenameBytes), 0, SystemArray.wrap(header), i, (int)(fnLength - 1));
			i += fnLength - 1;
			header[i++] = 0;
		}

		if (cbLength != 0)
		{
			SystemArray.copy(SystemArray.wrap(commentBytes), 0, SystemArray.wrap(header), i, (int)(cbLength - 1));
			i += cbLength - 1;
			header[i++] = 0;
		}

		// Written straight to the base stream so the header bytes bypass the codec.
		codec.baseStream.write(header, 0, header.length);

		return header.length;
	}

	@Override
	public final void dispose()
	{
		releaseResources(true);
		NoOpHelper.doNothing(this);
	}
}
