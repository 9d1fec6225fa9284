/*
 * Compresses TIFF strips with deflate. The first int-row call builds a pixel loader, a DeflateSink
 * and a ChunkWriter, and every call then feeds the pixels through the loader into the ChunkWriter.
 * ChunkWriter passes bytes straight to the deflate stream and counts the rows reported by finish
 * calls. When a strip's count is used up, DeflateSink ends the deflate stream, copies the
 * compressed bytes to the output sink and opens a fresh stream for the next strip. Compressed data
 * is buffered in memory, or in a file when the memory scope is limited.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.zlib.DeflateOutputStream;
import com.belvovio.signature.internal.imagelib.engine.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.Action;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.CanvasProvider;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imagelib.engine.core.sources.ColorSpaceHandle;
import com.belvovio.signature.internal.imagelib.engine.core.sources.FileStreamHandle;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DeflateEncoder extends TiffRasterFactory {
    /**
     * Passed to each deflate stream as its noWrap flag.
     */
    private final boolean nowrap;
    private ChunkWriter chunkWriter;
    private int predictor;
    private int colors;
    private int bitsPerComponent;
    private RasterLoader loader;
    /**
     * Stored in DeflateSink's bufferSize and handed to DeflateOutputStream in that argument
     * position.
     */
    private int compressionLevel = 6;

    public DeflateEncoder(TiffOptions2 options, int width, int height, boolean nowrap) {
        super(options, width, height);
        this.nowrap = nowrap;
    }

    public void setPredictor(int value) {
        predictor = value;
    }

    public void setColors(int value) {
        colors = value;
    }

    public void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    @Override
    public void decodeRowInts(int[] pixels, Rectangle2 rect, BufferedSink sink) {
        // Setup runs once, so every strip goes to the sink of the first call.
        if (loader == null) {
            int rowsPerStrip = getRowsPerStrip();
            loader = TiffRasterFactory.createPixelLoader(getOptions(), getWidth(), getHeight(), rowsPerStrip, getReference());
            DeflateSink deflateSink = new DeflateSink(rowsPerStrip, sink, compressionLevel, this.nowrap, getReference());
            deflateSink.initialize();
            // ChunkWriter gets the image height as its total and rowsPerStrip as its chunk size,
            // so its counts are in rows.
            chunkWriter = new ChunkWriter(deflateSink, getHeight(), rowsPerStrip);
        }

        loader.writeInts(pixels, chunkWriter);
    }

    @Override
    protected void onDispose() {
        // The loader is released before the chunk writer, whose disposal disposes the backing
        // stream.
        if (loader != null) {
            loader.dispose();
            loader = null;
        }

        if (chunkWriter != null) {
            chunkWriter.dispose();
            chunkWriter = null;
        }


        super.onDispose();
    }

    @Override
    public void decodeRowBytes(byte[] pixels, Rectangle2 rect, BufferedSink sink, RawDataSettings2 inputDataSettings) {
        throw new NotSupportedException2();
    }

    /**
     * Holds one deflate stream at a time over a memory or file stream; initialize must run before
     * write, and finish ends the current stream, so the sink is initialized again for each strip.
     */
    private static class DeflateSink
            implements Disposable {
        private final BufferedSink output;
        private final MemoryScope headerOptions;
        private final int bufferSize;
        private final boolean noWrap;
        private StreamSlice stream;
        private DeflateOutputStream deflater;

        public DeflateSink(int height, BufferedSink sink, int compressionLevel, boolean noWrap, MemoryScope headerOptions) {
            this.output = sink;
            this.bufferSize = compressionLevel;
            this.noWrap = noWrap;
            this.headerOptions = headerOptions;
        }

        /**
         * Unwraps nested CanvasProvider layers to reach the innermost stream, which lets finish
         * tell a memory stream from a file stream.
         */
        private ColorSpace2 findSink() {
            ColorSpace2 canvas = stream.getBaseStream();
            while (canvas instanceof CanvasProvider) canvas = ((CanvasProvider) canvas).getCanvas();
            return canvas;
        }

        public void initialize() {
            // The file backs the output when the memory scope is limited
            String fileName = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            // The file is created and its stream disposed at once, so that a file handle can open
            // it below when the scope is limited.
            Disposable disposable = new FileStream2(fileName, 2);
            if (disposable != null) {
                disposable.dispose();
            }

            stream = StreamSlice.create((this.headerOptions.isLimited()
                    ? new FileStreamHandle(fileName, true)
                    : new ColorSpaceHandle(new MemoryStream2(), true)).open());
            // Compresses into the innermost stream, with the value held in bufferSize as the
            // level.
            deflater = new DeflateOutputStream(findSink(), bufferSize, noWrap, false);
        }

        public void finish(int length) {
            // Flushing and disposing end the deflate stream, so all compressed bytes are in the
            // backing stream before they are copied.
            deflater.flush();
            deflater.dispose();

            ColorSpace2 output = findSink();

            if (TypeUtils.isInstance(output, MemoryStream2.class)) {
                byte[] data = ((MemoryStream2) output).toArray();
                this.output.write(data, data.length);
            } else if (TypeUtils.isInstance(output, FileStream2.class)) {
                ColorSpace2 input = FileOperations.openReadStream(((FileStream2) output).getName());
                try {
                    // The file is copied in 87,040-byte chunks until read returns 0 or less.
                    byte[] buffer = new byte[1024 * 85];
                    int read;
                    while ((read = input.read(buffer, 0, buffer.length)) > 0) {
                        this.output.write(buffer, read);
                    }
                } finally {
                    if (input != null) input.dispose();
                }
            }

            // Reports the strip's row count to the output once its bytes are written.
            this.output.finish(length);
        }

        public void write(byte[] buffer, int length) {
            deflater.write(buffer, 0, length);
        }

        @Override
        public final void dispose() {
            if (stream != null) {
                stream.dispose();
            }

        }
    }

    /**
     * Counts the rows reported through finish, and at each strip boundary ends the current deflate
     * stream and starts the next; bytes pass through unchanged.
     */
    private static class ChunkWriter
            implements BufferedSink, Action, Disposable {
        private final DeflateSink sink;
        private final int chunkSize;
        private final int totalBytes;
        private int chunkLeft;
        private int bytesLeft;
        private int chunkCountdown;

        public ChunkWriter(DeflateSink Sink, int totalBytes, int chunkSize) {
            this.chunkSize = chunkSize;
            this.sink = Sink;
            this.totalBytes = totalBytes;
            this.run();
        }

        @Override
        public void flush() {
            // A flush subtracts a whole chunk at once.
            this.finish(this.chunkLeft);
        }

        @Override
        public void finish(int value) {
            this.chunkCountdown -= value;
            if (this.chunkCountdown != 0) {
                return;
            }

            // With height 10 and chunk size 4, strips end with lengths 4, 4 and 2; after the last
            // one bytesLeft is 0 and no new stream is started.
            int bytesLength = MathHelper.min(this.chunkLeft, this.bytesLeft);
            this.sink.finish(bytesLength);
            this.bytesLeft -= bytesLength;
            if (this.bytesLeft > 0) {
                this.chunkCountdown = MathHelper.min(this.chunkLeft, bytesLeft);
                this.sink.initialize();
            }
        }

        @Override
        public void write(byte[] bytes, int length) {
            sink.write(bytes, length);
        }

        @Override
        public void run() {
            // Starts counting from the first strip and opens a stream; the constructor calls this.
            this.chunkLeft = this.chunkSize;
            this.bytesLeft = this.totalBytes;
            this.chunkCountdown = this.chunkLeft;
            this.sink.initialize();
        }

        @Override
        public final void dispose() {
            this.sink.dispose();
        }
    }
}
