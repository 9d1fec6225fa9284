/*
 * Extends ByteWriter with a flush step and a setter for an int mode.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface FlushableWriter extends ByteWriter {
    void flush();

    void setMode(int integer);
}
