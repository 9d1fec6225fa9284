/*
 * Opens a CodecPool over an AsyncStream, with or without a boolean flag, and closes a CodecPool
 * passed back to it.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.CodecPool;

public interface SurfaceWriter {
    CodecPool open(AsyncStream asyncStream, boolean flag);

    CodecPool open(AsyncStream asyncStream);

    void close(CodecPool codecPool);
}
