/*
 * Remaps packed palette indices through a 256-entry byte table built once in afterInit, so convert
 * only has to look up each source byte. Each table entry splits its byte into indices of
 * sourceBitsPerPixel bits, maps each index to a destination index, and packs the results back at
 * the same bit positions. Mode 2 takes the mapping from buildIndexMap; the other modes match
 * source colours against the destination palette.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public final class PaletteConverter extends ColorConverter
{
    private byte[] paletteLookup;

    @Override
    protected void afterInit()
    {
        if (sourcePalette == null)
            throw new ArgumentNullException("SourcePalette");
        if (destinationPalette == null)
            throw new ArgumentNullException("DestinationColorPalette");

        this.paletteLookup = new byte[256];

        // At 4 bits per pixel the palette has 16 entries, mask is 15 and two indices fit in a
        // byte; at 8 bits these are 256, 255 and one.
        int sourcePaletteSize = TypeHelper.toInt32(Double.valueOf(MathUtil.pow(2d, sourceBitsPerPixel)), 14);
        int mask = (sourcePaletteSize - 1);
        int bytesPerIndex = 8 / sourceBitsPerPixel;

        if (conversionMode == 2)
        {
            byte[] indexedPalette = buildIndexMap(indexedConverter, indexPalette, indexPalette, sourcePaletteSize, sourcePaletteSize);

            for (int index = 0; index < 256; ++index)
            {
                int shift = 8 - sourceBitsPerPixel;
                byte paletteRgb555 = 0;
                for (int k = 0; k < bytesPerIndex; k++)
                {
                    paletteRgb555 |= (byte)((indexedPalette[(index >> shift) & mask] & 0xff) << shift);
                    shift -= sourceBitsPerPixel;
                }

                paletteLookup[index] = paletteRgb555;
            }
        }
        else
        {
            int[] palette = resizePalette(sourcePalette, sourceBitsPerPixel).getValues();

            CachedPixelSource destinationCached = new CachedPixelSource(destinationPalette);
            for (int index = 0; index < 256; ++index)
            {
                // Indices are read from the high bits down; at 4 bits, byte 0x3A yields index 3 at
                // shift 4, then index 0xA at shift 0, and each result goes back at the shift it
                // came from.
                int shift = 8 - sourceBitsPerPixel;
                byte convertedIndex = 0;
                for (int k = 0; k < bytesPerIndex; k++)
                {
                    int paletteIndex = destinationCached.getValueAt(palette[(index >> shift) & mask]);
                    // A destination index wider than the source bit width would spill into the
                    // neighbouring field when ORed in, so it is replaced by alphaIndex.
                    if (paletteIndex > mask)
                        paletteIndex = alphaIndex;

                    convertedIndex |= (byte)(paletteIndex << shift);
                    shift -= sourceBitsPerPixel;
                }

                paletteLookup[index] = convertedIndex;
            }
        }
    }

    @Override
    protected void convert(
            byte[] data,
            int offset,
            int x,
            int width,
            int height,
            byte[] dest,
            int destOffset,
            int destStride)
    {
        // number of source bytes that hold the line's pixels
        int lineIndexes = (x + width * sourceBitsPerPixel - 1) / 8 - x / 8 + 1;

        // With x = 0, width 10 and 4 bits per pixel, (0 + 40 − 1) / 8 − 0 + 1 gives 5 whole bytes
        // per row to remap.
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _i = 0, s = sPtr, d = dPtr; _i < lineIndexes; _i++)
                dest[d + _i] = paletteLookup[data[s + _i] & 0xff];
    }
}
