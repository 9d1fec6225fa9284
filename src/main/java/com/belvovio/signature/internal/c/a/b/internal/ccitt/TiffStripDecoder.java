/*
 * Template for decoding striped raster data into one int sample per pixel. A subclass supplies
 * initDecoder, which starts a codec on a strip's bitstream, and decodeStrip, which fills a byte
 * buffer from that codec. decodeImage builds a StripReader for the stream and passes it, with the
 * rectangle, to ImageDataWriter.process. For each requested rectangle, StripReader seeks to the
 * strip holding the current row, restarts the codec and drains decoded pixels until the rectangle
 * is full. A failing strip either throws or, in recovery mode, is filled with the fill value, and
 * decoding resumes at the next strip.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitstreamReader;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.pixels.PixelSource;
import com.belvovio.signature.internal.c.a.b.internal.streams.ByteStream;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.FillOrderBits;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffStripCodec;
import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

abstract class TiffStripDecoder extends TiffStripCodec {
    private final ImageData2 stripSource;
    private int rowsPerStrip;
    private boolean flipped;
    private int samplesPerPixel;
    private int rowCount;
    private int pixelStride;

    /**
     * Static, so one limit is shared by every decoder; a value of 0 or below turns the size check
     * in prepare off.
     */
    private static int maxPixelCount;

    public static int getMaxPixelCount() {
        return maxPixelCount;
    }

    public static void setMaxPixelCount(int value) {
        maxPixelCount = value;
    }

    public TiffStripDecoder(TiffOptions2 options, int rowStride, int rowCount, ImageData2 stripSource) {
        super(options, rowStride, rowCount);
        this.stripSource = stripSource;
    }

    public int getRowsPerStrip() {
        return rowsPerStrip;
    }

    public void setRowsPerStrip(int rowsPerStrip) {
        this.rowsPerStrip = rowsPerStrip;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPixelStride() {
        return pixelStride;
    }

    public void setPixelStride(int pixelStride) {
        this.pixelStride = pixelStride;
    }

    @Override
    public void decodeImage(ByteStream stream, Rectangle2 rectangle, IntPixelProcessor decoder) {
        StripReader stripReader = new StripReader(this, stream, decoder, rectangle.copy());
        ImageDataWriter.process(rectangle.copy(), stripReader);
    }

    protected abstract void initDecoder(BitstreamReader stream);

    protected abstract ImageOptions decodeStrip(byte[] data, int count);

    private static class StripReader implements Preparable {
        private final TiffStripDecoder owner;
        private final IntPixelProcessor outputSink;
        private final BitstreamReader stripInfo;
        /**
         * Holds the strip row count from getStripRowCount; together with bytesPerRow it sizes the
         * decode buffer and stripEnd.
         */
        private final int bytesPerSample;
        /**
         * Every codec restart passes a copy of this rectangle to createPixelSource.
         */
        private final Rectangle2 tileBuffer = new Rectangle2();
        /**
         * Packed bytes per image row, rounded up to whole bytes: width 10 at 1 bit per pixel gives
         * (10 + 7) / 8 = 2.
         */
        private final int bytesPerRow;
        private final int[][] decodeTables;
        private final ImageData2 fillSource;
        /**
         * First row after a strip that failed in recovery mode; rows before it are filled instead
         * of decoded.
         */
        private int nextStripRow;
        private PixelSource decoderState;
        /**
         * Byte position within the current strip at which its decoded data ends.
         */
        private int stripEnd;
        /**
         * Set after a failure or a filled strip, so that the codec is restarted before the next
         * row is read.
         */
        private boolean resetPending;

        public StripReader(TiffStripDecoder owner, ByteStream stream, IntPixelProcessor int32Decoder, Rectangle2 size) {
            size.copyTo(tileBuffer);
            outputSink = int32Decoder;
            this.owner = owner;
            long[] stripOffsets = owner.getOptions().getStripOffsets();
            bytesPerSample = owner.getStripRowCount();
            int bitsPerPixel = this.owner.getOptions().getBitsPerPixel();
            bytesPerRow = (this.owner.getWidth() * bitsPerPixel + 7) / 8;
            stripInfo = new BitstreamReader(stream.getSource(), owner.getOptions(), owner.getHeight(), stripOffsets.length, bytesPerSample);
            decodeTables = FillOrderBits.createTables(owner.getOptions());
            fillSource = owner.stripSource;
        }

        @Override
        public void prepare(Rectangle2 stripRow) {
            // One int sample per pixel of the rectangle, so 100 x 20 needs 2000. Above a positive
            // maxPixelCount the call throws before allocating.
            int expectedBytes = stripRow.getWidth() * stripRow.getHeight();
            if (maxPixelCount > 0 && (expectedBytes > maxPixelCount))
                throw new OutOfMemoryException2();
            int[] samples = IntArrays.newIntArray(expectedBytes);
            int sampleCount = 0;

            // Large enough for one strip's decoded bytes per decodeStrip call.
            byte[] buffer = BufferFactory.allocate(bytesPerRow * bytesPerSample);

            try {
                while (sampleCount < expectedBytes) {

                    // Image row of the next sample to fill, derived from how many samples are
                    // already done.
                    int rowIndex = sampleCount / stripRow.getWidth() + stripRow.getTop();

                    // rows of a skipped corrupt strip are filled with the fill value
                    if (rowIndex < nextStripRow) {
                        // Pixels already decoded from the strip before its failure are used first.
                        if (decoderState != null) {
                            int[] idxHolder = new int[]{sampleCount};
                            decoderState.readPixels(samples, idxHolder);
                            sampleCount = idxHolder[0];

                            if (sampleCount == expectedBytes)
                                continue;
                        }

                        int fillValue = fillSource.getFillValue();
                        // Fills up to the row that mapCode gives for the current row, but never
                        // past the end of the rectangle. resetPending then forces a restart once
                        // real strips resume.
                        int toReadCount = MathUtil.min(((stripInfo.mapCode(rowIndex) - stripRow.getTop()) * stripRow.getWidth()) - sampleCount, expectedBytes - sampleCount);
                        for (int j = 0; j < toReadCount; j++)
                            samples[sampleCount++] = fillValue;
                        resetPending = true;
                        continue;
                    }

                    int nextOutputIndex = 0;
                    boolean finalRun = false;
                    if (decoderState != null) {
                        nextOutputIndex = decoderState.getBytePosition();
                        finalRun = decoderState.isFinished();
                    }

                    // restart the decoder at the beginning of the strip holding the current row
                    if (resetPending || ((nextOutputIndex == stripEnd) && !finalRun)) {
                        int byteIndex = stripInfo.seekIndex(rowIndex);
                        owner.initDecoder(stripInfo);
                        decoderState = owner.createPixelSource(owner.getOptions(), decodeTables, tileBuffer.copy());
                        // The last strip may be short: with height 100, 16 rows per strip and a
                        // start row of 96, stripEnd is min(4, 16) * bytesPerRow.
                        stripEnd = (MathUtil.min(owner.getHeight() - byteIndex, bytesPerSample)) * bytesPerRow;
                        decoderState.setStartRow(byteIndex);
                        resetPending = false;
                    }

                    int[] indexHolder = new int[]{sampleCount};
                    // Drains pixels the source already holds before asking the codec for more.
                    decoderState.readPixels(samples, indexHolder);
                    sampleCount = indexHolder[0];

                    if (sampleCount < expectedBytes) {
                        // Asks for a full buffer, or for less when the strip ends sooner, so a
                        // call never reads past stripEnd.
                        int toReadCount = (MathUtil.min(decoderState.getBytePosition() + buffer.length, stripEnd) - decoderState.getBytePosition());
                        ImageOptions decodeResult = owner.decodeStrip(buffer, toReadCount).copy();

                        nextOutputIndex = decodeResult.count;

                        int[] idxHolder2 = new int[]{sampleCount};
                        // Bytes returned by a failing call are still fed to the pixel source
                        // before the failure is handled.
                        decoderState.decodeBytes(buffer, nextOutputIndex, samples, idxHolder2);
                        sampleCount = idxHolder2[0];

                        if (!decodeResult.success) {
                            // With no fill source, or with recovery mode 0, a corrupt strip aborts
                            // the whole read.
                            if ((fillSource == null) || fillSource.getRecoveryMode() == 0) {
                                throw new InvalidOperationException2(StringHelper.concat(new String[]{

                                        "TiffImageException: The strip ",

                                        Int32.toString(stripInfo.getIndex()),

                                        " has corrupt data and cannot be decoded. Error: ",

                                        decodeResult.message
                                }));
                            }
                            // In recovery mode the rest of this strip is skipped, and later rows
                            // before nextStripRow take the fill branch above.
                            nextStripRow = stripInfo.mapCode(rowIndex);
                            resetPending = true;
                        }
                    }
                }
                // Reached only once every sample of the rectangle has been set.
                outputSink.processIntPixels(stripRow.copy(), samples, stripRow.getLocation().copy(), new IntPoint(stripRow.getRight(), stripRow.getBottom()));
                return;
            } catch (OutOfMemoryError ex) {
                // An out-of-memory error raised during decoding is rethrown as the library's own
                // exception.
                throw new OutOfMemoryException2("FrameworkException: Fatal error", ex);
            }
        }
    }
}
