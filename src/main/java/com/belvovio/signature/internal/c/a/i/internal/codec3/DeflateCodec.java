/*
 * Compresses pixel rows with deflate, as one separately finished stream per strip. The first
 * decode builds a scanline encoder from the options, a DeflateBuffer writing into that call's
 * destination, and a CountingSink; later calls reuse all three. The encoder pushes row bytes into
 * CountingSink, which forwards them to DeflateBuffer and counts rows. Once a strip's rows are
 * consumed, its stream is flushed, the compressed bytes and row count go to the destination, and a
 * new stream opens if rows remain.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.deflate.DeflateStream;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class DeflateCodec extends TiffEncoderBase {
    private final boolean flushOnClose;
    private CountingSink stripWriter;
    private int remainingRows;
    private boolean compressing;
    private int bitDepth;
    private int stripCount;
    private TiffEncoderBase.ScanlineEncoder stripCodec;
    /**
     * Deflate level given to each strip's DeflateStream.
     */
    private int compressionLevel = 6;

    public DeflateCodec(TiffOptions options, int width, int height, boolean leaveOpen) {
        super(options, width, height);
        this.flushOnClose = leaveOpen;
    }

    public int getRemainingRows() {
        return this.remainingRows;
    }

    public void setRemainingRows(int value) {
        this.remainingRows = value;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(int value) {
        this.bitDepth = value;
    }

    public int getStripCount() {
        return this.stripCount;
    }

    public void setStripCount(int value) {
        this.stripCount = value;
    }

    @Override
    public void decode(int[] sourceArray, Rectangle2 region, ByteSink destination) {
        // Setup runs once, so the destination of later calls is not used and the strip layout
        // stays as read on the first call.
        if (this.stripCodec == null) {
            int rowsPerStrip = getRowsPerStrip();
            this.stripCodec = TiffEncoderBase.createEncoder(getOptions(), getWidth(), getHeight(), rowsPerStrip);
            DeflateCodec.DeflateBuffer deflateBuffer = new DeflateCodec.DeflateBuffer(rowsPerStrip, destination,
                    this.compressionLevel, flushOnClose);
            deflateBuffer.open();
            this.stripWriter = new DeflateCodec.CountingSink(deflateBuffer, getHeight(), getRowsPerStrip());
        }

        this.stripCodec.writeRows(sourceArray, this.stripWriter);
    }

    /**
     * Collects one strip's compressed bytes in memory until the strip is complete.
     */
    private static class DeflateBuffer {
        private final int rowSize;
        private final ByteSink sink;
        private final int compressionLevel;
        private final boolean leaveOpen;
        private MemoryStream buffer;
        private DeflateStream deflater;

        public DeflateBuffer(int rowSize, ByteSink sink, int compressionLevel, boolean leaveOpen) {
            this.rowSize = rowSize;
            this.sink = sink;
            this.compressionLevel = compressionLevel;
            this.leaveOpen = leaveOpen;
        }

        /**
         * Must run before writeData, and again after each finishStrip, because finishStrip
         * disposes the stream.
         */
        public void open() {
            this.buffer = new MemoryStream();
            this.deflater = new DeflateStream(this.buffer, this.compressionLevel, this.leaveOpen, false);
        }

        /**
         * Disposing pushes all compressed bytes into the memory buffer; only getLength() bytes are
         * written, since the backing array from getBuffer() can be longer than the data.
         */
        public void finishStrip(int rows) {
            this.deflater.flush();
            this.deflater.dispose();
            byte[] bytes = this.buffer.getBuffer();
            sink.writeBytes(bytes, (int) this.buffer.getLength());
            sink.consume(rows);
        }

        /**
         * Writes sourceArray[0, sourceIndex): the second argument is a length, not an offset.
         */
        public void writeData(byte[] sourceArray, int sourceIndex) {
            this.deflater.write(sourceArray, 0, sourceIndex);
        }
    }

    private static class CountingSink implements ByteSink {
        private final DeflateCodec.DeflateBuffer stripWriter;
        private final int totalRows;
        private int rowsLeft;
        private int rowsInChunk;

        public CountingSink(DeflateCodec.DeflateBuffer stripWriter, int rows, int rowsPerStrip) {
            // totalRows is rows per strip, while rowsLeft starts at the image height.
            this.totalRows = rowsPerStrip;
            this.stripWriter = stripWriter;
            this.rowsLeft = rows;
            this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
        }

        @Override
        public void nextChunk() {
            // Consumes every row left in the current strip, ending it at once.
            this.consume(this.rowsInChunk);
        }

        @Override
        public void consume(int rows) {
            // A strip ends only when the count hits exactly 0. Example: height 10 with 4 rows per
            // strip gives strips of 4, 4 and 2; after the third, rowsLeft is 0 and no new stream
            // is opened.
            this.rowsInChunk -= rows;
            if (this.rowsInChunk == 0) {
                int bytesNeeded = MathUtils.min(this.totalRows, this.rowsLeft);
                this.stripWriter.finishStrip(bytesNeeded);
                this.rowsLeft -= bytesNeeded;
                if (this.rowsLeft > 0) {
                    this.rowsInChunk = MathUtils.min(this.totalRows, this.rowsLeft);
                    this.stripWriter.open();
                }
            }
        }

        @Override
        public void writeBytes(byte[] sourceArray, int length) {
            this.stripWriter.writeData(sourceArray, length);
        }
    }
}
