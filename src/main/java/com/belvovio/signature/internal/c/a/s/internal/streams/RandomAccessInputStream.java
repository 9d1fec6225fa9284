/*
 * Presents a Stream2 as a java.io.InputStream, forwarding reads, skips and close to it and mapping
 * its results onto InputStream conventions.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams;

import com.belvovio.signature.internal.io4.Stream2;

import java.io.InputStream;

/**
 * Adapts a {@code Stream} into a {@code InputStream}.
 */
public final class RandomAccessInputStream extends InputStream {
    Stream2 source;

    public RandomAccessInputStream(Stream2 source) {
        this.source = source;
    }

    @Override
    public int read() {
        return source.readByte();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // A zero-length request returns 0 at once, as InputStream requires, so the 0-to-minus-one
        // mapping below cannot misreport it.
        if (len == 0) {
            return 0;
        }

        int r = source.read(b, off, len);
        // A source read that yields 0 bytes is treated as end of stream and reported as -1.
        if (r == 0) {
            return -1;
        } else {
            return r;
        }
    }

    @Override
    public long skip(long n) {
        // The skipped count is new position minus old, e.g. from position 10 a skip of 5 that
        // lands at 15 returns 5.
        long p = source.getPosition();
        // seek relative to the current position
        return source.seek(n, 1) - p;
    }

    @Override
    public int available() {
        return (int) (source.getLength() - source.getPosition());
    }

    @Override
    public void close() {
        source.close();
    }

    public Stream2 getSource() {
        return source;
    }
}
