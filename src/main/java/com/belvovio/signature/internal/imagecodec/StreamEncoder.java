/*
 * Compresses strips through a StripCompressor. The first row call, of either kind, builds a loader
 * for that input kind, starts the compressor and wraps it in a BlockWriter, and every call then
 * pushes rows through the loader into the BlockWriter. BlockWriter forwards bytes unchanged and
 * counts finish calls in rows, ending the current strip and starting the next each time all of a
 * strip's rows have been reported.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imagelib.engine.core.formats.compression.StripCompressor;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.Action;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class StreamEncoder extends TiffRasterFactory {
    private BlockWriter blockWriter;
    private int columns;
    private int rows;
    private int colors;
    private int bitsPerComponent;
    private int predictorType;
    private RasterLoader loader;

    public StreamEncoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
    }

    public void setColumns(int value) {
        columns = value;
    }

    public void setRows(int value) {
        rows = value;
    }

    public void setColors(int value) {
        colors = value;
    }

    public void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    public void setPredictorType(int value) {
        predictorType = value;
    }

    @Override
    public void decodeRowInts(int[] pixels, Rectangle2 rect, BufferedSink sink) {
        if (loader == null) {
            loader = TiffRasterFactory.createPixelLoader(getOptions(), getWidth(), getHeight(), getRowsPerStrip(), getReference());
            // The compressor takes the rows value as it stands at the first call; later setRows
            // calls do not reach it.
            StripCompressor rle = new StripCompressor(sink, this.rows);
            rle.start();
            blockWriter = new BlockWriter(rle, getHeight(), getRowsPerStrip());
        }

        // Whichever decode method runs first fixes the loader kind, and later calls of either
        // method reuse that loader.
        loader.writeInts(pixels, blockWriter);
    }

    @Override
    public void decodeRowBytes(byte[] pixels, Rectangle2 rect, BufferedSink sink, RawDataSettings2 inputDataSettings) {
        if (loader == null) {
            loader = TiffRasterFactory.createRawLoader(getOptions(), getWidth(), getHeight(), getRowsPerStrip(), inputDataSettings, getReference());
            StripCompressor rle = new StripCompressor(sink, this.rows);
            rle.start();
            blockWriter = new BlockWriter(rle, getHeight(), getRowsPerStrip());
        }

        loader.writeBytes(pixels, blockWriter);
    }

    @Override
    protected void onDispose() {
        // Only the loader is disposed here; BlockWriter has no dispose of its own.
        if (loader != null) {
            loader.dispose();
            loader = null;
        }

        super.onDispose();
    }

    /**
     * Counts rows from finish calls; once a strip's rows are all reported it finishes the
     * compressor with that strip's length and starts it again if rows remain.
     */
    private static class BlockWriter
            implements BufferedSink, Action {
        private final StripCompressor sink;
        private int rowBytes;
        private int remainingBytes;
        private int blockRemaining;
        private final int rowLength;
        private final int totalBytes;

        public BlockWriter(StripCompressor sink, int totalBytes, int rowLength) {
            this.rowLength = rowLength;
            this.sink = sink;
            this.totalBytes = totalBytes;
            run();
        }

        @Override
        public void flush() {
            // A flush counts as one row.
            finish(1);
        }

        @Override
        public void finish(int value) {
            this.blockRemaining -= value;
            if (this.blockRemaining == 0) {
                int blockLength = MathHelper.min(this.rowBytes, this.remainingBytes);
                this.sink.finish(blockLength);
                // With height 10 and 4 rows per strip, strips finish with 4, 4 and 2 while
                // remainingBytes goes 6, 2 and -2, so nothing is started after the last strip.
                this.remainingBytes -= this.rowBytes;
                if (this.remainingBytes > 0) {
                    this.blockRemaining = MathHelper.min(this.rowBytes, this.remainingBytes);
                    this.sink.start();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int length) {
            sink.write(bytes, length);
        }

        @Override
        public void run() {
            // Sets the first strip's countdown to min(rowsPerStrip, height) and starts the
            // compressor; the constructor calls this.
            rowBytes = rowLength;
            remainingBytes = totalBytes;
            blockRemaining = MathHelper.min(rowBytes, remainingBytes);
            sink.start();
        }
    }
}
