/*
 * Decodes LZW-compressed TIFF strips or tiles by handing each block to an LzwBitReader built over
 * the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.lzw.LzwBitReader;
import com.belvovio.signature.internal.c.a.s.internal.tiff2.StripTileReader;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.SettingsState;

public class TileImageReader extends TiffRasterLoader {
    private int bufferSize;
    private LzwBitReader decoder;

    public TileImageReader(TiffOptions2 options, int planeIndex, int pixelsPerLine, OptionsSource keeper) {
        super(options, planeIndex, pixelsPerLine, keeper);
    }

    /**
     * This must be set before initialize, because the size is read only when the reader is
     * constructed.
     */
    public final void setBufferSize(int value) {
        this.bufferSize = value;
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.ccitt.TiffRasterLoader
    protected void initialize(StripTileReader streamProvider) {
        this.decoder = new LzwBitReader(streamProvider, this.bufferSize);
        // Each initialize builds a fresh reader and resets it, so no decoding state carries over
        // from an earlier stream.
        this.decoder.reset();
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.ccitt.TiffRasterLoader
    protected SettingsState decodeBlock(byte[] buffer, int i) {
        return this.decoder.decodeBlock(buffer, i);
    }
}
