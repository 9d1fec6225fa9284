/*
 * Declares a positioned buffer with length and data queries, cursor moves through seek, rewind and
 * reset, and write or append calls that each have a variant taking a mode string.
 */
package com.belvovio.signature.internal.dom;

public interface Buffer
{
    long getLength();

    Object getData();

    void flush();

    void seek(int position);

    void rewind();

    void reset();

    void write(Object value, String name);

    void writeWithMode(Object value, String name, String mode);

    void append(Object value, String name);

    void appendWithMode(Object value, String name, String mode);
}
