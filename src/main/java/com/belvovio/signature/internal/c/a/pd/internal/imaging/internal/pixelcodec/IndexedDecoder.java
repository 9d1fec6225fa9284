/*
 * Maps one palette-index byte per pixel to ARGB ints through an ImagePalette. With DecodeOptions,
 * the recovery mode decides what happens to indices at or above the palette's entry count. Any
 * other mode uses the plain lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public class IndexedDecoder extends EntityData {
    private final ImagePalette palette;

    public IndexedDecoder(PixelProcessor p, ImagePalette palette, ImageInfo pixelFormat) {
        super(p, pixelFormat);
        this.palette = palette;
    }

    @Override
    protected int[] decodeInts(byte[] data) {
        int dataLength = data.length;
        int[] result = new int[dataLength];

        for (int i = 0; i < dataLength; i++) {
            // The & 0xff gives indices 0 to 255, so bytes above 127 do not become negative.
            result[i] = palette.getArgb32Color(data[i] & 0xff);
        }

        return result;
    }

    @Override
    protected int[] decodeInts(byte[] data, DecodeOptions decodeOptions) {
        int[] result = new int[data.length];
        // Taken from the options unless that color is empty, in which case palette entry 0 is
        // used. Only mode 2 reads it.
        int bkColor =
                decodeOptions.getDataBackgroundColor().isEmpty() == false
                        ? decodeOptions.getDataBackgroundColor().toArgb()
                        : palette.getArgb32Color(0);
        int colorsAmount = palette.getEntriesCount();
        switch (decodeOptions.getDataRecoveryMode()) {
            case 1:
                // stop at the first index outside the palette
                for (int i = 0; i < data.length; i++) {
                    int colorIndex = data[i] & 0xff;
                    if (colorIndex >= colorsAmount)
                        return result;

                    result[i] = palette.getArgb32Color(colorIndex);
                }

                break;
            case 2:
                // indices outside the palette get the background color
                for (int i = 0; i < data.length; i++) {
                    int colorIndex = data[i] & 0xff;
                    if (colorIndex < colorsAmount)
                        result[i] = palette.getArgb32Color(colorIndex);
                    else
                        result[i] = bkColor;
                }

                break;
            default:
                result = decodeInts(data);
                break;
        }

        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] data) {
        throw new NotImplementedException();
    }
}
