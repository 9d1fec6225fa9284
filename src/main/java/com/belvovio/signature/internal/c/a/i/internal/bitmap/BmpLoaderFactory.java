/*
 * Picks the pixel loader for a BMP header. Compression codes 0 to 3 are accepted, and any other
 * code only when the header reports itself compressed. The loader is then chosen by bits per
 * pixel, with the palette passed only to the 1-, 4- and 8-bit indexed loaders. Any other depth
 * throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.pixelloaders.Indexed1BitLoader;
import com.belvovio.signature.internal.pixelloaders.Indexed8BitLoader;

/**
 * Holds only the static create method; the private constructor stops instantiation.
 */
public final class BmpLoaderFactory {
    private BmpLoaderFactory() {
    }

    public static BmpRasterLoader create(StreamContainer streamContainer, BmpImage2 header, IColorPalette colorPalette, LoadOptions loadOptions) {
        // For example, compression 1 with 8 bits per pixel passes and yields an Indexed8BitLoader,
        // while compression 5 passes only if isCompressed() returns true.
        long compression = header.getCompression();
        if (compression != 0L &&
                compression != 3L &&
                compression != 1L &&
                compression != 2L &&
                !header.isCompressed()) {
            throw new NotSupportedException("Compression other than RGB or Bitfields or RLE8 or DXT1 currently is not supported.");
        }

        BmpRasterLoader decoder;
        // Depths 16, 24 and 32 take no palette; a depth such as 2 is not among the cases and
        // throws here.
        switch (header.getBitsPerPixel()) {
            case 1:
                decoder = new Indexed1BitLoader(header, streamContainer, colorPalette, loadOptions);
                break;
            case 4:
                decoder = new com.belvovio.signature.internal.pixelloaders.Indexed4BitLoader(header, streamContainer, colorPalette, loadOptions);
                break;
            case 8:
                decoder = new Indexed8BitLoader(header, streamContainer, colorPalette, loadOptions);
                break;
            case 16:
                decoder = new com.belvovio.signature.internal.pixelloaders.Rgb16Loader(header, streamContainer, loadOptions);
                break;
            case 24:
                decoder = new com.belvovio.signature.internal.pixelloaders.Bgr24Loader(header, streamContainer, loadOptions);
                break;
            case 32:
                decoder = new com.belvovio.signature.internal.pixelloaders.Bgra32Loader(header, streamContainer, loadOptions);
                break;
            default:
                throw new NotSupportedException(StringFormatter.format("The requested {0} bits count is not supported.",
                        new Object[]{Integer.valueOf(header.getBitsPerPixel())}));
        }
        return decoder;
    }
}
