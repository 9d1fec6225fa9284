package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.core.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.imaging.core.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteMapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelTransform;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;

/**
 * The base class for RawData color conversion algorithm implementation.
 */
public abstract class AbstractColorConverter {
    private int width;
    private int height;
    protected final Rectangle2 bounds;
    protected int srcLineSize;
    protected int destLineSize;
    protected int srcBitsPerPixel;
    int destBitsPerPixel;
    protected int lastSrcByte;

    /**
     * Gets a destination pixel format.
     */
    public PixelFormat2 getDestFormat() {
        return destFormat;
    }

    PixelFormat2 sourceFormat;
    PixelFormat2 destFormat;

    Palette srcPalette;
    Palette destPalette;
    protected ColorConversionMode colorMap;
    ByteMapper indexedConverter;
    int destEntryCount;
    PixelTransform customColorConverter;
    protected Object converterContext;
    private int firstBit;
    private int lastBit;
    private int firstByte;
    private int lastByte;
    private int lastRightByte;
    /**
     * Indicates whether the converter is initialized.
     */
    private boolean initialized;

    protected int pixelsPerByte;

    public AbstractColorConverter() {
        bounds = new Rectangle2();
    }

    /**
     * Validates the line sizes and precomputes the bit and byte positions of the bounds rectangle.
     * onInitialize runs before the converter is marked as initialized, so a subclass that throws
     * there leaves it unusable.
     */
    public void initialize(int width, int height, int lineSize, Palette srcPalette, PixelFormat2 srcRawDataPixelFormat, Rectangle2 rectangle, Palette destinationPalette, PixelFormat2 destPixelFormat, int destinationLineSize, ColorConversionMode colorConversionMode, ByteMapper byteMapper, PixelTransform pixelTransform, int destPaletteEntries, Object licContext) {
        this.width = width;
        this.height = height;
        this.srcLineSize = lineSize;
        this.sourceFormat = srcRawDataPixelFormat;
        rectangle.copyTo(bounds);
        this.destLineSize = destinationLineSize;
        destFormat = destPixelFormat;
        this.destBitsPerPixel = destPixelFormat.getBitsPerPixel();
        // Example: left 3, right 10 and 4 destination bits per pixel give firstBit 12, lastBit 39,
        // firstByte 1 and lastByte 4. The destination line then needs at least 4 bytes.
        firstBit = (bounds.getLeft() * destBitsPerPixel);
        lastBit = (bounds.getRight() * destBitsPerPixel) - 1;
        firstByte = firstBit / 8;
        lastByte = lastBit / 8;
        int minLineSizeForMapping = lastByte - firstByte + 1;
        converterContext = licContext;
        if (destinationLineSize < minLineSizeForMapping) {
            throw new ArgumentOutOfRangeException2("destinationLineSize", StringUtils.concat(new String[]{"Expected at least ", NumberFormatter.toString(minLineSizeForMapping), " bytes for the line size, otherwise the destination data does not fit."}));
        }

        srcBitsPerPixel = srcRawDataPixelFormat.getBitsPerPixel();

        // Test the line size for the source data.
        int minLineSize = (srcBitsPerPixel * width + 7) / 8;
        if (lineSize < minLineSize) {
            throw new ArgumentOutOfRangeException2("lineSize", StringUtils.concat(new String[]{"Expected at least ", NumberFormatter.toString(minLineSize), " bytes for the line size, otherwise the source data does not fit."}));
        }

        // This is the index of the last byte of a full-width line at the destination depth.
        // Example: width 5 at 24 bits gives 14. getByteCount compares against it to detect
        // full-line regions.
        lastSrcByte = ((width * destBitsPerPixel) - 1) / 8;
        // This is the index of the last source byte covered by the right edge of the bounds.
        lastRightByte = ((bounds.getRight() * srcBitsPerPixel) - 1) / 8;

        // Number of destination pixels packed into one byte.
        pixelsPerByte = 8 / destBitsPerPixel;

        // Initialize conversion parameters.
        this.srcPalette = srcPalette;
        destPalette = destinationPalette;
        colorMap = colorConversionMode;
        indexedConverter = byteMapper;
        destEntryCount = destPaletteEntries;
        customColorConverter = pixelTransform;

        this.onInitialize();

        initialized = true;
    }

