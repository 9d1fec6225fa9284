/*
 * Callback that writes a byte array together with one int argument.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface ByteWriter {
    void write(byte[] bytes, int integer);
}
