/*
 * Decodes the pixel data of a BMP image from its stream for a requested rectangle and hands it
 * either to a raw pixel sink in a chosen format or to an int-per-pixel filter. render and
 * renderArgb each wrap the image in a processor (RasterBitmap or ArgbRaster) and pass it, with the
 * load context, to RegionProcessor.processRegion. Both processors inherit DataReader.decodeRows,
 * which picks RLE8, RLE4, a block read or a strided row read from the header's compression.
 * setPixelSource must be called before render or renderArgb, since both read the stored pixel
 * source. Subclasses supply readPixels for uncompressed rows and may override onBufferReady to see
 * each decoded buffer.
 */
package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.drawing.core.codec.codecs.Bpp16Codec;
import com.belvovio.signature.internal.vendor.imaging.api.impl.compression.Compressor;
import com.belvovio.signature.internal.imaging.drawing.core.codec.exceptions.BoundsException;
import com.belvovio.signature.internal.imaging.drawing.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.allocation.ElementSizeCalculator;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteMapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Counter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.HashedWeakReference;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.imaging.drawing.core.codec.streams.SynchronizedStream;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Base class of BMP images that read their pixel data from a stream, decoding RLE and compressed data when needed.
 */
public abstract class BmpImage2 extends ScanlineLocator implements ImageSource {
    /**
     * Load context passed to RegionProcessor with every processor; RasterBitmap also reads its tag
     * as the converter reference, and createRowReader allows it to be null.
     */
    private final LoadContext colorSpace;
    /**
     * Assigned only through setPixelSource; until that call it is null, and getPixelData, render
     * and renderArgb would fail dereferencing it.
     */
    private HashedWeakReference<PixelSource> pixelSource;

    protected BmpImage2(EncoderSettings header, StreamSlice stream, Palette palette, LoadContext colorSpace) {
        super(header, stream, palette);
        this.colorSpace = colorSpace;
    }

    /**
     * Returns the referent of the stored wrapper; render takes the source width and reference from
     * it.
     */
    public final PixelSource getPixelData() {
        return this.pixelSource.getReferent();
    }

    /**
     * Each call replaces the stored wrapper with a new one around source.
     */
    public final void setPixelSource(PixelSource source) {
        this.pixelSource = new HashedWeakReference<PixelSource>(source);
    }

    /**
     * Builds the raw-data settings for render: the options go in as the color model, the line size
     * comes from the layout, and the pixel format is chosen from the bit count.
     */
    @Override
    public RawDataSettings2 createInfoHeader() {
        RawDataSettings2 rawSettings = new RawDataSettings2();
        EncoderSettings header = this.getLayout();
        rawSettings.setColorModel(this.getOptions());
        rawSettings.setLineSize(header.getLineSize());

        // Only the low 16 bits of the count are compared, so a value of -1 becomes 65535 and
        // reaches the default case, while 0x10018 is handled as 24.
        final int bitCount = header.getBitCount() & 0xFFFF;
        switch (bitCount) {
            case 1:
                rawSettings.setPixelFormat(PixelFormat2.getRgbIndexed1Bpp());
                break;
            case 2:
                rawSettings.setPixelFormat(PixelFormat2.getRgbIndexed2Bpp());
                break;
            case 4:
                rawSettings.setPixelFormat(PixelFormat2.getRgbIndexed4Bpp());
                break;
            case 8:
                rawSettings.setPixelFormat(PixelFormat2.getRgbIndexed8Bpp());
                break;
            case 16:
                // A 16-bit image is cast to Bpp16Codec to ask whether its layout is 5-6-5; any
                // other answer selects 5-5-5. BmpImageFactory creates a Bpp16Codec for a 16-bit
                // header, which is what makes the cast hold.
                rawSettings.setPixelFormat(
                        TypeUtils.castTo(this, Bpp16Codec.class).isRgb565() ? PixelFormat2.getRgb16Bpp565()
                                                                             : PixelFormat2.getRgb16Bpp555());
                break;
            case 24:
                rawSettings.setPixelFormat(PixelFormat2.getRgb24Bpp());
                break;
            case 32:
                rawSettings.setPixelFormat(PixelFormat2.getRgb32Bpp());
                break;
            default:
                // Any other count, such as 0 or 64, ends here, and the message carries the masked
                // value.
                throw new NotSupportedException3(StringUtils.concat(
                        new String[]{"The ", NumberFormatter.format(bitCount), " bits count is not supported."}));
        }
        return rawSettings;
    }

