/*
 * Converts rectangular frames of raw pixel rows from a source pixel format into a destination
 * layout, and subclasses supply the per-row work. initialize must run first: it stores formats,
 * palettes and line sizes, derives bit and byte bounds from the image rectangle, checks both line
 * sizes, calls the onInit hook and only then marks the converter ready. convert and convertIndexed
 * clip each frame to those bounds, locate the clipped part in the source buffer, size each output
 * row with countOutputBytes and pass everything to convertRows. convertIndexed first interleaves
 * per-channel planes into one scratch buffer.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing.callbacks.BlockCopier;
import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.raster2.Palette;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

/**
 * Converts data from a specified format to a specified format.
 */
// Pixel scan line converter.
public abstract class ColorConverter {
    /**
     * Index of the source byte holding the last bit at the image's right edge, computed as (right
     * × source bits per pixel − 1) / 8. countOutputBytes compares against it to tell whether a row
     * reaches the end of the image.
     */
    private int srcLastByte;

    public int srcBitsPerPixel;
    public int destBitsPerPixel;
    public TileData destIndexPalette;
    public TileData srcIndexPalette;
    public PixelFormat2 destPalette;
    public PixelFormat2 srcPalette;
    public int paletteSize;
    public int width;
    public int srcY;
    public int srcLineSize;
    public int destLineSize;
    /**
     * Image bounds used for clipping. initialize fills them through clipTo, and every frame
     * rectangle is intersected with them in convert and convertIndexed.
     */
    public Rect2 colorModel = new Rect2();
    public int destPixelsPerByte;
    public ByteBlockWriter indexedConverter;
    public int flags;
    public BlockCopier customConverter;
    public int destStartByte;
    public int destStartBit;
    public int maxBitIndex;
    /**
     * Set only at the end of initialize, after onInit returns. A first initialize that throws
     * therefore leaves both convert methods refusing to run.
     */
    private boolean initialized;
    public int lastByte;
    /**
     * Index of the last destination byte of a full-width row, computed as (width × destination
     * bits per pixel − 1) / 8. Width 10 at 4 bits gives 4.
     */
    public int lastDestByte;
    protected Object userState;

    /**
     * Must be called before convert or convertIndexed. Every field the subclasses read is set here
     * before onInit runs.
     */
    public final void initialize(int inputWidth, int sourceY, int lineSizeForCopying,
            TileData sourceIndexPalette, PixelFormat2 pixelFormatForCopying, Rect2 inputImageRect,
            TileData targetIndexPalette, PixelFormat2 targetPixelFormat, int targetLineSize,
            int targetPaletteSize, ByteBlockWriter indexedConverter2, BlockCopier customConverter2,
            int flags2, Object state) {
        this.width = inputWidth;
        this.srcY = sourceY;
        this.srcLineSize = lineSizeForCopying;

        // Initialize pixel formats used for conversion
        this.srcPalette = pixelFormatForCopying;
        // Every bit and byte bound below is taken from colorModel's left and right edges, as
        // clipTo leaves them.
        inputImageRect.clipTo(this.colorModel);
        this.destLineSize = targetLineSize;
        this.destPalette = targetPixelFormat;
        this.destBitsPerPixel = this.destPalette.getBitsPerPixel();

        // Calculate start/end bit and byte offsets for pixels
        this.destStartBit = this.colorModel.getLeft() * this.destBitsPerPixel;
        // Example: left 3, right 10 and 4 destination bits per pixel give destStartBit 12,
        // maxBitIndex 39, destStartByte 1 and lastByte 4. The destination line must then be at
        // least 4 bytes.
        this.maxBitIndex = this.colorModel.getRight() * this.destBitsPerPixel - 1;
        this.destStartByte = this.destStartBit / 8;
        this.lastByte = this.maxBitIndex / 8;
        int minDestLineSize = this.lastByte - this.destStartByte + 1;

        this.userState = state;
        // userState is already stored when this check throws, and initialized is not touched.
        if (targetLineSize < minDestLineSize) {
            throw new ArgumentOutOfRangeException2("destinationLineSize",
                    ErrorText.concat(new String[] { "Expected at least ", Int32.toString(minDestLineSize),
                            " bytes for the line size, otherwise the destination data does not fit." }));
        }

        // Calculate minimal source data size
        this.srcBitsPerPixel = this.srcPalette.getBitsPerPixel();
        // Source rows are rounded up to whole bytes: width 10 at 4 bits needs (40 + 7) / 8 = 5
        // bytes.
        int minSrcLineSize = (this.srcBitsPerPixel * this.width + 7) / 8;
        if (lineSizeForCopying < minSrcLineSize) {
            throw new ArgumentOutOfRangeException2("lineSize",
                    ErrorText.concat(new String[] { "Expected at least ", Int32.toString(minSrcLineSize),
                            " bytes for the line size, otherwise the source data does not fit." }));
        }

        // Initialize variables that influence drawing
        this.lastDestByte = (inputWidth * this.destBitsPerPixel - 1) / 8;
        this.srcLastByte = (this.colorModel.getRight() * this.srcBitsPerPixel - 1) / 8;
        // Integer division makes this 0 when the destination uses more than 8 bits per pixel.
        this.destPixelsPerByte = 8 / this.destBitsPerPixel;

        // Store palettes and converters, then perform subclass-specific initialization
        this.srcIndexPalette = sourceIndexPalette;
        this.destIndexPalette = targetIndexPalette;
        this.paletteSize = targetPaletteSize;
        this.indexedConverter = indexedConverter2;
        this.flags = flags2;
        this.customConverter = customConverter2;
        // onInit can rely on every field set above to derive its masks and tables. It runs before
        // initialized becomes true.
        this.onInit();
        this.initialized = true;
    }

