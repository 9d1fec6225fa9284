package com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.compression.DeflateOutputStream;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.PixelPacker;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/**
 * Packs pixels and deflates them in chunks. Each chunk's compressed bytes go to the output writer
 * once that chunk is complete.
 */
public class CompressedRasterLoader extends PixelPacker {
    /**
     * Implementation of the compressing stage.
     */
    private static class CompressionStage {
        /**
         * Chunk size.
         */
        private final int length;
        /**
         * The sink.
         */
        private final FlushableWriter sink;
        /**
         * The byte buffer, which is used when a strip is compressing.
         */
        private ByteBuffer2 buffer;
        /**
         * The compressor, which receives data.
         */
        private DeflateOutputStream deflater;
        /**
         * The bytes per pixel.
         */
        private final int bytesPerPixel;
        /**
         * Flag, which shows whether data should be compressed.
         */
        private final boolean compressed;

        /**
         * Initializes a new instance of the CompressedRasterLoader.CompressionStage class.
         *
         * @param length        chunk size
         * @param sink          receiver of the compressed data
         * @param bytesPerPixel bytes per pixel
         * @param compressed    whether data should be compressed
         */
        public CompressionStage(int length, FlushableWriter sink, int bytesPerPixel, boolean compressed) {
            this.length = length;
            this.sink = sink;
            this.bytesPerPixel = bytesPerPixel;
            this.compressed = compressed;
        }

        /**
         * Initiates a compressor.
         */
        public final void init() {
            // Each chunk gets a new buffer and compressor, so every chunk's output is a separate
            // deflate result.
            this.buffer = new ByteBuffer2();
            this.deflater = new DeflateOutputStream(this.buffer, bytesPerPixel, compressed, false);
        }

        /**
         * Returns compressed data to the sink.
         *
         * @param left Left bytes.
         */
        public final void finish(int left) {
            // Finishing and closing come before toArray so that the buffer holds this chunk's
            // complete compressed stream.
            this.deflater.finish();
            this.deflater.close();

            /* Out data */
            byte[] data = this.buffer.toArray();
            this.sink.write(data, data.length);
            // The compressed bytes are written first, then setMode passes on how many units this
            // chunk covered.
            this.sink.setMode(left);
        }

        /**
         * Compresses data from the given buffer.
         *
         * @param buffer  Source data.
         * @param toWrite Count of written items.
         */
        public final void compress(byte[] buffer, int toWrite) {
            this.deflater.write(buffer, 0, toWrite);
        }
    }

    private static class ChunkWriter implements FlushableWriter, Resettable {

        /**
         * The encoder.
         */
        private final CompressionStage encoder;

        /**
         * Number of items to break the encoder's buffer.
         */
        private int chunkSize;

        /**
         * Number of bytes, which are needed to be compressed.
         */
        private int remaining;

        /**
         * Number of items which counter should be reached.
         */
        private int chunkRemaining;

        /**
         * Overall size.
         */
        private final int totalSize;

        /**
         * Required row size.
         */
        private final int rowSize;

        public ChunkWriter(CompressionStage encoder, int totalSize, int rowSize) {
            this.rowSize = rowSize;
            this.encoder = encoder;
            this.totalSize = totalSize;
            // reset starts the first chunk with chunkRemaining = min(rowSize, totalSize) and
            // remaining = totalSize, and initializes the encoder again.
            reset();
        }

        @Override
        public final void flush() {
            // flush counts the rest of the current chunk as consumed, so chunkRemaining reaches
            // exactly zero and the chunk closes.
            this.setMode(this.chunkRemaining);
        }

        @Override
        public final void setMode(int left) {
            this.chunkRemaining -= left;

            // Only an exact zero closes a chunk, so a call that overshoots leaves it open.
            if (this.chunkRemaining == 0) {
                // remaining starts at totalSize and drops by at most chunkSize per chunk. With
                // totalSize 100 and chunkSize 40 the chunks are 40, 40 and 20, and the last one
                // needs a chunkRemaining of 20.
                int chunk = MathUtil.min(this.chunkSize, this.remaining);
                this.encoder.finish(chunk);

                this.remaining -= chunk;
                // After the last chunk no new compressor is started.
                if (this.remaining > 0) {
                    this.chunkRemaining = MathUtil.min(chunkSize, this.remaining);
                    this.encoder.init();
                }
            }
        }

        @Override
        public final void write(byte[] buffer, int toWrite) {
            this.encoder.compress(buffer, toWrite);
        }

        /**
         * Resets data.
         */
        @Override
        public final void reset() {
            this.chunkSize = rowSize;
            this.remaining = totalSize;
            this.chunkRemaining = MathUtil.min(chunkSize, this.remaining);

            this.encoder.init();
        }
    }

    /**
     * Writer for the stream.
     */
    private ChunkWriter sink;
    /**
     * Bytes per pixel, used for compression.
     */
    private int bytesPerPixel = 6;
    /**
     * For data buffering.
     */
    private PixelBuffer loader;

    private final boolean compressed;

    public CompressedRasterLoader(TiffOptions2 options, int imageWidth, int imageHeight, boolean compressed) {
        super(options, imageWidth, imageHeight);
        this.compressed = compressed;
    }

    private int written;

    private boolean flag;

    public final int getWritten() {
        return written;
    }

    public final void setWritten(int written) {
        this.written = written;
    }

    private int available;

    public final int getAvailable() {
        return available;
    }

    public final void setAvailable(int available) {
        this.available = available;
    }

    private int limit;

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Writes data to the writer.
     *
     * @param buffer Data array.
     * @param limit  Array limit.
     */
    @Override
    public void writeInts(int[] buffer, Rect2 limit, FlushableWriter output) {
        // Setup runs once. The output writer captured here receives all later data, and the output
        // passed in later calls is not used.
        if (this.loader == null) {
            int rowSize = getRowSize();
            loader = createPacker(getOptions(), getWidth(), getHeight(), rowSize);

            // bytesPerPixel is always 6 here, whatever the pixel format, since the field is never
            // changed.
            CompressionStage encoder = new CompressionStage(rowSize, output, bytesPerPixel, compressed);
            encoder.init();

            // totalSize is the image height, and each chunk is rowSize.
            this.sink = new ChunkWriter(encoder, this.getHeight(), rowSize);
        }

        loader.writeInts(buffer, this.sink);
    }

    @Override
    public void writeBytes(byte[] buffer, Rect2 limit, FlushableWriter output, ContextState state) {
        // As in writeInts, the first call fixes the packer kind, the output writer and the state
        // used for conversion.
        if (this.loader == null) {
            int rowSize = getRowSize();
            loader = createConvertingPacker(getOptions(), getWidth(), getHeight(), getRowSize(), state);

            CompressionStage encoder = new CompressionStage(rowSize, output, bytesPerPixel, compressed);
            encoder.init();

            this.sink = new ChunkWriter(encoder, this.getHeight(), getRowSize());
        }

        loader.writeBytes(buffer, this.sink);
    }
}
