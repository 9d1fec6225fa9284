package com.belvovio.signature.utils;

import java.io.ByteArrayOutputStream;

/**
 * An output stream that keeps what is written to it in memory, for reading back with
 * toByteArray. Closing it releases nothing: the bytes stay readable.
 */
public class MemoryOutputStream extends ByteArrayOutputStream {

    public MemoryOutputStream() {
    }

    @Override
    public void close() {
    }
}