    /**
     * Converts the specified frame of raw data.
     */
    public final int convert(final Rect2 dataModel, final byte[] data, final int dataOffset,
            final byte[] outputData, final int outputDataOffset) {

        if (!this.initialized) {
            throw new XmpBaseException(
                    "The color converter is not initialized.");
        }

        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        // The first test rejects an offset at or past the end, and the second rejects a negative
        // offset. The output test below uses < 0, so an output offset equal to the array length is
        // accepted.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        }

        if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        }
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        }

        int bytesConverted = 0;

        // Clip the frame rectangle to image boundaries to find actual data to convert
        final Rect2 clippedFrame = Rect2.intersect(this.colorModel.copy(),
                dataModel.copy()).copy();
        // A frame that does not overlap the image gives a width or height of zero or less. Then
        // nothing is written and 0 is returned.
        final int clientWidth = clippedFrame.getWidth();
        final int clientHeight = clippedFrame.getHeight();

        // Perform conversion for the specified rectangle
        final int clientLeft = clippedFrame.getLeft();
        final int modelLeft = dataModel.getLeft();
        if (clientWidth > 0 && clientHeight > 0) {
            // Calculate start offset for the client pixel at (0, 0)
            final int clientStartBit = clientLeft * this.srcBitsPerPixel;
            final int clientStartByte = clientStartBit / 8;
            final int modelStartByte = modelLeft * this.srcBitsPerPixel / 8;
            final int rowsBefore = (clippedFrame.getTop() - dataModel.getTop()) * this.srcLineSize;
            // The data buffer starts at the frame's top-left pixel. The start is therefore the
            // byte gap from the frame's left edge to the clipped left edge, plus the whole source
            // lines clipped off the top. Example: 24 bits per pixel, frame left 2, clipped left 5,
            // 3 rows clipped, srcLineSize 100 and dataOffset 10 give 15 − 6 + 300 + 10 = 319.
            final int sourceDataOffset = clientStartByte - modelStartByte + rowsBefore + dataOffset;

            // Calculate number of bytes to be converted for each row and all the rows
            final int rowSize = countOutputBytes(clientStartBit, clientWidth, clientHeight);
            // Every row takes rowSize output bytes. The space check below runs before any row is
            // written, so a short buffer throws with no partial output.
            bytesConverted = rowSize * clientHeight;
            if (outputData.length - outputDataOffset < bytesConverted) {
                final String internal_ = ErrorText.format(
                        "Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[] { Integer.valueOf(bytesConverted),
                                Integer.valueOf(outputData.length - outputDataOffset) });
                throw new ArgumentOutOfRangeException2("outputData", internal_);
            }

            // Do the conversion, row by row
            this.convertRows(data, sourceDataOffset, clientStartBit, clientWidth, clientHeight, outputData,
                    outputDataOffset, rowSize);
        }
        // The count returned is output bytes, rowSize times clipped height, not source bytes read.
        return bytesConverted;
    }

    /**
     * Converts the specified frame of indexed raw data.
     */
    public final int convertIndexed(final Rect2 dataModel, final byte[][] data, final int dataOffset,
            final byte[] outputData, final int outputDataOffset, final int componentLineSize) {

        if (!this.initialized) {
            throw new XmpBaseException(
                    "The color converter is not initialized.");
        }

        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        // Here dataOffset is checked against the number of channel planes in data, not against a
        // byte count.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException2("dataOffset", "Incorrect data offset.");
        }

        if (outputData == null) {
            throw new ArgumentNullException2("outputData");
        }
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException2("outputDataOffset", "Incorrect output data offset.");
        }

        int bytesConverted = 0;

        // Clip the frame rectangle to image boundaries to find actual data to convert
        final Rect2 clippedFrame = Rect2.intersect(this.colorModel.copy(),
                dataModel.copy()).copy();
        final int clientWidth = clippedFrame.getWidth();
        final int clientHeight = clippedFrame.getHeight();

        // Perform conversion for the specified rectangle
        final int clientLeft = clippedFrame.getLeft();
        final int modelLeft = dataModel.getLeft();
        if (clientWidth > 0 && clientHeight > 0) {
            // Calculate start offset for the client pixel at (0, 0)
            final int clientStartBit = clientLeft * this.srcBitsPerPixel;
            final int clientStartByte = clientStartBit / 8;
            final int modelStartByte = modelLeft * this.srcBitsPerPixel / 8;
            final int rowsBefore = (clippedFrame.getTop() - dataModel.getTop()) * this.srcLineSize;
            final int sourceDataOffset = clientStartByte - modelStartByte + rowsBefore + dataOffset;

            // Calculate number of bytes to be converted for each row and all the rows
            final int rowSize = countOutputBytes(clientStartBit, clientWidth, clientHeight);
            // The clipped frame, not dataModel, is passed on, so convertIndexedRows takes its top
            // edge from the clipped rectangle.
            bytesConverted = rowSize * clientHeight;

            // Do the conversion, row by row
            this.convertIndexedRows(clippedFrame.copy(), data, sourceDataOffset, clientStartBit,
                    clientWidth, clientHeight, outputData, outputDataOffset, rowSize, componentLineSize);
        }
        return bytesConverted;
    }

    /**
     * When the given palette has fewer than 2^bitsPerPixel entries, returns a new one of exactly
     * that size: copied entries first, zeros after. Otherwise returns parent itself. Example: 4
     * bits and 10 entries give 16 entries, the last 6 of them zero.
     */
    protected static TileData padPalette(TileData parent, int bitsPerPixel) {
        final int desiredSize = TypeHelper.toInt(MathUtil
                .pow(2.0, bitsPerPixel), 14);
        TileData resulting = parent;
        if (parent.getWidth() < desiredSize) {
            // Create extended palette, padded with zero entries
            final int[] source = parent.getOffsets();
            final int[] extended = new int[desiredSize];
            System.arraycopy(source, 0, extended, 0, source.length);
            resulting = new Palette(extended);
        }
        return resulting;
    }

    /**
     * The writer fills a map of paletteSize2 entries from the two formats. Every entry must be
     * below destPaletteSize, or the method throws naming the first bad index.
     */
    protected final byte[] buildIndexMap(final ByteBlockWriter indexedConverter2,
            final PixelFormat2 srcPalette2, final PixelFormat2 destPalette2, final int paletteSize2,
            final int destPaletteSize) {
        final byte[] indexMap = new byte[paletteSize2];
        if (indexedConverter2 == null) {
            throw new ArgumentNullException2("indexedConverter");
        }
        indexedConverter2.write(indexMap, srcPalette2, destPalette2);

        // Verify converter
        for (int i = 0; i < paletteSize2; i++) {
            // & 0xff reads the byte unsigned, so an entry stored as (byte) 200 is checked as 200
            // rather than −56.
            final int converted = indexMap[i] & 0xff;
            if (converted >= destPaletteSize) {
                throw new ArgumentOutOfRangeException2("indexedConverter",
                        ErrorText.concat(new String[] {
                                "The converted value at map index ", Int32.toString(i),
                                " is not valid since it goes out of destination entries range." }));
            }
        }

        return indexMap;
    }

    /**
     * Subclasses convert height rows of width pixels. Source rows start at dataOffset + y ×
     * srcLineSize, destination rows at outputDataOffset + y × rowSize, and sourceX is the bit
     * position of the first pixel.
     */
    protected abstract void convertRows(byte[] data, int dataOffset, int sourceX, int width, int height,
            byte[] outputData, int outputDataOffset, int rowSize);

    /**
     * Interleaves planar data, one byte per pixel in each channel plane, into a scratch buffer
     * with srcLineSize bytes per row. It then runs convertRows on that buffer from offset 0. With
     * three planes, pixel x fills buffer bytes 3x, 3x + 1 and 3x + 2 from planes 0, 1 and 2.
     */
    protected void convertIndexedRows(final Rect2 dataModel, final byte[][] data, final int dataOffset,
            final int sourceX, final int width, final int height, final byte[] outputData,
            final int outputDataOffset, final int rowSize, final int componentLineSize) {

        final int channels = this.srcPalette.getChannelCount();

        // Build linear buffer to pass to another method
        final byte[] linearBuffer = new byte[this.srcLineSize * height];

        // Fill linear buffer according to indexed data
        int componentOffset = dataOffset + dataModel.getTop() * componentLineSize;
        int bufferOffset = 0;

        for (int y = 0; y < height; y++) {
            int linearOffset = bufferOffset;
            for (int x = 0; x < width; x++) {
                for (int component = 0; component < channels; component++) {
                    linearBuffer[linearOffset++] = data[component][componentOffset + x];
                }
            }
            // Plane offsets advance by componentLineSize while buffer offsets advance by
            // srcLineSize, so the two strides are allowed to differ.
            componentOffset += componentLineSize;
            bufferOffset += this.srcLineSize;
        }

        // Use plain update
        this.convertRows(linearBuffer, 0, sourceX, width, height, outputData, outputDataOffset, rowSize);
    }

    /**
     * Calls internal initialization of specific converters.
     */
    protected void onInit() {
    }

    /**
     * Returns the destination bytes one row occupies: the span from the byte holding the first
     * destination pixel to the byte holding the last. Example: 8 source bits, 4 destination bits,
     * start bit 0 and width 3 give pixel offset 0 and last bit 11, so the span is bytes 0..1,
     * which is 2 bytes.
     */
    protected final int countOutputBytes(final int sourceStartBit, final int width,
            final int height) {
        // Calculate bytes to fit
        final int pixelOffset = sourceStartBit / this.srcBitsPerPixel * this.destBitsPerPixel;
        final int startByte = pixelOffset / 8;
        final int lastBit = pixelOffset + width * this.destBitsPerPixel - 1;
        final int lastByte_ = lastBit / 8;
        int rowSizeBytes = lastByte_ - startByte + 1;

        // Full-width rows of a multi-row frame use the whole destination line size
        if (startByte == 0 && lastByte_ == this.lastDestByte && height > 1) {
            // A full-width row of a multi-row frame takes the whole destination line size, so rows
            // land on the destLineSize stride even when the pixels need fewer bytes.
            rowSizeBytes = this.destLineSize;
        } else {
            final int componentsPerSrcByte = this.srcBitsPerPixel / this.destBitsPerPixel;
            if (componentsPerSrcByte > 1) {
                // Last source byte of the row
                final int lastByte_2 = ((sourceStartBit + width * this.srcBitsPerPixel) - 1) / 8;

                // Continuing the example: componentsPerSrcByte is 2 and the last source byte is (0
                // + 24 − 1) / 8 = 2. Since 2 % 2 = 0 is below 1, the row size drops from 2 to 1
                // unless byte 2 is srcLastByte.
                if (lastByte_2 % componentsPerSrcByte < componentsPerSrcByte - 1
                        && lastByte_2 != this.srcLastByte) {
                    rowSizeBytes--;
                }
            }
        }

        return rowSizeBytes;
    }

}
