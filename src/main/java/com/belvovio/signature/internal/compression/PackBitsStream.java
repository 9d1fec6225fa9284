package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.StreamCache;

/**
 * Implements a stream reader that unpacks PackBits-encoded data from
 * the original input stream.
 */
class PackBitsStream extends DisposableBase {
    /**
     * PackBits decoding. A header of 0–127 copies header+1 literal bytes; a header of 128–255
     * repeats the next byte 257−header times. Output that does not fit is carried into the next
     * read.
     */
    private long remaining;
    private final OffsetStream stream;
    private final byte[] data;

    /**
     * Gets the stream.
     *
     * @return The stream.
     */
    public final OffsetStream getStream() {
        return stream;
    }



    /**
     * Initializes a new instance of the {@link PackBitsStream} class.
     *
     * @param stream The wrapped stream.
     * @param remaining The remaining count.
     */
    public PackBitsStream(OffsetStream stream, long remaining) {
        this.stream = stream;
        this.remaining = remaining;

        // The buffer is sized to the whole remaining input, which is cast to int.
        this.data = AllocatorFactory.get(0).create((int) remaining);
        // If this first read returns 0, read's main loop never runs.
        chunkLength = stream.read(data);
        streamPos = stream.getPosition();
    }

    private int chunkLength;
    private int chunkPos;
    private long streamPos;
    public final int getChunkPos() {
        return chunkPos;
    }

    public final void setChunkPos(int value) {
        chunkPos = value;
    }

    /**
     * Output that did not fit in one call is kept here and delivered first by the next call.
     */
    private int state = 0; // 0 - decoding block, 1 - copy from pending, 2 - repeat value
    private byte[] pending;
    private int pendingPos;
    private byte repeatValue;
    private int repeatCount;

    /**
     * Reads the specified buffer unpacking data.
     *
     * @param buffer The buffer.
     * @param offset The offset.
     * @param count The count.
     *
     * @return The number of actually read bytes.
     */
    public final int read(byte[] buffer, int offset, int count) {
        // count acts as an end position in buffer, not as a length after offset. Example: offset
        // 10 and count 100 fill indices 10–99, and the method returns the final offset rather than
        // the number of bytes read.
        count = MathUtil.min(count, buffer.length);

        int[] iPos = {offset};

        // Leftover literal or repeat output from the previous call is drained before any new
        // header is read.
        this.copyPending(buffer, (iPos), count);
        offset = iPos[0];

         // Switched to copying the pending data.
        //
        if (state != 0) {
            // Pending output still remains, so the buffer is already full.
            return offset;
        }

        // Main loop
        //
        while (offset < count && chunkLength > 0) {
            // The header and the bytes after it may lie past the current chunk. fillChunk throws
            // FormatException2 once the input is used up.
            if (this.chunkPos == this.chunkLength) {
                this.fillChunk();
            }

            byte chunkHeader = this.data[this.chunkPos++];

            // Example: header 0xFE (254) repeats the next byte 3 times, while header 0x02 copies
            // the next 3 bytes.
            if ((chunkHeader & 0xFF) > 127) {
                // Read run-length packet
                //
                int chunkCount = (257 - (chunkHeader & 0xFF));
                if (this.chunkPos == this.chunkLength) {
                    this.fillChunk();
                }

                // Fill in the buffer
                //
                byte chunkContent = this.data[this.chunkPos++];

                int fillCount = MathUtil.min(chunkCount, (count - offset));
                for (int i = 0; i < fillCount; i++) {
                    buffer[offset++] = chunkContent;
                }

                // The rest of the run is kept as repeatValue and repeatCount, to be emitted at the
                // start of the next read.
                if ((chunkCount - fillCount) > 0) {
                    // Fill in the pending
                    //
                    repeatValue = chunkContent;
                    repeatCount = (chunkCount - fillCount);
                    state = 2; // repeat mode.

                    return offset;
                }
            } else {
                // Read literal packet
                //
                int chunkCount = (chunkHeader & 0xFF) + 1;

                // The next part of the value array to be filled.
                // Starts from 0. Relative value.
                int valueCount = 0;
                // The loop runs until the whole literal packet is consumed, refilling the chunk
                // whenever a packet crosses a chunk boundary.
                while (chunkCount > 0) {
                    if (this.chunkPos == this.chunkLength) {
                        this.fillChunk();
                    }

                    int readCount = MathUtil.min(chunkLength - chunkPos, chunkCount);
                    readCount = MathUtil.min(readCount, (count - offset));

                    for (int i = 0; i < readCount; i++) {
                        buffer[offset++] = this.data[this.chunkPos++];
                    }

                    // Update chunk size.
                    chunkCount -= readCount;

                    // Update pending size.
                    if (chunkCount > 0 && count == offset) {
                        // Fill in the pending
                        //
                        if (valueCount == 0) {
                            // Init pending.
                            this.pending = new byte[chunkCount];
                            // pending is sized to the rest of the packet. Later passes append at
                            // valueCount until all of it is saved.
                            this.pendingPos = 0;
                            this.state = 1;
                        }

                        // Only the bytes left in this chunk are saved now; the outer loop refills
                        // the chunk for the rest.
                        readCount = MathUtil.min(chunkLength - chunkPos, chunkCount);
                        for (int i = valueCount; i < readCount + valueCount; i++) {
                            this.pending[i] = this.data[this.chunkPos++];
                        }

                        chunkCount -= readCount;
                        valueCount += readCount;
                    }
                }
            }
        }

        return offset;
    }

