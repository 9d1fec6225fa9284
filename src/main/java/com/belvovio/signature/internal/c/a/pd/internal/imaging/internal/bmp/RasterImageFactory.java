/*
 * Picks the Entity2 subclass for a BMP header by its bit count, after rejecting compression codes
 * it cannot decode. Only the 1, 4 and 8-bit indexed images receive the palette; the 16, 24 and
 * 32-bit images get the stream, data and options.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Indexed1BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Indexed4BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Indexed8BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Rgb16BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Rgb24BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Rgb32BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;

/**
 * Factory to create raster images.
 */
public final class RasterImageFactory {
    /**
     * Private, so the class is used only through its static method.
     */
    private RasterImageFactory() {

    }

    /**
     * Factory method to create bitmap image.
     *
     * @param stream
     *            The stream.
     * @param data
     *            The image data.
     * @param palette
     *            The color palette of image.
     * @param colorPalette
     *            The options used when loading pixels.
     * @return Instance of the bitmap.
     */
    public static Entity2 createImage(DataWriter stream, EntityData data, ImagePalette palette, DecodeOptions colorPalette) {
        long compression = data.getCompression();
        // RGB (0), bitfields (3), RLE8 (1) and RLE4 (2)
        if ((compression != 0L) && (compression != 3L) && (compression != 1L) && (compression != 2L) && !data.isCompressed()) {
            throw new NotSupportedException("Compression other than RGB or Bitfields or RLE8 or DXT1 currently is not supported.");
        }

        Entity2 result;

        // The bit count is compared unmasked; 1, 4, 8, 16, 24 and 32 each create an image.
        switch (data.getBitCount()) {
        // BPP1
        case 1:
            result = new Indexed1BppImage(data, stream, palette, colorPalette);
            break;

        // BPP4
        case 4:
            result = new Indexed4BppImage(data, stream, palette, colorPalette);
            break;

        // BPP8
        case 8:
            result = new Indexed8BppImage(data, stream, palette, colorPalette);
            break;

        // BPP16
        case 16:
            result = new Rgb16BppImage(data, stream, colorPalette);
            break;

        // BPP24
        case 24:
            result = new Rgb24BppImage(data, stream, colorPalette);
            break;

        case 32:
            result = new Rgb32BppImage(data, stream, colorPalette);
            break;

        default:
            // Any other bit count, including 2, raises NotSupportedException naming the value.
            throw new NotSupportedException(StringFormatter.format("The requested {0} bits count is not supported.", new Object[] { Integer.valueOf(data.getBitCount()) }));
        }

        return result;
    }
}
