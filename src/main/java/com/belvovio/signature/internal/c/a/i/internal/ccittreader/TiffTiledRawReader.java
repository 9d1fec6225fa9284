/*
 * Reads CCITT-compressed TIFF data as raw bytes for a requested region. The constructor builds a
 * bit reader over the image's block offsets and byte counts, finds the block holding the top row
 * of the listed area and creates the decoder matching the compression; readRawRegion decodes a
 * region and maps it through the lookup table.
 */
package com.belvovio.signature.internal.c.a.i.internal.ccittreader;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.rawreader.TiffRawReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.ccittdecoding.CcittDecoderFactory;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittBitReader;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittReferenceRowBuffer;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittRowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;

public class TiffTiledRawReader extends TiffRawReaderBase {

    /**
     * Shared with subclasses, which give it new reference rows before decoding.
     */
    protected final CcittRowDecoder decoder;

    public TiffTiledRawReader(TiffRasterLoader loader, TiffStreamReader streamReader, RawDataSettings settings, IPartialRawDataLoader rawLoader, Rectangle listedArea) {
        super(streamReader, settings, rawLoader, loader);
        int rowsPerBlock = loader.getRowsPerBlock();
        CcittBitReader bitReader = new CcittBitReader(streamReader, loader.getOptions(), loader.getHeight(), loader.getOffsets(), loader.getByteCounts(), rowsPerBlock);
        // Decoding starts from the block that holds the listed area's top row, so the reference
        // row buffer is created with that block index.
        int blockIndex = bitReader.getBlockIndex(listedArea.getY());
        // The final flag is true unless photometric is 1.
        decoder = CcittDecoderFactory.create(loader, bitReader, listedArea, new CcittReferenceRowBuffer(listedArea, loader.getWidth(), blockIndex, loader.getOptions().getPhotometric() != 1));
    }

    @Override
    public long getBlockHeight() {
        // A fixed value, independent of rowsPerBlock.
        return 8L;
    }

    @Override
    protected byte[] readRawRegion(Rectangle area) {
        byte[] pixels = this.decoder.decodeRegion(area);
        TiffColorConverterBase.applyLookupTable(pixels, 0, pixels.length);
        return pixels;
    }
}
