/*
 * Recognizes JPEG data that also holds a start-of-scan marker and hands such streams to a new
 * JpegLoader.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;

public class CompositeDetector implements FactoryProvider {
    @Override
    public long getSize() {
        return 8;
    }

    @Override
    public boolean canCreate(StreamSlice stream, LoadContext context) {
        // The && short-circuits, so the start-of-scan search runs only once the JPEG check has
        // passed.
        return JpegLoader.isJpeg(stream) && JpegLoader.hasStartOfScan(stream);
    }

    @Override
    public Factory getFactory() {
        return new JpegLoader();
    }
}
