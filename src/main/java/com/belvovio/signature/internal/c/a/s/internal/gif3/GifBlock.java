/*
 * Contract for a GIF data block that serializes itself onto a given stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.io4.Stream2;

public interface GifBlock {
    void writeBlock(Stream2 stream2);
}
