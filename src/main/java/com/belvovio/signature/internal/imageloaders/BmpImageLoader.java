/*
 * Builds a BMP image from a stream. It reads the file and info headers, then the optional color
 * table, and hands header, palette and options to a raster loader from BmpRasterLoaderFactory.
 * readPalette can move the header's data offset, so it runs before that loader is built.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.core.media.imaging.internal.bmp.BmpFileInfo;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;
import com.belvovio.signature.internal.core.media.imaging.internal.bmp.BmpRasterLoaderFactory;

/**
 * The implementation of the loader for the BMP images.
 *
 */
public class BmpImageLoader implements IImageLoader {
    @Override
    public Image load(StreamContainer stream, LoadOptions options) {
        BmpFileInfo header = new BmpFileInfo();
        header.read(stream);

        IColorPalette palette = readPalette(stream, header);

        BmpRasterLoader loader =
                BmpRasterLoaderFactory.create(stream, new BmpFileInfo(header), ColorPalette.copyPalette(palette), options);

        BmpImage image = BmpImage.fromHeader(header, palette, loader);
        // Links the loader back to the image. This can only happen now, because the image is built
        // from the loader.
        loader.setImage(image);

        if (options != null && options.getLoadSettings() != null) {
            image.setLoadSettings(options.getLoadSettings());
        }

        return image;
    }

    private static IColorPalette readPalette(StreamContainer stream, BmpFileInfo header) {
        BitmapInfoHeader infoHeader = header.getInfoHeader();

        // The mask reads bits per pixel as an unsigned 16-bit count. No palette is read when no
        // colors are declared as used, the compression is not that one code, and the depth is 0 or
        // above 8.
        int bpp = infoHeader.getBitsPerPixel() & 0xffff;
        if (infoHeader.getBitmapColorsUsed() == 0
                && infoHeader.getBitmapCompression() != 827611204L
                && (bpp == 0 || bpp > 8)) {
            return null;
        }

        IColorPalette palette = null;
        // The palette starts after the 14-byte file header, any extra header bytes and the info
        // header. With a 40-byte info header and no extra bytes, that is offset 54. Entries take 3
        // bytes after a 12-byte header and 4 bytes otherwise.
        int palletOffset = 14 + header.getFileHeader().getExtraHeaderSize() + (int) infoHeader.getHeaderSize();
        int bytesPerColor = infoHeader.getHeaderSize() == 12 ? 3 : 4;
        int dataOffset = (int) ((int) (header.getDataOffset()) - palletOffset);
        // Counts the entries that fit between the palette start and the pixel data. For example,
        // 1078 minus 54 leaves 1024 bytes, which is 256 four-byte colors. A data offset at or
        // before the palette start gives zero or less, so nothing is read.
        int colorCount = (int) (dataOffset / bytesPerColor);

        // A 1-bit image without palette entries: move the data offset past two palette colors
        if (header.getBitsPerPixel() == 1 && colorCount <= 0) {
            header.setDataOffset(header.getDataOffset() + 2 * bytesPerColor);
        }

        if (colorCount > 0) {
            int[] colors = new int[colorCount];
            stream.seek(palletOffset, 0);

            byte[] buffer = new byte[bytesPerColor];

            for (int i = 0; i < colorCount; i++) {
                stream.read(buffer);
                // Bytes are stored blue, green, red and become an opaque ARGB value. A fourth byte
                // is read but ignored.
                colors[i] = 0xff000000 | ((buffer[2] & 0xff) << 16) | ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
            }

            palette = new ColorPalette(colors);
        } else if (bpp == 1) {
            palette = ColorPaletteHelper.createMonochrome();
        }

        return palette;
    }
}
