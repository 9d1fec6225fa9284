/*
 * Base for converters that turn a rectangle of packed pixels from one color model into another.
 * The constructor fixes the image size, the source row length, a copied bounds rectangle and the
 * destination layout, and rejects line sizes too short for a row. convert clips a requested
 * rectangle against those bounds, finds where its pixels start in the input and how many bytes
 * each output row takes, and checks that the output has room. It then hands the work to the
 * subclass's convertRow. expandPalette and buildIndexMap are helpers for indexed color models.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.graphics.engine.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.graphics.engine.core.common.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;

/**
 * This class converts data from one color model to another.
 * <p/>
 */
public abstract class ColorConverter {
    public final int width;
    public final int height;
    /**
     * Filled by the constructor through copyTo and never replaced, so all offsets below refer to
     * this rectangle.
     */
    public final ColorModel3 bounds = new ColorModel3();
    public final int lineSize;
    public final ColorModel2 sourceModel;
    public final int destinationLineSize;
    public final int destinationBitsPerPixel;
    /**
     * Bit and byte positions within a destination row of the first and last bits that the bounds
     * cover.
     */
    public final int startDestBit;
    public final int endDestBit;
    public final int startDestByte;
    public final int endDestByte;
    /**
     * Index of the last destination byte that a row of width pixels touches; computeOutputBytes
     * compares against it.
     */
    public final int lastDestByte;
    public final int sourceBitsPerPixel;
    public final ColorModel2 destinationModel;
    /**
     * Index of the source byte holding the last bit at the bounds' right edge, used by
     * computeOutputBytes.
     */
    private final int lastSrcByte;

    protected ColorConverter(int width, int height, int lineSize, ColorModel2 sourceModel, ColorModel3 bounds, ColorModel2 destinationModel, int destinationLineSize) {
        this.width = width;
        this.height = height;
        this.lineSize = lineSize;
        this.sourceModel = sourceModel;
        bounds.copyTo(this.bounds);
        this.destinationLineSize = destinationLineSize;
        this.destinationModel = destinationModel;
        this.destinationBitsPerPixel = destinationModel.getBitsPerPixel();
        // For bounds from x=2 to right 10 at 24 bits per pixel, bits 48..239 are covered, which is
        // bytes 6..29, so destinationLineSize must be at least 24.
        this.startDestBit = this.bounds.getX() * destinationBitsPerPixel;
        this.endDestBit = this.bounds.getRight() * destinationBitsPerPixel - 1;
        this.startDestByte = this.startDestBit / 8;
        this.endDestByte = this.endDestBit / 8;
        int expectedDestLineSize = this.endDestByte - this.startDestByte + 1;
        if (this.destinationLineSize < expectedDestLineSize) {
            throw new ArgumentOutOfRangeException2(
                    "destinationLineSize",
                    StringUtils.concat(new String[]{"Expected at least ", NumberFormatter.format(expectedDestLineSize), " bytes for the line size, otherwise the destination data does not fit."})
            );
        }
        this.sourceBitsPerPixel = sourceModel.getBitsPerPixel();
        // Source rows must hold width pixels rounded up to whole bytes: 10 pixels at 32 bits need
        // 40 bytes, and 3 pixels at 4 bits need 2.
        int expectedSrcLineSize = (this.width * sourceBitsPerPixel + 7) / 8;
        if (this.lineSize < expectedSrcLineSize) {
            throw new ArgumentOutOfRangeException2(
                    "lineSize",
                    StringUtils.concat(new String[]{"Expected at least ", NumberFormatter.format(expectedSrcLineSize), " bytes for the line size, otherwise the source data does not fit."})
            );
        }
        this.lastDestByte = (this.width * destinationBitsPerPixel - 1) / 8;
        this.lastSrcByte = (this.bounds.getRight() * sourceBitsPerPixel - 1) / 8;
    }

