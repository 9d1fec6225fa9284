/*
 * Extends the byte writer with a flush step and a capacity that callers can set.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface BufferedSink extends ByteWriter
{
    void flush();

    void setCapacity(int value);
}
