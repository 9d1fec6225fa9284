/*
 * Base class for converters that repack image pixel data from one color model into another. The
 * constructor fixes the destination layout rectangle and derives bit and byte bounds from it, and
 * rejects line sizes too small for one line of source or destination data. convert clips the
 * requested image rectangle to that layout and finds where the clipped data starts in the source.
 * It then sizes the output with countSpannedBytes and hands the copy to the subclass's
 * convertLine. The static helpers grow a palette to a power-of-two size and build index maps that
 * are checked against a destination entry count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ArrayColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class BitPackingConverter {
    public final int destBitsPerComponent;
    public final int lineSize;
    public final Rectangle2 bitLayout = new Rectangle2();
    public final int destLineSize;
    public final int rowCount;
    public final ColorModel3 sourceSpace;
    public final ColorModel3 targetSpace;
    public final int targetComponents;
    public final int sourceComponents;
    public final int startByte;
    public final int endByte;
    public final int startBit;
    public final int endBit;
    public final int destLastByte;
    /**
     * Index of the last source byte of a full layout line, counted with the source component
     * count.
     */
    private final int sourceLastByte;

    protected BitPackingConverter(int destBitsPerComponent, int rowCount, int lineSize, ColorModel3 sourceSpace,
                                  Rectangle2 bitLayout, ColorModel3 targetSpace, int destLineSize) {
        this.destBitsPerComponent = destBitsPerComponent;
        this.rowCount = rowCount;
        this.lineSize = lineSize;
        this.sourceSpace = sourceSpace;
        bitLayout.copyTo(this.bitLayout);
        this.destLineSize = destLineSize;
        this.targetSpace = targetSpace;
        this.targetComponents = targetSpace.getComponentCount();
        // Bit positions are the pixel column times the destination component count; for example
        // left 2, right 10 and one component give startBit 2, endBit 9, startByte 0, endByte 1, so
        // destLineSize must be at least 2.
        this.startBit = this.bitLayout.getLeft() * targetComponents;
        this.endBit = this.bitLayout.getRight() * targetComponents - 1;
        this.startByte = this.startBit / 8;
        this.endByte = this.endBit / 8;
        int minLineSize = endByte - startByte + 1;
        if (destLineSize < minLineSize) {
            throw new ArgumentOutOfRangeException2("destinationLineSize",
                    StringHelper.concat(new String[]{"Expected at least ", IntParser.toString(minLineSize),
                            " bytes for the line size, otherwise the destination data does not fit."}));
        }

        this.sourceComponents = sourceSpace.getComponentCount();
        // Rounds up to whole bytes, so 4 source components at 8 bits need at least 4 bytes per
        // source line.
        int minSourceLineSize = (sourceComponents * this.destBitsPerComponent + 7) / 8;
        if (lineSize < minSourceLineSize) {
            throw new ArgumentOutOfRangeException2("lineSize",
                    StringHelper.concat(new String[]{"Expected at least ", IntParser.toString(minSourceLineSize),
                            " bytes for the line size, otherwise the source data does not fit."}));
        }

        // Index of the last destination byte of a full layout line; countSpannedBytes compares line
        // ends against it.
        this.destLastByte = (this.bitLayout.getRight() * targetComponents - 1) / 8;
        this.sourceLastByte = (this.bitLayout.getRight() * sourceComponents - 1) / 8;
    }

    public int convert(Rectangle2 imageRect, byte[] data, int dataOffset, byte[] outputData, int outputDataOffset) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        // The first test rejects an offset at or past the end of the array, and the second rejects
        // a negative offset.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        }
        // Unlike the source check, an offset equal to the array length passes here, leaving zero
        // free bytes.
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        }

        int answer = 0;
        // Only the part of imageRect that lies inside the layout is converted; an empty
        // intersection returns 0 without touching either array.
        Rectangle2 subRect = Rectangle2.intersect(this.bitLayout.copy(), imageRect.copy()).copy();
        int width = subRect.getWidth();
        int height = subRect.getHeight();
        int left = subRect.getLeft();

        int startX = imageRect.getLeft();
        if (width <= 0 || height <= 0) {
            return answer;
        }

        int startBits = left * sourceComponents;
        // Skips the whole source lines above the clipped top, counted from the top of imageRect.
        int linePadding = (subRect.getTop() - imageRect.getTop()) * lineSize;
        // Byte distance from the start of imageRect's data to the clipped left edge; with
        // imageRect left 0, clipped left 16 and 4 components, startBits is 64 and this is 8.
        int dataStartOffset = startBits / 8 - startX * sourceComponents / 8;
        int sourceStartOffset = dataStartOffset + linePadding + dataOffset;

        int count = countSpannedBytes(startBits, width, height);
        // The result is a per-line byte count times the line count, and the output space is
        // checked before any byte is written.
        answer = count * height;
        if (outputData.length - outputDataOffset < answer) {
            String message = StringHelper.format("Not enough data to convert to, expected {0} bytes but got only {1} "
                    + "free bytes", new Object[]{TypeConverter.toObject(answer),
                    TypeConverter.toObject(outputData.length - outputDataOffset)});
            throw new ArgumentOutOfRangeException2("outputData", message);
        }
        this.convertLine(data, sourceStartOffset, startBits, width, height, outputData, outputDataOffset, count);
        return answer;
    }

    protected abstract void convertLine(byte[] data, int sourceStartOffset, int startBits, int width, int height,
                                        byte[] outputData, int outputDataOffset, int count);

    /**
     * Counts the destination bytes spanned by one line of the sub-rectangle; when whole lines are covered and there
     * is more than one line, the destination line size is used instead.
     */
    protected int countSpannedBytes(int startBits, int width, int height) {
        // Turns the source bit index back into a pixel index and re-expresses it in destination
        // bits; startBits 64 with 4 source and 1 target components gives 16, so startByteIndex is
        // 2.
        int startBitIndexInDataLine = startBits / sourceComponents * targetComponents;
        int startByteIndex = startBitIndexInDataLine / 8;
        int bitsWidth = width * targetComponents;
        int endByteIndex = (startBitIndexInDataLine + bitsWidth - 1) / 8;

        int count = endByteIndex - startByteIndex + 1;
        // A multi-line span that reaches from the first to the last destination byte of a layout
        // line uses the full destLineSize, so the per-line stride includes any line padding.
        if ((startByteIndex == 0) && endByteIndex == (this.destLastByte) && (height > 1)) {
            count = destLineSize;
        } else {
            // When the source has a whole multiple of the destination's components, such as 4 to
            // 1, the count can shrink by one.
            int componentsCountDif = this.sourceComponents / this.targetComponents;
            if (componentsCountDif > 1) {
                int lastSourceByteIndex = (startBits + width * this.sourceComponents - 1) / 8;
                // With a ratio of 4 and a last source byte index of 5, 5 % 4 is 1, which is below
                // 3, so count drops by one unless byte 5 is the last source byte of a layout line.
                if (lastSourceByteIndex % componentsCountDif < componentsCountDif - 1) {
                    if (lastSourceByteIndex != this.sourceLastByte) {
                        count--;
                    }
                }
            }
        }
        return count;
    }

    protected static ColorPalette2 growBuffer(ColorPalette2 colorPalette2, int size) {
        // The palette must hold 2^size entries; size 4 requires 16.
        int require = (int) MathHelper.pow(2.0, size);
        ColorPalette2 result = colorPalette2;
        // A large enough palette is returned as the same instance; otherwise its entries are
        // copied into a zero-padded array of the required length and wrapped in a new
        // ArrayColorPalette.
        if (colorPalette2.size() < require) {
            int[] entries = colorPalette2.getEntries();
            int[] newEntries = new int[require];
            System.arraycopy(entries, 0, newEntries, 0, entries.length);
            result = new ArrayColorPalette(newEntries);
        }
        return result;
    }

    protected static byte[] mapIndexed(ShapeContext indexedConverter, ColorModel3 fromConverter,
                                       ColorModel3 toConverter, int size, int destEntries) {
        if (indexedConverter == null) {
            throw new ArgumentNullException2("indexedConverter");
        }

        // The converter fills the size-byte map, and each entry, read unsigned, must be below
        // destEntries; the first bad index raises an error naming its position.
        byte[] indices = new byte[size];
        indexedConverter.convert(indices, fromConverter, toConverter);
        for (int i = 0; i < size; i++) {
            if ((indices[i] & 0xFF) >= destEntries) {
                throw new ArgumentOutOfRangeException2("indexedConverter",
                        StringHelper.concat(new String[]{"The converted value at map index ", IntParser.toString(i),
                                " is not valid since it goes out of destination entries range."}));
            }
        }
        return indices;
    }


}
