package com.belvovio.signature.internal.imaging.core.common.codec.reading;

// decode a sequence of bytes into a string value
public interface BufferDecoder
{
    /**
     * The text goes out through result[0]; false means the data could not be decoded.
     */
    boolean decode(byte[] data, String[] result);
}
