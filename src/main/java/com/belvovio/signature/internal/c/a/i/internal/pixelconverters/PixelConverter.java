/*
 * Base for pixel format converters. init records the source and destination geometry, validates
 * line sizes, derives byte positions and then runs the afterInit hook before marking the instance
 * ready. convert and convertPlanar refuse to run before that; they intersect the requested area
 * with the stored bounds, work out where the first source pixel lies and how many bytes each
 * output line takes, and hand the work to the subclass's convertLine. convertPlanar first
 * interleaves separate channel planes into one buffer through convertPlanarLine.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorConverter;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IIndexedColorConverter;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;

/**
 * Represents the base class for pixel format converters.
 */
public abstract class PixelConverter {
    /**
     * The rectangle that init fills from srcArea; every later convert call is clipped against it,
     * and getBounds hands out this same instance.
     */
    protected final Rectangle bounds = new Rectangle();
    protected int srcLineSize;
    protected int srcBitsPerPixel;
    protected int destLineSize;
    protected Object customData;
    protected int converterMode;
    /**
     * Destination pixels per byte by integer division, e.g. 2 for 4 bpp and 0 for any depth above
     * 8.
     */
    protected int pixelsPerByte;
    protected int indexMode;
    /**
     * Index of the last byte of a full destination line, as computed in init; getLineByteCount
     * compares an area's last byte with it to detect whole lines.
     */
    protected int firstSrcByte;
    private static final String OUTPUT_DATA = "outputData";
    PixelDataFormat srcFormat;
    PixelDataFormat destFormat;
    int destBitsPerPixel;
    IColorPalette srcPalette;
    IColorPalette destPalette;
    IColorConverter colorConverter;
    IIndexedColorConverter indexedConverter;
    int customFlag;
    private int height;
    private int width;
    private int firstBitIndex;
    private int lastBitIndex;
    private int lastSrcByte;
    private int firstByte;
    private int lastByte;
    /**
     * Set only at the very end of init, after afterInit returns; convert and convertPlanar throw
     * while it is false.
     */
    private boolean initialized;

    /**
     * Gets the source and destination area rectangle.
     *
     * @return The rectangle.
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Gets the destination pixel format.
     *
     * @return The destination pixel format.
     */
    public PixelDataFormat getDestFormat() {
        return this.destFormat;
    }

    /**
     * Gets the destination line size in bytes.
     *
     * @return The destination line size in bytes.
     */
    public int getDestLineSize() {
        return this.destLineSize;
    }

    /**
     * Gets the source and destination area height in pixels.
     *
     * @return The height.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets the source line size in bytes.
     *
     * @return The source line size in bytes.
     */
    public int getSrcLineSize() {
        return this.srcLineSize;
    }

    /**
     * Gets the source pixel format.
     *
     * @return The source pixel format.
     */
    public PixelDataFormat getSrcFormat() {
        return this.srcFormat;
    }

    /**
     * Gets the source pixel size in bits per pixel.
     *
     * @return The source pixel size.
     */
    public int getSrcBitsPerPixel() {
        return this.srcBitsPerPixel;
    }

