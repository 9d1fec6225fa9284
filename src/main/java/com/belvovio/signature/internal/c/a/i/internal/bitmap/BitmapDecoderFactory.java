/*
 * Selects the pixel saver for a bitmap header by its bits per pixel, after first rejecting
 * compression modes it cannot handle. Depths 1, 4 and 8 receive the palette. Depths 16, 24 and 32
 * are built without it, and any other depth raises NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.pixelsavers.Bgr24Saver;
import com.belvovio.signature.internal.pixelsavers.Bgra32Saver;
import com.belvovio.signature.internal.pixelsavers.Indexed1BitSaver;
import com.belvovio.signature.internal.pixelsavers.Indexed4BitSaver;
import com.belvovio.signature.internal.pixelsavers.Indexed8BitSaver;
import com.belvovio.signature.internal.pixelsavers.Rgb16Saver;

public final class BitmapDecoderFactory {

    public static BitmapDecoder create(StreamContainer stream, BmpImage2 header, IColorPalette palette) {
        BitmapDecoder result = null;

        long compression = header.getCompression();
        // Compression values 0 and 3 pass directly. Any other value passes only when the header
        // reports itself as palettized or compressed; otherwise it is rejected before a saver is
        // built.
        if (compression != 0 && !header.isPalettized() && compression != 3 && !header.isCompressed()) {
            throw new NotSupportedException("Compression other than RGB, RLE4, Bitfields, RLE8 and DXT1 currently is not supported at the moment.");
        }

        // The depth alone picks the saver class, so each depth maps to exactly one saver
        // regardless of which compression passed the check above.
        switch (header.getBitsPerPixel()) {
            case 1:
                result = new Indexed1BitSaver(header, stream, palette);
                break;
            case 4:
                result = new Indexed4BitSaver(header, stream, palette);
                break;
            case 8:
                result = new Indexed8BitSaver(header, stream, palette);
                break;
            case 16:
                result = new Rgb16Saver(header, stream);
                break;
            case 24:
                result = new Bgr24Saver(header, stream);
                break;
            case 32:
                result = new Bgra32Saver(header, stream);
                break;
            default:
                // The unsupported depth is inserted into the message through the {0} placeholder.
                throw new NotSupportedException(StringFormatter.format("The requested {0} bits count is not supported.", new Object[]{Integer.valueOf(header.getBitsPerPixel())}));
        }
        return result;
    }

    /**
     * The private constructor leaves create as the only entry point.
     */
    private BitmapDecoderFactory() {
    }
}
