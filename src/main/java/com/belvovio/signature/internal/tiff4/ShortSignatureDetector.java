/*
 * Recognizes BMP streams through EncoderSettings.isBmp and hands matches to a new
 * IndexedImageLoader, which reads the BMP header and colour table.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;

public class ShortSignatureDetector implements FactoryProvider {
    @Override
    public long getSize() {
        return 2;
    }

    @Override
    public boolean canCreate(StreamSlice stream, LoadContext loadContext) {
        return EncoderSettings.isBmp(stream);
    }

    @Override
    public Factory getFactory() {
        return new IndexedImageLoader();
    }
}
