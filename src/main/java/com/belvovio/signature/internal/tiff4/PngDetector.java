/*
 * Recognizes PNG streams by their eight-byte signature and hands matches to a new PngLoader.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;

public class PngDetector implements FactoryProvider {
    @Override
    public long getSize() {
        return 16;
    }

    @Override
    public boolean canCreate(StreamSlice stream, LoadContext loadContext) {
        // matchesSignature reads from the current position and advances the stream;
        // PngLoader.create rewinds before checking again.
        return PngLoader.matchesSignature(stream);
    }

    @Override
    public Factory getFactory() {
        return new PngLoader();
    }
}
