package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that can be used to write to the memory buffers.
 */
public class MemoryOutputStream extends OutputStream {
    private ByteBuffer2 buffer;
    /**
     * Creates a new instance of MemoryOutputStream.
     */
    public MemoryOutputStream() {
        this.buffer = new ByteBuffer2();
    }
    MemoryOutputStream(ByteBuffer2 buffer) {
        this.buffer = buffer;
    }
    /**
     * Writes a byte to the buffer.
     * @param value The byte to write to the buffer.
     */
    @Override
    public void write(int value) throws IOException {
        try {
            // Only the low 8 bits are kept: 0x1FF is written as 0xFF.
            buffer.writeByte((byte)(value & 255));
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    /**
     * Writes a sequence of bytes to the buffer.
     * @param buf The buffer that contains the data to write.
     */
    @Override
    public void write(byte[] buf) throws IOException {
        try {
            buffer.write(buf, 0, buf.length);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    /**
     * Writes a sequence of bytes to the buffer.
     * @param buf The buffer that contains the data to write.
     * @param offset The start position within the source buffer.
     * @param count The number of bytes to write.
     */
    @Override
    public void write(byte[] buf, int offset, int count) throws IOException {
        try {
            buffer.write(buf, offset, count);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    /**
     * Flushes the underlying buffer.
     */
    @Override
    public void flush() throws IOException {
        try {
            buffer.flush();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    /**
     * Moves the buffer position back to the start.
     */
    @Override
    public void close() throws IOException {
        // Closing only rewinds the position; the buffer keeps its contents.
        try {
            buffer.setPosition(0L);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    public byte[] getByteArray() {
        return buffer.toByteArray();
    }
}
