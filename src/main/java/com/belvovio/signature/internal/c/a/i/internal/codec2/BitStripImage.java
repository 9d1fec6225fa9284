package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.imaging.BufferedRangeReader;
import com.belvovio.signature.internal.imaging.cache.ByteBlock;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.TileSplitter;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.loading.RectangleLoader;
import com.belvovio.signature.internal.c.a.i.internal.memory.MallocHelper;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.rangeindex.RangeIndex;
import com.belvovio.signature.internal.c.a.i.internal.rangeindex.RowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.PredictorCodec;
import com.belvovio.signature.internal.tiffio.BinaryStream;

import java.awt.Color;

/**
 * Decodes TIFF strips by reading the byte ranges of the requested rows.
 */
public class BitStripImage extends com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffStripImage {
    private final DecodeOptions decodeOptions;

    /**
     * Gets the maximum number of pixels to decode. By default this value is set to 0 that means unlimited.
     */
    public static int getMaxPixels() {
        return BitStripImage.maxPixels;
    }

    /**
     * Static and shared by all instances. A value of 0 or less disables the check in process.
     */
    private static int maxPixels;

    /**
     * Sets the maximum number of pixels to decode. By default this value is set to 0 that means unlimited.
     */
    public static void setMaxPixels(int value) {
        BitStripImage.maxPixels = value;
    }

    /**
     * Initializes a new instance.
     *
     * @param exif    The tiff data container.
     * @param options The decoder options.
     */
    public BitStripImage(TiffOptions2 exif, int imageWidth, int imageHeight, DecodeOptions options) {
        super(exif, imageWidth, imageHeight);
        this.decodeOptions = options;
    }

    /**
     * Loads the specified rectangle into the given sink.
     *
     * @param stream The read-through stream at the base image location.
     * @param rect   The rectangle of the initial image.
     * @param sink   The receiver of the pixel array.
     */
    @Override
    public void load(BinaryStream stream, Rectangle2 rect, ImageSink sink) {
        BitStripLoader loader = new BitStripLoader(this, stream, sink, rect.copy());
        TileSplitter.split(rect.copy(), loader);
    }

    static class BitStripLoader implements RectangleLoader {
        private final BinaryStream stream;
        private final ImageSink sink;
        private final long[] stripOffsets;
        private final int left;
        private final int right;
        private final RangeIndex rangeIndex;
        private final RowDecoder decoder;
        private final int bitsPerPixel;
        private final int rowBytes;
        private int lastRow;
        private final int lastByteIndex;
        private final DecodeOptions options;
        /**
         * The default fill is white. It is replaced by the background color only in data recovery
         * mode.
         */
        private int fillColor = Color.WHITE.getRGB();
        private int skipUntilRow;

        public BitStripLoader(BitStripImage frame, BinaryStream source, ImageSink sink, Rectangle2 destination) {
            this.left = destination.getLeft();
            this.right = destination.getRight();
            this.sink = sink;
            this.stream = source;
            this.stripOffsets = frame.getOptions().getStripOffsets();
            this.rangeIndex = new RangeIndex(frame.getHeight(), this.stripOffsets.length, frame.getRowsPerStrip());

            int[][] predictor = PredictorCodec.createTables(frame.getOptions());

            // initialize the image decoder
            this.decoder = frame.createDecoder(frame.getOptions(), predictor, destination.copy());

            // the number of bit per pixel
            this.bitsPerPixel = frame.getOptions().getBitsPerPixel();

            // align the image row length to a 1 byte boundary
            this.rowBytes = (this.bitsPerPixel * frame.getWidth() + 7) / 8;

            // Reference to the corruption mode options
            this.options = frame.decodeOptions;

            // the index of the last byte of an image row
            this.lastByteIndex = (this.bitsPerPixel * frame.getWidth() - 1) / 8;

            // The data corruption mode options
            if (this.options != null)
                if (this.options.getDataRecoveryMode() != 0)
                    this.fillColor = this.options.getBackgroundColor();
        }

