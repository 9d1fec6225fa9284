/*
 * Decodes strip data by handing the strip reader to a ZlibDecoder and letting it fill each
 * requested buffer; initialize must run before decodeBlock, because the decoder field stays null
 * until then.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.compression.ZlibDecoder;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.Settings;
import com.belvovio.signature.internal.lzw.StripReader;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class TiffDeflateImage extends TiffStripImageBase {
    private ZlibDecoder decoder;
    /**
     * Handed to the ZlibDecoder unchanged when initialize builds it.
     */
    private final boolean checkAdler;

    public TiffDeflateImage(TiffOptions2 ifd, int samplesPerPixel, int bpp, FillSettings stream, boolean checkAdler) {
        super(ifd, samplesPerPixel, bpp, stream);
        this.checkAdler = checkAdler;
    }

    @Override
    protected void initialize(StripReader s) {
        this.decoder = new ZlibDecoder(s, checkAdler);
    }

    @Override
    protected Settings decodeBlock(byte[] bytes, int index) {
        // Always passes 0 as the start position in bytes, with index as the third argument.
        return this.decoder.decode(bytes, 0, index);
    }
}
