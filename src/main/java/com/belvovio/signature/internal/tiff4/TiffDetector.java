/*
 * Recognizes JPEG 2000 data through Jpeg2000HeaderReader.detectFormat and hands matches to a new
 * TiffLoader, which decodes JPEG 2000.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FactoryProvider;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;
import com.belvovio.signature.internal.jpeg2000.Jpeg2000HeaderReader;

public class TiffDetector implements FactoryProvider {
    @Override
    public long getSize() {
        return 512;
    }

    @Override
    public boolean canCreate(StreamSlice stream, LoadContext loadContext) {
        int[] format = new int[] { 0 };
        // detectFormat writes a format code into the one-element array, but only its boolean
        // result decides the match; TiffLoader detects the format again to get the code.
        boolean isJpeg2000 = Jpeg2000HeaderReader.detectFormat(stream.getBaseStream(), false, format);
        int formatValue = format[0];
        return isJpeg2000;
    }

    @Override
    public Factory getFactory() {
        return new TiffLoader();
    }
}
