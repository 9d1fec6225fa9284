/*
 * Converts packed indexed pixels by looking each source byte up in a 256-entry table built once in
 * the constructor, so convertRow never handles single pixels. The table comes either from a
 * caller-supplied index map (mode 2) or from matching each source palette color against the
 * destination palette. Source and destination share one color format, so a row keeps its byte
 * count and bit layout and only the indices inside each byte change.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public final class PaletteConverter2 extends PixelConverter
{
    private static final int PALETTE_SIZE = 256;
    private final byte[] palette;
    
    public PaletteConverter2(final int sourceWidth, final int sourceOffset, final int sourceLineSize, final IndexedPalette sourcePalette, final ColorSpaceType colorSpaceType, final Rectangle2 rectangle, final int destLineSize, final IndexedPalette destinationPalette, final int mode, final BlendOperation blendOperation, final int fallbackIndex) {
        super(sourceWidth, sourceOffset, sourceLineSize, colorSpaceType, rectangle.copy(), colorSpaceType, destLineSize);
        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }
        if (destinationPalette == null) {
            throw new ArgumentNullException2("destinationPalette");
        }
        // Maps every possible packed source byte to its packed destination byte.
        this.palette = new byte[256];
        // With 2 bits per pixel this gives 4 palette entries, 4 pixels per byte and mask 3, and
        // each byte is unpacked at shifts 6, 4, 2 and 0.
        final int entryCount = (int)MathUtil.pow(2.0, this.sourceBitsPerPixel);
        final Object unusedValue = null;
        final int pixelsPerByte = 8 / this.sourceBitsPerPixel;
        final int indexMask = entryCount - 1;
        final int maxIndex = indexMask;
        if (mode == 2) {
            final byte[] indexMap = convertIndexed(blendOperation, colorSpaceType, colorSpaceType, entryCount, entryCount);
            for (int i = 0; i < 256; ++i) {
                int packed = 0;
                int shift = 8 - this.sourceBitsPerPixel;
                for (int j = 0; j < pixelsPerByte; ++j, shift -= this.sourceBitsPerPixel) {
                    // Each sub-pixel index is remapped where it sits: for byte 0xE4 at 2 bits per
                    // pixel the indices 3, 2, 1 and 0 are looked up separately and repacked at the
                    // same shifts.
                    packed = ((packed & 0xFF) | (indexMap[i >> shift & indexMask] & 0xFF) << shift & 0xFF);
                }
                this.palette[i] = (byte)packed;
            }
        }
        else {
            // Padding the source palette to 2^bitsPerPixel entries lets every index the mask can
            // produce be read from indices.
            final int[] indices = resizePalette(sourcePalette, this.sourceBitsPerPixel).getIndices();
            final AdaptiveIndexCache adaptiveIndexCache = new AdaptiveIndexCache(destinationPalette);
            for (int k = 0; k < 256; ++k) {
                int packed = 0;
                int shift = 8 - this.sourceBitsPerPixel;
                for (int l = 0; l < pixelsPerByte; ++l, shift -= this.sourceBitsPerPixel) {
                    int indexOfValue = adaptiveIndexCache.indexOfValue(indices[k >> shift & indexMask]);
                    // A destination match larger than a source-sized index can hold is replaced by
                    // fallbackIndex, which is then shifted and cut to 8 bits like any other index.
                    if (indexOfValue > maxIndex) {
                        indexOfValue = fallbackIndex;
                    }
                    packed = ((packed & 0xFF) | indexOfValue << shift & 0xFF);
                }
                this.palette[k] = (byte)packed;
            }
        }
    }
    
    @Override
    protected void convertRow(final byte[] source, final int sourceIndex, final int startBit, final int pixelCount, final int rowCount, final byte[] destination, final int destinationIndex, final int destinationStride) {
        // Counts the source bytes the pixels touch, from the byte holding startBit to the byte
        // holding the last pixel bit; e.g. startBit 6 and 3 pixels at 2 bits give (6 + 6 - 1) / 8
        // - 0 + 1 = 2 bytes.
        int rowBytes = (startBit + pixelCount * this.sourceBitsPerPixel - 1) / 8 - startBit / 8 + 1;
        for (int row = 0; row < rowCount; ++row) {
            final int sourceRowStart = sourceIndex + this.sourceLineSize * row;
            for (int target = row * destinationStride + destinationIndex, column = 0; column < rowBytes; ++column, ++target) {
                destination[target] = this.palette[source[sourceRowStart + column] & 0xFF];
            }
        }
    }
}
