/*
 * Converts packed palette indices to direct-color bytes through a 256-entry table. The table maps
 * each possible source byte to the converted bytes of every index packed in it. Subclasses supply
 * buildLookup, which sets the output format and channel order. The table is built on the first
 * convertRow call from the colors obtained for sourcePalette, and reused afterwards. Each row is
 * produced by copying whole or partial table entries for the source bytes it spans.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.ext.lib.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Base class for indexed-color row converters.
/// </summary>
public abstract class IndexedRowConverter extends ColorConverter {
    
    
    
    protected final int samplesPerUnit;
    /**
     * unitsPerByte is how many indices fit in one source byte, for example 2 for 4-bit indices and
     * 8 for 1-bit indices.
     */
    protected final int unitsPerByte;
    /**
     * indexMask keeps the low bitsPerSample bits, for example 0x0F for 4-bit indices.
     */
    protected final int indexMask;
    protected final PixelSource sourcePalette;
    
    private byte[][] paletteLookup;
    /**
     * bytesPerUnit, unitBits divided by 8, is the number of output bytes copied per pixel in
     * convertRow.
     */
    protected final int bytesPerUnit;
    
    protected IndexedRowConverter(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
        // A null palette fails here with ArgumentNullException2 instead of at the first
        // conversion.
        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }
        this.sourcePalette = sourcePalette;
        indexMask = (int)MathHelper.pow(2.0,bitsPerSample) - 1;
        unitsPerByte = 8 / bitsPerSample;
        samplesPerUnit = unitBits / bitsPerSample;
        bytesPerUnit = unitBits / 8;
    }
    
    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int x,int totalPixelsToConvertPerLine,int lineCount,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        // the lookup maps every source byte to the converted bytes of all pixels packed in it
        if (paletteLookup == null) {
            int[] colors = preparePalette(sourcePalette, bitsPerSample).getColors();
            paletteLookup = buildLookup(colors);
        }
        
        for (int row = 0 ; row < lineCount ; row++) {
            // x is counted in bits here: the end adds bitsPerSample per pixel, and byte indices
            // divide by 8. With 4-bit indices, x = 4 and 3 pixels give an end of 16 and bytes 0 to
            // 1, so two source bytes are read.
            int endPixelIndex = x + totalPixelsToConvertPerLine * bitsPerSample;
            int startByteIndex = x / 8;
            int endByteIndex = (endPixelIndex - 1) / 8;
            int sourceBytesCount = endByteIndex - startByteIndex + 1;
            
            int startPixelIndex = x;
            // The first byte may begin partway through. startSubPixelIndex skips that many pixels
            // of its table entry, which is 1 pixel (bytesPerUnit bytes) in the example above.
            int startSubPixelIndex = x % 8 / bitsPerSample;
            
            // Source bytes are taken from sourceOffset plus row times sourceStride onward.
            // startByteIndex only serves to count them.
            int extractIndex = sourceOffset + sourceStride * row;
            int indexTmp = 0;
            int i = 0;
            int offset = startSubPixelIndex * bytesPerUnit;
            while (sourceBytesCount-- > 0) {
                byte[] bytes = paletteLookup[sourceBytes[i++ + extractIndex] & 0x000000FF];
                // The pixels available in the current byte run up to the next multiple of 8 bits
                // or to the end, whichever comes first. In the example, the first byte gives (8 -
                // 4) / 4 = 1 pixel and the second gives (16 - 8) / 4 = 2.
                int pixelsExtractable = (MathHelper.min((startPixelIndex + 8) / 8 * 8, endPixelIndex) - startPixelIndex)
                    / bitsPerSample;
                int bytesExtractable = pixelsExtractable * bytesPerUnit;
                System.arraycopy(bytes, offset, destinationBytes,
                    destinationOffset + indexTmp, bytesExtractable);
                startPixelIndex += pixelsExtractable * bitsPerSample;
                indexTmp += bytesExtractable;
                // Only the first byte can begin partway into its entry, so later bytes copy from
                // the start of their entry.
                offset = 0;
            }
            
            // Output rows are convertedRowLength bytes apart, while x and the pixel count stay the
            // same for every row.
            destinationOffset += convertedRowLength;
        }
    }
    
    protected abstract byte[][] buildLookup(int[] palette);
}
