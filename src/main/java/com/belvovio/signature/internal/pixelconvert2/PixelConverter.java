/*
 * Base for converters that copy a rectangular region of packed pixel rows from one buffer to
 * another, changing pixel format on the way. The constructor fixes the destination rectangle, both
 * bit depths and the line sizes, and rejects line sizes too small for them. convert clips a caller
 * area against that rectangle, works out the source byte offset and output row stride, checks
 * output room, then passes the rows to the subclass's convertRow.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class PixelConverter
{
    public final Rectangle2 scratch;
    public final int maxBitOffset;
    public final int maxByteIndex;
    public final ColorSpaceType destinationFormat;
    public final int destLineSize;
    public final int destBitsPerPixel;
    public final int startBitOffset;
    public final int startByteIndex;
    public final int sourceOffset;
    public final int sourceLineSize;
    public final int lastDestByteIndex;
    public final ColorSpaceType sourceFormat;
    public final int sourceBitsPerPixel;
    public final int width;
    private final int lastSourceByteIndex;
    
    protected PixelConverter(final int sourceWidth, final int sourceOffset, final int sourceLineSize, final ColorSpaceType sourceFormat, final Rectangle2 destinationRectangle, final ColorSpaceType destinationFormat, final int destinationLineSize) {
        this.scratch = new Rectangle2();
        this.width = sourceWidth;
        this.sourceOffset = sourceOffset;
        this.sourceLineSize = sourceLineSize;
        this.sourceFormat = sourceFormat;
        destinationRectangle.copyTo(this.scratch);
        this.destLineSize = destinationLineSize;
        this.destinationFormat = destinationFormat;
        this.destBitsPerPixel = destinationFormat.getBitsPerPixel();
        // The right edge is exclusive: with left 3, right 10 and 4 bits per pixel, bits 12 to 39
        // are used, bytes 1 to 4, so the destination line must hold at least 4 bytes.
        this.startBitOffset = this.scratch.getLeft() * this.destBitsPerPixel;
        this.maxBitOffset = this.scratch.getRight() * this.destBitsPerPixel - 1;
        this.startByteIndex = this.startBitOffset / 8;
        this.maxByteIndex = this.maxBitOffset / 8;
        final int destinationLineSizeCandidate = this.maxByteIndex - this.startByteIndex + 1;
        if (destinationLineSize < destinationLineSizeCandidate) {
            throw new ArgumentOutOfRangeException2("destinationLineSize", ErrorText.concat4(new String[] { "Expected at least ", Int32.toString(destinationLineSizeCandidate), " bytes for the line size, otherwise the destination data does not fit." }));
        }
        this.sourceBitsPerPixel = sourceFormat.getBitsPerPixel();
        // Rounds a source row up to whole bytes, e.g. 10 pixels at 4 bits need (40 + 7) / 8 = 5
        // bytes.
        final int lineSize = (this.sourceBitsPerPixel * this.width + 7) / 8;
        if (sourceLineSize < lineSize) {
            throw new ArgumentOutOfRangeException2("lineSize", ErrorText.concat4(new String[] { "Expected at least ", Int32.toString(lineSize), " bytes for the line size, otherwise the source data does not fit." }));
        }
        // lastDestByteIndex is the last byte of a full-width destination row, which getBytesNeeded
        // uses to recognise whole rows; lastSourceByteIndex is the source byte holding the
        // rectangle's last pixel bit.
        this.lastDestByteIndex = (sourceWidth * this.destBitsPerPixel - 1) / 8;
        this.lastSourceByteIndex = (this.scratch.getRight() * this.sourceBitsPerPixel - 1) / 8;
    }
    
    public int convert(final Rectangle2 area, final byte[] data, final int dataOffset, final byte[] outputData, final int outputDataOffset) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        // The first test rejects an offset at or past the end of data, the second a negative one;
        // for outputData an offset equal to its length passes here but then fails the free-space
        // check unless the clipped region is empty.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        }
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        }
        int requiredBytes = 0;
        // Only the overlap of the converter's rectangle and area is converted; with no overlap
        // nothing is written and 0 is returned.
        final Rectangle2 intersect = Rectangle2.intersect(this.scratch.copy(), area.copy());
        final Rectangle2 region = intersect.copy();
        final int width = region.getWidth();
        final int height = region.getHeight();
        final int left = region.getLeft();
        final int areaLeft = area.getLeft();
        if (width > 0 && height > 0) {
            final int startBit = left * this.sourceBitsPerPixel;
            final int rowOffset = (region.getTop() - area.getTop()) * this.sourceLineSize;
            // data is taken to start at area's top-left pixel; e.g. at 8 bits per pixel, area at
            // (2, 5), region at (4, 7) and line size 100 give 4 - 2 + 200 + dataOffset.
            final int inputOffset = startBit / 8 - areaLeft * this.sourceBitsPerPixel / 8 + rowOffset + dataOffset;
            final int bytesNeeded = this.getBytesNeeded(startBit, width, height);
            requiredBytes = bytesNeeded * height;
            final int freeBytes = outputData.length - outputDataOffset;
            if (freeBytes < requiredBytes) {
                throw new ArgumentOutOfRangeException2("outputData", ErrorText.format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes", new Object[] { TypeHelper.box(requiredBytes), TypeHelper.box(freeBytes) }));
            }
            this.convertRow(data, inputOffset, startBit, width, height, outputData, outputDataOffset, bytesNeeded);
        }
        return requiredBytes;
    }
    
    // Pads the palette with zero entries up to 2^bitsPerPixel entries.
    protected static IndexedPalette resizePalette(final IndexedPalette indexedPalette, final int bitsPerPixel) {
        // When the palette already has enough entries the same instance is returned instead of a
        // padded one.
        final int entryCount = (int)MathUtil.pow(2.0, bitsPerPixel);
        IndexedPalette result = indexedPalette;
        if (indexedPalette.getCount() < entryCount) {
            final int[] indices = indexedPalette.getIndices();
            final int[] entries = new int[entryCount];
            System.arraycopy(indices, 0, entries, 0, indices.length);
            result = new ColorPalette(entries);
        }
        return result;
    }
    
    /**
     * Lets blendOperation fill a mapSize-byte index map, then throws on the first entry whose
     * unsigned value is not below maxEntries, so every returned index fits a destination palette
     * of that size.
     */
    protected static byte[] convertIndexed(final BlendOperation blendOperation, final ColorSpaceType sourceFormat, final ColorSpaceType targetFormat, final int mapSize, final int maxEntries) {
        if (blendOperation == null) {
            throw new ArgumentNullException2("indexedConverter");
        }
        final byte[] map = new byte[mapSize];
        blendOperation.blend(map, sourceFormat, targetFormat);
        for (int i = 0; i < mapSize; ++i) {
            if ((map[i] & 0xFF) >= maxEntries) {
                throw new ArgumentOutOfRangeException2("indexedConverter", ErrorText.concat4(new String[] { "The converted value at map index ", Int32.toString(i), " is not valid since it goes out of destination entries range." }));
            }
        }
        return map;
    }
    
    /**
     * Implementations read rowCount rows from sourceIndex, the byte holding startBit of the first
     * row, with rows sourceLineSize apart, and write rows destinationStride bytes apart from
     * destinationIndex.
     */
    protected abstract void convertRow(final byte[] source, final int sourceIndex, final int startBit, final int pixelCount, final int rowCount, final byte[] destination, final int destinationIndex, final int destinationStride);
    
    protected int getBytesNeeded(final int startBit, final int pixelCount, final int rowCount) {
        // startBit counts source bits, so dividing by the source depth gives the left pixel and
        // multiplying by the destination depth gives its destination bit.
        final int destStartBit = startBit / this.sourceBitsPerPixel * this.destBitsPerPixel;
        final int firstByte = destStartBit / 8;
        final int lastByte = (destStartBit + pixelCount * this.destBitsPerPixel - 1) / 8;
        int byteCount = lastByte - firstByte + 1;
        // A region covering a full destination row over several rows uses destLineSize as stride,
        // keeping the destination line layout.
        if (firstByte == 0 && lastByte == this.lastDestByteIndex && rowCount > 1) {
            byteCount = this.destLineSize;
        }
        else {
            // When a source pixel is a whole multiple wider than a destination pixel, one byte is
            // dropped if the last source byte is not the final byte of a group of ratio bytes and
            // is not the rectangle's last source byte; a ratio of 0 or 1 leaves the count
            // unchanged.
            final int ratio = this.sourceBitsPerPixel / this.destBitsPerPixel;
            if (ratio > 1) {
                final int sourceLastByte = (startBit + pixelCount * this.sourceBitsPerPixel - 1) / 8;
                if (sourceLastByte % ratio < ratio - 1 && sourceLastByte != this.lastSourceByteIndex) {
                    --byteCount;
                }
            }
        }
        return byteCount;
    }
}
