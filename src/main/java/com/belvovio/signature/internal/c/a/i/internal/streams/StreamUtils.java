/*
 * Helpers that copy one stream into another and choose a stream type based on the expected length.
 */
package com.belvovio.signature.internal.c.a.i.internal.streams;

import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PagedMemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class StreamUtils
{
	public static final int BUFFER_SIZE = 32768;
	/**
	 * This equals 67,108,864 bytes, which is 64 MiB.
	 */
	private static final int MEMORY_THRESHOLD = 0x4000000;

	public static void copyStream(final Stream source, final Stream target)
	{
		byte[] buffer = new  byte[BUFFER_SIZE];
		int read;
		// The loop stops at the first read that returns zero or less; neither stream is flushed or
		// closed here.
		while ((read = source.read(buffer, 0, buffer.length)) > 0)
		{
			target.write(buffer, 0, read);
		}
	}

    // Streams larger than the threshold are not kept in memory
    public static Stream createStream(long streamLength, boolean canGrow)
    {
        Stream stream;
        // The comparison is strict, so a length of exactly 67,108,864 still gets an in-memory
        // stream.
        if (MEMORY_THRESHOLD < streamLength)
        {
            stream = new TempFileStream();
        }
        else
        {
            // canGrow picks the paged memory stream, and otherwise a plain MemoryStream is used.
            if (canGrow)
            {
                stream = new PagedMemoryStream();
            }
            else
            {
                stream = new MemoryStream();
            }
        }
        return stream;
    }

    private StreamUtils()
    {
    }
}
