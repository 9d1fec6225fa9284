/*
 * Reads a fixed-size window of a stream, starting at a byte offset, in successive chunks into one
 * reusable buffer, and reports each outcome as a SegmentRecord. The position advances by each
 * successful read until it reaches startOffset + size, after which calls report that no data
 * remains.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.arrays.EmptyArrays;
import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.platform.io.streams.StreamSource;

/**
 * Reads the block of data from the stream (with possible offset) and returns it as a simple byte array.
 */
public class StreamBlockReader {
    private final StreamSource stream;
    /**
     * Exclusive end of the window; reads never request bytes at or beyond it.
     */
    private final long endOffset;
    private final byte[] buffer;
    private long position;

    public StreamBlockReader(StreamSource stream, long startOffset, long size) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        if (size < 0) {
            throw new ArgumentOutOfRangeException2("bytesCount", "Must be positive number.");
        }

        this.stream = stream;
        this.position = startOffset;
        // A zero size gets the shared empty array, so the first read() reports status 1.
        if (size == 0) {
            this.buffer = EmptyArrays.BYTES;
        } else {
            this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, size);
        }

        this.endOffset = this.position + size;
    }

    public SegmentRecord read() {
        return readInto(buffer, 0);
    }

    public final SegmentRecord readInto(byte[] buffer, int startOffset) {
        int flags = 0;
        int status = 0;
        String label = null;
        long bytesRead = 0;

        // Requests the smaller of the buffer's free space and the window's remainder: with size
        // 1000 and a first read returning 600, the next call asks for 400.
        int unreadCount = (int) MathHelper.min(buffer.length - startOffset, endOffset - position);
        if (unreadCount > 0) {
            long chunkSize = stream.readBytes(buffer, startOffset, position, unreadCount);
            if (chunkSize > 0) {
                bytesRead = chunkSize;
                position += chunkSize;
            } else {
                // A failed read sets flag 1 when the window extends past the stream's reported
                // length.
                if (endOffset > stream.getLength()) {
                    flags = 1;
                }

                status = 2;
                label = StringUtils.concat(new String[]{"Cannot read ", NumberFormatter.format(unreadCount), " bytes from stream."});
            }
        } else if (unreadCount == 0) {
            status = 1;
            label = "There is no more data to read.";
        }

        // The status goes into length and the byte count into offset; data is the same buffer, so
        // what one read() returns is overwritten by the next call.
        SegmentRecord chunk = new SegmentRecord();
        chunk.label = label;
        chunk.length = status;
        chunk.data = buffer;
        chunk.offset = (int) bytesRead;
        chunk.flags = flags;

        return chunk;
    }
}
