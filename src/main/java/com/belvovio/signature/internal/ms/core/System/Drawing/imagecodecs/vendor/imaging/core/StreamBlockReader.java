/*
 * Reads a fixed span of a stream in successive blocks, each at most the buffer's length, seeking
 * to its tracked position before every read. Each call fills the same buffer, so a returned
 * block's bytes are overwritten by the next call.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

/**
 * Allows to read blocks from stream.
 */
public class StreamBlockReader {
    private final AsyncStream source;
    private final long endOffset;
    private final byte[] buffer;
    private int bytesRead;
    private long position;

    /**
     * Initializes a new instance of the {@link StreamBlockReader}
     * class.
     *
     * @param source     The stream to read from.
     * @param position   The start offset in stream.
     * @param bytesCount The number of bytes to read.
     */
    public StreamBlockReader(final AsyncStream source, final long position, final long bytesCount) {
        if (source == null) {
            throw new ArgumentNullException("stream");
        }
        if (bytesCount < 0) {
            throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
        }
        this.source = source;
        this.position = position;
        // A count of zero makes an empty buffer, so the first readBlock reports that there is no
        // more data.
        this.buffer = bytesCount == 0 ? new byte[0] : BufferFactory.allocate(bytesCount);
        this.endOffset = this.position + bytesCount;
    }

    /**
     * Reads block from stream.
     */
    public BlockRead readBlock() {
        int status = 0;
        String errorMessage = null;

        bytesRead = 0;
        // The request is the smaller of the buffer length and what is left of the span; with 10
        // bytes left and a 4-byte buffer, 4 bytes are requested.
        final int remaining = (int) MathUtil.min(DotNetArray.wrap(buffer).getLongLength(), endOffset - position);
        if (remaining > 0) {
            this.source.seek(position, 0);
            final int readCount = this.source.read(buffer, 0, remaining);
            // A short read advances position only by what was read, so the next call continues
            // from there; a result of 0 or less gives status 2 and leaves position unchanged.
            if (readCount > 0) {
                position += readCount;
                bytesRead = readCount;
            } else {
                errorMessage = StringHelper.concat(new String[]{"Cannot read ", Int32.toString(remaining), " bytes from stream."});
                status = 2;
            }
        } else if (remaining == 0) {
            // Status 1 means the span is used up; bytesRead stays 0.
            status = 1;
            errorMessage = "There is no more data to read.";
        }

        BlockRead blockRead = new BlockRead();
        blockRead.errorMessage = errorMessage;
        blockRead.status = status;
        blockRead.buffer = buffer;
        blockRead.bytesRead = bytesRead;
        return blockRead;
    }
}
