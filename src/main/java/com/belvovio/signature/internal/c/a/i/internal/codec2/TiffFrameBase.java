/*
 * Decodes strip-organised TIFF pixel data one tile at a time, leaving the decompression of strip
 * bytes to subclasses through initDecoder and decodeStrip. load hands each rectangle produced by
 * TileSplitter to a single FrameDecoder, which keeps the row decoder, the current strip's byte
 * count and the corrupt-strip skip state across rectangles. Because of that carried state,
 * rectangles are decoded in the order the splitter delivers them. For each rectangle the loader
 * seeks the strip holding the current row, recreates the subclass decoder and row decoder, then
 * alternates between flushing pending pixels and decoding further strip bytes until the
 * rectangle's pixel buffer is full, which it writes to the sink.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.codec.ImageReader2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.StateRecord;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.loading.RectangleLoader;
import com.belvovio.signature.internal.c.a.i.internal.memory.MallocHelper;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.rangeindex.RowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.PredictorCodec;
import com.belvovio.signature.internal.tiffio.BinaryStream;

/**
 * Provides a base class for the TIFF strip images
 */
abstract class TiffFrameBase extends com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffStripImage {
    /**
     * Shared by every instance; 0 or a negative value disables the per-rectangle pixel limit
     * checked in process.
     */
    private static int maxPixels;
    private final DecodeOptions decodeOptions;
    private int stripRows;
    private boolean flipped;
    private int blockSize;
    private int rowBytes;
    private int tileCount;

    public static int getMaxPixels() {
        return TiffFrameBase.maxPixels;
    }

    public static void setMaxPixels(int value) {
        TiffFrameBase.maxPixels = value;
    }

    public int getStripRows() {
        return this.stripRows;
    }

