/*
 * Picks the concrete CCITT decoder from the raster's compression value. The decoder is built with
 * the given reader, run buffer, the raster's data source and a copy of the bounds. The width
 * passed to it is the tile width for tiled rasters and the full image width otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.tiff.constants.CompressionType2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.common.impl.raster.RasterInfo;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.imaging.engine.common.shared.exceptions.ImageException;
import com.belvovio.signature.internal.imaging.engine.common.util.ClassNames;

/**
 * Factory to create correct decoders.
 */
public final class DecoderFactory {
    /**
     * Compression 2 maps to HuffmanDecoder and 4 to Group4Decoder. Compression 3 maps to one of
     * two Group 3 decoders, chosen by option flags. Any other value throws ImageException with the
     * compression's name.
     */
    public static CcittDecoder createDecoder(RasterInfo rasterInfo, StripTileReader reader, Rectangle2 bounds, RunSource buffer) {
        CcittDecoder decoder = null;
        int width = rasterInfo.isTiled() ? rasterInfo.getTileWidth() : rasterInfo.getWidth();
        switch (rasterInfo.getCompression()) {
            case 2:
                decoder = new HuffmanDecoder(width, reader, buffer, rasterInfo.getDataSource(), bounds.copy());
                break;
            case 3:
                long optionFlags = rasterInfo.getOptions().getFlags();
                // If option bit 2 is set, the strip is rejected before any decoder is built.
                if ((optionFlags & 2) == 2) {
                    throw new ImageException("Uncompressed mode is not supported for CcittFax3.");
                }

                // Option bit 1 selects the decoder that reads a tag bit per row and mixes 1D and
                // 2D rows; without it every row is decoded 1D. For example, flags 1 give
                // Group3TwoDDecoder, flags 0 give Group3Decoder, and flags 3 throw at the check
                // above.
                if ((optionFlags & 1) == 1) {
                    decoder = new Group3TwoDDecoder(width, reader, buffer, rasterInfo.getDataSource(), bounds.copy());
                } else {
                    decoder = new Group3Decoder(width, reader, buffer, rasterInfo.getDataSource(), bounds.copy());
                }
                break;
            case 4:
                decoder = new Group4Decoder(width, reader, buffer, rasterInfo.getDataSource(), bounds.copy());
                break;
            default:
                throw new ImageException(StringUtils.concat(new String[]{"The compression ", ClassNames.toString(CompressionType2.class, rasterInfo.getCompression()), " is not supported"}));
        }

        return decoder;
    }
}
