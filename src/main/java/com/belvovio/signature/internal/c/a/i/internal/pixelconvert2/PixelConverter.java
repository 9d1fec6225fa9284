package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.IndexedColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Base class for row converters. The constructor validates line sizes against the bounds and
 * widths, and convert clips the request to the bounds before calling convertRows.
 */
public abstract class PixelConverter {

    /**
     * The source scan width, i.e. the number of bytes.
     */
    public final int sourceLineSize;
    /**
     * The source pixel dimensions.
     */
    public final int width, height;

    /**
     * The source pixel format.
     */
    public final PixelFormat2 sourceFormat;

    /**
     * The bits-per-pixel information of the source pixel data.
     */
    public final int sourceBitsPerPixel;

    /**
     * The destination scan width, i.e. the number of bytes.
     */
    public final int destLineSize;
    /**
     * The bounds in pixels of image bits produced by this converter.
     */
    public final Rectangle2 bounds = new Rectangle2();
    /**
     * The destination pixel format.
     */
    public final PixelFormat2 destFormat;
    /**
     * The destination bits per pixel.
     */
    public final int destBitsPerPixel;
    /**
     * The position in bits at which this converter starts writing bits.
     */
    public final int startBit;
    /**
     * The position in bits at which this converter stops writing bits.
     */
    public final int endBit;
    /**
     * The start byte index.
     */
    public final int startByte;
    /**
     * The end byte index, inclusive.
     */
    public final int endByte;
    /**
     * This is the index of the last byte of a destination line covering the full width. For
     * example, width 10 at 4 bits gives (40 - 1) / 8 = 4.
     */
    public final int fullEndByte;
    private final int sourceEndByte;

    protected PixelConverter(
            int width,
            int height,
            int sourceScanWidth,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destinationFormat,
            int destinationLineSize) {
        this.width = width;
        this.height = height;
        this.sourceLineSize = sourceScanWidth;
        this.sourceFormat = sourceFormat;

        // The converter keeps its own Rectangle2 instance, filled from the argument.
        bounds.copyTo(this.bounds);

        this.destLineSize = destinationLineSize;

        this.destFormat = destinationFormat;
        // This must be read before the bit positions below, which are all scaled by it.
        this.destBitsPerPixel = destinationFormat.getBitsPerPixel();
        // Worked example: left 3, right 10 and 4 bits per pixel give startBit 12, endBit 39,
        // startByte 1 and endByte 4, so the destination line needs at least 4 bytes.
        this.startBit = this.bounds.getLeft() * this.destBitsPerPixel;
        this.endBit = this.bounds.getRight() * this.destBitsPerPixel - 1;
        this.startByte = this.startBit / 8;
        this.endByte = this.endBit / 8;

        if (destinationLineSize < (this.endByte - this.startByte + 1)) {
            throw new ArgumentOutOfRangeException(
                    "destinationLineSize",
                    StringFormatter.concat(new String[]{"Expected at least ", IntParser.toString(this.endByte - this.startByte + 1), " bytes for the line size, otherwise the destination data does not fit."}));
        }

        this.sourceBitsPerPixel = sourceFormat.getBitsPerPixel();

        // This rounds the source row up to whole bytes: 24 bits at width 5 need 15 bytes, and 1
        // bit at width 10 needs (10 + 7) / 8 = 2.
        int requiredScanWidth = (this.sourceBitsPerPixel * this.width + 7) / 8;
        if (sourceScanWidth < requiredScanWidth) {
            throw new ArgumentOutOfRangeException(
                    "lineSize",
                    StringFormatter
                            .concat(new String[]{"Expected at least ", IntParser.toString(requiredScanWidth), " bytes for the line size, otherwise the source data does not fit."}));
        }

        this.fullEndByte = (width * this.destBitsPerPixel - 1) / 8;
        // This is the last source byte covered by the bounds. computeSpanBytes uses it to leave
        // the final byte of a span uncut.
        this.sourceEndByte = (this.bounds.getRight() * this.sourceBitsPerPixel - 1) / 8;
    }

