/*
 * Callback that writes a byte array given its source and target pixel formats.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.raster2.PixelFormat2;

public interface ByteBlockWriter {
    void write(byte[] bytes, PixelFormat2 source, PixelFormat2 target);
}
