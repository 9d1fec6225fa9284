/*
 * Declares a codec contract: whole-array transform, ranged processing with a mode, flushing and
 * table access.
 */
package com.belvovio.signature.internal.c.a.a.g.codec2;

public interface BlockCodec
{
    byte[] transform(byte[] data, int[] info);

    void process(byte[] data, int offset, int length, int mode);

    void flush();

    int[] getTable();
}
