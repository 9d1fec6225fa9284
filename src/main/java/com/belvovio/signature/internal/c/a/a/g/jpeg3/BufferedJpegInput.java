package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.JpegMarker;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.engine.imaging.core.system.EnumBase;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

/**
 * Input over BelvoVio slice supporting marker detection.
 */
public class BufferedJpegInput implements ByteSource {
    /**
     * Underlying stream slice.
     */
    private final StreamSlice stream;

    // ───────────────────
    // Поля состояния
    // ───────────────────

    protected byte[] buffer;
    protected int bufferPos;
    protected int bytesAvailable;

    private int pendingByte;
    private int streamOffset;
    private int bufferLength;

    private final Object syncLock = new Object();

    /**
     * @return underlying stream slice used for input
     */
    public StreamSlice getStream() {
        return this.stream;
    }

    /**
     * Constructor taking StreamSlice.
     */
    public BufferedJpegInput(StreamSlice stream) {
        // The offset is read under the slice's lock; bufferLength 0 makes the first fill start
        // exactly there.
        synchronized (stream.getSyncRoot()) {
            this.stream = stream;
            this.streamOffset = (int) stream.getPosition();
            this.bufferLength = 0;
        }
        this.buffer = new byte[4096];
    }

    /**
     * Returns the synchronization object for thread-safe access.
     * @return The synchronization object.
     */
    @Override
    public Object getSyncRoot() {
        return this.stream != null ? this.stream.getSyncRoot() : this.syncLock;
    }

    /**
     * Gets the logical position in the stream.
     * @return Current position as absolute byte offset.
     */
    public int getPosition() {
        // This is the absolute offset: the start of the current buffer plus the read position
        // within it.
        return this.streamOffset + this.bufferPos;
    }

    /**
     * Returns the next unconsumed byte (used during marker scan).
     * @return The pending byte or 0 if none.
     */
    public int getPendingByte() {
        return this.pendingByte;
    }

    /**
     * Sets the pending byte to be consumed next.
     * @param pendingByte The value of the byte to hold for possible re-read.
     */
    public void setPendingByte(int pendingByte) {
        this.pendingByte = pendingByte;
    }

    /**
     * Skips bytes in stream. If current buffered stream contains requested count of bytes, then just changes buffer Position.
     *
     * @param count A count of bytes to be dropped.
     */
    public void skip(int count) {
        if (count > 0) {
            // Whole buffers are consumed until the remainder fits. At end of input it returns
            // without moving the position.
            while (count > this.bytesAvailable) {
                count -= this.bytesAvailable;
                if (!this.fillBuffer()) {
                    return;
                }
            }
        }

        this.bufferPos += count;
        this.bytesAvailable -= count;
    }

    /**
     * Indicates whether more input is available.
     * @return True if there is unread input.
     */
    public boolean hasMore() {
        return this.bytesAvailable != 0 || this.fillBuffer();
    }

    public boolean fillBuffer() {
        synchronized (this.stream.getSyncRoot()) {
            // The position is set explicitly because the slice is shared and others may have moved
            // it. streamOffset tracks the start of the buffer about to be read.
            this.streamOffset += this.bufferLength;
            this.stream.setPosition(this.streamOffset);
            this.bufferLength = this.stream.read(this.buffer, 0, 4096);
        }

        // At end of input only bytesAvailable is cleared; bufferPos keeps its old value.
        if (this.bufferLength <= 0) {
            this.bytesAvailable = 0;
            return false;
        } else {
            this.bytesAvailable = this.bufferLength;
            this.bufferPos = 0;
            return true;
        }
    }

    /**
     * Reads a 16-bit unsigned integer.
     * @param value Output array where result is stored.
     * @return True if both bytes were read.
     */
    public boolean readUInt16(int[] value) {
        if (!this.hasMore()) {
            value[0] = 0;
            return false;
        }

        --this.bytesAvailable;
        // Big-endian: bytes 0x12 0x34 give 0x1234. If the second byte is missing, the result holds
        // only the high byte and false is returned.
        value[0] = (this.buffer[this.bufferPos++] & 0xFF) << 8;

        if (!this.hasMore()) {
            return false;
        }

        --this.bytesAvailable;
        value[0] |= this.buffer[this.bufferPos++] & 0xFF;
        return true;
    }

    /**
     * Reads a byte as unsigned 8-bit integer.
     * @param value Output array where result is stored.
     * @return True if the byte was read successfully.
     */
    public boolean readByte(int[] value) {
        if (!this.hasMore()) {
            value[0] = 0;
            return false;
        }

        --this.bytesAvailable;
        value[0] = this.buffer[this.bufferPos++] & 0xFF;
        return true;
    }

    public int read(byte[] target, int startIndex, int len) {
        // Returns 0 at end of input, or the partial count if the input ends mid-copy.
        if (this.bytesAvailable == 0 && !this.fillBuffer()) {
            return 0;
        } else {
            int remaining = len;

            while (remaining > this.bytesAvailable) {
                System.arraycopy(this.buffer, this.bufferPos, target, startIndex, this.bytesAvailable);
                startIndex += this.bytesAvailable;
                remaining -= this.bytesAvailable;
                if (!this.fillBuffer()) {
                    return len - remaining;
                }
            }

            System.arraycopy(this.buffer, this.bufferPos, target, startIndex, remaining);
            this.bufferPos += remaining;
            this.bytesAvailable -= remaining;
            return len;
        }
    }

    public byte readMarker() {
        // First, use any pending byte
        if (this.pendingByte != 0) {
            byte marker = (byte)this.pendingByte;
            this.pendingByte = 0;
            return marker;
        } else if (!this.hasMore()) {
            // end-of-image marker (0xD9)
            return -39;
        } else {
            int current = 0;
            int[] result = new int[]{0};
            boolean error = !this.readByte(result);
            current = result[0];

            if (error) {
                // 1 is returned both for a read failure and for an unrecognized marker code.
                return 1;
            } else {
                // Step 1: find first 0xFF
                while (current != 0xFF) {
                    error = !this.readByte(result);
                    current = result[0];
                    if (error) {
                        return 1;
                    }
                }

                // Step 2: skip any repeated FF
                do {
                    error = !this.readByte(result);
                    current = result[0];
                    if (error) {
                        return 1;
                    }
                } while (current == 0xFF);

                // Step 3: return known marker or fallback to error
                if (EnumBase.isDefined(TypeUtils.getValues(JpegMarker.class), (byte) current)) {
                    return (byte) current;
                } else {
                    return 1; // Treat as unknown/custom marker
                }
            }
        }
    }

    public void rewind() {
        synchronized (this.stream.getSyncRoot()) {
            this.stream.seekBegin();
            // Rewinding returns to offset 0 of the slice, not to the offset captured in the
            // constructor.
            this.streamOffset = 0;
            this.bufferLength = 0;
        }

        this.bytesAvailable = this.bufferPos = 0;
    }
}
