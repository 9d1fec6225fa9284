/*
 * Passes rows from a scanline encoder to a StripSink, grouped into strips. The encoder, the
 * StripSink and the HuffmanWriter are created on the first decode and reused after that;
 * samplesPerRow is read only at that point, so it has to be set before the first call.
 * HuffmanWriter forwards bytes as they are and, when a strip's rows are consumed, reports the row
 * count and begins the next strip while rows remain.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;

public class HuffmanCodec extends TiffEncoderBase {
    private HuffmanWriter sink;
    private int rowIndex;
    private int samplesPerRow;
    private boolean inverted;
    private int stripRows;
    private int stripOffset;
    private int segmentSize;
    private TiffEncoderBase.ScanlineEncoder decoder;

    public HuffmanCodec(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public void setRowIndex(int value) {
        this.rowIndex = value;
    }

    public int getSamplesPerRow() {
        return this.samplesPerRow;
    }

    public void setSamplesPerRow(int value) {
        this.samplesPerRow = value;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public void setInverted(boolean value) {
        this.inverted = value;
    }

    public int getStripRows() {
        return this.stripRows;
    }

    public void setStripRows(int value) {
        this.stripRows = value;
    }

    public int getStripOffset() {
        return this.stripOffset;
    }

    public void setStripOffset(int value) {
        this.stripOffset = value;
    }

    public int getSegmentSize() {
        return this.segmentSize;
    }

    public void setSegmentSize(int value) {
        this.segmentSize = value;
    }

    @Override
    public void decode(int[] sourceArray, Rectangle2 region, ByteSink destination) {
        if (this.decoder == null) {
            this.decoder = TiffEncoderBase.createEncoder(getOptions(), getWidth(), getHeight(), getRowsPerStrip());
            // The StripSink keeps the first call's destination and samplesPerRow, which is 0
            // unless setSamplesPerRow was called.
            com.belvovio.signature.internal.shaded.port.imaging.internal.deflate.StripSink byteReceiver = new com.belvovio.signature.internal.shaded.port.imaging.internal.deflate.StripSink(destination, this.samplesPerRow);
            byteReceiver.begin();
            this.sink = new HuffmanCodec.HuffmanWriter(byteReceiver, getHeight(), getRowsPerStrip());
        }

        this.decoder.writeRows(sourceArray, this.sink);
    }

    private static class HuffmanWriter implements ByteSink {
        private final com.belvovio.signature.internal.shaded.port.imaging.internal.deflate.StripSink output;
        private final int totalRows;
        private int rowsLeft;
        private int rowsInChunk;

        public HuffmanWriter(com.belvovio.signature.internal.shaded.port.imaging.internal.deflate.StripSink sink, int dataRows, int rowsPerStrip) {
            this.totalRows = rowsPerStrip;
            this.output = sink;
            this.rowsLeft = dataRows;
            this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
        }

        @Override
        public void nextChunk() {
            // Consumes one row per call, so a strip ends only at its last row's nextChunk.
            this.consume(1);
        }

        /**
         * Example: height 10 with 4 rows per strip reports 4, 4 and 2 rows; rowsLeft goes 10, 6,
         * 2, -2, and begin() is skipped after the last strip.
         */
        @Override
        public void consume(int rows) {
            this.rowsInChunk -= rows;
            if (this.rowsInChunk == 0) {
                this.output.consume(MathUtils.min(this.totalRows, this.rowsLeft));
                this.rowsLeft -= this.totalRows;
                if (this.rowsLeft > 0) {
                    this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
                    this.output.begin();
                }
            }
        }

        @Override
        public void writeBytes(byte[] sourceArray, int length) {
            this.output.writeBytes(sourceArray, length);
        }
    }
}