    @Override
    public boolean isUncompressed() {
        // Reflects only the layout's isCompressed flag, not the raw compression code that
        // decodeRows checks first for RLE.
        return !this.getLayout().isCompressed();
    }

    @Override
    public void render(Rectangle2 rect, RawDataSettings2 rawSettings, PixelSink sink) {
        // Width and reference come from the current pixel source, so setPixelSource must have run
        // before this call.
        PixelSource source = this.getPixelData();
        // The processor gets the full image width so getRowStride can tell when a region spans
        // whole rows.
        RasterBitmap rasterBitmap = new RasterBitmap(this, rawSettings, sink, source.getWidth());
        rasterBitmap.setReference(source.getReference());
        // RegionProcessor receives a processor offering draw and the size estimates getDrawSize,
        // getRowBytes and getHeaderSize for the rectangle.
        RegionProcessor.processRegion(rect, rasterBitmap, this.colorSpace);
    }

    @Override
    public void renderArgb(Rectangle2 rect, PixelFilter target) {
        // ArgbRaster yields one int per pixel through Compressor.decompress or readPixels instead
        // of a pixel-format conversion.
        ArgbRaster argbRaster = new ArgbRaster(this, target);
        argbRaster.setReference(this.pixelSource.get().getReference());
        RegionProcessor.processRegion(rect, argbRaster, this.colorSpace);
    }

    /**
     * Fills pixels with one int per pixel of rect from buffer, whose rows are rowBytes long;
     * ArgbRaster calls it only when the layout is not compressed.
     */
    public abstract void readPixels(int[] pixels, byte[] buffer, Rectangle2 rect, int rowBytes);

    /**
     * RasterBitmap.draw calls this with each decoded buffer before conversion; the base
     * implementation does nothing.
     */
    public void onBufferReady(byte[] buffer) {
        // do nothing
    }

    /**
     * Processor behind render: decodes the source rows of a region, converts them with a converter
     * from ColorConverterFactory into the settings' pixel format, and writes the bytes to the
     * sink.
     */
    private static class RasterBitmap extends DataReader implements MemoryAwareProcessor {
        private final PixelSink surface;
        private final int widthPixels;
        private final PixelFormat2 pixelFormat;
        private final Palette colorTable;
        private final ColorConversionMode bitMasks;
        private final ByteMapper rgbMasks;
        private final PixelTransform alphaInfo;
        private final int sourceOffset;
        /**
         * Line size from the settings, used as the output stride only when a region covers full
         * rows.
         */
        private final int paddedRowBytes;

        public RasterBitmap(BmpImage2 owner, RawDataSettings2 settings, PixelSink surface, int widthPixels) {
            super(owner);
            this.surface = surface;
            this.widthPixels = widthPixels;
            this.pixelFormat = settings.getPixelFormat();
            this.colorTable = settings.getColorModel();
            this.bitMasks = settings.getDataFormat();
            this.rgbMasks = settings.getTransformSettings();
            this.alphaInfo = settings.getFilter();
            this.sourceOffset = settings.getChannels();
            this.paddedRowBytes = settings.getLineSize();
        }

        @Override
        public final void draw(Rectangle2 rect) {
            // Source bytes in the layout's own format; for RLE data these are the unpacked
            // indices.
            byte[] bytes = this.decodeRows(rect);
            this.owner.onBufferReady(bytes);
            EncoderSettings header = this.owner.getLayout();
            EncoderSettings rowSettings = new EncoderSettings();
            rowSettings.reset();
            rowSettings.setWidth(header.getWidth());
            rowSettings.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);
            // Destination holds getRowStride(rect) bytes for every row of the region.
            byte[] converted = new byte[this.getRowStride(rect) * rect.getHeight()];
            // Converts from the source layout into the target format, starting at offset 0 in both
            // arrays.
            this.createRowReader(header, rect).convert(rect, bytes, 0, converted, 0);
            // The region is written with its top-left point and the point at its right and bottom
            // as bounds.
            this.surface.write(rect, converted, rect.toPoint(), new Point2(rect.getRight(), rect.getBottom()));
        }