    /**
     * Converts the given byte data of the rectangle inside of the intersection of {@code rectangle} and {@code Rectangle(0,0,Width,Height)} to the
     * output array.
     *
     * @param rectangle        The rectangle the input data describes.
     * @param data             The input data.
     * @param inputDataOffset  The offset into the input data.
     * @param outputData       The output data.
     * @param outputDataOffset The offset into the output data.
     * @return The number of bytes written to the output data.
     * @throws ArgumentOutOfRangeException2 The output data is too small to fit the converted data.
     */
    public int convert(ColorModel3 rectangle, byte[] data, int inputDataOffset, byte[] outputData, int outputDataOffset) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        // The input offset must lie in 0..length-1: an offset equal to the length fails the first
        // test, and a negative one fails the second.
        if (data.length - inputDataOffset <= 0 || data.length - inputDataOffset > data.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        }
        // The output offset may equal the length, which is only usable when the intersection is
        // empty and nothing is written.
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        }

        int ret = 0;
        ColorModel3 intersectionRect = ColorModel3.intersect(this.bounds, rectangle);
        int rectWidth = intersectionRect.getWidth();
        int rectHeight = intersectionRect.getHeight();
        // A rectangle wholly outside the bounds writes nothing and returns 0, without checking the
        // output size.
        if (rectWidth > 0 && rectHeight > 0) {
            int rectX = intersectionRect.getX();
            int rectY = intersectionRect.getY();
            int offsetRectY = rectY - rectangle.getY();
            int startBit = rectX * sourceBitsPerPixel;
            // srcOffset is the input byte of the clipped area's first pixel. With the rectangle at
            // (0,0), the intersection at (2,1), 32 bits per pixel and lineSize 40, it is 40 + 8 =
            // 48 past inputDataOffset.
            int srcOffset = offsetRectY * lineSize + startBit / 8 - rectangle.getX() * sourceBitsPerPixel / 8 + inputDataOffset;
            // The per-row output size is both the destination row stride given to convertRow and,
            // times the row count, the free space required and the returned byte count.
            int destinationLineSizeLocal = computeOutputBytes(startBit, rectWidth, rectHeight);
            int expectedOutputDataSize = destinationLineSizeLocal * rectHeight;
            if (outputData.length - outputDataOffset < expectedOutputDataSize) {
                String message = StringUtils.format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[]{Integer.valueOf(expectedOutputDataSize), Integer.valueOf(outputData.length - outputDataOffset)});
                throw new ArgumentOutOfRangeException2("outputData", message);
            }
            ret = expectedOutputDataSize;
            convertRow(data, srcOffset, startBit, rectWidth, rectHeight, outputData, outputDataOffset, destinationLineSizeLocal);
        }

        return ret;
    }

    /**
     * Pads a palette to 2^bitsPerPixel entries. With 4 bits and 5 entries, a new Palette of 16 is
     * built with entries 5..15 zero. A palette that is already long enough is returned unchanged.
     */
    protected static PixelSource expandPalette(PixelSource entries, int bitsPerPixel) {
        int expectedLength = (int) MathHelper.pow(2.0, bitsPerPixel);
        PixelSource resultEntries = entries;
        if (entries.getSize() < expectedLength) {
            int[] oldEntries = entries.getEntries();
            int[] newEntries = new int[expectedLength];
            System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
            resultEntries = new Palette(newEntries);
        }
        return resultEntries;
    }

    protected static byte[] buildIndexMap(PlaneFiller indexedConverter, ColorModel2 sourceColorModel, ColorModel2 destinationColorModel, int length, int sourceColorModelArray) {
        if (indexedConverter == null) {
            throw new ArgumentNullException2("indexedConverter");
        }

        // The filler writes the index mapping into map. Each value is then read unsigned and must
        // be below sourceColorModelArray, otherwise the first bad index is reported in the
        // exception.
        byte[] map = new byte[length];
        indexedConverter.fill(map, sourceColorModel, destinationColorModel);
        for (int i = 0; i < length; i++) {
            int destIndex = (map[i] & 0xFF);
            if (destIndex >= sourceColorModelArray) {
                throw new ArgumentOutOfRangeException2(
                        "indexedConverter",
                        StringUtils.concat(new String[]{
                                "The converted value at map index ",
                                NumberFormatter.format(i),
                                " is not valid since it goes out of destination entries range."})
                );
            }
        }
        return map;
    }

    /**
     * Implementations receive, in order, the input array, the byte offset of the clipped area's
     * first pixel and its start bit, its width and height in pixels, the output array, the output
     * offset and the output row stride. They must convert all rows in one call.
     */
    protected abstract void convertRow(byte[] srcData, int endY, int startY, int rectWidth, int rectHeight, byte[] destination, int startDestIndex, int latestSrcDataIndex);

    protected int computeOutputBytes(int startSrcBit, int rectWidth, int rectHeight) {
        // srcStartByte holds the bit where the first pixel starts in a destination row (pixel
        // index times destination bits per pixel), and srcEndByte below is the last destination
        // byte index.
        int srcStartByte = startSrcBit / this.sourceBitsPerPixel * this.destinationBitsPerPixel;
        int destStartByte = srcStartByte / 8;
        int srcEndByte = (srcStartByte + rectWidth * this.destinationBitsPerPixel - 1) / 8;
        int destinationLineSizeLocal = srcEndByte - destStartByte + 1;
        // A full-width conversion over several rows uses the whole destination line size
        if (destStartByte == 0 && srcEndByte == this.lastDestByte && rectHeight > 1) {
            destinationLineSizeLocal = this.destinationLineSize;
        } else {
            // When the source pixel size is a whole multiple k>1 of the destination's, one byte
            // may be dropped. For one row of an 8-bit source into a 4-bit destination, with start
            // bit 0 and width 3, the count is 2; the last source byte, 2, has 2 % 2 = 0 < 1, so
            // unless byte 2 is lastSrcByte the count becomes 1. From 32 to 24 bits, k is 1 and
            // nothing changes.
            int k = sourceBitsPerPixel / destinationBitsPerPixel;
            if (k > 1) {
                int srcOlastByteIndex = (startSrcBit + rectWidth * sourceBitsPerPixel - 1) / 8;
                if (srcOlastByteIndex % k < k - 1 && srcOlastByteIndex != lastSrcByte) {
                    --destinationLineSizeLocal;
                }
            }
        }

        return destinationLineSizeLocal;
    }
}
