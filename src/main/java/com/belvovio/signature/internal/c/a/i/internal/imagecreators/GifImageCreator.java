/*
 * Builds a single-frame GIF image: it picks a global palette, builds a header with flags derived
 * from that palette, checks the palette size, works out the bits per pixel, and wraps one
 * full-size frame block. The header, palette and frame go to GifImage.createFromBlocks together
 * with the trailer, loop count and options. Options of any other type yield null rather than an
 * exception.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagecreators;

import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageCreator;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.GifImage;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifHeader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * A {@link IImageCreator} implementation that allows to create
 * {@link GifImage}s.
 * 
 * @see IImageCreator
 * @see GifImage
 */
public class GifImageCreator implements IImageCreator
{
    @Override
    public Image create(StreamContainer stream, ImageOptionsBase imageOptions, int width, int height)
    {
        GifImage result = null;
        GifOptions options = TypeHelper.safeCast(imageOptions,GifOptions.class);
        // When the cast fails nothing is built and the method returns null.
        if (options != null)
        {
            IColorPalette colorPalette = options.getPalette();
            boolean isSorted = false;
            if (colorPalette == null)
            {
                // Without a caller palette the default 8-bit palette is used and its entries are
                // marked unsorted.
                colorPalette = ColorPaletteHelper.create8Bit();
            }
            else
            {
                isSorted = options.isPaletteSorted();
            }

            int colorsCount = colorPalette.getEntriesCount();
            byte flags = GifHeader.createFlags(colorsCount, true, isSorted, options.getColorResolution());
            GifHeader header = new GifHeader((short)(width & 0xffff), (short)(height & 0xffff), flags, options.getBackgroundColorIndex(), options.getPixelAspectRatio());
            // The header's color table size must match the palette entry count, so a count that is
            // not a power of two from 2 to 256 is rejected, for example 100 entries.
            if ((header.getColorTableSize() != colorsCount) && (colorsCount > 0))
            {
                throw new GifImageException("The palette specified must contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }

            // Finds the smallest power of two that is at least the entry count. For 16 entries, i
            // goes 2, 4, 8, 16 and bitsPerPixel goes 1, 2, 3, 4, giving 4. For 2 entries the loop
            // does not run and the result stays 1.
            int bitsPerPixel = 1;
            int i = 2;
            while (i < colorPalette.getEntriesCount())
            {
                i <<= 1;
                bitsPerPixel++;
            }

            // GIF frames allow at most 8 bits per pixel, so larger palettes are clamped.
            if (bitsPerPixel > 8)
            {
                bitsPerPixel = 8;
            }

            // The frame starts at the origin and covers the whole image with no local palette, so
            // the global palette applies. Width and height are cut to 16 bits, for example 70000
            // becomes 4464.
            GifFrameBlock frameBlock = new GifFrameBlock(0, 0, (short)(width & 0xffff), (short)(height & 0xffff), null, false, options.getInterlaced(), (byte)bitsPerPixel);
            result = GifImage.createFromBlocks(header, new IGifBlock[] { frameBlock }, colorPalette, options.hasTrailer(), frameBlock, options.getLoopsCount(), options);
        }

        return result;
    }
}