    /**
     * Conversion handler.
     *
     * @param intersection    The rectangle intersection.
     * @param srcData         The initial source buffer.
     * @param srcDataOffset   The offset in the source buffer.
     * @param outputData      The target data buffer.
     * @param outputDataOffset The offset in the target buffer.
     * @return The number of bytes in the target data array.
     */
    public int convert(Rectangle2 intersection, byte[] srcData, int srcDataOffset, byte[] outputData, int outputDataOffset) {
        // initialize must have completed first. A failed initialize leaves this flag false.
        if (!initialized) {
            throw new InvalidOperationException2("The color converter is not initialized.");
        }

        int dataLength;
        if (srcData == null) {
            throw new ArgumentNullException2("data");
        } else if ((dataLength = srcData.length - srcDataOffset) <= 0 || dataLength > srcData.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        } else if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        } else if ((dataLength = outputData.length - outputDataOffset) < 0 || dataLength > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        } else {
            int targetSize = 0;
            // Only the overlap of the configured bounds and the given region is converted. When
            // there is no overlap, nothing is written and 0 is returned.
            Rectangle2 destRect = Rectangle2.intersect(bounds, intersection);
            int resultingWidth = destRect.getWidth();
            int resultingHeight = destRect.getHeight();

            int x1 = destRect.getLeft();
            int x2 = intersection.getLeft();
            if (resultingWidth > 0 && resultingHeight > 0) {
                int startingBitIndex = x1 * srcBitsPerPixel;
                int startingLineIndex = destRect.getTop() - intersection.getTop();
                int baseLineOffset = startingLineIndex * srcLineSize;
                // srcData is addressed relative to the region's left and top. Example: 8 bits per
                // pixel, region left 2, overlap left 5, one line down, line size 100 and offset 0
                // give 5 - 2 + 100 = 103.
                int offset = startingBitIndex / 8 - x2 * srcBitsPerPixel / 8 + baseLineOffset + srcDataOffset;
                // The count returned here is the destination row stride passed to convertLine. The
                // required output size is that stride times the row count.
                int srcLineBytes = this.getByteCount(startingBitIndex, resultingWidth, resultingHeight);
                targetSize = srcLineBytes * resultingHeight;
                // The free output space is checked before any byte is written, so a short buffer
                // leaves the output unchanged.
                if (outputData.length - outputDataOffset < targetSize) {

                    String msg = StringUtils.format(
                            "Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                            new Object[]{targetSize, outputData.length - outputDataOffset}
                    );
                    throw new ArgumentOutOfRangeException2("outputData", msg);
                }

                convertLine(srcData, offset, startingBitIndex, resultingWidth, resultingHeight, outputData, outputDataOffset, srcLineBytes);
            }

            return targetSize;
        }
    }

    /**
     * Converts plane color bands represented as separated byte arrays into the target byte array.
     *
     * @param intersection    The rectangle intersection.
     * @param srcData         The initial source buffer.
     * @param srcDataOffset   The offset in the source buffer.
     * @param destinationData The target data buffer.
     * @param dataOffset 	  The offset in the target buffer
     * @param rowStride 	  The stride for rows positioning.
     * @return The number of bytes in the target data array.
     *
     */
    public int convertPlanar(Rectangle2 intersection, byte[][] srcData, int srcDataOffset, byte[] destinationData, int dataOffset, int rowStride) {
        if (!initialized) {
            throw new InvalidOperationException2("The color converter is not initialized.");
        }

        int dataLength;
        if (srcData == null) {
            throw new ArgumentNullException2("data");
        } else if ((dataLength = srcData[0].length - srcDataOffset) <= 0 || dataLength > srcData[0].length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        } else if (destinationData == null) {
            throw new ArgumentNullException2("outputData");
        } else if ((dataLength = destinationData.length - dataOffset) < 0 || dataLength > destinationData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        } else {
            int targetSize = 0;
            Rectangle2 destRect = Rectangle2.intersect(bounds, intersection);
            int resultingWidth = destRect.getWidth();
            int resultingHeight = destRect.getHeight();

            int x1 = destRect.getLeft();
            int x2 = intersection.getLeft();
            if (resultingWidth > 0 && resultingHeight > 0) {
                int startingBitIndex = x1 * srcBitsPerPixel;
                int startingLineIndex = destRect.getTop() - intersection.getTop();
                int baseLineOffset = startingLineIndex * srcLineSize;
                int offset = startingBitIndex / 8 - x2 * srcBitsPerPixel / 8 + baseLineOffset + srcDataOffset;
                int srcLineBytes = this.getByteCount(startingBitIndex, resultingWidth, resultingHeight);
                targetSize = srcLineBytes * resultingHeight;

                // Copy plane data into a single byte array preserving the channel order of the planes
                interleavePlanes(destRect, srcData, offset, startingBitIndex, resultingWidth, resultingHeight, destinationData, dataOffset, srcLineBytes, rowStride);
            }

            return targetSize;
        }
    }

    /**
     * Converts palette to expanded palette.
     *
     * @param initial The initial palette.
     * @param depth     The bit depth defining the required number of entries.
     */
    protected static Palette expandPalette(Palette initial, int depth) {
        // The palette is padded to 2^depth entries with zero entries. Example: depth 4 gives 16. A
        // palette that already has at least that many entries is returned unchanged.
        int destPaletteEntries = TypeUtils.toInt(MathHelper.pow(2.0, depth));
        Palette newSrcPalette = initial;
        if (initial.getEntriesCount() < destPaletteEntries) {
            int[] originalEntries = initial.getArgb32Entries();
            int[] srcPaletteEntries = new int[destPaletteEntries];
            System.arraycopy(originalEntries, 0, srcPaletteEntries, 0, originalEntries.length);
            newSrcPalette = new ArgbPalette(srcPaletteEntries);
        }

        return newSrcPalette;
    }

    /**
     * Creates an indexed mapping depending on the source and destination formats.
     *
     * @param customConverter The custom converter.
     * @param srcFormat       Source pixel format.
     * @param destFormat      Destination pixel format.
     * @param mapLength       Length of the map array.
     * @param entriesCount    Number of palette entries.
     * @return Mapping as a byte array.
     */
    protected byte[] createIndexedMap(ByteMapper customConverter, PixelFormat2 srcFormat, PixelFormat2 destFormat, int mapLength, int entriesCount) {
        byte[] indexedMap = new byte[mapLength];
        // Returns the map only when a custom converter is given and either the context carries a
        // nonzero license flag or the provider reports Licensed. Otherwise an
        // ArgumentNullException2 is thrown.
        if (customConverter != null) {
            int licFlag = 0;
            if (converterContext != null) {
                licFlag = LicenseDataReader.getFlag(converterContext);
            }

            if (licFlag != 0 || LicenseProvider.getCurrentState() == LicenseState.Licensed) {
                customConverter.map(indexedMap, srcFormat, destFormat);

                // Every mapped value, read as unsigned, must be a valid destination palette index
                // below entriesCount. The first value that is not causes an exception.
                for (int i = 0; i < mapLength; ++i) {
                    if ((indexedMap[i] & 255) >= entriesCount) {
                        throw new ArgumentOutOfRangeException2("indexedConverter", StringUtils.concat(new String[]{"The converted value at map index ", NumberFormatter.toString(i), " is not valid since it goes out of destination entries range."}));
                    }
                }

                return indexedMap;
            } else {
                throw new ArgumentNullException2("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
            }
        } else {
            throw new ArgumentNullException2("indexedConverter");
        }
    }

    /**
     * Handles conversion process implementation.
     *
     * @param srcData             Source data.
     * @param srcDataOffset       Source data offset.
     * @param startingBitIndex    The starting bit index.
     * @param width               Width in pixels.
     * @param height              Height in pixels.
     * @param destinationData     Destination data.
     * @param destinationDataOffset Destination data offset.
     * @param destLineBytes       Destination line bytes.
     */
    protected abstract void convertLine(byte[] srcData, int srcDataOffset, int startingBitIndex, int width, int height, byte[] destinationData, int destinationDataOffset, int destLineBytes);

    /**
     * Handles conversion process implementation as well as plane colors interleaving procedure.
     *
     * @param bounds              The rectangle intersection.
     * @param srcData             Source data.
     * @param srcDataOffset       Source data offset.
     * @param startingBitIndex    The starting bit index.
     * @param width               Width in pixels.
     * @param height              Height in pixels.
     * @param destinationData     Destination data.
     * @param destinationDataOffset Destination data offset.
     * @param destLineBytes       Destination line bytes.
     * @param rowStride      	  Row stride for multiband data.
     */
    protected void interleavePlanes(Rectangle2 bounds, byte[][] srcData, int srcDataOffset, int startingBitIndex, int width, int height, byte[] destinationData, int destinationDataOffset, int destLineBytes, int rowStride) {
        // For each pixel, one byte is taken from each plane in plane order, so srcData needs one
        // plane per source channel. The merged buffer is then handed to convertLine as interleaved
        // data.
        int bytesPerPixel = this.sourceFormat.getChannelCount();
        byte[] mergedSrcData = new byte[this.srcLineSize * height];
        // Reading starts at the bounds' top row, with rows rowStride bytes apart within each
        // plane.
        int sourceOffset = srcDataOffset + bounds.getTop() * rowStride;
        int mergedDataOffset = 0;
        for(int sy = 0; sy < height; ++sy) {
            int planeOffset = mergedDataOffset;
            for (int sx = 0; sx < width; ++sx) {
                for(int band = 0; band < bytesPerPixel; ++band) {
                    mergedSrcData[planeOffset++] = srcData[band][sourceOffset + sx];
                }
            }
        	sourceOffset += rowStride;
            mergedDataOffset += srcLineSize;
        }

        // Call common convert handler
        convertLine(mergedSrcData, 0, startingBitIndex, width, height, destinationData, destinationDataOffset, destLineBytes);
    }

    /**
     * Called when the converter is initializing.
     */
    protected void onInitialize() {
    }

    /**
     * Returns the destination bytes per row for a region that starts at startingBitIndex (a source
     * bit index). When a multi-row region spans a full line, the destination line size is returned
     * instead, so row padding is kept.
     */
    protected int getByteCount(int startingBitIndex, int width, int height) {
        // The source bit index is converted to a pixel index and then to a destination bit index.
        // Example: 24 to 32 bits, pixel 2, start bit 48 gives 64. With width 3 that gives bytes
        // 8..19, so 12 bytes.
        int newStartingIndex = startingBitIndex / srcBitsPerPixel * destBitsPerPixel;
        int srcLineBytesStart = newStartingIndex / 8;
        int srcLineBytesEnd = (newStartingIndex + width * destBitsPerPixel - 1) / 8;
        int srcLineBytes = srcLineBytesEnd - srcLineBytesStart + 1;
        if (srcLineBytesStart == 0 && srcLineBytesEnd == this.lastSrcByte && height > 1) {
            srcLineBytes = this.destLineSize;
        } else {
            // Here the name holds srcBitsPerPixel / destBitsPerPixel and shadows the field of the
            // same name.
            int pixelsPerByte = this.srcBitsPerPixel / this.destBitsPerPixel;
            if (pixelsPerByte > 1) {
                int endByteLastLineStartBitIdx = (startingBitIndex + width * this.srcBitsPerPixel - 1) / 8;
                // One byte is dropped when the region's last source byte is not the last in its
                // group and is not the right edge of the bounds.
                if (endByteLastLineStartBitIdx % pixelsPerByte < pixelsPerByte - 1 && endByteLastLineStartBitIdx != this.lastRightByte) {
                    --srcLineBytes;
                }
            }
        }

        return srcLineBytes;
    }
}
