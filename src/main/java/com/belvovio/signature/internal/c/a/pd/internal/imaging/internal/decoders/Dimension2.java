package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.RasterImageFactory;

/**
 * Represents bitmap loader.
 */
public class Dimension2 implements ImageLoader
{
    /**
     * Loads image from the stream using the specified options.
     *
     * @param dataWriter  The stream.
     * @param loadOptions The options.
     * @return {@link Image2}.
     */
    @Override
    public Image2 load(DataWriter dataWriter, DecodeOptions loadOptions)
    {
        BitmapImage bmp = new BitmapImage();
        bmp.load(dataWriter);
        ImagePalette palette = readPalette(dataWriter, bmp);
        BitmapRasterImage rasterImage = RasterImageFactory.createImage(dataWriter,
                new BitmapImage(bmp), ColorPalette2.copyPalette(palette), loadOptions);
        BmpImage2 bitmapImage = BmpImage2.createFromData(bmp, palette, rasterImage);
        rasterImage.setImageData(bitmapImage);

        if (loadOptions != null && loadOptions.getDataLoader() != null)
        {
            bitmapImage.setDataLoader(loadOptions.getDataLoader());
        }
        return bitmapImage;
    }

    /**
     * Reads the image palette.
     *
     * @param binaryReader The binary reader containing palette to read.
     * @param image        The main image information of binary reader.
     * @return Image color palette.
     */
    private static ImagePalette readPalette(DataWriter binaryReader, BitmapImage image)
    {
        BitmapInfoHeader2 header = image.getDibHeader();
        // 827611204 is the "DXT1" compression code
        if (header.getColorsUsed() == 0L && header.getCompression() != 827611204L)
        {
            int bpp = header.getBitsPerPixel();
            // no palette
            if (bpp == 0 || bpp > 8)
            {
                return null;
            }
        }

        ColorPalette2 paletteColors = null;
        // paletteCount is entries count until diff between image data offset(start) and palette offset(end)
        int palOffset = 14 + image.getFileHeader().getHeaderSize() +
                (int) (header.getHeaderSize() & 0xFFFFFFFFL);
        // a 12-byte core header stores 3-byte palette entries
        int entrySize = ((header.getHeaderSize() & 0xFFFFFFFFL) == 12L) ? 3 : 4;
        int paletteCount = (int) ((image.getDataOffset() & 0xFFFFFFFFL) - palOffset & 0xFFFFFFFFL) / entrySize;

        if (image.getBitCount() == 1 && paletteCount <= 0)
        {
            image.setDataOffset(image.getDataOffset() + entrySize * 2);
            paletteCount = 2;
        }

        if (paletteCount > 0)
        {
            int[] result = new int[paletteCount];
            binaryReader.seek(palOffset, 0);
            byte[] tempArray = new byte[entrySize];
            for (int i = 0; i < paletteCount; i++)
            {
                binaryReader.read(tempArray);
                result[i] = 0xff000000 | (tempArray[2] & 0xff) << 16 | (tempArray[1] & 0xff) << 8 | tempArray[0] & 0xff;
            }

            paletteColors = new ColorPalette2(result);
        }

        return paletteColors;
    }

}
