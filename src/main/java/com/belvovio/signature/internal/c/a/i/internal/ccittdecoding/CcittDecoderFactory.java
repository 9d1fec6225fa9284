/*
 * Picks the CCITT row decoder for a TIFF image or tile from its compression value and, for Fax3,
 * from its T4 option bits. The width passed on is the tile width for tiled images and the image
 * width otherwise, and each decoder receives the same bit reader, row buffer, load options and a
 * clone of the area.
 */
package com.belvovio.signature.internal.c.a.i.internal.ccittdecoding;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittBitReader;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittBitRowBuffer;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittRowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittRleDecoder;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittT4OneDDecoder;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittT4TwoDDecoder;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittT6Decoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public final class CcittDecoderFactory {

    /**
     * Private so that the class is used only through create.
     */
    private CcittDecoderFactory() {
    }

    public static CcittRowDecoder create(TiffRasterLoader loader, CcittBitReader reader, Rectangle area, CcittBitRowBuffer rowBuffer) {
        int width = (loader.isTiled() == true) ? loader.getTileWidth() : loader.getWidth();
        switch (loader.getCompression()) {
            case 2: // CcittRle
                return new CcittRleDecoder(width, reader, rowBuffer, loader.getLoadOptions(), area.Clone());
            case 3: // CcittFax3
                long faxT4 = loader.getOptions().getFaxT4Options();
                // Bit value 2 of the T4 options is the uncompressed-mode flag, which is rejected
                // before any decoder is built.
                if ((faxT4 & 2) == 2) {
                    throw new TiffImageException("Uncompressed mode is not supported for CcittFax3.");
                }
                // Bit value 1 selects two-dimensional coding, e.g. options 1 give the 2D decoder,
                // options 0 the 1D decoder, and options 3 were already rejected above.
                if ((faxT4 & 1) == 1) {
                    return new CcittT4TwoDDecoder(width, reader, rowBuffer, loader.getLoadOptions(), area.Clone());
                } else {
                    return new CcittT4OneDDecoder(width, reader, rowBuffer, loader.getLoadOptions(), area.Clone());
                }
            case 4: // CcittFax4
                return new CcittT6Decoder(width, reader, rowBuffer, loader.getLoadOptions(), area.Clone());
            default:
                // Any other compression fails with its enum name in the message.
                throw new TiffImageException(StringFormatter.concat(new String[]{"The compression ", EnumExtensions.toString(TiffCompressions.class, loader.getCompression()), " is not supported"}));
        }
    }
}
