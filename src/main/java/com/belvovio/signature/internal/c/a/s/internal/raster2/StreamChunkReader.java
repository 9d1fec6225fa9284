/*
 * Reads a fixed byte window of a RandomAccessSource in pieces no larger than one pooled buffer.
 * The constructor records where the window starts and ends. Each readChunk reads from the current
 * position, advances the position by the number of bytes read, and reports the outcome in a
 * ReadResult. The result's data field is the same buffer on every call, so callers must use the
 * bytes before calling again.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.access.RandomAccessSource;
import com.belvovio.signature.internal.c.a.s.internal.loading.ReadResult;
import com.belvovio.signature.internal.c.a.s.internal.memory.BufferPool;
import com.belvovio.signature.internal.c.a.s.ms.System.Array;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StreamChunkReader {
    private final RandomAccessSource source;
    private final long endOffset;

    private final byte[] buffer;
    private long position;
    private long lastRead;

    public StreamChunkReader(RandomAccessSource source, long start, long bytesCount) {
        if (source == null) {
            throw new ArgumentNullException("stream");
        }

        if (bytesCount < 0) {
            throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
        }

        this.source = source;
        this.position = start;
        // A zero-byte window gets an empty array instead of a pool buffer, and its first readChunk
        // reports error code 1.
        this.buffer = bytesCount == 0 ? new byte[0] : BufferPool.get(0).allocate((int) bytesCount);
        this.endOffset = this.position + bytesCount;
    }

    public final ReadResult readChunk() {
        int errCode = 0;
        String message = null;
        int endOfStream = 0;
        // Reset at the start so that a failed or empty call reports 0 bytes read.
        lastRead = 0;

        // Reads no more than the smaller of the buffer length and what remains of the window.
        final int bytesUnRead = (int) MathUtil.min(Array.wrap(this.buffer).getLength(), endOffset - position);

        if (bytesUnRead > 0) {
            long localBytesRead = source.readAt(buffer, 0, position, bytesUnRead);

            if (localBytesRead > 0) {
                position += localBytesRead;
                lastRead = localBytesRead;
            } else {
                // Code 2 means the source returned no bytes; endOfStream is set only when the
                // window reaches past the source length.
                errCode = 2;

                if (endOffset > source.getLength()) {
                    endOfStream = 1;
                    message = StringHelper.concat(new String[]{"Cannot read ", Int32.toString(bytesUnRead), " bytes from stream."});
                } else {
                    {
                        message = StringHelper.concat(new String[]{"Cannot read ", Int32.toString(bytesUnRead), " bytes from stream."});
                    }
                }
            }
        } else if (bytesUnRead == 0) {
            // Code 1 marks a window that has been read to its end.
            errCode = 1;
            message = "There is no more data to read.";
        }

        final ReadResult result = new ReadResult();
        result.message = message;
        result.errorCode = errCode;
        result.data = buffer;
        result.bytesRead = (int) lastRead;
        result.endOfStream = endOfStream;

        return result;
    }
}
