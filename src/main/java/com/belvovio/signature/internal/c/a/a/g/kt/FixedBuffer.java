/*
 * Gathers bytes into an array whose size is fixed at construction. feedTo and append both write at
 * one shared position, so the array fills from front to back. Each call first checks that the
 * array is not full and that the new bytes fit. It throws UnsupportedFormatException if either
 * check fails, otherwise it advances the position and reports whether the array is now exactly
 * full. getData returns the backing array itself, even while it is only partly filled.
 */
package com.belvovio.signature.internal.c.a.a.g.kt;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.DataReader;

public final class FixedBuffer {
    private final byte[] buffer;
    /**
     * Index where the next feedTo or append writes.
     */
    private int position;

    public FixedBuffer(int size) {
        this.buffer = new byte[size];
        this.position = 0;
    }

    public byte[] getData() {
        return this.buffer;
    }

    // Returns true once the buffer has been filled completely.
    public boolean feedTo(int count, DataReader reader) {
        // A zero-size buffer fails here on its first call, because position 0 already equals its
        // length.
        if (this.position >= this.buffer.length) {
            throw new UnsupportedFormatException("Buffer is filled yet.");
        } else if (this.position + count > this.buffer.length) {
            throw new UnsupportedFormatException("Too much data.");
        } else {
            reader.read(this.buffer, this.position, count);
            this.position += count;
            return this.position == this.buffer.length;
        }
    }

    public boolean append(byte[] partial) {
        if (partial == null) {
            throw new ArgumentException2("The partial can not be null");
        } else {
            // The full length of partial is copied, so an empty array leaves the position
            // unchanged.
            int length = partial.length;
            if (this.position >= this.buffer.length) {
                throw new UnsupportedFormatException("Buffer is filled yet.");
            } else if (this.position + length > this.buffer.length) {
                throw new UnsupportedFormatException("Too much data.");
            } else {
                System.arraycopy(partial, 0, this.buffer, this.position, partial.length);
                this.position += length;
                return this.position == this.buffer.length;
            }
        }
    }
}
