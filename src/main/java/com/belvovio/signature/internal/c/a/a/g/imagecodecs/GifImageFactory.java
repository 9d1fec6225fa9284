/*
 * Builds a single-frame GifImage2 from ColorOptions. It picks a palette, packs header fields from
 * it, and checks the palette length against the header's global color table size. It then derives
 * the bits per palette index and wraps one full-canvas GifFrameBlock2, which is both the only
 * block and the last argument to create. Options of another type give null, and the stream is
 * unused.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHeader;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.imaging.engine.core.graphics.imaging2.Verification;
import com.belvovio.signature.internal.tiff3.ColorOptions;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidPaletteException;

public class GifImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        GifImage2 gifImage = null;
        ColorOptions colorOptions = tryCast(imageOptions, ColorOptions.class);
        if (colorOptions != null)
        {
            Palette palette = colorOptions.getSource();
            boolean dirty = false;
            // Without a palette, an empty one from Verification is used and dirty stays false;
            // isDirty is read only when a palette was given.
            if (palette == null)
                palette = Verification.createEmptyPalette();
            else
            {
                dirty = colorOptions.isDirty();
            }

            int length = palette.getEntriesCount();
            byte headerInfo = GifHeader.packFields(length, true, dirty, colorOptions.getAlpha());
            GifHeader header = new GifHeader(
                    (short)(width & 0xffff),
                    (short)(height & 0xffff),
                    headerInfo,
                    colorOptions.getMode(),
                    colorOptions.getKind());

            // A mismatch rejects the palette, but a length of 0, as with the empty palette, skips
            // the check.
            if (header.getGlobalColorTableSize() != length && length > 0)
            {
                throw new InvalidPaletteException("The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }

            // Bits needed to index every palette entry, at most 8.
            int size = 1;
            // value doubles from 2 until it reaches the entry count, adding a bit each time. For
            // example 16 entries give 4, 5 entries give 3, 256 give 8, and 2 or fewer give 1.
            for (int value = 2; value < palette.getEntriesCount(); size++)
            {
                value <<= 1;
            }

            // With more than 256 entries the loop yields 9 or more, e.g. 257 entries give 9, so
            // the count is capped.
            if (size > 8)
            {
                size = 8;
            }

            // The frame starts at 0,0 and spans the full width and height, and the computed bit
            // count is its last argument.
            final GifFrameBlock2 frameBlock
                    = new GifFrameBlock2(
                    0,
                    0,
                    (short)(width & 0xffff),
                    (short)(height & 0xffff),
                    null,
                    false,
                    colorOptions.isSmooth(),
                    (byte)size);
            gifImage = GifImage2.create(
                    header,
                    new Block[] { frameBlock },
                    palette,
                    colorOptions.isActive(),
                    frameBlock
            );
        }

        return gifImage;
    }

}
