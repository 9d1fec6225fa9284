/*
 * Reads streams in chunks of a fixed size. readChunks drives the loop and hands each chunk to a
 * ChunkHandler. readToMemoryStream collects the chunks in memory, readAllBytes turns them into an
 * array, and copyTo writes them straight to another stream. A read that returns zero ends each
 * loop.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public class StreamUtils {
    public static final long DEFAULT_BUFFER_SIZE = TypeHelper.scaleBytes(4096, 9);

    public static byte[] readAllBytes(final Stream2 source) {
        return readAllBytes(source, DEFAULT_BUFFER_SIZE);
    }

    public static byte[] readAllBytes(final Stream2 source, final long bufferSize) {
        return readToMemoryStream(source, bufferSize).toArray();
    }

    public static MemoryStream2 readToMemoryStream(final Stream2 source) {
        return readToMemoryStream(source, DEFAULT_BUFFER_SIZE);
    }

    public static MemoryStream2 readToMemoryStream(final Stream2 source, final long bufferSize) {
        // The anonymous handler writes each chunk into this stream; the final zero-byte chunk adds
        // nothing.
        final MemoryStream2[] outputStream = {new MemoryStream2(0)};
        readChunks(source, new ChunkHandler() {
            @Override
            public boolean onChunk(byte[] buffer, int byteCount) {
                outputStream[0].write(buffer, 0, byteCount);
                return true;
            }
        }, bufferSize);
        return outputStream[0];
    }

    /**
     * Returns false when the handler refuses a chunk and true when the stream ends. The handler is
     * also called once with byteCount 0 for the last, empty read. Example: a 10-byte source read
     * with buffer 4 gives chunks of 4, 4, 2 and then 0, assuming each read fills the buffer.
     */
    public static boolean readChunks(Stream2 source, ChunkHandler handler, long bufferSize) {
        boolean cancelled = false;
        byte[] buffer = new byte[(int) bufferSize];
        while (true) {
            int bytesRead = source.read(buffer, 0, buffer.length);
            if (!handler.onChunk(buffer, bytesRead))
                cancelled = true;
            if (cancelled || bytesRead == 0)
                break;
        }
        return !cancelled;
    }

    public static void copyTo(Stream2 source, Stream2 target) {
        copyTo(source, target, DEFAULT_BUFFER_SIZE);
    }

    public static void copyTo(Stream2 source, Stream2 target, long bufferSize) {
        byte[] buffer = new byte[(int) bufferSize];
        while (true) {
            int bytesRead = source.read(buffer, 0, buffer.length);
            if (bytesRead == 0)
                break;
            target.write(buffer, 0, bytesRead);
        }
    }

    public static abstract class ChunkHandler extends MulticastDelegate2 {
        public abstract boolean onChunk(byte[] buffer, int byteCount);
    }
}
