/*
 * Decodes the pixels of a rectangular area of a BMP into either ARGB32 ints or raw bytes in a
 * caller-chosen format. loadPartialArgb32Pixels and loadRawData each wrap this loader in a
 * listener, Argb32PixelLoader or RawDataRowLoader, and pass it with the area to
 * PartialAreaProcessor. Both listeners get the area's source bytes from
 * BmpDataReader.readRleOrRaw, which expands RLE8 or RLE4 data, reads block-compressed data or
 * copies uncompressed rows. They then convert, post-process and hand the result to the caller's
 * loader. setImage must run before either load, since both read the image through a weak
 * reference, and subclasses supply decodeRows for their pixel layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.IColorConverter;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IIndexedColorConverter;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.TypeSizes;
import com.belvovio.signature.internal.core.api.imaging.internal.memory.SearchContext;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.pixelloaders.Rgb16Loader;
import com.belvovio.signature.internal.core.api.imaging.internal.postprocess.RasterPostProcessor;
import com.belvovio.signature.internal.core.api.imaging.internal.streams.StreamWrapper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;

/**
 * Subclasses are chosen by BmpLoaderFactory per bit depth and only implement decodeRows; reading,
 * decompression and delivery live here.
 */
public abstract class BmpRasterLoader extends BitmapRowReader implements IRasterImageArgb32PixelLoader {
    /**
     * Forwarded to PartialAreaProcessor and read for the converter token; may be null, which
     * createConverter allows for.
     */
    private final LoadOptions loadOptions;
    /**
     * A weak reference does not keep the image alive; the field is null until setImage is called.
     */
    private WeakReference<BmpImage> imageRef;

    protected BmpRasterLoader(BmpImage2 header, StreamContainer streamContainer, IColorPalette palette, LoadOptions loadOptions) {
        super(header, streamContainer, palette);
        this.loadOptions = loadOptions;
    }

    /**
     * Returns null once the image has been collected, and throws NullPointerException if setImage
     * was never called.
     */
    public BmpImage getImage() {
        return imageRef.get();
    }

