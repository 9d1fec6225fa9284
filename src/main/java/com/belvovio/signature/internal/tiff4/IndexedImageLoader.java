/*
 * Loads a BMP stream: the header is read into EncoderSettings, the colour table is read from an
 * offset derived from the header sizes, and a BmpImage2 is built from copies of both. The returned
 * object is a pixel source that wraps that image and is also set on it, and it receives the load
 * context's tag.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.bmp.BmpImageFactory;
import com.belvovio.signature.internal.imagelib.engine.core.impl.bmp.BmpPixelSource;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;

public class IndexedImageLoader implements Factory {
    @Override
    public Image2 create(StreamSlice stream, LoadContext context) {
        EncoderSettings header = new EncoderSettings();
        header.readHeader(stream);
        Palette palette = readPalette(stream, header);
        // readPalette may already have moved the pixel data offset, so the copy passed here
        // carries that change; the image gets copies while the pixel source keeps the originals.
        BmpImage2 image = BmpImageFactory.createImage(stream, new EncoderSettings(header), ArgbPalette.copyOf(palette), context);
        BmpPixelSource pixelSource = BmpPixelSource.create(header, palette, image);
        image.setPixelSource(pixelSource);
        if (context != null) {
            if (context.getTag() != null)
                pixelSource.setTag(context.getTag());
        }
        return pixelSource;
    }

    private static Palette readPalette(StreamSlice stream, EncoderSettings header) {
        ArgbPalette result = null;
        // the palette follows the 14-byte file header and the DIB header
        int paletteOffset = 14 + header.getFileHeader().getSize() + (int) (header.getDibHeader().getSize() & 0xFFFFFFFFL);
        // a 12-byte DIB header stores 3-byte palette entries
        int paletteItemSize = (header.getDibHeader().getSize() & 0xFFFFFFFFL) == 12L ? 3 : 4;
        // The mask and int cast keep the signed 32-bit gap between pixel data and palette, so a
        // pixel offset 64 bytes past the palette with 4-byte entries gives 16 entries, and an
        // offset before the palette gives zero or fewer.
        int paletteItemsCount = (int) ((header.getPixelDataOffset() & 0xFFFFFFFFL) - paletteOffset & 0xFFFFFFFFL) / paletteItemSize;
        if (header.getBitsPerPixel() == 1 && paletteItemsCount <= 0) {
            // A 1-bit image with no room for a table is given two entries and its pixel data
            // offset is pushed past them, 8 bytes for 4-byte entries.
            header.setPixelDataOffset(header.getPixelDataOffset() + paletteItemSize * 2);
            paletteItemsCount = 2;
        }
        // the palette cannot hold more entries than the stream provides
        long availableBytes = Math.max(0L, stream.getLength() - paletteOffset);
        long availableItems = availableBytes / paletteItemSize;
        if (paletteItemsCount > availableItems) {
            paletteItemsCount = (int) availableItems;
        }
        if (paletteItemsCount > 0) {
            int[] palette = new int[paletteItemsCount];
            stream.seek(paletteOffset, 0);
            byte[] rgba = new byte[paletteItemSize];
            for (int i = 0; i < paletteItemsCount; i++) {
                stream.read(rgba);
                // Entries are stored blue, green, red with any fourth byte ignored and alpha
                // forced to 255, so bytes 0x10 0x20 0x30 become 0xFF302010.
                palette[i] =
                        (255 << 24) | // a
                                ((rgba[2] & 255) << 16) | // r
                                ((rgba[1] & 255) << 8) | // g
                                ((rgba[0] & 255)); // b
            }
            result = new ArgbPalette(palette);
        }
        return result;
    }
}