    /**
     * Copies last data.
     *
     * @param buffer The buffer.
     * @param offset The offset.
     * @param count The count.
     */
    private void copyPending(byte[] buffer, int[] offset, int count) {
        // Copies as much pending output as fits between offset and count, and advances offset in
        // place.
        if (state == 1) {
            int copyCount = MathUtil.min(count - offset[0], (pending.length - pendingPos));

            for (int i = 0; i < copyCount; i++) {
                buffer[offset[0]++] = pending[pendingPos++];
            }

            // state returns to 0 only once every pending byte has been delivered.
            if ((pending.length - this.pendingPos) == 0) {
                // Empty pending.
                state = 0;
                pending = null;
            }
        } else if (state == 2) {
            // Read repeat packet
            //

            // fill in the buffer
            int copyCount = MathUtil.min(count - offset[0], repeatCount);
            for (int i = 0; i < copyCount; i++) {
                buffer[offset[0]++] = repeatValue;
            }

            repeatCount -= copyCount;
            if (repeatCount == 0) {
                state = 0;
            }
        }
    }

    private void fillChunk() {
        // remaining tracks input not yet loaded. The chunk just consumed is subtracted before the
        // next one is sized.
        this.remaining -= this.chunkLength;

        long fillSize = MathUtil.min(this.remaining, DotNetArray.wrap(this.data).getLength());
        if (fillSize <= 0) {
            throw new FormatException2("The stream has no more data. Possibly the passed data is corrupt.");
        }

        this.chunkPos = 0;
        // The stream may have been moved by others, so the read resumes from this reader's own
        // saved position.
        this.stream.setPosition(this.streamPos);

        this.chunkLength = this.stream.read(this.data, 0, (int) fillSize);
        this.streamPos += this.chunkLength;

        // A short read of the stream throws, even when some bytes were returned.
        if (this.chunkLength != fillSize) {
            throw new FormatException2("Read incorrect bytes count. Probably the data is corrupt.");
        }
    }

    /**
     *  Resets the chunk reader position.
     */
    public final void reset() {
        // Only the position in the current chunk is rewound. state, pending output and the stream
        // position are unchanged.
        this.chunkPos = 0;
    }

    /**
     * Releases the stream and performs other cleanup operations.
     */
    @Override
    protected void h() {
        ((StreamCache) StreamCache.getInstance()).releaseImage(this.stream);

        super.h();
    }
}
