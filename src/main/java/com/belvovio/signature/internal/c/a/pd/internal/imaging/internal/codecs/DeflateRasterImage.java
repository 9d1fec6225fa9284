/*
 * Compresses pixel rows with Deflate as one separate compressed stream per TIFF strip. The first
 * decodeInts call builds a row buffer, a DeflateWriter and a StripRowSink, and gives the buffer
 * the StripRowSink as its destination. StripRowSink feeds raw bytes to the writer and counts
 * finished rows. When a strip's rows are complete, the writer flushes its stream, copies the
 * compressed bytes to the outer RowSink and restarts for the next strip. Compressed data stays in
 * memory, or goes to a path-backed stream when the memory manager has a limit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.RowListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathstreams.PathStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.deflate.DeflateStream;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;

/**
 * Deflate compression image.
 */
public class DeflateRasterImage extends EncodingRasterImage {
    /**
     * Forwarded unchanged to DeflateStream as the flag DeflateWriter stores as zlibHeader.
     */
    private final boolean flag;

    /**
     * Height of the strip.
     */
    private int stripHeight;

    /**
     * Strip bytes
     */
    private int stripBytes;

    /**
     * Last strip bytes
     */
    private int lastStripBytes;

    /**
     * Current row buffer
     */
    private RowBuffer buffer;

    /**
     * Row sink
     */
    private StripRowSink rowSink;

    /**
     * Compression level
     */
    private static final int COMPRESSION_LEVEL = 6;

    /**
     * Initializes a new instance of the {@link DeflateRasterImage} class.
     *
     * @param options The TIFF imaging options.
     * @param width   The image width.
     * @param height  The image height.
     * @param flag    The flag passed to the deflate stream.
     */
    public DeflateRasterImage(TiffOptions2 options, int width, int height, boolean flag) {
        super(options, width, height);
        this.flag = flag;
    }

    /**
     * Gets the height of the strip.
     */
    public int getStripHeight() {
        return this.stripHeight;
    }

    /**
     * Sets the height of the strip.
     *
     * @param value The value.
     */
    public void setStripHeight(int value) {
        this.stripHeight = value;
    }

    /**
     * Gets the strip bytes.
     */
    public int getStripBytes() {
        return this.stripBytes;
    }

    /**
     * Sets the strip bytes.
     *
     * @param value The value.
     */
    public void setStripBytes(int value) {
        this.stripBytes = value;
    }

    /**
     * Gets Last strip bytes.
     */
    public int getLastStripBytes() {
        return this.lastStripBytes;
    }

    /**
     * Sets Last strip bytes.
     *
     * @param value The value.
     */
    public void setLastStripBytes(int value) {
        this.lastStripBytes = value;
    }

    @Override
    public void decodeInts(int[] pixels, Rectangle2 rect, RowSink rowSink) {
        // Buffer, writer and sink are built once, bound to the first call's rowSink and the
        // rows-per-strip count; later calls only append pixels, and rect is not read.
        if (this.buffer == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.buffer = createRowBuffer(this.getImageOptions(), this.getWidth(), this.getHeight(), rowsPerStrip, this.getMemoryManager());
            DeflateWriter destination = new DeflateWriter(rowSink, COMPRESSION_LEVEL, flag, this.getMemoryManager());
            destination.start();
            this.rowSink = new StripRowSink(destination, this.getHeight(), rowsPerStrip);
        }

        this.buffer.write(pixels, this.rowSink);
    }

    @Override
    protected void onRelease() {
        // The buffer is disposed before the sink, and both fields are cleared so a repeated
        // release skips them.
        if (this.buffer != null) {
            this.buffer.dispose();
            this.buffer = null;
        }

        if (this.rowSink != null) {
            this.rowSink.dispose();
            this.rowSink = null;
        }

        super.onRelease();
    }

    @Override
    public void decodeBytes(byte[] src, Rectangle2 bounds, RowSink dst, RawDataSettings2 settings) {
        throw new NotImplementedException();
    }

    /**
     * Owns one strip's compressed stream: start opens the storage, its guard and the deflater,
     * write feeds raw bytes, and finish drains everything to the outer sink. start must run before
     * write or finish, and StripRowSink reuses a writer only through dispose followed by start.
     */
    private static class DeflateWriter implements Disposable {
        private final RowSink rowSink;
        private final MemoryManager memory;
        private final int level;
        private final boolean zlibHeader;

        private ImageStream stream;
        private DeflateStream deflater;
        private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.guards.StreamGuard guard;

        public DeflateWriter(RowSink rowSink, int level, boolean flag, MemoryManager memory) {
            this.rowSink = rowSink;
            this.level = level;
            this.zlibHeader = flag;
            this.memory = memory;
        }

