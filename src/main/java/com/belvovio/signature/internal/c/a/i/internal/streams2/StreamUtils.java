/*
 * Moves bytes between java.io streams and the library's Stream and MemoryStream types in 64 KiB
 * chunks. toMemoryStream first tries to wrap a ByteArrayInputStream's internal buffer through
 * cached reflection, and otherwise copies the input. Each copy into a MemoryStream rewinds it to
 * 0. The Stream-to-stream copies restore the source position when they finish. Read and write
 * IOExceptions are rethrown wrapped in the library's IOException.
 */
package com.belvovio.signature.internal.c.a.i.internal.streams2;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class StreamUtils
{
	public static MemoryStream toMemoryStream(InputStream inputStream)
	{
		MemoryStream stream = null;
		if (inputStream instanceof ByteArrayInputStream)
			stream = wrapByteArrayStream(inputStream);
		if (stream == null)
		{
			int baseSize;
			try
			{
				// available only sets the initial capacity. If it fails, the stream starts at
				// capacity 0 and grows as bytes are written.
				baseSize = inputStream.available();
			}
			catch (IOException e)
			{
				baseSize = 0;
			}
			stream = new MemoryStream(baseSize);
			copyStream(inputStream, stream);
		}
		return stream;
	}

	// Wraps the remaining bytes of the stream's internal buffer without copying; returns null when
	// the Java version check fails or the buffer cannot be read.
	static MemoryStream wrapByteArrayStream(InputStream inputStream)
	{
		try
		{
			String jvmVersion = System.getProperty("java.version");
			// The third character of the version string decides the path: a value two or more
			// above '6' returns null.
			if (jvmVersion == null || jvmVersion.length() < 3 || jvmVersion.charAt(2) - '6' >= 2)
				return null;
			// The reflected fields are looked up once and kept for later calls.
			if (bufferField == null)
			{
				bufferField = ByteArrayInputStream.class.getDeclaredField("buf");
				bufferField.setAccessible(true);
				posField = ByteArrayInputStream.class.getDeclaredField("pos");
				posField.setAccessible(true);
			}
			// Any failure here, including denied access, is caught below and yields null.
			byte[] buffer = (byte[]) bufferField.get(inputStream);
			int available = inputStream.available();
			// The unread bytes start at the stream's current read position in buf.
			int offset = posField.getInt(inputStream);
			return new MemoryStream(buffer, offset, available, true, true);
		}
		catch (Throwable ignore)
		{}
		return null;
	}

	public static void copyStream(InputStream srcStream, MemoryStream dstStream)
	{
		if (srcStream == null)
			throw new NullPointerException("srcStream");
		if (dstStream == null)
			throw new NullPointerException("dstStream");

		// Reads in 64 KiB chunks until read returns 0 or -1.
		byte[] buffer = new byte[StreamUtils.BUFFER_SIZE];
		for (; ; )
		{
			int len;
			try
			{
				len = srcStream.read(buffer, 0, buffer.length);
			}
			catch (IOException exception)
			{
				// The wrapped exception is thrown from a method that declares no checked
				// exceptions.
				throw new com.belvovio.signature.internal.shaded.core.lib.internal.Exceptions.IO.IOException("exception", exception);
			}
			if (len <= 0)
				break;
			dstStream.write(buffer, 0, len);
		}
		// The destination is rewound to 0 whatever it held before, so callers read from its start.
		dstStream.setPosition(0);
	}

	public static MemoryStream readToMemoryStream(Stream srcStream)
	{
		if (srcStream == null)
			throw new NullPointerException("srcStream");
		MemoryStream dstStrem = new MemoryStream();
		byte[] buffer = new byte[StreamUtils.BUFFER_SIZE];
		for (; ; )
		{
			// A read of 0 or less ends the copy.
			int len = srcStream.read(buffer, 0, buffer.length);
			if (len <= 0)
				break;
			dstStrem.write(buffer, 0, len);
		}
		// Rewound to 0 so the returned stream can be read from its first byte.
		dstStrem.setPosition(0);
		return dstStrem;
	}

	public static void copyTo(Stream srcStream, OutputStream dstStream)
	{
		// Copies the whole source from offset 0, not from its current position.
		copyToFromPosition(srcStream, dstStream, 0);
	}

	public static void copyToFromPosition(Stream srcStream, OutputStream dstStream, long sourceFrom)
	{
		if (srcStream == null)
			throw new NullPointerException("srcStream");
		if (dstStream == null)
			throw new NullPointerException("dstStream");
		// The caller's position is saved and restored on success. If a write fails, the wrapped
		// exception leaves the source where reading stopped.
		final long oldPosition = srcStream.getPosition();
		srcStream.setPosition(sourceFrom);
		int n;
		byte[] b = new byte[StreamUtils.BUFFER_SIZE];
		// This loop ends only when read returns 0.
		for (; (n = srcStream.read(b, 0, b.length)) != 0; )
		{
			try
			{
				dstStream.write(b, 0, n);
			}
			catch (IOException exception)
			{
				throw new com.belvovio.signature.internal.shaded.core.lib.internal.Exceptions.IO.IOException("exception", exception);
			}
		}
		srcStream.setPosition(oldPosition);
	}

	public static void copyToStream(Stream srcStream, Stream dstStream)
	{
		if (srcStream == null)
			throw new NullPointerException("srcStream");
		if (dstStream == null)
			throw new NullPointerException("dstStream");
		final long oldPosition = srcStream.getPosition();
		// The copy always starts at 0, whatever the source's current position.
		srcStream.setPosition(0);
		int n;
		byte[] b = new byte[StreamUtils.BUFFER_SIZE];
		for (; (n = srcStream.read(b, 0, b.length)) != 0; )
		{
			dstStream.write(b, 0, n);
		}
		srcStream.setPosition(oldPosition);
	}

	/**
	 * 65536 bytes, which is 64 KiB, sizes every copy buffer in this class.
	 */
	public static final int BUFFER_SIZE = 65536;

	/**
	 * Filled on the first successful reflective lookup and reused by later calls.
	 */
	private static Field bufferField = null;
	private static Field posField = null;

	public static <T> T evaluate(Supplier<T> action)
	{
		// Calls the action once and returns whatever it produces.
		return action.get();
	}

	public static void execute(Action action)
	{
		action.run();
	}

}
