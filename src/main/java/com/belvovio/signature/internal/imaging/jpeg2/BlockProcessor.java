/*
 * Declares a single callback that takes a short array with an offset and a stride.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

public interface BlockProcessor {
    void filterBlock(short[] block, int offset, int stride);
}