    public void setImage(BmpImage image) {
        this.imageRef = new WeakReference<BmpImage>(image);
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        // The settings describe the file's own layout: the source palette and the header's row
        // stride as line size.
        RawDataSettings rawDataSettings = new RawDataSettings();
        BmpImage2 header = getHeader();

        rawDataSettings.setColorPalette(getPalette());
        rawDataSettings.setLineSize(header.getRowStride());

        // Only the low 16 bits of the depth are compared, as in readRleOrRaw.
        int bitsPerPixel = header.getBitsPerPixel() & 0xffff;
        switch (bitsPerPixel) {
            case 1:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed1Bpp());
                break;
            case 2:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed2Bpp());
                break;
            case 4:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed4Bpp());
                break;
            case 8:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgbIndexed8Bpp());
                break;
            case 16:
                // A 16-bit loader is expected to be an Rgb16Loader; its getIs565Format flag picks
                // 5-6-5 over 5-5-5.
                rawDataSettings.setPixelDataFormat(TypeHelper.castTo(this, Rgb16Loader.class).getIs565Format()
                        ? PixelDataFormat.getRgb16Bpp565() : PixelDataFormat.getRgb16Bpp555());
                break;
            case 24:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgb24Bpp());
                break;
            case 32:
                rawDataSettings.setPixelDataFormat(PixelDataFormat.getRgb32Bpp());
                break;
            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"The ", IntParser.toDecimalString(bitsPerPixel), " bits count is not supported."}));
        }
        return rawDataSettings;
    }

    // Called with the bytes read for each area before conversion; does nothing by default.
    public void onRawBytes(byte[] bytes) {
    }

    /**
     * Raw data is offered only for headers that do not report compression; the ARGB path has no
     * such limit.
     */
    @Override
    public boolean isRawDataAvailable() {
        return !getHeader().isCompressed();
    }

    @Override
    public void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader rawDataLoader) {
        // If the weakly held image is gone, nothing is loaded and no error is raised. The row
        // loader takes the full image width so lineBytesFor can spot full-width areas.
        BmpImage image = imageRef.get();
        if (image != null) {
            RawDataRowLoader rl = new RawDataRowLoader(this, rawDataSettings, rawDataLoader, image.getWidth());
            rl.setBufferSettings(image.getBufferSettings());
            PartialAreaProcessor.processRegionWithListener(area, rl, loadOptions);
        }
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader pixelLoader) {
        // Unlike loadRawData this does not test the reference, so the image must still be
        // reachable here. Its buffer settings are passed to the listener before
        // PartialAreaProcessor receives it.
        Argb32PixelLoader pl = new Argb32PixelLoader(this, pixelLoader);
        pl.setBufferSettings(imageRef.get().getBufferSettings());
        PartialAreaProcessor.processRegionWithListener(area, pl, loadOptions);
    }

    /**
     * Subclasses turn the area's row bytes into ARGB ints in pixels. rowSize is the byte count of
     * one row in rowData, which Argb32PixelLoader derives as rowData.length divided by the area
     * height.
     */
    public abstract void decodeRows(int[] pixels, byte[] rowData, Rectangle area, int rowSize);

    /**
     * Shared reading logic for both listeners; owner supplies the header, stream, palette and row
     * locations.
     */
    private static class BmpDataReader extends SearchContext {
        protected final BmpRasterLoader owner;

        protected BmpDataReader(BmpRasterLoader owner) {
            this.owner = owner;
        }

        /**
         * Chooses the source by header: compression 1 is RLE8 and compression 2 is RLE4, each
         * checked against its required depth. Any other compressed header goes to readRaw, and an
         * uncompressed one is copied row by row.
         */
        protected byte[] readRleOrRaw(Rectangle area) {
            BmpImage2 header = owner.getHeader();

            if (header.getCompression() == 1L) {
                if ((header.getBitsPerPixel() & 0xffff) != 8) {
                    throw new NotSupportedException(
                            StringFormatter.format("BMP RLE 8-bit compression implies 8 bits per pixel. "
                                            + "The actual number of bits {0} is not valid. " +
                                            "Perhaps the file header is broken.",
                                    new Object[]{Integer.valueOf(header.getBitsPerPixel())}));
                }

                // RLE8 output keeps one byte per area pixel with no row padding, so an area of
                // 10x4 takes 40 bytes.
                byte[] indexed = new byte[area.getWidth() * area.getHeight()];

                // Decoding reads through a fresh wrapper positioned where the underlying stream
                // currently stands, so the encoded data is taken from that position onward.
                StreamWrapper stream = new StreamWrapper(owner.getStream().getUnderlyingStream());

                try {
                    stream.setPosition(stream.getBaseStream().getPosition());
                    int currentRow;
                    int rowAdvance;
                    // A non-negative height means rows are stored bottom-up, so decoding starts at
                    // the last row and moves up; a negative height stores rows top-down from row
                    // 0.
                    if (header.getHeight() >= 0) {
                        currentRow = header.getHeight() - 1;
                        rowAdvance = -1;
                    } else {
                        currentRow = 0;
                        rowAdvance = +1;
                    }

                    decodeRle8(stream, indexed, area, header.getWidth(), currentRow, rowAdvance);
                }
                finally {
                    stream.dispose();
                }
                return indexed;
            } else if (header.getCompression() == 2L) {
                if ((header.getBitsPerPixel() & 0xffff) != 4) {
                    throw new NotSupportedException(
                            StringFormatter.format("BMP RLE 4-bit compression implies 4 bits per pixel. "
                                            + "The actual number of bits {0} is not valid. " +
                                            "Perhaps the file header is broken.",
                                    new Object[]{Integer.valueOf(header.getBitsPerPixel())}));
                }
                // Two pixels per byte, each row rounded up. For example, 10x4 gives 20 bytes and
                // 5x3 gives 9.
                byte[] indexed = new byte[((area.getWidth() + 1) / 2) * area.getHeight()];

                StreamWrapper stream = new StreamWrapper(owner.getStream().getUnderlyingStream());

                try {
                    stream.setPosition(stream.getBaseStream().getPosition());
                    int currentRow;
                    int rowAdvance;
                    if (header.getHeight() >= 0) {
                        currentRow = header.getHeight() - 1;
                        rowAdvance = -1;
                    } else {
                        currentRow = 0;
                        rowAdvance = +1;
                    }

                    decodeRle4(stream, indexed, area.Clone(), header.getWidth(), currentRow, rowAdvance);
                }
                finally {
                    stream.dispose();
                }
                return indexed;
            } else if (header.isCompressed()) {
                // Any other compression flagged by the header is read as an opaque block without
                // decoding here; fillPixels later hands it to CompressionDispatcher.
                return readRaw(area);
            } else {
                // state.rowCount is used as the byte count copied per row, state.position as the
                // first row's offset and state.size as the step between rows.
                PixelState state = owner.locateRows(area);

                byte[] rawRow = new byte[state.rowCount * area.getHeight()];
                readRows(rawRow, state.rowCount, state.position, state.size, area.getHeight());

                return rawRow;
            }
        }

        // Decodes RLE8 data into one byte per pixel of the area; rows start at currentRow and move by rowAdvance.
        private static void decodeRle8(Stream data, byte[] result, Rectangle area, int width, int currentRow, int rowAdvance) {
            int currentX = 0;
            int row = currentRow;
            // The loop ends once row leaves the area on the side decoding moves toward: below
            // area.getTop() for bottom-up data, above area.getBottom() for top-down data. Rows
            // outside the area are still parsed so the stream stays in step.
            while ((rowAdvance >= 0 || row >= area.getTop()) && (rowAdvance <= 0 || row <= area.getBottom())) {
                int count = data.readByte();
                int value = data.readByte();
                // A negative byte from readByte is taken as the end of the data and stops decoding
                // without error.
                if (count < 0 || value < 0) {
                    break;
                }
                if (count != 0) {
                    // encoded run: repeat the value count times
                    int runLength = count & 0xff;
                    // Pixels past the row width are dropped, and only pixels inside the area are
                    // stored, at area-relative positions. For example, with area left 2, top 5 and
                    // width 4, pixel (3, 6) lands at (6-5)*4 + (3-2) = 5.
                    for (int n = 0; n < runLength && currentX != width; n++, currentX++) {
                        if (area.contains(currentX, row)) {
                            result[(row - area.getTop()) * area.getWidth() + (currentX - area.getLeft())] = (byte) value;
                        }
                    }
                    continue;
                }
                // Count 0 introduces an escape whose meaning is in the second byte: 0 ends the
                // line, 1 ends the bitmap, 2 is a delta, and 3 or more is a literal run of that
                // length.
                if (value == 0) {
                    // end of line
                    currentX = 0;
                    row += rowAdvance;
                    continue;
                }
                if (value == 1) {
                    // end of bitmap
                    break;
                }
                if (value == 2) {
                    // delta: move the current position
                    int deltaX = data.readByte();
                    int deltaY = data.readByte();
                    currentX += deltaX & 0xff;
                    // Delta rows are scaled by rowAdvance so they move in the file's row order;
                    // the X bound is checked after both moves.
                    row += (deltaY & 0xff) * rowAdvance;
                    if (currentX >= width) {
                        throw new IndexOutOfRangeException("X coordinate is out of bounds");
                    }
                    continue;
                }
                // absolute mode: literal bytes padded to a 16-bit boundary
                int literalLength = value & 0xff;
                // Literals occupy an even number of bytes, so a length of 3 reads 4 bytes and a
                // length of 5 reads (40+15)/16*2 = 6. The padding byte is read but not stored.
                byte[] literal = new byte[(literalLength * 8 + 15) / 16 * 2];
                data.read(literal, 0, literal.length);
                for (int n = 0; n < literalLength && currentX != width; n++, currentX++) {
                    if (area.contains(currentX, row)) {
                        result[(row - area.getTop()) * area.getWidth() + (currentX - area.getLeft())] = literal[n];
                    }
                }
            }
        }

        // Decodes RLE4 data into two pixels per byte of the area; rows start at currentRow and move by rowAdvance.
        private static void decodeRle4(Stream data, byte[] result, Rectangle area, int width, int currentRow, int rowAdvance) {
            int currentX = 0;
            int row = currentRow;
            // bitOffset counts the current row's position in steps of 4 bits. A multiple of 8
            // selects the high nibble of the destination byte, otherwise the low nibble. It is
            // reset at each end of line and advanced by deltas.
            int bitOffset = 0;
            while ((rowAdvance >= 0 || row >= area.getTop()) && (rowAdvance <= 0 || row <= area.getBottom())) {
                int count = data.readByte();
                int value = data.readByte();
                if (count < 0 || value < 0) {
                    break;
                }
                if (count != 0) {
                    // One-element arrays let the helpers update X and bitOffset in place; the
                    // results are copied back before the next pair is read.
                    int[] x = {currentX};
                    int[] offset = {bitOffset};
                    decodeRle4Run(result, area, width, count, value, x, row, offset);
                    currentX = x[0];
                    bitOffset = offset[0];
                    continue;
                }
                if (value == 0) {
                    // end of line
                    bitOffset = 0;
                    currentX = 0;
                    row += rowAdvance;
                    continue;
                }
                if (value == 1) {
                    // end of bitmap
                    break;
                }
                if (value == 2) {
                    // delta: move the current position
                    int deltaX = data.readByte();
                    int deltaY = data.readByte();
                    currentX += deltaX & 0xff;
                    row += (deltaY & 0xff) * rowAdvance;
                    // Each skipped pixel advances the offset by 4 bits, so an odd deltaX flips
                    // which half of the destination byte comes next.
                    bitOffset += 4 * (deltaX & 0xff);
                    if (currentX >= width) {
                        throw new IndexOutOfRangeException("X coordinate is out of bounds");
                    }
                    continue;
                }
                int[] x = {currentX};
                int[] offset = {bitOffset};
                decodeRle4Absolute(data, result, area, width, value, x, row, offset);
                currentX = x[0];
                bitOffset = offset[0];
            }
        }

        // Reads an RLE4 literal run (padded to a 16-bit boundary) and stores its nibbles.
        private static void decodeRle4Absolute(Stream data, byte[] result, Rectangle area, int width, int count, int[] x, int row, int[] bitOffset) {
            int pixelCount = count & 0xff;
            // Literal nibbles are padded to an even byte count: 3 pixels read (12+15)/16*2 = 2
            // bytes, and 5 pixels read (20+15)/16*2 = 4 bytes.
            int byteCount = (pixelCount * 4 + 15) / 16 * 2;
            byte[] literal = new byte[byteCount];
            data.read(literal, 0, literal.length);
            int written = 0;
            for (int n = 0; n < byteCount && x[0] != width; n++) {
                // Each source byte yields its high nibble first, then its low nibble. The loop
                // stops after pixelCount pixels or at the row width, so an odd count ignores the
                // last low nibble.
                byte high = (byte) ((literal[n] & 0xff) >> 4);
                if (area.contains(x[0], row)) {
                    int index = (row - area.getTop()) * ((area.getWidth() + 1) / 2) + (x[0] - area.getLeft()) / 2;
                    // Writes OR into the destination, relying on the zero-filled buffer: with
                    // bitOffset 0 the nibble fills bits 4-7, and with bitOffset 4 it fills bits
                    // 0-3.
                    if (bitOffset[0] % 8 == 0) {
                        result[index] = (byte) ((high & 0xff) << 4 | result[index] & 0xff);
                    } else {
                        result[index] = (byte) (result[index] & 0xff | high & 0xff);
                    }
                }
                bitOffset[0] += 4;
                x[0]++;
                if (++written >= pixelCount) {
                    break;
                }
                byte low = (byte) (literal[n] & 0xff & 0xf);
                if (area.contains(x[0], row)) {
                    int index = (row - area.getTop()) * ((area.getWidth() + 1) / 2) + (x[0] - area.getLeft()) / 2;
                    if (bitOffset[0] % 8 == 0) {
                        result[index] = (byte) ((low & 0xff) << 4 | result[index] & 0xff);
                    } else {
                        result[index] = (byte) (result[index] & 0xff | low & 0xff);
                    }
                }
                bitOffset[0] += 4;
                x[0]++;
                if (++written >= pixelCount) {
                    break;
                }
            }
        }

        // Stores an RLE4 encoded run, alternating the high and low nibble of the value.
        private static void decodeRle4Run(byte[] result, Rectangle area, int width, int count, int value, int[] x, int row, int[] bitOffset) {
            // The run's pixels alternate between the value's two nibbles, so count 3 with value
            // 0x3A gives pixels 3, A, 3; the run stops early at the row width.
            int pixelCount = count & 0xff;
            byte high = (byte) (value >> 4);
            byte low = (byte) (value & 0xf);
            int n = 0;
            while (n < pixelCount && x[0] != width) {
                if (area.contains(x[0], row)) {
                    int index = (row - area.getTop()) * ((area.getWidth() + 1) / 2) + (x[0] - area.getLeft()) / 2;
                    boolean highNibble = bitOffset[0] % 8 == 0;
                    byte nibble;
                    if (n % 2 == 0) {
                        nibble = high;
                    } else {
                        nibble = low;
                    }
                    if (highNibble) {
                        result[index] = (byte) ((nibble & 0xff) << 4 | result[index] & 0xff);
                    } else {
                        result[index] = (byte) (result[index] & 0xff | nibble & 0xff);
                    }
                }
                bitOffset[0] += 4;
                n++;
                x[0]++;
            }
        }

        private byte[] readRaw(Rectangle area) {
            // The buffer size comes from CompressionDispatcher for the area's width and height,
            // and the data is read in one call from the underlying stream's current position.
            byte[] blocks = new byte[com.belvovio.signature.internal.dxt.bitstream.CompressionDispatcher.getCompressedSize(area.getWidth(), area.getHeight())];

            StreamWrapper stream = new StreamWrapper(owner.getStream().getUnderlyingStream());
            try {
                stream.setPosition(stream.getBaseStream().getPosition());
                stream.read(blocks, 0, blocks.length);
            }
            finally {
                stream.close();
            }

            return blocks;
        }

        /**
         * Reads height rows of rowBufferSize bytes each, seeking by stride between them and
         * packing them without gaps. For example, offset 1000, stride 16, size 12 and height 3
         * read bytes 1000-1011, 1016-1027 and 1032-1043 into buffer positions 0, 12 and 24.
         */
        private void readRows(byte[] buffer, int rowBufferSize, long offset, long stride, int height) {
            int bufferOffset = 0;
            StreamWrapper stream = new StreamWrapper(owner.getStream().getUnderlyingStream());
            try {
                for (int i = 0; i < height; i++) {
                    stream.setPosition(offset);
                    stream.read(buffer, bufferOffset, rowBufferSize);

                    bufferOffset += rowBufferSize;
                    offset += stride;
                }
            }
            finally {
                stream.close();
            }
        }
    }

    /**
     * Delivers the area as raw bytes in the pixel format and palette of the caller's
     * RawDataSettings, converting from the source format; the memory methods give estimates per
     * area and per row.
     */
    private static class RawDataRowLoader extends BmpDataReader implements MemoryEstimatingProcessor {
        private final IPartialRawDataLoader loader;
        private final int width;
        private final PixelDataFormat pixelFormat;
        private final IColorPalette palette;
        private final int ditheringMethod;
        private final IIndexedColorConverter indexedColorConverter;
        private final IColorConverter customColorConverter;
        private final int fallbackIndex;
        private final int lineSize;

        /**
         * The settings are read once here, so setting new values on the RawDataSettings object
         * afterwards does not affect this loader.
         */
        public RawDataRowLoader(BmpRasterLoader ownerLoader, RawDataSettings settings, IPartialRawDataLoader loader, int width) {
            super(ownerLoader);
            this.loader = loader;
            this.width = width;
            this.pixelFormat = settings.getPixelDataFormat();
            this.palette = settings.getColorPalette();
            this.ditheringMethod = settings.getDitheringMethod();
            this.indexedColorConverter = settings.getIndexedColorConverter();
            this.customColorConverter = settings.getCustomColorConverter();
            this.fallbackIndex = settings.getFallbackIndex();
            this.lineSize = settings.getLineSize();
        }

        @Override
        public final void processArea(Rectangle area) {
            // The source bytes go to the owner's onRawBytes hook before conversion, then are
            // converted into a buffer of lineBytesFor(area) bytes per area row.
            byte[] indexes = readRleOrRaw(area);
            owner.onRawBytes(indexes);

            BmpImage2 header = owner.getHeader();
            BmpImage2 info = new BmpImage2();
            info.resetToDefaults();
            info.setWidth(header.getWidth());
            info.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xffff);

            byte[] loaderRawData = new byte[lineBytesFor(area) * area.getHeight()];

            PixelConverter convert = createConverter(header, area);
            convert.convert(area, indexes, 0, loaderRawData, 0);

            applyPostProcess(loaderRawData, area);

            // The caller receives the area, its bytes, and the top-left and bottom-right corners
            // as points.
            loader.process(area, loaderRawData, area.getLocation(),
                    new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public long getBufferSize(Rectangle area) {
            // Estimate is the raw source rows (rowCount bytes each) plus destination rows. The
            // destination stride comes from a default header with the image width and the target
            // bit depth.
            PixelState state = owner.locateRows(area);
            long rawRowSize = TypeSizes.byteCount(byte.class, state.rowCount * area.getHeight());

            BmpImage2 info = new BmpImage2();
            info.resetToDefaults();
            info.setWidth(owner.getHeader().getWidth());
            info.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xffff);
            long loaderSize = TypeSizes.byteCount(byte.class, info.getRowStride() * area.getHeight());
            return rawRowSize + loaderSize;
        }

        @Override
        public long getRowBufferSize(Rectangle area) {
            // Same estimate as getBufferSize but for a single row.
            PixelState state = owner.locateRows(area);
            long rawRowSize = TypeSizes.byteCount(byte.class, state.rowCount);

            BmpImage2 info = new BmpImage2();
            info.resetToDefaults();
            info.setWidth(owner.getHeader().getWidth());
            info.setBitsPerPixel(pixelFormat.getBitsPerPixel() & 0xffff);
            long loaderSize = TypeSizes.byteCount(byte.class, info.getRowStride());
            return rawRowSize + loaderSize;
        }

        @Override
        public long getPixelSize() {
            return 32L + 24L + 2L;
        }

        private PixelConverter createConverter(BmpImage2 header, Rectangle area) {

            Object converterToken = null;
            int converterTokenKind = 0;
            // Without load options the converter gets a null token and kind 0.
            if (owner.loadOptions != null) {
                converterToken = owner.loadOptions.getConverterToken();
                converterTokenKind = owner.loadOptions.getConverterTokenKind();
            }

            PixelState state = owner.locateRows(area);

            // The converter gets the source palette and header format, the caller's palette and
            // format, and state.rowCount as the source row size.
            return PixelConverters.convert(
                    area.getWidth(), area.getHeight(), state.rowCount,
                    owner.getPalette(), header.getPixelFormat(),
                    area, palette, pixelFormat, lineBytesFor(area), ditheringMethod,
                    indexedColorConverter, customColorConverter,
                    fallbackIndex, converterToken, converterTokenKind);
        }

        private int lineBytesFor(Rectangle area) {
            int left = area.getLeft();
            int right = area.getRight();

            // A full-width area uses the caller's line size as is; a partial area gets the bytes
            // spanning its bits. For example, 4 bpp with left 3 and right 10 gives firstByte 12/8
            // = 1 and lastByte (40+7)/8 = 5, so 4 bytes.
            if (left == 0 && right == width) {
                return lineSize;
            }

            int bpp = pixelFormat.getBitsPerPixel();
            int firstByte = bpp * left / 8;
            int lastByte = (bpp * right + 7) / 8;
            return lastByte - firstByte;
        }

        private void applyPostProcess(byte[] buffer, Rectangle area) {
            BmpImage image = owner.getImage();
            final RasterPostProcessor processor = image.initializeRaster();
            boolean needDemultiplication = false;
            int bpp = pixelFormat.getBitsPerPixel();
            // This local int shadows the field of the same name; this.pixelFormat refers to the
            // field.
            int pixelFormat = this.pixelFormat.getPixelFormat();
            // Post-processing of raw bytes applies only for a 32-bit target whose pixel format
            // code is 1 or 2, and only when the image yields an applicable processor.
            if (processor != null && processor.isApplicable(image)) {
                switch (bpp) {
                    case 32:
                        switch (pixelFormat) {
                            case 1:
                            case 2:
                                needDemultiplication = true;
                                break;
                        }
                        break;
                }
            }

            if (needDemultiplication) {
                processor.applyToBytes(buffer, area);
            }
        }
    }

    /**
     * Delivers the area as ARGB32 ints, decoded by the owner's decodeRows or, for compressed
     * headers, by CompressionDispatcher.
     */
    private static class Argb32PixelLoader extends BmpDataReader implements MemoryEstimatingProcessor {
        private final IPartialArgb32PixelLoader pixelLoader;

        public Argb32PixelLoader(BmpRasterLoader ownerLoader, IPartialArgb32PixelLoader pixelLoader) {
            super(ownerLoader);
            this.pixelLoader = pixelLoader;
        }


        @Override
        public final void processArea(Rectangle area) {

            int pixelCount = area.getWidth() * area.getHeight();
            int maxPixelCount = com.belvovio.signature.internal.core.api.imaging.internal.pixels.MemoryLimits.getMaxPixelCount();
            // A positive limit from MemoryLimits caps the pixel count before any allocation; zero
            // or less disables the check.
            if (maxPixelCount > 0 && pixelCount > maxPixelCount) {
                throw new OutOfMemoryError();
            }

            int[] pixels = new int[pixelCount];
            byte[] rowData = readRleOrRaw(area);
            // Bytes per area row are inferred from the buffer: area width for RLE8, (width+1)/2
            // for RLE4, and state.rowCount for uncompressed rows.
            int lineBytes = rowData.length / area.getHeight();
            fillPixels(pixels, rowData, area, lineBytes);

            applyPostProcess(pixels, area);

            pixelLoader.process(area, pixels, area.getLocation(),
                    new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public long getBufferSize(Rectangle area) {
            // Estimate is one int per area pixel plus rowCount raw bytes per row.
            long pixelsSize = TypeSizes.byteCount(int.class, area.getWidth() * area.getHeight());
            PixelState state = owner.locateRows(area);
            long rowBufferSize = TypeSizes.byteCount(byte.class, state.rowCount * area.getHeight());

            return pixelsSize + rowBufferSize;
        }

        @Override
        public long getRowBufferSize(Rectangle area) {
            long pixelsSize = TypeSizes.byteCount(int.class, area.getWidth());
            PixelState state = owner.locateRows(area);
            long rowBufferSize = TypeSizes.byteCount(byte.class, state.rowCount);

            return pixelsSize + rowBufferSize;
        }

        @Override
        public long getPixelSize() {
            return TypeSizes.byteCount(int.class, 1) + TypeSizes.byteCount(byte.class, 1);
        }

        private void fillPixels(int[] pixels, byte[] rowData, Rectangle area, int lineBytes) {
            BmpImage2 header = owner.getHeader();
            // Compressed headers are decoded by CompressionDispatcher using the header's
            // compression code.
            if (header.isCompressed()) {
                com.belvovio.signature.internal.dxt.bitstream.CompressionDispatcher.decompress(header.getCompression(), pixels, rowData, area.Clone());
            } else {
                owner.decodeRows(pixels, rowData, area, lineBytes);
            }
        }

        private void applyPostProcess(int[] pixels, Rectangle area) {
            BmpImage image = owner.getImage();
            RasterPostProcessor processor = image.initializeRaster();
            // Unlike the raw path, the processor is applied to every ARGB result whenever it is
            // applicable, regardless of bit depth.
            if (processor != null && processor.isApplicable(image)) {
                processor.applyToPixels(pixels, area);
            }
        }
    }
}
