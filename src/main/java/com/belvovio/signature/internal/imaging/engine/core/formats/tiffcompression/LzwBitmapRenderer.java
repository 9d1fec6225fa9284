/*
 * Decompresses LZW-coded strip or tile data for BitmapRenderer. setFrameInfo builds and
 * initializes a decoder over the frame layout using the stored initial code size, and decodeImage
 * forwards each request to it. setInitialCodeSize must therefore be called before setFrameInfo;
 * the size stays 0 if it is never set.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.decoders.LzwDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class LzwBitmapRenderer extends BitmapRenderer {
    private LzwDecoder decoder;
    private int initialCodeSize;

    public LzwBitmapRenderer(TiffOptions2 tiffConfig, int rowsPerStrip, int tileWidth, LoadContext diagnostics) {
        super(tiffConfig, rowsPerStrip, tileWidth, diagnostics);
    }

    public final void setInitialCodeSize(int value) {
        this.initialCodeSize = value;
    }

    @Override
    public void setFrameInfo(StripTileReader frameLayout) {
        // The code size is read only at this point, so changing it later has no effect on an
        // existing decoder.
        this.decoder = new LzwDecoder(frameLayout, this.initialCodeSize);
        this.decoder.initialize();
    }

    @Override
    public TextStyle decodeImage(ByteBuffer2 buffer, int count) {
        return decoder.decode(buffer, count);
    }
}