        /**
         * Unwraps StreamWrapper layers down to the innermost stream, so the deflater writes
         * straight to storage and finish can test its concrete type.
         */
        private BaseStream resolveBaseStream() {
            BaseStream baseStream = this.stream.getBaseStream();
            while (baseStream instanceof StreamWrapper) {
                baseStream = ((StreamWrapper) baseStream).getInner();
            }

            return baseStream;
        }

        public void start() {
            // With a memory limit the compressed bytes go to a path-backed PathStreamSource;
            // otherwise they stay in a MemoryStream2.
            this.stream = new ImageStream((this.memory.hasMemoryLimit() ? (BaseStream) (new PathStreamSource(ColorConverter.getDefaultOffset())) : (BaseStream) (new MemoryStream2())), true);
            this.guard = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.guards.StreamGuard(this.stream);
            this.deflater = new DeflateStream(this.resolveBaseStream(), this.level, this.zlibHeader, false);
        }

        public void finish(int rows) {
            // The deflater is flushed and disposed first so all compressed bytes are in storage
            // before it is read back.
            this.deflater.flush();
            this.deflater.dispose();

            String path = null;
            BaseStream baseStream = this.resolveBaseStream();
            // A memory store is passed on as one array; file or path stores are reopened by path
            // and streamed.
            if (baseStream instanceof MemoryStream2) {
                byte[] array = ((MemoryStream2) baseStream).toArray();
                this.rowSink.processBuffer(array, array.length);
            } else if (baseStream instanceof FileStream2) {
                path = ((FileStream2) baseStream).getPath();
            } else if (baseStream instanceof PathStreamSource) {
                path = ((PathStreamSource) baseStream).getPath();
            }

            if (path != null) {
                BaseStream baseStream2 = FileHelper.openExclusive(path);
                try {
                    int count;
                    // Copies in 0x15400-byte (87040-byte) chunks until read returns 0 or less, and
                    // the reopened stream is disposed even if the sink throws.
                    byte[] buffer = new byte[0x15400];
                    while ((count = baseStream2.read(buffer, 0, buffer.length)) > 0) {
                        this.rowSink.processBuffer(buffer, count);
                    }
                } finally {
                    baseStream2.dispose();
                }
            }

            // Rows are reported only after all of the strip's compressed bytes have been passed
            // on.
            this.rowSink.finishRows(rows);
        }

        public void write(byte[] values, int size) {
            this.deflater.write(values, 0, size);
        }

        @Override
        public final void dispose() {
            // Closing the guard releases the ImageStream opened by start.
            this.guard.close();
        }
    }

    /**
     * Counts rows against strip boundaries: stripRowsLeft holds rows the current strip still needs
     * and rowsRemaining rows the image still needs.
     */
    private static class StripRowSink implements RowListener, RowSink, Disposable {
        private final DeflateWriter writer;
        private final int rowsPerStrip;
        private final int totalRows;

        private int stripRows;
        private int rowsRemaining;
        private int stripRowsLeft;

        public StripRowSink(DeflateWriter destination, int totalRows, int rowsPerStrip) {
            this.rowsPerStrip = rowsPerStrip;
            this.writer = destination;
            this.totalRows = totalRows;
            this.reset();
        }

        @Override
        public void finishRow() {
            // Ends the current strip at once by passing all the rows it still has left.
            this.finishRows(this.stripRowsLeft);
        }

        @Override
        public void finishRows(int rows) {
            // Only an exact zero ends a strip, so a call must not pass more rows than the strip
            // has left. For 10 rows at 4 per strip, finish gets 4, 4 and 2; after the third,
            // rowsRemaining is 0 and the writer is not restarted.
            this.stripRowsLeft -= rows;
            if (this.stripRowsLeft == 0) {
                int count = MathHelper2.min(this.stripRows, this.rowsRemaining);
                this.writer.finish(count);
                this.rowsRemaining -= count;
                if (this.rowsRemaining > 0) {
                    this.stripRowsLeft = MathHelper2.min(this.stripRows, this.rowsRemaining);
                    // The finished strip's stream is released and a fresh one opened, so each
                    // strip is a separate Deflate stream.
                    this.writer.dispose();
                    this.writer.start();
                }
            }
        }

        @Override
        public void processBuffer(byte[] bytes, int size) {
            this.writer.write(bytes, size);
        }

        @Override
        public void reset() {
            // Restores full counts for the image and opens a new stream; the last strip is smaller
            // when totalRows is not a multiple of rowsPerStrip.
            this.stripRows = this.rowsPerStrip;
            this.rowsRemaining = this.totalRows;
            this.stripRowsLeft = MathHelper2.min(this.stripRows, this.rowsRemaining);
            this.writer.start();
        }

        @Override
        public final void dispose() {
            this.writer.dispose();
        }
    }
}
