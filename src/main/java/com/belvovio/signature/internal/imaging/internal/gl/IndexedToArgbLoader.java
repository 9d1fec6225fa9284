/*
 * Decodes palette-index bytes into ARGB pixels for a pixel consumer by looking up each unsigned
 * byte in the palette given to the constructor. With load options, the recovery mode decides what
 * happens to indices at or above the palette's entry count. Mode 1 stops filling at the first such
 * index, mode 2 substitutes a background color, and any other mode uses the plain lookup.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * Loads Indexed data and provides Argb data to the caller
 *
 */
public class IndexedToArgbLoader extends AbstractRawDataLoader {

    private final IColorPalette palette;

    public IndexedToArgbLoader(IPartialArgb32PixelLoader loader, IColorPalette indexedDataPalette, PngSettings pixelFormat)
    {
        super(loader, pixelFormat);
        this.palette = indexedDataPalette;
    }

    @Override
    protected int[] decode(byte[] data) {
        int length = data.length;
        int[] indexedPixels = new int[length];
        for (int i = 0; i < length; i++)
        {
            // Masking makes the index fall in 0..255 instead of going negative for bytes above
            // 0x7F.
            int indexedLineIndex = data[i] & 0xFF;
            indexedPixels[i] = palette.getArgb32Color(indexedLineIndex);
        }
        return indexedPixels;
    }

    @Override
    protected int[] decodeWithOptions(byte[] data, LoadOptions options) {
        int[] pixels = new int[data.length];
        int b = 0;

        // The background is the options' color when it is not empty, otherwise palette entry 0; it
        // is computed even when the chosen mode never uses it.
        int argb = !options.getDataBackgroundColor().isEmpty() ? options.getDataBackgroundColor().toArgb() : this.palette.getArgb32Color(0);
        int palleteLength = this.palette.getEntriesCount();

        switch (options.getDataRecoveryMode()) {
            case 1: // keep the data up to the first index outside the palette
                    for (int x = 0; x < data.length; x++) {
                    b = data[x] & 0xFF;
                    // Pixels from here on stay at the array default of 0: with 4 palette entries,
                    // indices 1 5 2 give color 1, 0, 0.
                    if (b >= palleteLength)
                        break;
                    pixels[x] = this.palette.getArgb32Color(b);
                }
                break;
            case 2: // replace indices outside the palette with the background color
                for (int x = 0; x < data.length; x++) {
                    b = data[x] & 0xFF;
                    // With 4 palette entries, indices 1 5 2 give color 1, the background color,
                    // color 2.
                    if (b < palleteLength)
                        pixels[x] = this.palette.getArgb32Color(b);
                    else
                        pixels[x] = argb;
                }
                break;
            default:
                pixels = decode(data);
                break;
        }
        return pixels;
    }

    @Override
    protected long[] decode64(byte[] data) {
        throw new NotImplementedException();
    }
}
