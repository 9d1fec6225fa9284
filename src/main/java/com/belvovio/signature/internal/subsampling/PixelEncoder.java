/*
 * Contract for packing interleaved pixels into stored bytes, with size queries.
 */
package com.belvovio.signature.internal.subsampling;

public interface PixelEncoder
    {
        int getSize();

        long getByteLength();

        byte[] encode(byte[] data);
    }
