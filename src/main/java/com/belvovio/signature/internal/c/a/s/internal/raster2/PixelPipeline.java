/*
 * Declares one step that takes raw int pixels, a locked region, a target stream and options;
 * implementations decide what reaches the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.loading.ProcessingOptions;
import com.belvovio.signature.internal.c.a.s.internal.regions.PixelRegion;

public interface PixelPipeline {
    void process(int[] raw, PixelRegion lockedRegion, Stream2 targetStream, ProcessingOptions options);
}
