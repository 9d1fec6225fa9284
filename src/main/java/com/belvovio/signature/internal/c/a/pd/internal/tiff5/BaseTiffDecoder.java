/*
 * Decodes rectangles of a strip-organised TIFF image into int pixels and hands them to a
 * PixelSink, while subclasses supply the per-strip byte reading and the decoder setup.
 * decodeStrips wraps the owner in a StripDecoder and passes it to RegionTiler.processRegion as a
 * RowDataSink whose decodeRegion does the work. For each region the decoder walks the rows from
 * the top down. It opens a strip through the LzwDecoder and a fresh decompressor whenever the
 * current strip is used up, and it feeds bytes from decodeStrip into decompressor.decode. A
 * corrupt strip either aborts with an exception or, when a recovery mode is set, is skipped and
 * its rows are filled with a fallback value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.codec3.LzwDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.decompression.StripDecompressor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionTiler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Predictor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffStripImage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.pixels.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteWriter;

abstract class BaseTiffDecoder extends TiffStripImage {
    // Upper bound on the pixels of one decoded region; zero or less disables the check.
    private static int maxPixels;
    /**
     * May be null, in which case decodeRegion treats any incomplete strip as fatal.
     */
    private final DecodeOptions fallbackFiller;
    private int rowsPerStrip;
    private boolean tiled;
    private int bufferOffset;
    private int stripIndex;
    private int colorMode;

    public BaseTiffDecoder(ImageLoadOptions options, int width, int height, DecodeOptions fallbackFiller) {
        super(options, width, height);
        this.fallbackFiller = fallbackFiller;
    }

    public static int getMaxPixels() {
        return maxPixels;
    }

    /**
     * The cap is static, so a change applies to every decoder, including ones already built.
     */
    public static void setMaxPixels(int value) {
        maxPixels = value;
    }

    public int getRowsPerStrip() {
        return rowsPerStrip;
    }

    public void setRowsPerStrip(int value) {
        this.rowsPerStrip = value;
    }

    public boolean isTiled() {
        return tiled;
    }

    public void setTiled(boolean value) {
        this.tiled = value;
    }

    public int getBufferOffset() {
        return bufferOffset;
    }

    public void setBufferOffset(int value) {
        this.bufferOffset = value;
    }

    public int getStripIndex() {
        return stripIndex;
    }

    public void setStripIndex(int value) {
        this.stripIndex = value;
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int value) {
        this.colorMode = value;
    }

    @Override
    public void decodeStrips(ByteWriter stream, Rectangle2 region, PixelSink sink) {
        // Copies keep the decoder's rectangle and the tiler's rectangle apart from the caller's
        // object.
        StripDecoder decoder = new StripDecoder(this, stream, sink, region.copy());
        RegionTiler.processRegion(
                region.copy(),
                decoder);
    }

    /**
     * Fills buffer with up to pixelCount bytes of the current strip. decodeRegion reads the
     * returned marker's count as the bytes produced, its flag as whether the read completed, and
     * its label as the error text.
     */
    protected abstract TextMarker decodeStrip(byte[] buffer, int pixelCount);

    /**
     * Called each time a strip is opened, after seekSegment positions the LzwDecoder and before
     * createDecompressor runs.
     */
    protected abstract void setupDecoder(LzwDecoder decoder);

    private static class StripDecoder implements RowDataSink {
        /**
         * Rows above this index are filled with the fallback value; it is raised only after a
         * corrupt strip.
         */
        private int resumeRow;
        private StripDecompressor decompressor;
        private final BaseTiffDecoder owner;
        private final int stripBytes;
        private final int samplesPerPixel;
        private final int[][] lookupTables;
        private final LzwDecoder stripSource;
        private final PixelSink output;
        private final DecodeOptions fallback;
        private final Rectangle2 stripRegion = new Rectangle2();
        /**
         * The decompressor position, in bytes, at which the current strip ends.
         */
        private int nextBoundary;
        /**
         * Forces a new strip to be opened on the next pass, after a fill or after a corrupt strip.
         */
        private boolean needsReset;

        public StripDecoder(BaseTiffDecoder owner, ByteWriter stream, PixelSink output, Rectangle2 stripRegion) {
            stripRegion.copyTo(this.stripRegion);
            this.output = output;
            this.owner = owner;

            long[] segmentOffsets = owner.getTiffOptions().getStripOffsets();
            // Holds the owner's strip height, which is used below as the number of rows in a full
            // strip.
            this.samplesPerPixel = owner.getStripHeight();

            int storageBits = owner.getTiffOptions().getBitsPerPixel();
            // Bytes per row, rounded up to whole bytes: width 10 at 1 bit gives (10 + 7) / 8 = 2,
            // and width 100 at 24 bits gives 300.
            this.stripBytes = (owner.getImageWidth() * storageBits + 7) / 8;

            this.stripSource = new LzwDecoder(
                    stream.getSource(),
                    owner.getTiffOptions(),
                    owner.getImageHeight(),
                    segmentOffsets.length,
                    samplesPerPixel);

            // Built once here and reused by each decompressor created for a new strip.
            this.lookupTables = Predictor.buildLookupTables(owner.getTiffOptions());
            this.fallback = owner.fallbackFiller;
        }

        @Override
        public void decodeRegion(Rectangle2 region) {
            int totalSamples = region.getWidth() * region.getHeight();
            // Checked before any allocation: a 200 by 50 region is 10000 pixels and fails when the
            // cap is 5000.
            if (getMaxPixels() > 0 && totalSamples > getMaxPixels())
                throw new FrameworkException2();

            int[] pixelBuffer = ArrayUtil.newIntArray(totalSamples);
            int bufferOffset = 0;

            // With stripBytes 300 and 16 rows per strip, a strip spans 4800 bytes. If the region
            // holds exactly 4800 / 4 = 1200 pixels, one row's 300 bytes are enough; otherwise the
            // buffer covers the whole strip.
            final int minBufferSize = stripBytes * samplesPerPixel == totalSamples * 4
                    ? stripBytes : stripBytes * samplesPerPixel;

            byte[] temp = BufferAllocator.allocate(minBufferSize);

            try {
                while (bufferOffset < totalSamples) {
                    int position = 0;
                    // Image row of the next unfilled pixel: offset 250 in a region 100 wide whose
                    // top is 20 is row 22.
                    final int row = bufferOffset / region.getWidth() + region.getTop();
                    // Rows skipped after a corrupt strip are filled with the fallback value.
                    if (row < resumeRow) {
                        if (decompressor != null) {
                            int[] offset = {bufferOffset};
                            // Pixels the decompressor has already produced are taken first, so
                            // decoded data is not replaced by fill values.
                            decompressor.flushPixels(pixelBuffer, offset);
                            bufferOffset = offset[0];
                            if (bufferOffset == totalSamples) {
                                continue;
                            }
                        }

                        int fillValue = fallback.getFillValue();
                        int nextFilledRow = stripSource.nextCode(row);
                        // Fills up to the row returned by nextCode. With that row at 32, top 20,
                        // width 100 and offset 250, the count is (32 - 20) * 100 - 250 = 950
                        // pixels, capped by the space left in the buffer.
                        int fillBoundary = (nextFilledRow - region.getTop()) * region.getWidth() - bufferOffset;
                        fillBoundary = MathHelper.min(fillBoundary, totalSamples - bufferOffset);
                        for (int i = 0; i < fillBoundary; i++) {
                            pixelBuffer[bufferOffset++] = fillValue;
                        }

                        needsReset = true;
                        continue;
                    }

                    boolean needsStrip = false;

                    if (decompressor != null) {
                        position = decompressor.getPosition();
                        needsStrip = decompressor.hasPendingData();
                    }

                    // Start the next strip when the current one is used up or after a reset.
                    if (needsReset || (position == nextBoundary && !needsStrip)) {
                        final int segmentStart = stripSource.seekSegment(row);
                        owner.setupDecoder(stripSource);
                        decompressor = owner.createDecompressor(owner.getTiffOptions(), lookupTables, stripRegion.copy());

                        // The last strip may be short: with height 100, strip start 96 and 16 rows
                        // per strip, the strip holds min(4, 16) * stripBytes bytes.
                        nextBoundary = MathHelper.min(owner.getImageHeight() - segmentStart, samplesPerPixel) * stripBytes;
                        decompressor.setStartRow(segmentStart);
                        needsReset = false;
                    }

                    {
                        // Offsets travel in one-element arrays so the callee can advance them.
                        // Pending pixels are flushed before any more bytes are read.
                        int[] offset = {bufferOffset};
                        decompressor.flushPixels(pixelBuffer, offset);
                        bufferOffset = offset[0];
                    }
                    // Once the total is reached, the loop ends through its own condition.
                    if (bufferOffset >= totalSamples) {
                        continue;
                    }

                    // Requests no more than the buffer holds and never reads past the strip end:
                    // position 900, buffer 300 and boundary 1000 ask for 100 bytes.
                    int thisCallBytes = MathHelper.min(decompressor.getPosition() + temp.length, nextBoundary)
                            - decompressor.getPosition();
                    TextMarker result = owner.decodeStrip(temp, thisCallBytes).copy();
                    // Only the bytes actually produced are decoded, which may be fewer than were
                    // requested.
                    final int processedBytes = result.count;

                    {
                        int[] offset = {bufferOffset};
                        decompressor.decode(
                                temp,
                                processedBytes,
                                pixelBuffer,
                                offset);
                        bufferOffset = offset[0];
                    }

                    boolean allDataRead = result.flag;
                    if (!allDataRead) {
                        // With recovery on, the rest of the strip is dropped: rows up to the next
                        // code from stripSource are filled, and a new strip is opened after them.
                        if (fallback != null && fallback.getRecoveryMode() != 0) {
                            resumeRow = stripSource.nextCode(row);
                            needsReset = true;
                            continue;
                        }

                        // Without a fallback, or with recovery mode 0, the error reports the strip
                        // index and the reader's error label.
                        throw new InvalidOperationException2(StringHelper.concat(new String[]{
                                "TiffImageException: The strip ", IntParser.toString(stripSource.getSegmentIndex()),
                                " has corrupt data and cannot be decoded. Error: ", result.label}));
                    }
                }

                // The region is written once, after every pixel is filled, and spans from its
                // location to its right and bottom edges.
                output.writePixels(
                        region.copy(),
                        pixelBuffer,
                        region.getLocation().copy(),
                        new Point2(region.getRight(), region.getBottom()));
            } catch (OutOfMemoryError e) {
                // Running out of memory while allocating or decoding surfaces as
                // FrameworkException2, with the error kept as its cause.
                throw new FrameworkException2("FrameworkException: Fatal error", e);
            }
        }
    }
}
