/*
 * Packs int pixel rows into bytes and compresses them with deflate, one separate stream per strip.
 * decodeScanline builds the packer, a DeflateBuffer and a BlockCounter on its first call. The
 * packer writes bytes and row counts into BlockCounter, which passes the bytes to DeflateBuffer.
 * When all of a strip's rows are reported, BlockCounter makes DeflateBuffer finish the stream,
 * send the compressed bytes and the row count to the sink, and start a new stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.compression.DeflateOutputStream;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class DeflateCodec extends PixelPacker
{
    /**
     * Passed to each deflate stream as its noWrap flag.
     */
    private final boolean deflateMode;
    private BlockCounter counter;
    private PixelPacker.PixelBuffer innerCodec;
    private int compressionLevel;
    private int pendingCount;
    private int lastValue;
    private int lastRun;
    private boolean started;

    public DeflateCodec(final TiffOptions2 options, final int width, final int height, final boolean deflateMode) {
        super(options, width, height);
        // Level 6 is given to the DeflateBuffer built in decodeScanline.
        this.compressionLevel = 6;
        this.deflateMode = deflateMode;
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final void setPendingCount(final int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public final int getLastValue() {
        return this.lastValue;
    }

    public final void setLastValue(final int lastValue) {
        this.lastValue = lastValue;
    }

    public final int getLastRun() {
        return this.lastRun;
    }

    public final void setLastRun(final int lastRun) {
        this.lastRun = lastRun;
    }

    @Override
    public void decodeScanline(final int[] pixels, final Rect2 rect, final FlushableWriter flushableWriter) {
        if (this.innerCodec == null) {
            final int rowsPerStrip = this.getRowsPerStrip();
            // Built only on the first call, around the first call's writer; later calls reuse it.
            this.innerCodec = PixelPacker.createPacker(this.getOptions(), this.getWidth(), this.getHeight(), rowsPerStrip);
            final DeflateBuffer deflateBuffer = new DeflateBuffer(rowsPerStrip, flushableWriter, this.compressionLevel, this.deflateMode);
            deflateBuffer.start();
            // Counts rows over the whole height in blocks of rowsPerStrip.
            this.counter = new BlockCounter(deflateBuffer, this.getHeight(), rowsPerStrip);
        }
        this.innerCodec.writeInts(pixels, this.counter);
    }

    @Override
    public void decodeScanline(final byte[] data, final Rect2 rect, final FlushableWriter flushableWriter, final ContextState contextState) {
        throw new NotImplementedException2();
    }

    /**
     * Collects one deflate stream in memory. start must run before write, and flushBlock ends the
     * stream, so start is needed again before the next block.
     */
    private static class DeflateBuffer
    {
        private final int capacity;
        private final FlushableWriter sink;
        private final int level;
        private final boolean noWrap;
        private ByteBuffer2 buffer;
        private DeflateOutputStream deflater;

        public DeflateBuffer(final int capacity, final FlushableWriter sink, final int level, final boolean noWrap) {
            this.capacity = capacity;
            this.sink = sink;
            this.level = level;
            this.noWrap = noWrap;
        }

        public final void start() {
            this.buffer = new ByteBuffer2();
            this.deflater = new DeflateOutputStream(this.buffer, this.level, this.noWrap, false);
        }

        public final void flushBlock(final int rows) {
            // Finishing and closing push the stream's last bytes into buffer before it is copied
            // out.
            this.deflater.finish();
            this.deflater.close();
            final byte[] bytes = this.buffer.toByteArray();
            this.sink.write(bytes, bytes.length);
            // Tells the sink how many rows these bytes hold.
            this.sink.setMode(rows);
        }

        public final void write(final byte[] data, final int length) {
            this.deflater.write(data, 0, length);
        }
    }

    /**
     * blockBytes, remainingBytes and chunkLeft count rows: totalSize is the image height and
     * blockSize is the rows per strip. Height 10 with 4 rows per strip gives blocks of 4, 4 and 2
     * rows.
     */
    private static class BlockCounter implements FlushableWriter, Resettable
    {
        private final DeflateBuffer sink;
        private int blockBytes;
        private int remainingBytes;
        private int chunkLeft;
        private final int blockSize;
        private final int totalSize;

        public BlockCounter(final DeflateBuffer sink, final int totalSize, final int blockSize) {
            this.blockSize = blockSize;
            this.sink = sink;
            this.totalSize = totalSize;
            this.reset();
        }

        /**
         * Reports the rows left in the current block at once.
         */
        public final void flush() {
            this.setMode(this.chunkLeft);
        }

        /**
         * A block is emitted only when the reported counts bring chunkLeft exactly to zero. No new
         * stream is started after the last block.
         */
        public final void setMode(final int count) {
            this.chunkLeft -= count;
            if (this.chunkLeft == 0) {
                final int blockRows = MathUtil.min(this.blockBytes, this.remainingBytes);
                this.sink.flushBlock(blockRows);
                this.remainingBytes -= blockRows;
                if (this.remainingBytes > 0) {
                    this.chunkLeft = MathUtil.min(this.blockBytes, this.remainingBytes);
                    this.sink.start();
                }
            }
        }

        public final void write(final byte[] data, final int length) {
            this.sink.write(data, length);
        }

        /**
         * Starts a new stream for the first block; the constructor also calls it.
         */
        public final void reset() {
            this.blockBytes = this.blockSize;
            this.remainingBytes = this.totalSize;
            this.chunkLeft = MathUtil.min(this.blockBytes, this.remainingBytes);
            this.sink.start();
        }
    }
}
