/*
 * Recognizes GIF streams by whether a GIF header can be read and hands matches to a new GifLoader.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHeader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;

public class GifDetector implements FactoryProvider {

    @Override
    public long getSize() {
        return 4;
    }

    @Override
    public boolean canCreate(StreamSlice stream, LoadContext loadContext) {
        // Any non-null header counts as a match; the detector reads with flag true, whereas
        // GifLoader reads the same header with false.
        return GifHeader.read(stream, true) != null;
    }

    @Override
    public Factory getFactory() {
        return new GifLoader();
    }
}
