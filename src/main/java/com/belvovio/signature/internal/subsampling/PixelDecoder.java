/*
 * Contract for turning stored pixel bytes back into interleaved pixels, with size queries.
 */
package com.belvovio.signature.internal.subsampling;

public interface PixelDecoder
    {
        int getSize();

        long getByteLength();

        byte[] decode(byte[] data);
    }
