/*
 * Presents a Stream2 as a java.io.OutputStream, forwarding single bytes, byte ranges and close
 * directly to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams;

import com.belvovio.signature.internal.io4.Stream2;

import java.io.OutputStream;

/**
 * Adapts a {@code Stream} into a {@code OutputStream}.
 */
public final class RandomAccessOutputStream extends OutputStream {
    Stream2 sink;

    public RandomAccessOutputStream(Stream2 sink) {
        this.sink = sink;
    }

    @Override
    public void write(int b) {
        // The byte cast keeps the low 8 bits, as OutputStream.write(int) specifies, so 256 writes
        // 0.
        sink.writeByte((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        sink.write(b, off, len);
    }

    @Override
    public void close() {
        sink.close();
    }
}
