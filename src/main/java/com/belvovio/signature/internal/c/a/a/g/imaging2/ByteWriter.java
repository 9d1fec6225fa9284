/*
 * Declares a single operation that writes a byte array along with a capacity argument.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface ByteWriter
{
    void write(byte[] bytes, int capacity);
}
