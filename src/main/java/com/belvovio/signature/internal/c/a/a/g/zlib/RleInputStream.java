/*
 * Decodes PackBits-style data back to bytes on demand. A header of 0..127 is followed by header +
 * 1 literal bytes; a header of 128..255 is followed by one byte repeated 257 - header times. The
 * constructor fills a size-byte buffer from the stream, and read decodes from it, calling
 * refillBuffer when it runs dry. When the output fills mid-run, the rest is kept through state,
 * pendingLiteral or repeatValue/repeatCount, and readPending serves it first, so consecutive reads
 * yield one continuous byte sequence.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.core.runtime.errors.common.ProcessingException;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;

public class RleInputStream extends DisposableBase {
    private final StreamSlice stream;
    private final byte[] buffer;
    /**
     * Bytes of the size budget from the start of the current buffer onward; refillBuffer subtracts
     * the buffer it replaces before deciding how much to read.
     */
    private long remaining;
    private int bufferLength;
    private int bufferPosition;
    // 0 - nothing pending, 1 - literal bytes pending, 2 - repeated byte pending
    private int state = 0;
    /**
     * Rest of a literal run that did not fit in the caller's output; readPending serves it from
     * pendingLiteralPosition and drops it once used.
     */
    private byte[] pendingLiteral;
    private int pendingLiteralPosition;
    private byte repeatValue;
    private int repeatCount;
    /**
     * Stream offset just past the last byte loaded into buffer.
     */
    private long streamPosition;

    /**
     * The buffer holds size bytes, so if this first read returns all of them, any later refill
     * finds remaining at 0 and throws.
     */
    public RleInputStream(StreamSlice stream, long size) {
        this.stream = stream;
        this.remaining = size;
        this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocate(Byte.TYPE, size);
        this.bufferLength = stream.read(this.buffer);
        this.streamPosition = stream.getPosition();
    }

    /**
     * Decodes into output[offset..end) and returns the position after the last byte produced, not
     * a count: offset 10 with 5 bytes decoded returns 15. A null output skips bytes instead of
     * copying them, and end is clamped to output.length.
     */
    public int read(byte[] output, int offset, int end) {
        if (output != null) {
            end = MathHelper.min(end, output.length);
        }
        int[] positionHolder = {offset};
        readPending(output, positionHolder, end);
        int position = positionHolder[0];
        // If pending bytes already filled the output, state stays nonzero and no new header is
        // read.
        if (this.state == 0) {
            while (position < end && this.bufferLength > 0) {
                // Once the size budget is used up, refillBuffer throws here, so a request that
                // goes past the decoded length ends in ProcessingException rather than a short
                // return.
                if (this.bufferPosition == this.bufferLength) {
                    refillBuffer();
                }
                byte header = this.buffer[this.bufferPosition];
                this.bufferPosition++;
                int headerValue = header & 255;
                if (headerValue <= 127) {
                    // literal run of headerValue + 1 bytes
                    int literalLeft = headerValue + 1;
                    int pendingIndex = 0;
                    while (literalLeft > 0) {
                        if (this.bufferPosition == this.bufferLength) {
                            refillBuffer();
                        }
                        int chunk = MathHelper.min(MathHelper.min(this.bufferLength - this.bufferPosition, literalLeft), end - position);
                        if (output != null) {
                            for (int n = 0; n < chunk; n++) {
                                int target = position;
                                position++;
                                int source = this.bufferPosition;
                                this.bufferPosition = source + 1;
                                output[target] = this.buffer[source];
                            }
                        } else {
                            position += chunk;
                            this.bufferPosition += chunk;
                        }
                        literalLeft -= chunk;
                        if (literalLeft > 0 && end == position) {
                            // output is full: keep the rest of the literal run for the next read
                            if (pendingIndex == 0) {
                                this.pendingLiteral = new byte[literalLeft];
                                this.pendingLiteralPosition = 0;
                                this.state = 1;
                            }
                            // The loop keeps running with chunk 0 until the whole remainder has
                            // been copied, refilling the buffer as needed, so the next read starts
                            // at a header. A 10-byte literal with room for 4 copies 4 bytes and
                            // stores 6.
                            int saved = MathHelper.min(this.bufferLength - this.bufferPosition, literalLeft);
                            for (int n = pendingIndex; n < saved + pendingIndex; n++) {
                                int source = this.bufferPosition;
                                this.bufferPosition = source + 1;
                                this.pendingLiteral[n] = this.buffer[source];
                            }
                            literalLeft -= saved;
                            pendingIndex = pendingIndex + saved;
                        }
                    }
                } else {
                    // repeated byte run of 257 - headerValue bytes
                    int runLength = 257 - headerValue;
                    // The header may have been the last buffered byte, so the value byte can need
                    // a refill first.
                    if (this.bufferPosition == this.bufferLength) {
                        refillBuffer();
                    }
                    int source = this.bufferPosition;
                    this.bufferPosition = source + 1;
                    byte value = this.buffer[source];
                    int chunk = MathHelper.min(runLength, end - position);
                    if (output != null) {
                        for (int n = 0; n < chunk; n++) {
                            int target = position;
                            position++;
                            output[target] = value;
                        }
                    } else {
                        position += chunk;
                    }
                    int left = runLength - chunk;
                    // Since left > 0 means chunk was limited by end - position, the output is full
                    // here; break leaves the rest for readPending.
                    if (left > 0) {
                        this.repeatValue = value;
                        this.repeatCount = left;
                        this.state = 2;
                        break;
                    }
                }
            }
        }
        return position;
    }

    @Override
    protected void releaseManagedResources() {
        StreamSyncCache.disposeStream(this.stream);
        super.releaseManagedResources();
    }

    /**
     * Serves bytes left over from the previous read before any new header is decoded. The position
     * travels in positionHolder[0] so read sees how far it advanced; state holds one value, so
     * only one kind of pending data exists at a time.
     */
    private void readPending(byte[] output, int[] positionHolder, int end) {
        if (this.state == 1) {
            int chunk = MathHelper.min(end - positionHolder[0], this.pendingLiteral.length - this.pendingLiteralPosition);
            if (output != null) {
                for (int n = 0; n < chunk; n++) {
                    int target = positionHolder[0];
                    positionHolder[0] = target + 1;
                    int source = this.pendingLiteralPosition;
                    this.pendingLiteralPosition = source + 1;
                    output[target] = this.pendingLiteral[source];
                }
            } else {
                positionHolder[0] = positionHolder[0] + chunk;
                this.pendingLiteralPosition += chunk;
            }
            // Dropping the array and setting state 0 lets read decode headers again.
            if (this.pendingLiteral.length - this.pendingLiteralPosition == 0) {
                this.state = 0;
                this.pendingLiteral = null;
            }
            return;
        }
        if (this.state == 2) {
            int chunk = MathHelper.min(end - positionHolder[0], this.repeatCount);
            if (output != null) {
                for (int n = 0; n < chunk; n++) {
                    int target = positionHolder[0];
                    positionHolder[0] = target + 1;
                    output[target] = this.repeatValue;
                }
            } else {
                positionHolder[0] = positionHolder[0] + chunk;
            }
            this.repeatCount -= chunk;
            // At 0 the run is finished, so read can decode headers again.
            if (this.repeatCount == 0) {
                this.state = 0;
            }
        }
    }

    /**
     * Loads the next part of the size budget into buffer from index 0. With size 100 and a first
     * read of 60, remaining becomes 40 and 40 bytes are read.
     */
    private void refillBuffer() {
        this.remaining -= this.bufferLength;
        long toRead = MathHelper.min(this.remaining, this.buffer.length);
        if (toRead <= 0) {
            throw new ProcessingException("The stream has no more data. Possibly the passed data is corrupt.");
        }
        this.bufferPosition = 0;
        // Seeks to where the previous fill ended, so the read continues the same byte sequence
        // even if the stream's position changed in between.
        this.stream.setPosition(this.streamPosition);
        this.bufferLength = this.stream.read(this.buffer, 0, (int) toRead);
        this.streamPosition += this.bufferLength;
        // A short read is treated as corrupt data.
        if (this.bufferLength != toRead) {
            throw new ProcessingException("Read incorrect bytes count. Probably the data is corrupt.");
        }
    }
}