    /**
     * Gets the source and destination area width in pixels.
     *
     * @return The width.
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Initializes the instance of the {@link PixelConverter} class.
     *
     * @param width                The width.
     * @param height               The height.
     * @param srcLineSize          Size of the source line in bytes.
     * @param srcPalette           An optional source palette.
     * @param srcFormat            The source pixel format.
     * @param srcArea              The area.
     * @param destPalette          An optional destination palette.
     * @param destFormat           The destination pixel format.
     * @param destLineSize         Size of the destination line in bytes.
     * @param indexMode            The index mode.
     * @param customIndexMap       The optional custom index map.
     * @param customColorConverter The optional custom color converter.
     * @param customFlag           The custom flag.
     * @param customData           The extra data for custom converter.
     * @param converterMode        The converter mode.
     */
    public final void init(int width, int height, int srcLineSize, IColorPalette srcPalette, PixelDataFormat srcFormat,
                           Rectangle srcArea, IColorPalette destPalette, PixelDataFormat destFormat, int destLineSize,
                           int indexMode, IIndexedColorConverter customIndexMap, IColorConverter customColorConverter,
                           int customFlag, Object customData, int converterMode) {
        // If any check below or afterInit throws, initialized is not set, so conversions stay
        // refused unless an earlier init succeeded.
        this.width = width;
        this.height = height;
        this.srcLineSize = srcLineSize;
        this.srcFormat = srcFormat;
        // The final bounds object is passed as CloneTo's target, so the field keeps its identity.
        srcArea.CloneTo(this.bounds);
        this.destLineSize = destLineSize;
        this.destFormat = destFormat;
        this.destBitsPerPixel = destFormat.getBitsPerPixel();
        // Bit and byte span of one bounds row in destination pixels: left 3 and right 10 at 4 bpp
        // give bits 12..39 and bytes 1..4, so minAreaLineSize is 4.
        this.firstBitIndex = this.bounds.getLeft() * this.destBitsPerPixel;
        this.lastBitIndex = (this.bounds.getRight() * this.destBitsPerPixel) - 1;
        this.firstByte = this.firstBitIndex / 8;
        this.lastByte = this.lastBitIndex / 8;
        int minAreaLineSize = (this.lastByte - this.firstByte) + 1;

        this.customData = customData;
        this.converterMode = converterMode;

        // The destination line must hold at least that span, otherwise init throws
        // ArgumentOutOfRangeException.
        if (destLineSize < minAreaLineSize) {
            throw new ArgumentOutOfRangeException("destinationLineSize",
                    StringFormatter.concat(new String[]{"Expected at least ",
                            IntParser.toString(minAreaLineSize),
                            " bytes for the line size, otherwise the destination data does not fit."}));
        }

        this.srcBitsPerPixel = srcFormat.getBitsPerPixel();
        // Source bytes needed for width pixels, rounded up: 10 pixels at 1 bpp need (10 + 7) / 8 =
        // 2 bytes.
        int minSrcLineSize = ((this.srcBitsPerPixel * this.width) + 7) / 8;
        if (srcLineSize < minSrcLineSize) {
            throw new ArgumentOutOfRangeException("lineSize",
                    StringFormatter.concat(new String[]{"Expected at least ",
                            IntParser.toString(minSrcLineSize),
                            " bytes for the line size, otherwise the source data does not fit."}));
        }

        // Uses the destination depth and the full width: 10 pixels at 24 bpp give (240 - 1) / 8 =
        // 29.
        this.firstSrcByte = (this.destBitsPerPixel * width - 1) / 8;
        // Last source byte touched by the right edge of the bounds; getLineByteCount uses it when
        // trimming a line.
        this.lastSrcByte = ((this.bounds.getRight() * this.srcBitsPerPixel) - 1) / 8;
        this.pixelsPerByte = 8 / this.destBitsPerPixel;
        this.srcPalette = srcPalette;
        this.destPalette = destPalette;
        this.indexMode = indexMode;
        this.indexedConverter = customIndexMap;
        this.customFlag = customFlag;
        this.colorConverter = customColorConverter;

        // Runs after every field is set, so subclasses can derive their own state from them, and
        // before initialized is set, so a throwing hook leaves the converter unusable.
        afterInit();
        this.initialized = true;
    }

