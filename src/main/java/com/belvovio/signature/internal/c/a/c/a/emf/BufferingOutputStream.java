/*
 * Writes bytes straight to the wrapped stream, or, while buffering is on, collects them in a
 * growable array so the caller can read their count before sending them. EmfOutputStream uses this
 * to measure a record body, write the header, and then release the body with flushBuffer.
 */
package com.belvovio.signature.internal.c.a.c.a.emf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that buffers data before writing to the underlying stream.
 * Enables size measurement of buffered records.
 */
public class BufferingOutputStream extends EmfDataOutputStream {
    private boolean buffering;
    private GrowableByteBuffer buffer = null;

    public BufferingOutputStream(OutputStream out, boolean closeOnRelease) {
        super(out, closeOnRelease);
    }

    /**
     * The buffer is created on the first call and kept afterwards, so switching buffering off and
     * on again does not discard collected bytes.
     */
    public void setBuffering(boolean enable) {
        this.buffering = enable;

        if (this.buffer == null) {
            this.buffer = new GrowableByteBuffer();
        }
    }

    @Override
    public void write(int value) throws IOException {
        if (!this.buffering) {
            super.write(value);
        } else {
            this.buffer.append((byte) value);
        }
    }

    /**
     * Sends the collected bytes and starts an empty buffer, so the next record is measured from
     * zero.
     */
    public void flushBuffer() throws IOException {
        if (this.buffer != null) {
            super.write(this.buffer.getBytes(), 0, this.buffer.size());
            this.buffer = new GrowableByteBuffer();
        }
    }

    public int bufferedSize() {
        // Returns -1 until setBuffering has been called at least once.
        return this.buffer != null ? this.buffer.size() : -1;
    }

    static class GrowableByteBuffer {
        byte[] bytes;
        int length = 0;

        GrowableByteBuffer() {
            this.bytes = new byte[256];
        }

        void append(byte b) {
            if (this.length + 1 > this.bytes.length) {
                // Capacity doubles when full: the 257th byte grows the array from 256 to 512.
                byte[] expanded = new byte[this.bytes.length << 1];
                System.arraycopy(this.bytes, 0, expanded, 0, this.length);
                this.bytes = expanded;
            }

            this.bytes[this.length] = b;
            this.length++;
        }

        int size() {
            return this.length;
        }

        byte[] getBytes() {
            // The array is usually longer than the data; only the first size() bytes are valid.
            return this.bytes;
        }
    }
}
