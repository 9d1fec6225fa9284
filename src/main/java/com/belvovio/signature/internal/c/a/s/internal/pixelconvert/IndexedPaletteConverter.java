/*
 * Converts YCbCr pixels to an indexed image. Each pixel becomes an opaque ARGB colour through the
 * inherited fixed-point chroma tables and clamp table, colorMap gives that colour's palette index,
 * and the indices are packed pixelSize bits at a time, highest bits first, into output bytes.
 * convert reads interleaved three-byte pixels row by row, while convertPlanes reads a rectangle
 * from three separate planes. afterInit must run before either, since it sets colorMap, maxIndex
 * and firstByteShift.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class IndexedPaletteConverter extends YCbCrConverterBase {
    /**
     * Byte being filled with packed indices; it is written out and reset to zero whenever it is
     * full or a row ends.
     */
    private byte currentByte;
    private CachedPixelSource colorMap;
    private int maxIndex;
    private int firstByteShift;

    @Override
    protected void convert(byte[] source, int sourceOffset, int bitOffset, int width, int height, byte[] destination,
            int destinationOffset, int destinationStride) {
        // The start shift puts the first index in the bit slot given by bitOffset; with two 4-bit
        // indices per byte and a zero bit offset it is (2 - 0 - 1) * 4 = 4, the high half.
        convertWithBitOffset(source, sourceOffset, bitOffset, width, height, destination, destinationOffset,
                destinationStride, (pixelsPerByte - bitOffset / sourceBitsPerPixel % pixelsPerByte - 1) * pixelSize);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Setup goes ahead when pixelSize exceeds 8 or a palette copy exists, and otherwise fails
        // with ArgumentNullException.
        if (this.pixelSize > 8 || this.paletteCopy != null) {
            this.colorMap = new CachedPixelSource(this.paletteCopy);
            // maxIndex is the largest index pixelSize bits can hold, 15 for 4-bit indices;
            // firstByteShift puts the next index in the top bits of a fresh byte.
            this.maxIndex = TypeHelper.toInt(Double.valueOf(MathUtil.pow(2.0d, (double) this.pixelSize)), 14) - 1;
            this.firstByteShift = 8 - this.pixelSize;
            return;
        }
        throw new ArgumentNullException("DestinationColorPalette");
    }

    protected final void convertWithBitOffset(byte[] source, int sourceOffset, int bitOffset, int width, int height,
            byte[] destination, int destinationOffset, int destinationStride, int startShift) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            int shift = startShift;
            int limitOffset = colorState.getCount();
            byte[] limitTable = colorState.getValues();
            int srcIndex = rowStart;
            for (int x = 0; x < width; x++) {
                byte luma = source[srcIndex++];
                byte cb = source[srcIndex++];
                byte cr = source[srcIndex++];
                // Each channel reads the clamp table at its offset plus luma plus a chroma term;
                // green sums two fixed-point terms and drops their 16 fraction bits, and alpha is
                // always 0xff.
                int argb = 0xff000000 | (limitTable[limitOffset + (luma & 0xff) + crToR[cr & 0xff]] & 0xff) << 16
                        | (limitTable[limitOffset + (luma & 0xff)
                        + IntMath.shiftRight(cbToG[cb & 0xff] + crToG[cr & 0xff], 16)] & 0xff) << 8
                        | limitTable[limitOffset + (luma & 0xff) + cbToB[cb & 0xff]] & 0xff;
                int index = colorMap.getValueAt(argb);
                // An index too large for pixelSize bits is replaced by alphaIndex.
                if (index > maxIndex) {
                    index = alphaIndex;
                }
                // pack several palette indices into one output byte
                currentByte = (byte) (currentByte & 0xff | (byte) (index << shift) & 0xff);
                shift -= pixelSize;
                // Flushing at the row end starts each row on a fresh byte; with 4-bit indices the
                // shift goes 4, 0, then -4, which triggers the flush and resets it to
                // firstByteShift.
                if (shift < 0 || x + 1 == width) {
                    shift = firstByteShift;
                    destination[destIndex++] = currentByte;
                    currentByte = 0;
                }
            }
        }
    }

    @Override
    protected void convertPlanes(Rectangle2 area, byte[][] planes, int planeOffset, int bitOffset, int width,
            int height, byte[] destination, int destinationOffset, int destinationStride, int planeStride) {
        int startShift = (pixelsPerByte - bitOffset / sourceBitsPerPixel % pixelsPerByte - 1) * this.pixelSize;
        // rowGap moves the shared plane index from one row's right edge to the next row's left
        // edge.
        int rowGap = planeStride - area.getWidth();
        int srcIndex = planeOffset + area.getLeft();
        int limitOffset = colorState.getCount();
        byte[] limitTable = colorState.getValues();
        byte[] lumaPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        // Output begins at index 0 of destination, and each row's bytes follow the previous row's
        // directly.
        int destIndex = 0;
        int maxIndex = this.maxIndex;
        int alphaIndex = this.alphaIndex;
        int pixelSize = this.pixelSize;
        // Fields are copied into locals for the per-pixel loop, and packing starts from whatever
        // currentByte holds.
        byte packed = currentByte;
        int firstByteShift = this.firstByteShift;
        for (int row = 0; row < area.getHeight(); row++) {
            int shift = startShift;
            for (int column = area.getLeft(); column < area.getRight(); column++) {
                byte luma = lumaPlane[srcIndex];
                byte cb = cbPlane[srcIndex];
                byte cr = crPlane[srcIndex];
                int base = limitOffset + (luma & 0xff);
                int argb = 0xff000000 | (limitTable[base + crToR[cr & 0xff]] & 0xff) << 16
                        | (limitTable[base + (cbToG[cb & 0xff] + crToG[cr & 0xff] >> 16)] & 0xff) << 8
                        | limitTable[base + cbToB[cb & 0xff]] & 0xff;
                int index = colorMap.getValueAt(argb);
                if (index > maxIndex) {
                    index = alphaIndex;
                }
                packed = (byte) (packed & 0xff | (byte) (index << shift) & 0xff);
                shift -= pixelSize;
                if (shift < 0 || column + 1 == area.getRight()) {
                    shift = firstByteShift;
                    destination[destIndex++] = packed;
                    packed = 0;
                }
                srcIndex++;
            }
            srcIndex += rowGap;
        }
    }
}
