/*
 * Maps palette index bytes to ARGB ints by looking each index up in an IndexedPalette. The plain
 * path looks up every byte without checking it. The filtered path is reached through
 * processBytesWithOptions with non-null options. It compares each index against the palette count
 * and then, depending on the options' mode, either stops at the first index out of range or puts
 * in a default value.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public class PaletteDecoder extends PixelDecoderBase {
    private final IndexedPalette palette;

    public PaletteDecoder(IntPixelProcessor target, IndexedPalette palette, PngImageInfo options) {
        super(target, options);
        this.palette = palette;
    }

    /**
     * Every byte is treated as an unsigned index 0..255 and passed to getValue with no check
     * against getCount.
     */
    @Override
    protected int[] decodePixels(byte[] pixels) {
        int[] ints = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            ints[i] = palette.getValue(pixels[i] & 0xff);
        }
        return ints;
    }

    @Override
    protected int[] decodePixelsFiltered(byte[] pixels, ImageData2 options) {
        int[] ints = new int[pixels.length];
        // A nonzero getDefaultIndex() is used directly as the pixel value, not looked up; zero
        // falls back to the value of palette entry 0.
        int defVal = options.getDefaultIndex() != 0 ? options.getDefaultIndex() : palette.getValue(0);
        int count = palette.getCount();
        // Modes other than 1 and 2 leave the array untouched, so every pixel comes back as 0.
        switch (options.getMode()) {
            case 1:
                // stop at the first index outside the palette
                for (int i = 0; i < pixels.length; i++) {
                    if ((pixels[i] & 0xff) < count) {
                        ints[i] = palette.getValue(pixels[i] & 0xff);
                    } else {

                        // Later pixels keep the array's initial 0; with count 4 and indices 1,5,2
                        // the result is value(1),0,0.
                        break;
                    }
                }
                break;
            case 2:
                // indices outside the palette get the default value
                for (int i = 0; i < pixels.length; i++) {
                    if ((pixels[i] & 0xff) < count) {
                        ints[i] = palette.getValue(pixels[i] & 0xff);
                    } else {
                        ints[i] = defVal;
                    }
                }
                break;
        }
        return ints;
    }
}
