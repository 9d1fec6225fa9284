/*
 * Writes TIFF pixel rows through an LZW encoder. The first encodeRow call lazily builds a row
 * writer, an LzwEncoder2 bound to the given sink, and a BlockWriter; later calls reuse them and
 * ignore the stream argument. The row writer pushes encoded bytes and row-completion counts into
 * the BlockWriter, which flushes the LZW stream after each block and restarts it for the next.
 */
package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.lzw.LzwEncoder2;
import com.belvovio.signature.internal.pathcallbacks.Action;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PredictiveEncoder extends TiffPixelWriter {
    private TiffPixelWriter.PixelRowWriter rowWriter;
    private BlockWriter blockWriter;
    private int predictor;
    private int encoderOption;
    private int fillOrder;
    private int samplesPerPixel;
    private int extraSamples;

    public PredictiveEncoder(TiffOptions2 tiffOptions2, int w, int h) {
        super(tiffOptions2, w, h);
    }

    public final void setPredictor(int value) {
        this.predictor = value;
    }

    public final void setEncoderOption(int value) {
        this.encoderOption = value;
    }

    public final void setFillOrder(int value) {
        this.fillOrder = value;
    }

    public final void setSamplesPerPixel(int value) {
        this.samplesPerPixel = value;
    }

    public final void setExtraSamples(int value) {
        this.extraSamples = value;
    }

    @Override
    public void encodeRow(int[] rows, Rectangle bounds, StreamSink stream) {
        // The null check on rowWriter makes the first call's stream and params the ones used for
        // the whole image.
        if (this.rowWriter == null) {
            this.rowWriter = createRowWriter(getHeight(), getBitDepth(), getWidth(), getChannels());
            LzwEncoder2 lzwEncoder = new LzwEncoder2(stream, this.encoderOption);
            lzwEncoder.startEncoding();
            // The BlockWriter receives the width as its total count and the channel count as its
            // block size.
            this.blockWriter = new BlockWriter(lzwEncoder, getWidth(), getChannels());
        }
        this.rowWriter.writeRow(rows, this.blockWriter);
    }

    @Override
    public void encodeRow(byte[] firstByte, Rectangle bounds, StreamSink stream, RenderParams params) {
        if (this.rowWriter == null) {
            this.rowWriter = createRowWriter(getHeight(), getBitDepth(), getWidth(), getChannels(), params);
            LzwEncoder2 lzwEncoder = new LzwEncoder2(stream, this.encoderOption);
            lzwEncoder.startEncoding();
            this.blockWriter = new BlockWriter(lzwEncoder, getWidth(), getChannels());
        }
        this.rowWriter.writeRow(firstByte, this.blockWriter);
    }

    /**
     * Acts as the sink the row writer feeds. write(byte[], int) forwards data to the encoder,
     * while write(int) counts finished units against the current block; run() resets the counters
     * and must run before the first write, which the constructor ensures.
     */
    private static class BlockWriter implements StreamSink, Action {
        private final LzwEncoder2 encoder;
        private int blockRows;
        private int remainingRows;
        private int pendingRows;
        private final int totalRows;
        private final int blockSize;

        public BlockWriter(LzwEncoder2 lzwEncoder, int index, int value) {
            this.blockSize = value;
            this.encoder = lzwEncoder;
            this.totalRows = index;
            run();
        }

        /**
         * finish reports exactly one unit, the same as a single completed row.
         */
        @Override
        public final void finish() {
            write(1);
        }

        // Counts down the rows of the current block; a full block is flushed and the next one started.
        @Override
        public final void write(int index) {
            // With 10 total and a block size of 4, the flushes are 4, 4 and then 2; after the last
            // flush the remaining count is −2 and no restart occurs. A flush happens only when
            // pendingRows reaches exactly zero.
            this.pendingRows -= index;
            if (this.pendingRows == 0) {
                this.encoder.flushCode(MathUtil.min(this.blockRows, this.remainingRows));
                this.remainingRows -= this.blockRows;
                if (this.remainingRows > 0) {
                    this.pendingRows = MathUtil.min(this.blockRows, this.remainingRows);
                    this.encoder.startEncoding();
                }
            }
        }

        @Override
        public final void write(byte[] buffer, int offset) {
            this.encoder.write(buffer, offset);
        }

        @Override
        public final void run() {
            this.blockRows = this.blockSize;
            this.remainingRows = this.totalRows;
            // The first block is capped by the total, so a total of 0 makes pendingRows 0 at the
            // start.
            this.pendingRows = MathUtil.min(this.blockRows, this.remainingRows);
            this.encoder.startEncoding();
        }
    }
}
