package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.bitstream.CompressedBitReader;
import com.belvovio.signature.internal.c.a.a.g.compression.ZlibDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Tiff data decoder with ccitt bit decompression.
 */
public class CcittBitDecoder extends AbstractStripReader {
    private final boolean byteAligned;
    private ZlibDecoder decoder;

    /**
     * Create new  instance of decoder.
     *
     * @param applicator   The applicator with tiff data.
     * @param bitsPerPixel The count of bits per pixel.
     * @param bytesPerLine Count of bytes per line.
     * @param opts         Decode parameters.
     * @param byteAligned  Indicates if bit data is byte aligned.
     */
    public CcittBitDecoder(TiffIfd applicator, int bitsPerPixel, int bytesPerLine, ColorScheme opts, boolean byteAligned) {
        super(applicator, bitsPerPixel, bytesPerLine, opts);
        this.byteAligned = byteAligned;
    }

    /**
     * Each call replaces the decoder with a fresh, reset one over the given reader. decodeStrip
     * uses the last one created, so this must run first.
     */
    @Override
    protected void initDecoder(CompressedBitReader input) {
        this.decoder = new ZlibDecoder(input, this.byteAligned);
        this.decoder.reset();
    }

    @Override
    protected SettingsRecord decodeStrip(byte[] data, int height) {
        // Always decompresses from offset 0 of data for the given height.
        return this.decoder.decompress(data, 0, height);
    }
}
