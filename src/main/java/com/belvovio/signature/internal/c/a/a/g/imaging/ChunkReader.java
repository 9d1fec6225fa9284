/*
 * Reads a fixed byte range of a seekable stream into a buffer sized to the whole range. Each
 * readChunk call seeks to the current position, reads at most the remaining bytes, advances, and
 * reports success, end of data or failure in a BufferRecord. The record holds the reader's own
 * buffer, so each call overwrites the bytes returned earlier.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ChunkReader {
    private final ColorSpace2 stream;
    /**
     * Exclusive end of the range. It is never passed during reading because every read is capped
     * at endPosition minus position.
     */
    private final long endPosition;
    private final byte[] buffer;
    private int bytesRead;
    private long position;

    public ChunkReader(ColorSpace2 stream, long position, long length) {

        if (stream == null) {
            throw (new ArgumentNullException("stream"));
        }

        if (length < 0) {
            throw (new ArgumentOutOfRangeException("bytesCount", "Must be positive number."));
        }

        this.stream = stream;
        this.position = position;

        // The buffer covers the whole range, so a single read can fetch all of it if the stream
        // returns that many bytes.
        buffer =
            length == 0
                ? new byte[0]
                : ByteBuffers.allocateBytes(length);
        endPosition = this.position + length;
    }


    /**
     * Example: position 100 and length 50 give an end of 150. If the first call gets 30 bytes,
     * position becomes 130. The next call asks for min(50, 20) = 20 bytes, and a call after that
     * finds 0 required and reports code 1.
     */
    public BufferRecord readChunk() {
        String error = null;
        // 0 = read succeeded, 1 = no more data, 2 = read failed
        int result = 0;
        bytesRead = 0;

        int requiredBytes = (int) MathHelper.min(buffer.length, endPosition - position);
        if (requiredBytes > 0) {
            // Seeks before every read so that other users of the same stream between calls do not
            // shift where this reader continues.
            stream.seek(position, 0);
            // A read that returns 0 or less leaves position unchanged and gives code 2 with a
            // message.
            int readedBytes = stream.read(buffer, 0, requiredBytes);
            if (readedBytes > 0) {
                position += readedBytes;
                bytesRead = readedBytes;
            } else {
                error =
                    StringUtils.concat(new String[]{
                        "Cannot read ",
                        NumberFormatter.formatInt(requiredBytes),
                        " bytes from stream."});
                result = 2;
            }
        } else if (requiredBytes == 0) {
            result = 1;
            error = "There is no more data to read.";
        }

        BufferRecord record = new BufferRecord();
        record.label = error;
        record.size = result;
        record.data = buffer;
        // index carries the count of valid bytes at the front of data. It is 0 for codes 1 and 2.
        record.index = bytesRead;
        return record;
    }
}
