/*
 * Accepts sample blocks from a byte array, through either a coded or a raw path.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public interface ComponentSink {
    void writeBlock(byte[] input, int start, int count, int stride);

    void writeRawBlock(byte[] input, int start, int count, int stride);
}
