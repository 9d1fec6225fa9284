/*
 * Picks and builds the strip decoder for a CCITT-style compressed strip. It reads the compression
 * and, for Group 3, the T4 option bits from the renderer, then hands every decoder the same column
 * count, stream, destination block, decode options and its own clone of the crop area. Values it
 * does not handle end in a CodedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.tiff.TiffOptions;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.util.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.PixelRenderer;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

public final class CcittDecoderFactory {
    private CcittDecoderFactory() {
    }

    /**
     * Returns a new decoder on every call and holds no state. Compression 4 gives the Group 4
     * decoder, 3 gives a 1D or mixed decoder chosen by the T4 bits, and 2 gives the run-length
     * decoder.
     */
    public static CcittStripDecoder create(PixelRenderer reader, TiffStripState stream, Rectangle2 cropArea, ColorSpaceBlock fb) {
        // In a tiled image a row of coded data spans one tile, so the tile width, not the image
        // width, is the row length that every decoder uses.
        int columns = reader.isTiled() ? reader.getTileWidth() : reader.getWidth();
        switch (reader.getCompression()) {
            case 4: //Group4
                return new Group4Decoder(columns, stream, fb, reader.getDecodeOptions(), cropArea.Clone());
            case 3: //Group3
            {
                long tfm = reader.getTiffOptions().getT4Options();

                // The uncompressed-mode check comes before the 2D check, so options value 3 (both
                // bits set) throws rather than building a mixed decoder.
                if ((tfm & 2L) == 2L) {
                    throw new CodedException("Uncompressed mode is not supported for CcittFax3.");
                }

                // 2D coding enabled: use the mixed decoder, else the 1D one
                if ((tfm & 1L) == 1L) {
                    return new MixedDimensionalDecoder(columns, stream, fb, reader.getDecodeOptions(), cropArea.Clone());
                }

                return new OneDimensionalDecoder(columns, stream, fb, reader.getDecodeOptions(), cropArea.Clone());
            }
            case 2: //Rle decoding
                return new RunLengthDecoder(columns, stream, fb, reader.getDecodeOptions(), cropArea.Clone());
            default:
                // The message names the compression through the TiffOptions type, so the error
                // shows its name rather than only the number.
                throw new CodedException(StringUtils.concat(new String[]{"The compression ", TypeUtils.getName(TiffOptions.class, reader.getCompression()), " is not supported"}));
        }
    }
}