    /**
     * Performs conversion.
     *
     * @param area             The area to convert.
     * @param data             The source data.
     * @param dataOffset       The offset.
     * @param outputData       The output (destination) data.
     * @param outputDataOffset The output data offset.
     * @return The output (destination) data length in bytes.
     */
    public int convert(Rectangle area, byte[] data, int dataOffset, byte[] outputData, int outputDataOffset) {
        // validate initialization
        if (!this.initialized) {
            throw new FrameworkException("The color converter is not initialized.");
        }

        // parameters checking
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        // Rejects a dataOffset at or past the end (difference <= 0) and a negative one (difference
        // larger than the length); with 100 bytes, offsets 100 and -1 both fail.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        // Unlike the source check, this allows an offset equal to the length, i.e. zero free
        // bytes; the capacity check below catches that case if anything is to be written.
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        int outputDataLength = 0;

        // intersect conversion area and current area
        Rectangle intersectedArea = Rectangle.intersect(this.bounds, area);
        int intersectedWidth = intersectedArea.getWidth();
        int intersectedHeight = intersectedArea.getHeight();
        int intersectedLeft = intersectedArea.getLeft();
        int areaLeft = area.getLeft();

        // An empty overlap writes nothing and returns 0.
        if (intersectedWidth > 0 && intersectedHeight > 0) {
            // bitOffset is counted from column 0 of the image, not from the left edge of area.
            int bitOffset = intersectedLeft * this.srcBitsPerPixel;
            int lineOffset = (intersectedArea.getTop() - area.getTop()) * this.srcLineSize;
            // Skips the rows and bytes between area's corner and the overlap's corner: at 8 bpp,
            // area at (2,0), overlap at (5,3) and srcLineSize 20 give (5 - 2) + 3 * 20 = 63 bytes
            // past dataOffset.
            int dataOffsetLocal = (((bitOffset / 8) - (((areaLeft) * this.srcBitsPerPixel) / 8)) + lineOffset) + dataOffset;
            // Output rows are packed at this size, which may differ from destLineSize; the
            // returned length is this size times the row count.
            int intersectedLineSize = this.getLineByteCount(bitOffset, intersectedWidth, intersectedHeight);
            outputDataLength = intersectedLineSize * intersectedHeight;
            if (outputData.length - outputDataOffset < outputDataLength) {
                String message = StringFormatter.format(
                        "Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[]{outputDataLength, outputData.length - outputDataOffset});
                throw new ArgumentOutOfRangeException(PixelConverter.OUTPUT_DATA, message);
            }
            convertLine(data, dataOffsetLocal, bitOffset, intersectedWidth, intersectedHeight, outputData, outputDataOffset, intersectedLineSize);
        }

        return outputDataLength;
    }

    /**
     * Planar counterpart of convert: data holds one array per channel and the offset math is the
     * same. The destLineSize argument, not the field, is handed on as the row stride of each
     * plane.
     */
    public int convertPlanar(Rectangle area, byte[][] data, int dataOffset, byte[] outputData, int outputDataOffset, int destLineSize) {
        // validate initialization
        if (!this.initialized) {
            throw new FrameworkException("The color converter is not initialized.");
        }

        // parameters checking
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (data[0].length - dataOffset <= 0 || data[0].length - dataOffset > data[0].length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        int outputDataLength = 0;

        // intersect conversion area and current area
        Rectangle intersectedArea = Rectangle.intersect(this.bounds, area);
        int intersectedWidth = intersectedArea.getWidth();
        int intersectedHeight = intersectedArea.getHeight();
        int intersectedLeft = intersectedArea.getLeft();
        int areaLeft = area.getLeft();

        if (intersectedWidth > 0 && intersectedHeight > 0) {
            int bitOffset = intersectedLeft * this.srcBitsPerPixel;
            int lineOffset = (intersectedArea.getTop() - area.getTop()) * this.srcLineSize;
            int dataOffsetLocal = (((bitOffset / 8) - (((areaLeft) * this.srcBitsPerPixel) / 8)) + lineOffset) + dataOffset;
            int intersectedLineSize = this.getLineByteCount(bitOffset, intersectedWidth, intersectedHeight);
            outputDataLength = intersectedLineSize * intersectedHeight;
            convertPlanarLine(intersectedArea, data, dataOffsetLocal, bitOffset, intersectedWidth, intersectedHeight, outputData, outputDataOffset, intersectedLineSize, destLineSize);
        }

        return outputDataLength;
    }

    /**
     * Returns the same palette when it already has at least 2^newBitsPerPixel entries. Otherwise
     * it copies the ARGB entries into a new palette of exactly that size and zero-fills the rest,
     * e.g. 4 entries extended to 4 bpp give 16, with the last 12 zero.
     */
    protected static IColorPalette extendPalette(IColorPalette sourcePalette, int newBitsPerPixel) {
        int desiredEntriesCount = TypeHelper.toInt(MathUtils.pow(2.0D, newBitsPerPixel));
        IColorPalette result = sourcePalette;
        if (sourcePalette.getEntriesCount() < desiredEntriesCount) {
            int[] sourceEntries = sourcePalette.getArgb32Entries();
            int[] destEntries = new int[desiredEntriesCount];
            System.arraycopy(sourceEntries, 0, destEntries, 0, sourceEntries.length);
            result = new ColorPalette(destEntries);
        }

        return result;
    }

    protected byte[] buildIndexMap(IIndexedColorConverter indexedColorConverter, PixelDataFormat sourceFormat,
                                   PixelDataFormat destinationFormat, int mapLength, int destinationEntriesCount) {
        byte[] result = new byte[mapLength];
        if (indexedColorConverter == null) {
            throw new ArgumentNullException("indexedConverter");
        } else {
            // Because && binds tighter than ||, the condition reads as (no custom data id, mode 0
            // and not Licensed) or mode 2, so mode 2 is refused whatever the license state.
            int customDataClassId = 0;
            int localConverterMode = converterMode;
            if (this.customData != null) {
                customDataClassId = ObjectIds.getId(this.customData);
            }

            if (customDataClassId == 0 && localConverterMode == 0 &&
                    RuntimeEnvironment.getSettings() != LicenseState.Licensed ||
                    localConverterMode == 2) {
                throw new ArgumentNullException("indexedConverter",
                        "The custom converter cannot be used in non-licensed mode.");
            } else {
                // The converter fills the map in place; every entry is then read as unsigned and
                // must be below destinationEntriesCount, e.g. byte -1 reads as 255 and fails for a
                // 16-entry palette.
                indexedColorConverter.fillIndexedtoIndexedMap(result, sourceFormat, destinationFormat);
                for (int i = 0; i < mapLength; i++) {
                    if ((result[i] & 255) >= destinationEntriesCount) {
                        throw new ArgumentOutOfRangeException("indexedConverter",
                                StringFormatter.concat(new String[]{
                                        "The converted value at map index ",
                                        IntParser.toString(i),
                                        " is not valid since it goes out of destination entries range."}));
                    }
                }

                return result;
            }
        }
    }

    /**
     * Called with data positioned at the first pixel of the first row, source rows srcLineSize
     * apart, bitOffset as that pixel's bit position counted from column 0, and output rows
     * lineSize apart starting at outputDataOffset.
     */
    protected abstract void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize);

    /**
     * Interleaves the channel planes into a temporary buffer laid out like chunky source data, one
     * srcLineSize row per output row, then runs convertLine on it from offset 0.
     */
    protected void convertPlanarLine(Rectangle area, byte[][] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize, int destLineSize) {
        int channelsCount = this.srcFormat.getChannelsCount();
        byte[] tempDataLine = new byte[this.srcLineSize * height];
        // Plane rows are destLineSize apart and reading starts at area's top row; each row reads
        // columns 0 to width - 1 from its start.
        int ptr0Line = dataOffset + area.getTop() * destLineSize;
        int ptrLine = 0;
        int ptr;

        // join data
        for (int i = 0; i < height; i++) {
            ptr = ptrLine;
            int ptr0 = ptr0Line;
            // go by columns
            for (int j = 0; j < width; j++) {
                // go by the planes
                for (int k = 0; k < channelsCount; k++) {
                    // Byte k of a pixel comes from plane k, so with 3 planes a row becomes p0[0],
                    // p1[0], p2[0], p0[1], and so on.
                    tempDataLine[ptr++] = data[k][ptr0 + j];
                }
            }
            ptr0Line += destLineSize;
            ptrLine += this.srcLineSize;
        }

        this.convertLine(tempDataLine, 0, bitOffset, width, height, outputData, outputDataOffset, lineSize);
    }

    /**
     * Hook run once at the end of each init, after all fields are set; the default does nothing,
     * and a throw here aborts init.
     */
    protected void afterInit() {
    }

    protected int getLineByteCount(int sourceLeftBit, int width, int height) {
        // Maps the source bit position to a pixel index and then to destination bits:
        // sourceLeftBit 24 with an 8 bpp source and 4 bpp destination is pixel 3, bit 12, byte 1;
        // a width of 5 ends at (12 + 20 - 1) / 8 = 3, so lineSize is 3.
        int firstBit = sourceLeftBit / this.srcBitsPerPixel * this.destBitsPerPixel;
        int firstByte = firstBit / 8;
        int lastByte = (firstBit + (width * this.destBitsPerPixel) - 1) / 8;

        // set default size
        int lineSize = lastByte - firstByte + 1;
        // if the area covers whole lines and more than one line,
        // there are no padding bits, so the destination line size can be used
        if (firstByte == 0 && lastByte == this.firstSrcByte && height > 1) {
            lineSize = this.destLineSize;
        } else {
            // Otherwise, when one source pixel spans several destination pixels, one byte is
            // dropped if the source row's last byte is not the last of its group of srcHostBits
            // bytes and is not the last byte of the bounds.
            int srcHostBits = this.srcBitsPerPixel / this.destBitsPerPixel;
            if (srcHostBits > 1) {
                int lastByteSrc = (sourceLeftBit + width * this.srcBitsPerPixel - 1) / 8;
                if (((lastByteSrc % srcHostBits) < srcHostBits - 1) && (lastByteSrc != this.lastSrcByte)) {
                    lineSize--;
                }
            }
        }

        return lineSize;
    }
}
