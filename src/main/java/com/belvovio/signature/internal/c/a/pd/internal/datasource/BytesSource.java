/*
 * Wraps a two-dimensional byte array as a value source of the bytes kind: isBytes is the only kind
 * flag that returns true, getValue hands back the array, and the string and output-stream
 * accessors return null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.datasource;

import java.io.OutputStream;

public class BytesSource implements ValueSource {
    private byte[][] bytes;

    /**
     * Stores the caller's array reference without copying it, so later changes to the array show
     * through getValue.
     */
    public BytesSource(byte[][] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final boolean isString() {
        return false;
    }

    @Override
    public final boolean isStream() {
        return false;
    }

    @Override
    public final boolean isText() {
        return false;
    }

    @Override
    public final boolean isBytes() {
        return true;
    }

    @Override
    public final Object getValue() {
        return this.bytes;
    }

    @Override
    public final String getString() {
        return null;
    }

    @Override
    public final OutputStream getOutputStream() {
        return null;
    }
}