        @Override
        public long getDrawSize(Rectangle2 rect) {
            // The estimate counts both arrays draw allocates: the source rows at the range's bytes
            // per row, and the converted rows, sized from the line size of a temporary header with
            // the full image width and the target bit count.
            ByteRange range = this.owner.getByteRange(rect);
            long sizeOfRows = ElementSizeCalculator.getByteSize(byte.class, range.rowBytes * rect.getHeight());
            EncoderSettings rowSettings = new EncoderSettings();
            rowSettings.reset();
            rowSettings.setWidth(this.owner.getLayout().getWidth());
            rowSettings.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);
            return sizeOfRows + ElementSizeCalculator.getByteSize(byte.class, rowSettings.getLineSize() * rect.getHeight());
        }

        @Override
        public long getRowBytes(Rectangle2 rect) {
            ByteRange range = this.owner.getByteRange(rect);
            long rowBytes = ElementSizeCalculator.getByteSize(byte.class, range.rowBytes);
            EncoderSettings rowSettings = new EncoderSettings();
            rowSettings.reset();
            rowSettings.setWidth(this.owner.getLayout().getWidth());
            rowSettings.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);
            return rowBytes + ElementSizeCalculator.getByteSize(byte.class, rowSettings.getLineSize());
        }

        @Override
        public long getHeaderSize() {
            return 32L + 24L + 2L;
        }

        private AbstractColorConverter createRowReader(EncoderSettings header, Rectangle2 rect) {
            // The converter reference is the load context's tag, or null when no context was
            // given.
            Object reference = null;
            if (this.owner.colorSpace != null) {
                reference = this.owner.colorSpace.getTag();
            }
            ByteRange range = this.owner.getByteRange(rect);
            // The source side is described by the layout's pixel format and the range's bytes per
            // row; the target side by the settings' palette, format, masks, filter and the stride
            // from getRowStride.
            return ColorConverterFactory.createConverter(rect.getWidth(), rect.getHeight(), range.rowBytes,
                    this.owner.getOptions(), header.getPixelFormat(), rect, this.colorTable, this.pixelFormat,
                    this.getRowStride(rect), this.bitMasks, this.rgbMasks, this.alphaInfo, this.sourceOffset, reference);
        }

        /**
         * Gets actual row stride in bytes.
         *
         * @param rect The rectangle.
         * @return Row stride in bytes.
         */
        private int getRowStride(Rectangle2 rect) {
            int left = rect.getLeft();
            int right = rect.getRight();
            // A region spanning the whole width keeps the padded line size, so output rows match
            // the full-image layout.
            if (left == 0 && right == this.widthPixels) {
                return this.paddedRowBytes;
            }
            int bitsPerPixel = this.pixelFormat.getBitsPerPixel();
            // Otherwise only the bytes holding pixels left to right-1 count: at 4 bpp, left 3 and
            // right 10 give start byte 12/8 = 1 and end byte (40+7)/8 = 5, a stride of 4.
            int startByte = (bitsPerPixel * left) / 8;
            return (bitsPerPixel * right + 7) / 8 - startByte;
        }
    }

    /**
     * Shared by both processors: holds the owning image and reads its rows from the owner's
     * stream.
     */
    private static class DataReader extends OptionsHolder {
        protected final BmpImage2 owner;

        protected DataReader(BmpImage2 owner) {
            this.owner = owner;
        }

        /**
         * Reads the pixel data of the given area, decoding RLE-compressed data when needed.
         *
         * @param rect Image area to process.
         * @return Image data as a byte array.
         */
        protected byte[] decodeRows(Rectangle2 rect) {
            // The compression code is tested before isCompressed, so codes 1 and 2 are always
            // decoded here as RLE whatever that flag says.
            EncoderSettings header = this.owner.getLayout();
            // 8 bits RLE uncompressing
            if (header.getCompression() == 1L) {
                // A header with code 1 but, say, 4 bits stops here before any decoding.
                if ((header.getBitCount() & 0xFFFF) != 8) {
                    throw new NotSupportedException3(StringUtils.format(
                            "BMP RLE 8-bit compression implies 8 bits per pixel. The actual number of bits {0} is not valid. "
                                    + "Perhaps the file header is broken.",
                            new Object[]{Integer.valueOf(header.getBitCount())}));
                }
                // One byte per region pixel, starting at zero, so pixels the RLE stream never
                // reaches, such as those jumped over by a delta, keep index 0.
                byte[] buffer = new byte[rect.getWidth() * rect.getHeight()];

                // A new wrapper around the base stream is set to the current position of its inner
                // stream, so decoding starts where that stream currently stands.
                SynchronizedStream stream = new SynchronizedStream(this.owner.getStream().getBaseStream());
                try {
                    stream.setPosition(stream.getInner().getPosition());
                    int start;
                    int step;
                    // A non-negative height means rows are stored bottom-up, so decoding starts at
                    // the last row and moves up; a negative height means top-down from row 0.
                    if (header.getHeight() >= 0) {
                        start = header.getHeight() - 1;
                        step = -1;
                    } else {
                        start = 0;
                        step = 1;
                    }
                    // Only pixels inside rect are stored in buffer.
                    decodeRle8(stream, buffer, rect, header.getWidth(), start, step);
                } finally {
                    stream.dispose();
                }
                return buffer;
            }

            // 4 bits RLE uncompressing
            if (header.getCompression() == 2L) {
                if ((header.getBitCount() & 0xFFFF) != 4) {
                    throw new NotSupportedException3(StringUtils.format(
                            "BMP RLE 4-bit compression implies 4 bits per pixel. The actual number of bits {0} is not valid. "
                                    + "Perhaps the file header is broken.",
                            new Object[]{Integer.valueOf(header.getBitCount())}));
                }
                // Two pixels per byte: a region 5 wide needs (5+1)/2 = 3 bytes per row.
                byte[] buffer = new byte[((rect.getWidth() + 1) / 2) * rect.getHeight()];

                SynchronizedStream stream = new SynchronizedStream(this.owner.getStream().getBaseStream());
                try {
                    stream.setPosition(stream.getInner().getPosition());
                    int start;
                    int step;
                    if (header.getHeight() >= 0) {
                        start = header.getHeight() - 1;
                        step = -1;
                    } else {
                        start = 0;
                        step = 1;
                    }
                    // rect.copy() gives the decoder its own rectangle instance.
                    decodeRle4(stream, buffer, rect.copy(), header.getWidth(), start, step);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }

                return buffer;
            }

            // Other compressed layouts are read as one raw block sized by Compressor.computeSize.
            if (header.isCompressed()) {
                return this.readUncompressed(rect);
            }

            // Uncompressed rows are read one per region row from the byte range the owner computes
            // for rect.
            ByteRange range = this.owner.getByteRange(rect);
            byte[] buffer = new byte[range.rowBytes * rect.getHeight()];
            this.readStrided(buffer, range.rowBytes, range.startOffset, range.rowStride, rect.getHeight());
            return buffer;
        }

        /**
         * Walks RLE8 code pairs while tracking column x and source row y; pixels outside rect are
         * still decoded but not stored, which keeps x in step with the stream.
         */
        private static void decodeRle8(ColorSpace2 reader,
                byte[] buffer,
                Rectangle2 rect,
                int width,
                int startRow,
                int rowStep) {
            int x = 0;
            int y = startRow;
            // Stops once y passes the region on the side it moves toward: below its top when
            // stepping up, beyond its bottom when stepping down.
            while ((rowStep >= 0 || y >= rect.getTop()) && (rowStep <= 0 || y <= rect.getBottom())) {
                final int runLength = reader.readByte();
                final int runValue = reader.readByte();
                // A negative result from readByte stops decoding.
                if (runLength < 0 || runValue < 0) {
                    break;
                }
                if (runLength != 0) {
                    // Repeat Runvalue runlength times
                    int count = runLength & 0xff;
                    for (int k = 0; k < count; k++, x++) {
                        // A run reaching the image width is cut there; x stays at width until an
                        // end-of-line code resets it.
                        if (x == width) {
                            break;
                        }

                        if (rect.contains(x, y)) {
                            // Index is row offset times region width plus column offset; with left
                            // 2, top 10, width 4, pixel (3, 11) goes to 1*4 + 1 = 5.
                            final int index = (y - rect.getTop()) * rect.getWidth() + (x - rect.getLeft());
                            buffer[index] = (byte) runValue;
                        }
                    }
                    continue;
                }

                // A zero length with value 0 ends the line: x returns to 0 and y moves one row in
                // the step direction.
                if (runValue == 0) {
                    // End of scanline
                    x = 0;
                    y += rowStep;
                    continue;
                }

                if (runValue == 1) {
                    // End of bitmap
                    break;
                }

                if (runValue == 2) {
                    // Delta: move the current position
                    int dx = reader.readByte();
                    int dy = reader.readByte();
                    // Delta offsets are read as unsigned bytes, and dy moves rows in the step
                    // direction.
                    x += (dx & 0xff);
                    y += (dy & 0xff) * rowStep;
                    if (x >= width) {
                        throw new BoundsException("X coordinate is out of bounds");
                    }
                } else {
                    // Absolute mode: read the values directly, padded to a word boundary
                    int count = runValue & 0xff;
                    // Literal values are padded to an even byte count: both 3 and 4 values read
                    // (n*8+15)/16*2 = 4 bytes.
                    byte[] lineBuffer = new byte[(count * 8 + 15) / 16 * 2];
                    reader.read(lineBuffer, 0, lineBuffer.length);
                    for (int k = 0; k < count; k++, x++) {
                        if (x == width) {
                            break;
                        }
                        if (rect.contains(x, y)) {
                            final int index = (y - rect.getTop()) * rect.getWidth() + (x - rect.getLeft());
                            buffer[index] = lineBuffer[k];
                        }
                    }
                }
            }
        }

        /**
         * Same walk as decodeRle8 for 4-bit data; bitOffset advances 4 per pixel on the line, and
         * when it is a multiple of 8 the next value goes into a high nibble, otherwise it is OR-ed
         * into a low nibble.
         */
        private static void decodeRle4(ColorSpace2 reader,
                byte[] buffer,
                Rectangle2 rect,
                int width,
                int startRow,
                int rowStep) {
            int x = 0, bitOffset = 0;
            int y = startRow;
            while ((rowStep >= 0 || y >= rect.getTop()) && (rowStep <= 0 || y <= rect.getBottom())) {
                int runLength = reader.readByte();
                int runValue = reader.readByte();
                if (runLength < 0 || runValue < 0) {
                    break;
                }
                if (runLength != 0) {
                    // Repeat Runvalue runlength times
                    int[] xRef = new int[] {x};
                    // Single-element arrays let the helper advance x and the bit offset, whose new
                    // values are copied back after the call.
                    int[] bitRef = new int[] {bitOffset};
                    writeNibbles(buffer, rect.copy(), width, runLength, runValue, xRef, y, bitRef);
                    x = xRef[0];
                    bitOffset = bitRef[0];
                    continue;
                }

                // Column and bit offset both reset at line end, so the next pixel lands in a high
                // nibble.
                if (runValue == 0) {
                    // End of scanline
                    bitOffset = 0;
                    x = 0;
                    y += rowStep;
                    continue;
                }

                if (runValue == 1) {
                    // End of bitmap
                    break;
                }

                if (runValue == 2) {
                    // Delta: move the current position
                    int dx = reader.readByte();
                    int dy = reader.readByte();
                    x += (dx & 0xff);
                    y += (dy & 0xff) * rowStep;
                    // The bit offset moves four bits per skipped pixel, keeping the nibble
                    // position in step with x.
                    bitOffset += 4 * (dx & 0xff);
                    if (x >= width) {
                        throw new BoundsException("X coordinate is out of bounds");
                    }
                } else {
                    int[] xRef = new int[] {x};
                    int[] bitRef = new int[] {bitOffset};
                    // In absolute mode runValue is the number of literal pixels that follow.
                    decodeRle4Run(reader, buffer, rect.copy(), width, runValue, xRef, y, bitRef);
                    x = xRef[0];
                    bitOffset = bitRef[0];
                }
            }
        }

        private static void decodeRle4Run(ColorSpace2 reader,
                byte[] buffer,
                Rectangle2 rect,
                int width,
                int count,
                int[] xRef,
                int y,
                int[] bitRef) {
            int pixelCount = count & 0xff;
            // Literal nibbles are padded to an even byte count: 5 pixels take (20+15)/16*2 = 4
            // bytes.
            int paddedLength = (int) (((pixelCount * 4 + 15) / 16) * 2);

            byte[] packed = new byte[paddedLength];
            reader.read(packed, 0, packed.length);

            int written = 0;
            // Each packed byte gives its high nibble first, then its low one; counting written
            // pixels keeps padding nibbles from being stored.
            for (int k = 0; k < packed.length; k++) {
                byte high = (byte) ((packed[k] & 0xff) >> 4);
                if (xRef[0] == width) {
                    break;
                }
                if (rect.contains(xRef[0], y)) {
                    // Row base is the row offset times half the region width rounded up, plus half
                    // the column offset; width 5, row offset 1, column offset 3 give 3 + 1 = 4.
                    int index = (y - rect.getTop()) * ((rect.getWidth() + 1) / 2) + (xRef[0] - rect.getLeft()) / 2;
                    // Writes OR into what the byte already holds, so they depend on the buffer
                    // starting at zero.
                    boolean rightPixel = (bitRef[0] % 8 == 0);
                    if (rightPixel) {
                        buffer[index] = (byte) (((high & 0xff) << 4) | (buffer[index] & 0xff));
                    } else {
                        buffer[index] = (byte) ((buffer[index] & 0xff) | (high & 0xff));
                    }
                }

                bitRef[0] += 4;
                xRef[0]++;
                written++;
                if (written >= pixelCount) {
                    break;
                }

                byte low = (byte) (packed[k] & 0xff & 0xF);

                if (rect.contains(xRef[0], y)) {
                    int index = (y - rect.getTop()) * ((rect.getWidth() + 1) / 2) + (xRef[0] - rect.getLeft()) / 2;
                    boolean rightPixel = (bitRef[0] % 8 == 0);
                    if (rightPixel) {
                        buffer[index] = (byte) (((low & 0xff) << 4) | (buffer[index] & 0xff));
                    } else {
                        buffer[index] = (byte) ((buffer[index] & 0xff) | (low & 0xff));
                    }
                }

                bitRef[0] += 4;
                xRef[0]++;
                written++;
                if (written >= pixelCount) {
                    break;
                }
            }
        }

        /**
         * For an encoded run the two nibbles of value alternate, high for even k and low for odd
         * k, so a run of 5 with value 0x12 gives 1, 2, 1, 2, 1.
         */
        private static void writeNibbles(byte[] buffer,
                Rectangle2 rect,
                int width,
                int count,
                int value,
                int[] xRef,
                int y,
                int[] bitRef) {
            int pixelCount = count & 0xff;

            // Repeat Runvalue
            byte high = (byte) (value >> 4);
            byte low = (byte) (value & 0xf);
            for (int k = 0; k < pixelCount; k++) {
                if (xRef[0] == width) {
                    break;
                }

                int index = 0;
                if (rect.contains(xRef[0], y)) {
                    index = (y - rect.getTop()) * ((rect.getWidth() + 1) / 2) + (xRef[0] - rect.getLeft()) / 2;
                    boolean rightPixel = (bitRef[0] % 8 == 0);
                    byte nibble = (k % 2 == 0) ? high : low;
                    if (rightPixel) {
                        buffer[index] = (byte) (((nibble & 0xff) << 4) | (buffer[index] & 0xff));
                    } else {
                        buffer[index] = (byte) ((buffer[index] & 0xff) | (nibble & 0xff));
                    }
                }

                bitRef[0] += 4;
                xRef[0]++;
            }
        }

        /**
         * Reads the compressed data block of the region as it is stored.
         *
         * @param rect The region to read.
         * @return Bitmap data.
         */
        private byte[] readUncompressed(Rectangle2 rect) {
            // Size depends only on region width and height, and the read starts at the inner
            // stream's current position rather than at an offset derived from rect.
            byte[] buffer = new byte[Compressor.computeSize(rect.getWidth(), rect.getHeight())];
            SynchronizedStream stream = new SynchronizedStream(this.owner.getStream().getBaseStream());
            try {
                stream.setPosition(stream.getInner().getPosition());
                stream.read(buffer, 0, buffer.length);
            } finally {
                stream.close();
            }
            return buffer;
        }

        /**
         * Reads the uncompressed image data.
         *
         * @param buffer The destination buffer.
         * @param rowBytes The number of bytes to read for each row.
         * @param startOffset The start offset in the source stream.
         * @param rowStride The distance between the starts of two rows in the source stream.
         * @param rows The number of rows to read.
         */
        private void readStrided(byte[] buffer, int rowBytes, long startOffset, long rowStride, int rows) {
            int row = 0;
            SynchronizedStream stream = new SynchronizedStream(this.owner.getStream().getBaseStream());
            try {
                while (row < rows) {
                    // Each row seeks its own offset, which grows by rowStride per row, while the
                    // destination offset is row times rowBytes, so the buffer holds the rows back
                    // to back.
                    stream.setPosition(startOffset);
                    stream.read(buffer, rowBytes * row, rowBytes);
                    startOffset += rowStride;
                    row++;
                }
            } finally {
                stream.close();
            }
        }
    }

    /**
     * Processor behind renderArgb: decodes the region and turns it into one int per pixel for the
     * filter.
     */
    private static class ArgbRaster extends DataReader implements MemoryAwareProcessor {
        private final PixelFilter target;

        public ArgbRaster(BmpImage2 owner, PixelFilter target) {
            super(owner);
            this.target = target;
        }

        @Override
        public final void draw(Rectangle2 rect) {
            int pixelCount = rect.getWidth() * rect.getHeight();
            // A positive count from Counter2 caps the pixels of one region before allocation; with
            // a cap of 1,000,000 a 1200 x 1000 region raises OutOfMemoryError, and zero or less
            // means no cap.
            int maxPixels = Counter2.getCount();
            if (maxPixels > 0 && pixelCount > maxPixels) {
                throw new OutOfMemoryError();
            }
            int[] pixels = new int[pixelCount];
            byte[] bytes = this.decodeRows(rect);
            // The row length is derived from the decoded buffer. For RLE8 it is the region width,
            // and for RLE4 it is half the width, rounded up.
            int rowBytes = bytes.length / rect.getHeight();
            this.fillPixels(pixels, bytes, rect.copy(), rowBytes);
            this.target.write(rect, pixels, rect.toPoint(), new Point2(rect.getRight(), rect.getBottom()));
        }

        @Override
        public long getDrawSize(Rectangle2 rect) {
            // Counts the int pixel array plus the source rows at the range's bytes per row.
            long pixelArraySize = ElementSizeCalculator.getByteSize(int.class, rect.getWidth() * rect.getHeight());
            ByteRange range = this.owner.getByteRange(rect);
            return pixelArraySize + ElementSizeCalculator.getByteSize(byte.class, range.rowBytes * rect.getHeight());
        }

        @Override
        public long getRowBytes(Rectangle2 rect) {
            // Same two parts as getDrawSize, for a single row.
            long pixelRowBytes = ElementSizeCalculator.getByteSize(int.class, rect.getWidth());
            ByteRange range = this.owner.getByteRange(rect);
            return pixelRowBytes + ElementSizeCalculator.getByteSize(byte.class, range.rowBytes);
        }

        @Override
        public long getHeaderSize() {
            return ElementSizeCalculator.getByteSize(int.class, 1) + ElementSizeCalculator.getByteSize(byte.class, 1);
        }

        private void fillPixels(int[] pixels, byte[] bytes, Rectangle2 rect, int rowBytes) {
            EncoderSettings header = this.owner.getLayout();
            // Compressed data goes through Compressor.decompress. Uncompressed rows go through the
            // subclass's readPixels.
            if (header.isCompressed()) {
                Compressor.decompress(header.getCompression(), pixels, bytes, rect.copy());
            } else {
                this.owner.readPixels(pixels, bytes, rect, rowBytes);
            }
        }
    }
}
