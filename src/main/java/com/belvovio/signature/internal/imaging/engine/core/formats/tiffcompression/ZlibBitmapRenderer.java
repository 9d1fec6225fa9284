/*
 * Inflates zlib-compressed strip or tile data for BitmapRenderer. setFrameInfo creates a decoder
 * over the frame layout with a checksum flag fixed at construction, and decodeImage decodes into
 * the buffer from index 0. The load context's mode decides, for each call, whether the cache flag
 * is passed.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.zlib.ZlibDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class ZlibBitmapRenderer extends BitmapRenderer {
    private ZlibDecoder decoder;
    private final boolean checksumEnabled;
    /**
     * This is the same context passed to the base class as diagnostics; it is kept here so
     * decodeImage can read its mode.
     */
    private final LoadContext loadContext;

    public ZlibBitmapRenderer(TiffOptions2 tiffConfig, int rowsPerStrip, int tileWidth, LoadContext diagnostics, boolean enableChecksum) {
        super(tiffConfig, rowsPerStrip, tileWidth, diagnostics);
        checksumEnabled = enableChecksum;
        loadContext = diagnostics;
    }

    @Override
    public void setFrameInfo(StripTileReader frameLayout) {
        this.decoder = new ZlibDecoder(frameLayout, checksumEnabled);
    }

    @Override
    public TextStyle decodeImage(ByteBuffer2 buffer, int count) {
        // The flag is true only when a context exists and its mode is 0; a null context leaves it
        // false.
        boolean isCacheEnabled = false;
        if (loadContext != null) {
            isCacheEnabled = loadContext.getMode() == 0;
        }

        return decoder.decode(buffer, 0, count, isCacheEnabled);
    }
}