    public void setStripRows(int value) {
        this.stripRows = value;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public void setFlipped(boolean value) {
        this.flipped = value;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public void setBlockSize(int value) {
        this.blockSize = value;
    }

    public int getRowBytes() {
        return this.rowBytes;
    }

    public void setRowBytes(int value) {
        this.rowBytes = value;
    }

    public int getTileCount() {
        return this.tileCount;
    }

    public void setTileCount(int value) {
        this.tileCount = value;
    }

    /**
     * Initializes a new instance
     *
     * @param exif               The TIFF dictionary
     * @param options            The codec options
     */
    public TiffFrameBase(TiffOptions2 exif, int imageWidth, int imageHeight, DecodeOptions options) {
        super(exif, imageWidth, imageHeight);
        this.decodeOptions = options;
    }

    /**
     * Loads the specific rectangle into the sink
     *
     * @param stream    The stream to load
     * @param rectangle The rectangle
     * @param sink      The sink callback
     */
    @Override
    public void load(BinaryStream stream, Rectangle2 rectangle, ImageSink sink) {
        FrameDecoder decoder = new FrameDecoder(this, stream, sink, rectangle.copy());
        TileSplitter.split(rectangle.copy(), decoder);
    }

    /**
     * Initializes the decoder
     *
     * @param reader The data stream reader
     */
    protected abstract void initDecoder(ImageReader2 reader);

    /**
     * Decodes the strip
     *
     * @param source The byte buffer to decode into
     * @param size   The number of bytes to decode
     * @return Returns the operation result
     */
    protected abstract StateRecord decodeStrip(byte[] source, int size);

    /**
     * The decoder entry
     */
    private static class FrameDecoder implements RectangleLoader {
        private final TiffFrameBase frame;
        /**
         * The receiver of each finished rectangle's pixels.
         */
        private final ImageSink sink;
        private final ImageReader2 reader;
        /**
         * A copy of the whole requested rectangle, passed to every row decoder created for a new
         * strip, while process receives the smaller split rectangles.
         */
        private final Rectangle2 region = new Rectangle2();
        private final int[][] tables;
        private final DecodeOptions options;
        /**
         * The number of image rows per strip, used both to size the scratch byte buffer and to cap
         * a strip's byte count.
         */
        private final int rowsPerStrip;
        /**
         * Bytes per image row, rounded up to whole bytes; for example a width of 10 at 1 bit per
         * pixel gives (10 + 7) / 8 = 2.
         */
        private final int rowBytes;
        /**
         * Rows below this value are filled with the background colour instead of being decoded; it
         * only becomes positive in the recovery branch of process.
         */
        private int skipUntilRow;
        /**
         * Set after a corrupt strip or a background fill, so the next decoded row forces a fresh
         * seek and new decoders.
         */
        private boolean reinitialize;
        private RowDecoder decoder;
        /**
         * The decoded byte length of the current strip; once the row decoder's byte position
         * reaches it with nothing pending, the next strip is opened.
         */
        private int stripByteCount;

        /**
         * Initializes a new instance
         *
         * @param frame       The host frame
         * @param stream      The source stream
         * @param sink        The sink callback
         * @param destination The destination rectangle
         */
        public FrameDecoder(TiffFrameBase frame, BinaryStream stream, ImageSink sink, Rectangle2 destination) {
            destination.copyTo(this.region);
            this.sink = sink;
            this.frame = frame;
            long[] stripOffsets = frame.getOptions().getStripOffsets();
            this.rowsPerStrip = frame.getRowsPerStrip();
            int bpp = frame.getOptions().getBitsPerPixel();
            this.rowBytes = (frame.getWidth() * bpp + 7) / 8;
            // The reader is bound to the inner stream and is later repositioned with seekTo, so it
            // does not use the outer stream's current position.
            this.reader = new ImageReader2(stream.getInnerStream(), frame.getOptions(), frame.getHeight(), stripOffsets.length, this.rowsPerStrip);
            this.tables = PredictorCodec.createTables(frame.getOptions());
            this.options = frame.decodeOptions;
        }

        @Override
        public void process(Rectangle2 destination) {
            int area = destination.getWidth() * destination.getHeight();
            // For example a 100 x 50 rectangle has area 5000, which throws when the limit is 4000.
            if (TiffFrameBase.getMaxPixels() > 0 && area > TiffFrameBase.getMaxPixels())
                throw new OutOfMemoryException();

            int[] buffer = MallocHelper.allocateInts(area);

            int position = 0;

            // Allocate few scanlines
            byte[] source = MemoryUtils.allocateBytes(this.rowBytes * this.rowsPerStrip);
            try {
                // position counts pixels already written to buffer, row-major, so position / width
                // gives the row offset within the rectangle.
                while (position < area) {
                    // Get the current row
                    int py = position / destination.getWidth() + destination.getTop();

                    // Only reachable after the recovery branch below has set skipUntilRow, so
                    // options is non-null here.
                    if (py < this.skipUntilRow) // Fill the area with blank pixels
                    {
                        if (this.decoder != null) {
                            // Flush the pixels left from the last decoded row
                            int[] xref = {position};
                            this.decoder.flush(buffer, xref);
                            position = xref[0];
                            // A completely filled buffer ends the loop through continue, since the
                            // loop condition fails.
                            if (position == area)
                                continue;
                        }

                        int argb = this.options.getBackgroundColor();

                        // Fills up to the row given by getOffsetAfter(py), capped at the buffer
                        // end; for top 10, width 4, that row 16 and position 8, it writes (16 -
                        // 10) * 4 - 8 = 16 pixels.
                        int count = MathUtils.min((this.reader.getOffsetAfter(py) - destination.getTop()) * destination.getWidth() - position, area - position);
                        for (int i = 0; i < count; i++)
                            buffer[position++] = argb;

                        // Whatever row decoder exists belongs to the broken strip, so the next
                        // decoded row must start from a fresh seek.
                        this.reinitialize = true;
                        continue;
                    }

                    int dx = 0;
                    boolean flag = false;

                    if (this.decoder != null) {
                        dx = this.decoder.getBytePosition();
                        flag = this.decoder.hasPendingData();
                    }

                    // Start a new strip when requested or when the current one has been consumed completely
                    if (this.reinitialize || dx == this.stripByteCount && !flag) {
                        // Seek to the strip containing the row
                        int index = this.reader.seekTo(py);

                        // The subclass decoder is rebuilt against the repositioned reader before
                        // the row decoder, and the strip length is the full row count except for a
                        // short final strip; for a height of 100, 16 rows per strip and a seekTo
                        // result of 96 it is min(4, 16) * rowBytes.
                        this.frame.initDecoder(this.reader);
                        this.decoder = this.frame.createDecoder(this.frame.getOptions(), this.tables, this.region.copy());
                        this.stripByteCount = MathUtils.min(this.frame.getHeight() - index, this.rowsPerStrip) * this.rowBytes;
                        this.decoder.beginStrip(index);
                        this.reinitialize = false;
                    }

                    // Load the next remaining portion of data
                    int[] xref = {position};
                    // Flushing first drains pixels the row decoder still holds from earlier bytes,
                    // which may complete the rectangle without another read.
                    this.decoder.flush(buffer, xref);
                    position = xref[0];

                    // Read the next stripe
                    if (position < area) {
                        // Requests the bytes still left in the strip, capped at the scratch buffer
                        // length.
                        int bufferSize = MathUtils.min(this.decoder.getBytePosition() + source.length, this.stripByteCount) - this.decoder.getBytePosition();
                        StateRecord status = this.frame.decodeStrip(source, bufferSize).copy();
                        int result = status.number;

                        xref[0] = position;
                        // Decoding runs even when status reports failure, so any bytes counted in
                        // status.number still produce pixels before the strip is abandoned.
                        this.decoder.decode(source, result, buffer, xref);
                        position = xref[0];

                        // A corrupt strip is only tolerated in the data recovery mode
                        if (!status.flag) {
                            // Without a recovery mode any corrupt strip aborts the whole load with
                            // the strip index and the subclass's error label.
                            if (this.options == null || this.options.getDataRecoveryMode() == 0)
                                throw new InvalidOperationException(StringFormatter.concat(new String[]{"TiffImageException: The strip ", IntParser.toString(this.reader.getStripIndex()), " has corrupt data and cannot be decoded. Error: ", status.label}));

                            // Fill the rest of the broken strip with the background color
                            this.skipUntilRow = this.reader.getOffsetAfter(py);
                            // The remaining rows of the broken strip, starting at the current row,
                            // are then filled with the background colour by the skip branch.
                            this.reinitialize = true;
                        }
                    }
                }

                this.sink.writePixels(destination.copy(), buffer, destination.getLocation().copy(), new Point2(destination.getRight(), destination.getBottom()));
            } catch (OutOfMemoryError ex) {
                // A JVM allocation failure while decoding is rethrown as the library's own
                // OutOfMemoryException, keeping the original as its cause.
                throw new OutOfMemoryException("FrameworkException: Fatal error", ex);
            }
        }
    }
}