    /**
     * Converts the part of the source data that falls within the bounds of
     * this converter.
     *
     * @param sourceRect The source rectangle, i.e. the data to be converted,
     * dimensions and x and y correspond to the input array data.
     * @param data The data to be converted.
     * @param dataOffset The array offset from which we start to read.
     * @param destinationData The converted data destination.
     * @param destinationDataOffset The destination offset where we start to
     * write.
     * @return The length of data written.
     */
    public int convert(
            Rectangle2 sourceRect,
            byte[] data,
            int dataOffset,
            byte[] destinationData,
            int destinationDataOffset) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // This accepts only 0 <= dataOffset < data.length, so an empty data array always throws.
        // The data offset is checked before destinationData is checked for null.
        if (data.length - dataOffset > 0 && data.length - dataOffset <= data.length) {
            if (destinationData == null) {
                throw new ArgumentNullException("outputData");
            }
            // An offset equal to the destination length is accepted here. The size check below
            // then throws if any pixel has to be written.
            if (destinationData.length - destinationDataOffset >= 0
                    && destinationData.length - destinationDataOffset <= destinationData.length) {
                int requiredDataCount = 0;

                // Determine the intersection of the bounds with the source
                // rectangle.
                Rectangle2 workingRectangle = Rectangle2
                        .intersect(this.bounds, sourceRect);
                // If the source rectangle misses the bounds, width or height is not positive,
                // nothing is written and 0 is returned.
                int width = workingRectangle.getWidth();
                int height = workingRectangle.getHeight();
                int sourceX = workingRectangle.getLeft();
                int destinationX = sourceRect.getLeft();

                if (width > 0 && height > 0) {
                    // We assume data starts from zero.
                    int sourceStartBit = sourceX * this.sourceBitsPerPixel;
                    // Adjust the source data offset to skip the scan lines
                    // and bytes that lie before the working rectangle.
                    int sourceDataOffset = (workingRectangle.getTop() - sourceRect.getTop())
                            * this.sourceLineSize
                            + (sourceStartBit / 8 - destinationX
                                    * this.sourceBitsPerPixel / 8)
                            + dataOffset;

                    // The line size returned here is used both as the destination stride and for
                    // the size check below.
                    int destLineSize = this.computeSpanBytes(sourceStartBit, width, height);
                    requiredDataCount = destLineSize * height;
                    if (destinationData.length - destinationDataOffset < requiredDataCount) {
                        String message = StringFormatter.format(("Not enough data to convert to, "
                                + "expected {0} bytes but got only {1} free bytes"), new Object[]{requiredDataCount,
                            destinationData.length - destinationDataOffset});
                        throw new ArgumentOutOfRangeException("outputData", message);
                    }

                    this.convertRows(data, sourceDataOffset, sourceStartBit,
                            width, height, destinationData,
                            destinationDataOffset, destLineSize);
                }

                // We return the length of data written.
                return requiredDataCount;
            } else {
                throw new ArgumentOutOfRangeException("outputDataOffset",
                        "Incorrect output data offset.");
            }
        } else {
            throw new ArgumentOutOfRangeException("dataOffset",
                    "Incorrect data offset.");
        }
    }

    /**
     * Converts lines of source pixel data into the destination data. The values
     * are intended to fit into the data array.
     *
     * @param source The source data.
     * @param sourceStart The offset of the source pixel data.
     * @param sourceStartBit The position in bits, relative to the source pixel
     * data array at which the source pixel data starts.
     * @param width The number of pixels in a scan line to convert.
     * @param height The number of lines to convert.
     * @param destinationData The destination array to fill.
     * @param dataOffset The offset at which the method will start putting new
     * data.
     * @param destLineSize The destination scan line width, in bytes.
     */
    protected abstract void convertRows(
            byte[] source,
            int sourceStart,
            int sourceStartBit,
            int width,
            int height,
            byte[] destinationData,
            int dataOffset,
            int destLineSize);

    /**
     * Builds a full size palette from a provided palette which can be smaller.
     *
     * @param sourcePalette The palette to expand
     * @param requiredPaletteSize The power of two giving the required number
     * of palette entries
     * @return Returns a palette of at least the specified size. The palette is
     * filled with the original palette values and unused entries are zero.
     */
    protected static RenderCallback expandPalette(
            RenderCallback sourcePalette,
            int requiredPaletteSize) {

        // requiredPaletteSize is an exponent, so 4 asks for 16 entries.
        int requiredPaletteEntries = (int) MathUtils.pow(2.0, requiredPaletteSize);

        // Before we use the palette which we obtained, we must make sure that
        // it has as many values as we need. A larger one is created only if
        // the palette is smaller.
        RenderCallback destPalette = sourcePalette;
        // A palette that is already large enough is returned as the same instance. The palette is
        // never shrunk.
        if (sourcePalette.getEntryCount() < requiredPaletteEntries) {
            int[] entries = sourcePalette.getEntries();
            // Entries past the copied ones stay zero.
            int[] expandedEntries = new int[requiredPaletteEntries];
            System.arraycopy(entries, 0, expandedEntries, 0, entries.length);
            destPalette = new ColorPalette2(expandedEntries);
        }

        return destPalette;
    }

    /**
     * Builds a map of indices.
     *
     * @param indexedConverter The converter.
     * @param sourceFormat The source pixel format.
     * @param destFormat The destination pixel format.
     * @param paletteSize The number of entries in the map.
     * @param destinationPaletteSize The number of destination palette entries.
     * @return A byte map, each byte representing an index in the palette.
     */
    protected static byte[] buildIndexMap(IndexedColorConverter indexedConverter,
            PixelFormat2 sourceFormat,
            PixelFormat2 destFormat,
            int paletteSize,
            int destinationPaletteSize) {
        if (indexedConverter == null) {
            throw new ArgumentNullException("indexedConverter");
        }

        // The source palette map contains indexes to the destination palette.
        // This means the destination palette must have enough entries for this
        // map.
        byte[] map = new byte[paletteSize];
        indexedConverter.fillIndexMap(map, sourceFormat, destFormat);

        for (int i = 0; i < map.length; i++) {
            // Bytes are compared unsigned. The first entry at or above destinationPaletteSize
            // throws with its index.
            if (((int) map[i] & 0xff) >= destinationPaletteSize) {
                throw new ArgumentOutOfRangeException(
                        "indexedConverter",
                        StringFormatter
                                .concat(new String[]{"The converted value at map index ", IntParser.toString(i), " is not valid since it goes out of destination entries range."}));
            }
        }

        return map;
    }

    protected int computeSpanBytes(
            int start,
            int width,
            int height) {
        // This converts a source bit position into a destination bit position through the pixel
        // index. At 32 source bits and 8 destination bits, start 64 (pixel 2) gives 16.
        int lb = start / this.sourceBitsPerPixel * this.destBitsPerPixel;
        int ls = lb / 8;
        // Worked example at 8 destination bits: lb 16 and width 3 give ls 2, le 4 and 3 bytes.
        int le = (lb + width * this.destBitsPerPixel - 1) / 8;
        int scanBytes = le - ls + 1;
        // A span starting at byte 0 that reaches the end of a full line, over several rows, uses
        // the full destination stride so that rows keep their padding.
        if (ls == 0 && le == this.fullEndByte && height > 1) {
            scanBytes = this.destLineSize;
        } else {
            // Correction applied when the source bits per pixel is a multiple
            // of the destination bits per pixel.
            int sourceValuesInDestinationPixel = this.sourceBitsPerPixel
                    / this.destBitsPerPixel;
            if (sourceValuesInDestinationPixel > 1) {
                int ls2 = (start + width * this.sourceBitsPerPixel - 1) / 8;
                if (ls2 % sourceValuesInDestinationPixel < sourceValuesInDestinationPixel - 1
                        && ls2 != this.sourceEndByte) {
                    scanBytes = scanBytes - 1;
                }
            }
        }
        return scanBytes;
    }
}
