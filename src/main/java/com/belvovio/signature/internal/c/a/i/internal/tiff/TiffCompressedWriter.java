/*
 * Encodes int32 pixel rectangles through a pixel writer whose output goes to a
 * CompressedRowWriter. That writer feeds a StreamBufferProcessor, which buffers the encoded bytes
 * in a MemoryStream or, when the memory scope has a limit, in a temporary file. When a block ends,
 * finish hands the buffered bytes and the row count to the buffer processor given to the first
 * readInt32Pixels call. The writer chain is built on that first call and reused until
 * releaseResources disposes it. Byte-pixel input is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.blocks.IBlockProcessor;
import com.belvovio.signature.internal.c.a.i.internal.compression.StreamWriter;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ObjectHandle;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.files.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.streams.WrappedStream;
import com.belvovio.signature.internal.c.a.i.internal.tempfiles.TempFileStream;
import com.belvovio.signature.internal.tiff.buffer.AbstractBufferProcessor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class TiffCompressedWriter extends TiffPixelWriter {

    /**
     * Passed to StreamBufferProcessor as its bufferRows argument, which then reaches the
     * StreamWriter constructor.
     */
    private static final int COMPRESSION_CODE = 6;

    /**
     * Forwarded as the useTemp flag of the StreamBufferProcessor and so of its StreamWriter.
     */
    private final boolean interleaved;
    private TiffPixelWriterBase encoder;
    private CompressedRowWriter rowWriter;

    public TiffCompressedWriter(TiffOptions options, int width, int height, boolean interleaved) {
        super(options, width, height);
        this.interleaved = interleaved;
    }

    private int currentRow;

    public int getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(int value) {
        currentRow = value;
    }

    private int stripRows;

    public int getStripRows() {
        return stripRows;
    }

    public void setStripRows(int value) {
        stripRows = value;
    }

    private int rowOffset;

    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int value) {
        rowOffset = value;
    }

    @Override
    public void readBytePixels(byte[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor, RawDataSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void readInt32Pixels(int[] pixels, Rectangle rect, IAdvancedBufferProcessor bufferProcessor) {
        // The chain is built once, and later calls reuse it and ignore their own bufferProcessor
        // argument, so every block goes to the processor given first. begin must run before the
        // row writer sends bytes, because it creates the stream and writer that processBuffer
        // writes to.
        if (encoder == null) {
            TiffOptions o = getOptions();
            encoder = createWriter(o, getWidth(), getHeight(), getBufferProcessor());
            // Arguments map to target, bufferRows, useTemp and memoryFactory in that order.
            // getBufferProcessor() supplies the MemoryScope that decides between memory and a temp
            // file.
            StreamBufferProcessor tb = new StreamBufferProcessor(bufferProcessor, COMPRESSION_CODE, interleaved, getBufferProcessor());
            tb.begin();
            rowWriter = new CompressedRowWriter(tb, o);
        }
        encoder.writeInts(pixels, rect.Clone(), rowWriter);
    }

    @Override
    protected void releaseResources() {
        // The encoder is disposed before the row writer, then the base class; nulling each field
        // makes a repeat call skip them.
        if (encoder != null) {
            encoder.dispose();
            encoder = null;
        }
        if (rowWriter != null) {
            rowWriter.dispose();
            rowWriter = null;
        }
        super.releaseResources();
    }

    // Collects the compressed output in memory or in a temporary file and forwards it when a block is finished.
    private static class StreamBufferProcessor implements IAdvancedBufferProcessor, IBlockProcessor, IDisposable {

        /**
         * Receives every forwarded byte and then the row count of each finished block.
         */
        private final IAdvancedBufferProcessor target;
        private final MemoryScope memoryFactory;
        private final int bufferRows;
        private final boolean useTemp;
        private StreamContainer container;
        private StreamWriter writer;
        private ObjectHandle streamWriter;

        public StreamBufferProcessor(IAdvancedBufferProcessor target, int bufferRows,
                                     boolean useTemp, MemoryScope memoryFactory) {
            this.target = target;
            this.bufferRows = bufferRows;
            this.useTemp = useTemp;
            this.memoryFactory = memoryFactory;
        }

        /**
         * Starting from what a() on the container returns, unwraps every WrappedStream layer so
         * that the type checks in finish see the innermost stream, such as a MemoryStream or
         * TempFileStream.
         */
        private Stream getBase() {
            Stream s = container.a();
            while (s instanceof WrappedStream) {
                s = ((WrappedStream) s).getInner();
            }
            return s;
        }

        @Override
        public void begin() {
            // The random temp path is built on every call, though it is used only when the memory
            // scope has a limit.
            String tempFile = PathNames.combine(PathNames.getTempDirectory(), PathNames.getRandomFileName());
            // Releases the handle from an earlier begin so that starting a new block does not
            // leave the old container held.
            if (streamWriter != null) {
                streamWriter.release();
            }
            container = new StreamContainer(memoryFactory.hasLimit()
                    ? new TempFileStream(tempFile) : new MemoryStream(), true);
            streamWriter = new ObjectHandle(container);
            // The StreamWriter writes straight to the innermost stream, bypassing any wrappers.
            writer = new StreamWriter(getBase(), bufferRows, useTemp, false);
        }

        @Override
        public void finish(int rows) {
            // Flushing before dispose makes sure all bytes reach the base stream before it is read
            // back. After this, processBuffer cannot be used until begin runs again.
            writer.flush();
            writer.dispose();
            Stream b = getBase();
            // In-memory output goes out as one array. File-backed output is reopened by name and
            // sent in chunks of 85 * 1024 = 87040 bytes, each call passing only the count actually
            // read.
            if (b instanceof MemoryStream) {
                byte[] content = ((MemoryStream) b).toArray();
                target.processBuffer(content, content.length);
            } else {
                String name = null;
                if (b instanceof FileStream) {
                    name = ((FileStream) b).getName();
                } else if (b instanceof TempFileStream) {
                    name = ((TempFileStream) b).getPath();
                }
                // If the base stream is neither kind of file, no bytes are forwarded, yet
                // finishRows still reaches the target.
                if (name != null) {
                    Stream f = FileHelper.open(name);
                    try {
                        byte[] buffer = new byte[85 * 1024];
                        int count;
                        while ((count = f.read(buffer, 0, buffer.length)) > 0) {
                            target.processBuffer(buffer, count);
                        }
                    } finally {
                        f.dispose();
                    }
                }
            }
            // The row count is passed through unchanged, after all bytes.
            target.finishRows(rows);
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            writer.write(buffer, 0, length);
        }

        /**
         * Rows of this block processor are ended only through finish(int), so both row callbacks
         * throw.
         */
        @Override
        public final void finishRow() {
            throw new NotImplementedException();
        }

        @Override
        public final void finishRows(int rows) {
            throw new NotImplementedException();
        }

        @Override
        public final void dispose() {
            // Only the container handle is released here; the StreamWriter was already disposed in
            // finish.
            streamWriter.release();
        }
    }

    private static class CompressedRowWriter extends AbstractBufferProcessor<StreamBufferProcessor> {

        public CompressedRowWriter(StreamBufferProcessor tb, TiffOptions options) {
            // The StreamBufferProcessor is handed to the base class cast to
            // IAdvancedBufferProcessor, so pixel bytes reach its processBuffer.
            super(TypeHelper.cast(tb, IAdvancedBufferProcessor.class), options);
        }

        @Override
        public void finishRow() {
            // Each finished row closes a whole strip by reporting the inherited rowsPerStrip
            // count.
            finishRows(rowsPerStrip);
        }
    }

}
