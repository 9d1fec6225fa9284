/*
 * Copies the entire contents of a random-access stream into an OffsetStream in fixed-size blocks.
 * It rejects null arguments. It reads every block from an explicit position and fails as soon as a
 * read returns fewer bytes than asked for. It never stops early when such a short read happens.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpUnsupportedException;

public class StreamCopier
{
	// Copies the whole source stream, from its start, into the container in 1 MiB blocks.
	public static void copyStream(AsyncStream srcStream, OffsetStream streamContainer)
	{
		if (srcStream == null)
		{
			throw new ArgumentNullException2("srcStream");
		}

		if (streamContainer == null)
		{
			throw new ArgumentNullException2("streamContainer");
		}

		// The block size is 1,048,576 bytes. A stream of 2,500,000 bytes is copied as two full
		// blocks and then one block of 402,848 bytes.
		int blockSize = 1 << 20;
		long remaining = srcStream.getLength();
		byte[] array = new byte[blockSize];
		int offset = 0;
		srcStream.setPosition(0L);
		while (remaining > 0)
		{
			int num = (int)MathUtil.min(remaining, (long)blockSize);
			// The position is set before every read, so each block starts exactly where the
			// previous one ended, whatever the stream did with its position in between.
			srcStream.setPosition(offset);
			int bytesRead = srcStream.read(array, 0, num);
			// A short read throws XmpUnsupportedException with both counts. Blocks already written
			// stay in the container.
			if (bytesRead != num)
			{
				throw new XmpUnsupportedException(ErrorText.format("Failed to read {0} bytes from stream. Only {1} were read",
                        new Object[]{Integer.valueOf(num), Integer.valueOf(bytesRead)}));
			}

			streamContainer.write(array, 0, bytesRead);
			remaining -= bytesRead;
			offset += bytesRead;
		}
	}
}
