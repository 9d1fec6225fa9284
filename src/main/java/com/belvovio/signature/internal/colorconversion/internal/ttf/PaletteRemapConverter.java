/*
 * Converts packed palette indices from one palette to another for depths of 8 bits or less. onInit
 * builds, once, a 256-entry table that translates a whole source byte with all the pixels packed
 * in it. convertRows then sends every source byte of each row through that table, so onInit must
 * run before convertRows.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts indices to indices when both indices formats are <= 8bit
 */
public final class PaletteRemapConverter extends ColorConverter {
    private static final int PALETTE_SIZE = 1 << 8;
    private byte[] paletteLookup;

    @Override
    protected void onInit() {
        if (srcIndexPalette == null) {
            throw new ArgumentNullException2("SourcePalette");
        }
        
        if (destIndexPalette == null) {
            throw new ArgumentNullException2("DestinationColorPalette");
        }
        paletteLookup = new byte[PALETTE_SIZE];

        int srcPaletteSize = TypeHelper.castToInt(MathUtil.pow(2.0d, srcBitsPerPixel), 14);

        // A byte holds 8 / srcBitsPerPixel pixels; at 2 bits that is 4 pixels, and the mask 3
        // extracts one of them.
        int pixelsInValue = 8 / srcBitsPerPixel;
        int srcConvMask = srcPaletteSize-1;
        int maxIndex = srcPaletteSize-1;
        // When paletteSize is 2, the per-index map comes from buildIndexMap and is applied to each
        // pixel packed in the byte.
        if (paletteSize == 2) {
            byte[] lookup = buildIndexMap(indexedConverter, srcPalette, srcPalette, srcPaletteSize, srcPaletteSize);
            for (int currValue = 0; currValue < PALETTE_SIZE; currValue++) {
                int srcShift = 8 - srcBitsPerPixel;
                byte value = 0;
                for (int pixel = 0; pixel < pixelsInValue; pixel++) {
                    value =(byte)( (value & 0xFF) | (byte)((lookup[(currValue >> srcShift) & srcConvMask] & 0xFF) << srcShift ));
                    srcShift -= srcBitsPerPixel;
                }
                paletteLookup[currValue] = value;
            }
        } else {
            int[] entries = padPalette(srcIndexPalette, srcBitsPerPixel).getOffsets();
            PaletteMapper destMapper = new PaletteMapper(destIndexPalette);
            // Each possible byte is split into its pixels from the high bits down, and each index
            // is mapped to its source color and then to a destination index.
            for (int currValue = 0; currValue < PALETTE_SIZE; currValue++) {
                int srcShift = 8 - srcBitsPerPixel;
                byte value = 0;
                for (int pixel = 0; pixel < pixelsInValue; pixel++) {
                    int palIndex = (currValue >> srcShift) & srcConvMask;
                    palIndex = destMapper.getIndex(entries[palIndex]);
                    // An index beyond the source depth's range becomes flags, so the packed field
                    // stays within its bits; at 1 bit, maxIndex is 1.
                    if (palIndex > maxIndex) {
                        palIndex = flags;
                    }

                    value = ( byte )(( value & 0xFF ) | ( byte ) ( palIndex << srcShift ));
                    srcShift -= srcBitsPerPixel;
                }
                paletteLookup[currValue] = value;
            }
        }
    }
    
    @Override
    protected void convertRows(byte[] srcPixels, int offset, int startX, int width, int rowsCount, byte[] result, int resultOffset, int resultSize) {
        // Counts the bytes the row spans: startX 3 and width 5 at 2 bits give (3 + 9) / 8 - 3 / 8
        // + 1 = 2.
        int len = ( ( startX + (width * srcBitsPerPixel - 1) ) / 8 ) - (startX / 8) + 1; //Number of source bytes to copy per row
        for (int row = 0; row < rowsCount; row++) {
            int srcRowOffset = offset + row * srcLineSize;
            int resultLine = row * resultSize + resultOffset;
            for (int col = 0; col < len; col++) {
                // Whole bytes are translated, so pixels that share a byte with the requested
                // columns are remapped as well.
                result[resultLine + col] = paletteLookup[srcPixels[srcRowOffset + col] & 0xFF];
            }
        }
    }
}
