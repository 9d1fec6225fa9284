package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Represents the contract for classes which reads line of pixels from the stream.
 *
 */
public interface LineReader {
    /**
     * Read line of pixels from the stream.
     * @param componentInfirstItem Information about component.
     */
    void readLine(ColorModel3 componentInfirstItem);

}
