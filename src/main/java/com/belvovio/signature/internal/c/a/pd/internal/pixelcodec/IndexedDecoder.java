/*
 * Turns palette index bytes into packed colors by looking each index up in a ColorPalette2. The
 * plain path looks up every byte as given. The option path checks each index against the palette
 * size and, depending on the mode, either stops at the first index out of range or puts a fallback
 * color in its place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;

public class IndexedDecoder extends PixelDecoder {

    private final ColorPalette2 palette;

    public IndexedDecoder(PixelSink pixelSink, ColorPalette2 palette, PngImageInfo options) {
        super(pixelSink, options);
        this.palette = palette;
    }

    @Override
    protected int[] toInts(byte[] data) {
        int[] pixels = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            pixels[i] = palette.lookup(data[i] & 0xff);

        }
        return pixels;
    }

    @Override
    protected int[] toInts(byte[] data, DecodeOptions decodeOptions) {
        int[] pixels = new int[data.length];
        int i;
        // A nonzero fallbackIndex is used directly as the color value and is not looked up; zero
        // picks the color at palette index 0.
        int fallbackColor = (decodeOptions.fallbackIndex() != 0) ? decodeOptions.fallbackIndex() : palette.lookup(0);
        int index;
        final int size = palette.size();
        switch (decodeOptions.mode()) {
            case 1:
                // stop at the first index outside the palette
                for (i = 0; i < data.length; i++) {
                    index = data[i] & 0xff;
                    // Slots after the break keep their default 0, so the indices 1,2,9 with a
                    // palette of size 4 give two colors and then zero.
                    if (index < size) {
                        pixels[i] = palette.lookup(data[i] & 0xff);
                    } else
                        break;
                }
                break;
            case 2:
                // replace indices outside the palette by the fallback color
                for (i = 0; i < data.length; i++) {
                    index = data[i] & 0xff;
                    if (index < size)
                        pixels[i] = palette.lookup(data[i] & 0xff);
                    else
                        pixels[i] = fallbackColor;
                }
                break;
            // Any other mode leaves every pixel 0.
            default:
                break;
        }
        return pixels;
    }
}
