package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Represents the interface for decoders that return estimate of encoded and decoded lengths of
 * the line in bytes.
 *
 */

public interface StreamCodec extends LineReader {

    /**
     * Measures the encoded length of data.
     * @param line the line to calculate length of.
     * @return The length, in bytes, of encoded data.
     */
    long measureEncoded(ColorModel3 line);

    /**
     * Measures the decoded length of data.
     * @param line the line to calculate length of.
     * @return The length, in bytes, of decoded data.
     */
    long measureDecoded(ColorModel3 line);

    /**
     * Gets the length of the scan line.
     */
    long getMaxLength();
}
