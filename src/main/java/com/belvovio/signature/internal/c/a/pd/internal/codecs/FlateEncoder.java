/*
 * Compresses image rows with Deflate, one strip at a time. The first encode call builds the
 * SampleBuffer from createDecoder, a DeflateWriter and a FlateStripWriter; every call then hands
 * its pixels to the SampleBuffer, with the strip writer as its sink. The strip writer counts
 * consumed rows. When a strip is full, the DeflateWriter ends its stream and passes the compressed
 * bytes and the strip's row count to the outer sink, then opens a new stream, so each strip is
 * compressed separately.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.compression.DeflaterStream;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.output.ByteSink;

public class FlateEncoder extends TiffDecoderBase {
    private final boolean zlibHeader;
    private FlateStripWriter encoderState;
    private int colors;
    private boolean closed;
    private int bitsPerComponent;
    private int columns;
    private SampleBuffer filterEncoder;
    /**
     * Fixed level given to every DeflaterStream this encoder opens.
     */
    private int compressionLevel = 6;

    public FlateEncoder(ImageLoadOptions options, int width, int height, boolean zlibHeader) {
        super(options, width, height);
        this.zlibHeader = zlibHeader;
    }

    public int getColors() {
        return this.colors;
    }

    public void setColors(int value) {
        this.colors = value;
    }

    public int getBitsPerComponent() {
        return this.bitsPerComponent;
    }

    public void setBitsPerComponent(int value) {
        this.bitsPerComponent = value;
    }

    public int getFilterColumns() {
        return this.columns;
    }

    public void setFilterColumns(int value) {
        this.columns = value;
    }

    @Override
    public void encode(int[] pixels, Rectangle bounds, ByteSink sink) {
        // Set up once; later calls reuse the first call's sink and strip layout.
        if (this.filterEncoder == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.filterEncoder = TiffDecoderBase.createDecoder(this.getOptions(), this.getColumns(), this.getRows(), rowsPerStrip);
            DeflateWriter deflateWriter = new DeflateWriter(rowsPerStrip, sink, this.compressionLevel, this.zlibHeader);
            deflateWriter.start();
            this.encoderState = new FlateStripWriter(deflateWriter, this.getRows(), this.getRowsPerStrip());
        }
        this.filterEncoder.write(pixels, this.encoderState);
    }

    private static class DeflateWriter {
        private final int rowBytes;
        private final ByteSink sink;
        private final int compressLevel;
        private final boolean zlibHeader;
        private MemoryStream2 buffer;
        private DeflaterStream deflater;

        public DeflateWriter(int rowBytes, ByteSink sink, int compressLevel, boolean zlibHeader) {
            this.rowBytes = rowBytes;
            this.sink = sink;
            this.compressLevel = compressLevel;
            this.zlibHeader = zlibHeader;
        }

        /**
         * Must run before write or finish; each call opens a new in-memory buffer and stream for
         * one strip.
         */
        public void start() {
            this.buffer = new MemoryStream2();
            this.deflater = new DeflaterStream(this.buffer, this.compressLevel, this.zlibHeader, false);
        }

        public void finish(int stripRows) {
            // The stream is flushed and disposed before the buffer is read, and only start
            // replaces it, so no writes may come between finish and the next start.
            this.deflater.flush();
            this.deflater.dispose();
            byte[] bytes = this.buffer.toArray();
            this.sink.write(bytes, bytes.length);
            this.sink.consume(stripRows);
        }

        public void write(byte[] data, int length) {
            this.deflater.write(data, 0, length);
        }
    }

    private static class FlateStripWriter
            implements ByteSink {
        private final DeflateWriter deflateWriter;
        private final int stripHeight;
        /**
         * Rows not yet in a finished strip; it starts at the image's row count.
         */
        private int remainingBytes;
        private int stripRemaining;

        public FlateStripWriter(DeflateWriter deflateWriter, int remainingBytes, int stripHeight) {
            this.stripHeight = stripHeight;
            this.deflateWriter = deflateWriter;
            this.remainingBytes = remainingBytes;
            this.stripRemaining = MathHelper.min(stripHeight, remainingBytes);
        }

        @Override
        public void advanceStrip() {
            // Consumes whatever rows remain in the current strip, closing that strip at once.
            this.consume(this.stripRemaining);
        }

        @Override
        public void consume(int count) {
            // With 10 rows and a strip height of 4, strips of 4, 4 and 2 rows are finished in
            // turn, and no new stream is opened after the last one.
            this.stripRemaining -= count;
            if (this.stripRemaining == 0) {
                int stripRows = MathHelper.min(this.stripHeight, this.remainingBytes);
                this.deflateWriter.finish(stripRows);
                this.remainingBytes -= stripRows;
                if (this.remainingBytes > 0) {
                    this.stripRemaining = MathHelper.min(this.stripHeight, this.remainingBytes);
                    this.deflateWriter.start();
                }
            }
        }

        @Override
        public void write(byte[] bytes, int length) {
            this.deflateWriter.write(bytes, length);
        }
    }
}