        @Override
        public void process(Rectangle2 rect) {
            int width = rect.getWidth();
            int x = rect.getLeft();
            int height = rect.getHeight();
            int w = rect.getRight();
            int y = rect.getTop();
            int h = rect.getBottom();

            int area = width * height;
            if (BitStripImage.getMaxPixels() > 0 && area > BitStripImage.getMaxPixels())
                throw new OutOfMemoryException();


            int[] buffer = MallocHelper.allocateInts(area);

            int position = 0;

            // Continue the row left unfinished by the previous rectangle
            if (this.lastRow == y) {
                // the destination buffer write position
                int[] offset = {position};

                // Read data from the decoder
                this.decoder.flush(buffer, offset);

                // Store the readed offset.
                position = offset[0];
            }

            if (position < area) {
                // The index of the strip containing the row
                int stripOffset = 0;

                // The byte span covering the columns, starting from where the buffer position left
                // off. At 4 bits per pixel, x 3 and w 10, c0 = 12 / 8 = 1, c1 = 39 / 8 = 4, and bw
                // = 4.
                int c0 = this.bitsPerPixel * (x + position) / 8;
                int c1 = (this.bitsPerPixel * w - 1) / 8;
                int bw = c1 - c0 + 1;

                // Take the strip index containing the row
                if (y > 0)
                    stripOffset = this.rangeIndex.getIndex(y);

                // The global row index
                int py = y;

                while (position < area && py < h) {
                    // Move on to the next strip
                    if (py == this.rangeIndex.getStart(stripOffset + 1))
                        if (w == this.right) {
                            stripOffset++;
                        }

                    if (py < this.skipUntilRow) {
                        int[] offset = {position};
                        fillBackground(buffer, y, width, offset);
                        position = offset[0];
                        // Recomputed from the buffer position because the fill may cover several
                        // rows.
                        py = position / width + y;

                        // Skip reading from the stream since we know the strip is corrupted
                        continue;
                    }

                    if (x == this.left) {
                        // Only tiles at the left edge reset the decoder's position. Tiles further
                        // right continue the decoder state from the tile to their left.
                        this.decoder.setStartPosition(x, py);
                    }

                    // Current stream position
                    long readPos = (this.stripOffsets[stripOffset] & 0xFFFFFFFFL) + (py - this.rangeIndex.getStart(stripOffset)) * this.rowBytes + c0;

                    // Multiple rows of the strip are read at once only in case of reading the full image row
                    int stripRead = 1;
                    // When the span covers the full row, the rows are contiguous, so one read
                    // covers the rest of the strip, capped at the tile bottom.
                    if (c0 == 0 && c1 == this.lastByteIndex)
                        // the number of rows to read at once
                        stripRead = MathUtils.min(this.rangeIndex.getStart(stripOffset + 1) - py, h - py);

                    // the number of bytes to read from the strip
                    int byteCount = bw * stripRead;

                    BufferedRangeReader reader = new BufferedRangeReader(this.stream.getInnerStream(), readPos, byteCount);

                    // Read the portion of the image from the strip to the read buffer
                    ByteBlock result = null;
                    // Reads are repeated until the buffer holds every row covered by this read, or
                    // the read fails.
                    while (true) {
                        // the copy for the read data
                        result = reader.read().copy();

                        // Handle corrupt files
                        if (result.count != 0) {
                            // Ignore corrupted data if the flag is set.
                            if (this.options == null || this.options.getDataRecoveryMode() == 0)
                                throw new InvalidOperationException(StringFormatter.concat(new String[]{"TiffImageException: Failed to decode the image strip ", IntParser.toString(stripOffset), ". Details: ", result.name}));

                            // Skip the rest of the broken strip
                            this.skipUntilRow = this.rangeIndex.getStart(stripOffset + 1);

                            // The destination buffer write position
                            int[] offset = {position};

                            // Fill the area with background pixels for the rest of the strip
                            fillBackground(buffer, y, width, offset);

                            // Store the readed offset
                            position = offset[0];
                            break;
                        }

                        // Start decoding
                        int[] offset = {position};
                        this.decoder.decode(result.data, result.offset, buffer, offset);

                        // Store the readed offset.
                        position = offset[0];

                        if (!(position < (py + stripRead - y) * width))
                            break;
                    }
                    // Next row read position
                    py += stripRead;
                }
            }
            // Remembered so the next tile starting on this same row first flushes the decoder's
            // pending pixels.
            this.lastRow = y;

            this.sink.writePixels(rect.copy(), buffer, rect.getLocation().copy(), new Point2(rect.getRight(), rect.getBottom()));
        }

        private void fillBackground(int[] buffer, int y, int width, int[] offset) {
            // Fills up to row skipUntilRow, capped at the buffer end. With width 8, y 16,
            // skipUntilRow 20 and offset 10, it writes 32 - 10 = 22 pixels.
            int c = width * (this.skipUntilRow - y);
            int actualC = MathUtils.min(buffer.length - offset[0], c - offset[0]);
            for (int i = 0; i < actualC; i++)
                buffer[offset[0]++] = fillColor;
        }
    }
}
