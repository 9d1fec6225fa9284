/*
 * Chooses the BmpImage2 subclass for a BMP header: after checking that the compression is one this
 * package handles, it switches on the bit count and builds the matching codec from the stream,
 * header, load context and, for the indexed counts 1, 4 and 8, the palette. Any other bit count,
 * and any compression code outside 0 to 3 that the header does not report as compressed, raises
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp16Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp1Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp24Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp32Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp4Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp8Codec;
import com.belvovio.signature.internal.imaging.drawing.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Creator of right bitmap image object based on image data
 */
public final class BmpImageFactory {

    /**
     * The 16, 24 and 32 bit codecs take no palette, so the palette argument is unused for them.
     */
    public static BmpImage2 create(
            StreamSlice stream,
            EncoderSettings header,
            Palette palette,
            LoadContext colorSpace) {
        // Codes 0 to 3 always pass; any other code passes only when the header reports itself
        // compressed, so code 5 with isCompressed false is rejected.
        long compression = header.getCompression();
        // RGB, bitfields, RLE8 and RLE4
        if (compression != 0L && compression != 3L &&
                compression != 1L && compression != 2L &&
                !header.isCompressed()) {
            throw new NotSupportedException3(
                    "Compression other than RGB or Bitfields or RLE8 or DXT1 currently is not supported.");
		}

        BmpImage2 image;
		// Counts 1, 4, 8, 16, 24 and 32 are accepted; a 2-bit header, for example, fails in the
		// default case.
		switch (header.getBitCount()) {
            case 1:
                image = new Bpp1Codec(header, stream, palette, colorSpace);
                break;
			case 4:
                image = new Bpp4Codec(header, stream, palette, colorSpace);
                break;
			case 8:
                image = new Bpp8Codec(header, stream, palette, colorSpace);
                break;
			case 16:
                image = new Bpp16Codec(header, stream, colorSpace);
                break;
			case 24:
                image = new Bpp24Codec(header, stream, colorSpace);
                break;
			case 32:
                image = new Bpp32Codec(header, stream, colorSpace);
                break;
			default:
                throw new NotSupportedException3(StringUtils.format("The requested {0} bits count is not supported.",
                        new Object[]{Integer.valueOf(header.getBitCount())}));
		}

        return image;
    }
}
