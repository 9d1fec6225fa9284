/*
 * Buffers RLE-compressed raster output per channel in memory, and writes it to the image stream
 * only once every expected byte has arrived. When the base class allocates its buffer,
 * onBufferAllocated gives each channel an RleBlockWriter backed by two DataSinks. Each sink holds
 * its bytes in a byte array or, if the array cannot be allocated, in a memory stream.
 * writeScanline feeds the channel's writer under the stream lock and counts down the expected
 * total. When the count reaches zero, it writes all row sinks and then all table sinks at the data
 * offset, and records the end position that getDataLength reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rle.RleBlockWriter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.BufferSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;

/**
 * Writes raw data using RLE compression in buffered mode.
 */
public final class ImageRleDataWriter extends BufferedRasterSource {
    /**
     * One writer per channel, indexed by the channel number passed to writeScanline; null until
     * onBufferAllocated runs.
     */
    private RleBlockWriter[] rowWriters;
    /**
     * Bytes still expected before the flush. It starts at stride × height × channels and drops by
     * each scanline's byte count.
     */
    private int remainingBytes;
    /**
     * Stream position after the flush. It stays 0 until the last scanline arrives, so
     * getDataLength reports 0 before then.
     */
    private long endOffset;

    /**
     * Initializes a new instance of the ImageRleDataWriter class.
     * 
     * @param stream
     *            The stream.
     * @param dataOffset
     *            The data offset.
     * @param header
     *            The header.
     * @param writerOptions
     *            The writer options.
     */
    public ImageRleDataWriter(ImageStream stream, long dataOffset, PsdHeader header, WriterOptions writerOptions) {
        super(stream, dataOffset, header, writerOptions);
        // Example: stride 100, height 50 and 3 channels give 15,000 bytes to wait for.
        remainingBytes = getRowStride() * header.getHeight() * header.getChannels();
    }

    @Override
    public long getDataLength() {
        return endOffset;
    }

    /**
     * Allocates the buffers.
     * 
     * @param rowTableLength
     *            Length of the row table.
     * @param rowBufferSize
     *            Size of the row buffer.
     * @param rowSinkDst
     *            The row buffer.
     * @param tableSinkDst
     *            The row table.
     */
    public static void allocateBuffers(int rowTableLength, int rowBufferSize, DataSink[] rowSinkDst,
                                       DataSink[] tableSinkDst) {
        // Outputs are cleared first so the finally block can tell which sinks were actually
        // created.
        tableSinkDst[0] = null;
        rowSinkDst[0] = null;
        // Stays true unless both sinks are created. On any exception, the finally block disposes
        // whichever sink exists, so a failed second allocation does not leak the first.
        boolean cleanupFiles = true;
        try {
            try {
                // The first size argument sizes the sink stored in rowSinkDst. A heap array is
                // tried first, and an OutOfMemoryError here only moves on to the stream fallback.
                rowSinkDst[0] = new ArrayDataSink(new byte[rowTableLength]);
            } catch (OutOfMemoryError e) {
                // Ignore since we still need to try to allocate a stream buffer
            }

            if (rowSinkDst[0] == null) {
                try {
                    // Falls back to a memory stream of the same size; if that also runs out of
                    // memory, the error becomes a DescriptorException.
                    rowSinkDst[0] = new StreamDataSink(MemoryStreamFactory.create((long) rowTableLength));
                } catch (OutOfMemoryError e) {
                    throw new DescriptorException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }

            try {
                // Same two-step attempt for the sink stored in tableSinkDst, sized by the second
                // argument.
                tableSinkDst[0] = new ArrayDataSink(new byte[rowBufferSize]);
            } catch (OutOfMemoryError e) {
                // Ignore since we still need to try to allocate a stream buffer
            }

            if (tableSinkDst[0] == null) {
                try {
                    tableSinkDst[0] = new StreamDataSink(MemoryStreamFactory.create((long) rowBufferSize));
                } catch (OutOfMemoryError e) {
                    throw new DescriptorException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }

            cleanupFiles = false;
        } finally {
            if (cleanupFiles) {
                if (rowSinkDst[0] != null) {
                    rowSinkDst[0].dispose();
                }

                if (tableSinkDst[0] != null) {
                    tableSinkDst[0].dispose();
                }
            }
        }
    }

    @Override
    protected void onBufferAllocated() {
        PsdHeader header = this.getHeader();
        int height = header.getHeight();
        int rowTableLength = RleBlockWriter.computeRowBytes(this.getRowStride(), height);
        // Two bytes per row of height, doubled to four for header version 2. For height 100 that
        // is 200 or 400 bytes.
        int rowBufferSize = height * 2;
        if (this.getHeader().getVersion() == 2) {
            rowBufferSize *= 2;
        }

        short numberOfChannels = header.getChannels();
        rowWriters = new RleBlockWriter[numberOfChannels];
        for (int i = 0; i < numberOfChannels; i++) {
            DataSink[] row = new DataSink[] {null};
            DataSink[] table = new DataSink[] {null};
            // Arguments go by position: rowBufferSize sizes the sink returned in row, and
            // rowTableLength sizes the one returned in table.
            allocateBuffers(rowBufferSize, rowTableLength, row, table);
            DataSink rows = row[0];
            DataSink tables = table[0];
            // Each channel gets its own pair of sinks, and the version-2 flag is passed to the
            // writer alongside them.
            rowWriters[i] = new RleBlockWriter(rowTableLength, this.getRowStride(), this.getHeader().getHeight(),
                    this.getHeader().getHeight(), tables, rows, this.getHeader().getVersion() == 2);
        }
    }

    @Override
    protected void writeScanline(int channel, long offset, byte[] pixelBuffer, int bytesRequired) {
        ImageStream stream = this.getStream();
        // Locking on the stream's sync root serializes the countdown and the final seek-and-write
        // with other users of the same stream.
        synchronized (stream.getSyncRoot()) {
            RleBlockWriter rleRowWriter = rowWriters[channel];
            rleRowWriter.write(pixelBuffer, 0, bytesRequired);
            remainingBytes -= bytesRequired;
            // The flush runs only when the count lands exactly on zero; a total that skips past
            // zero never triggers it.
            if (remainingBytes == 0) {
                // Output layout: every channel's row sink in channel order, then every channel's
                // table sink, starting at the data offset.
                stream.seek(this.getDataOffset(), 0);
                short numberOfChannels = this.getHeader().getChannels();
                for (int i = 0; i < numberOfChannels; i++) {
                    ((DataSink) rowWriters[i].getRowSink()).writeTo(stream);
                }

                for (int i = 0; i < numberOfChannels; i++) {
                    ((DataSink) rowWriters[i].getTableSink()).writeTo(stream);
                }

                // Recorded as an absolute stream position, which getDataLength returns.
                endOffset = stream.getPosition();
            }
        }
    }

    @Override
    protected void onDispose() {
        // Each sink is disposed in its own try, so a RuntimeException from one is logged and the
        // rest are still released.
        for (int i = 0; i < this.getHeader().getChannels(); i++) {
            try {
                ((Disposable) rowWriters[i].getTableSink()).dispose();
            } catch (RuntimeException e) {
                Logger2.error(StringFormatter.concat(new String[] {"Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()}));
            }

            try {
                ((Disposable) rowWriters[i].getRowSink()).dispose();
            } catch (RuntimeException e) {
                Logger2.error(StringFormatter.concat(new String[] {"Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()}));
            }
        }

        // Base cleanup runs only after every channel's sinks have been handled.
        super.onDispose();
    }

    /**
     * Specialized data sink for row data
     */
    public abstract static class DataSink extends DisposableObject2 implements BufferSink {
        /**
         * Writes all of the buffered data to the specified stream.
         * 
         * @param stream
         *            the destination stream
         */
        public abstract void writeTo(ImageStream stream);

        @Override
        public abstract void processBuffer(byte[] buffer, int count);
    }

    /**
     * Represents DataSink for a stream
     */
    private static class StreamDataSink extends DataSink {
        /**
         * Memory stream that collects the bytes; this sink disposes it on release.
         */
        private final ImageStream stream;
        /**
         * Number of bytes appended so far, used to bound the copy in writeTo.
         */
        private long length;

        StreamDataSink(ImageStream stream) {
            this.stream = stream;
        }

        @Override
        public void processBuffer(byte[] buffer, int count) {
            // Appends at the stream's current position, and length keeps the running total.
            stream.write(buffer, 0, count);
            length += count;
        }

        @Override
        public void writeTo(ImageStream stream) {
            // Rewinds before copying, so the length bytes from the start are what reach the
            // destination.
            this.stream.seekBegin();
            this.stream.writeTo(stream, length);
        }

        @Override
        protected void releaseManagedResources() {
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Represents DataSink for byte buffer
     */
    private static class ArrayDataSink extends DataSink {
        /**
         * Fixed-size array that never grows, so bytes beyond its length make System.arraycopy
         * throw an IndexOutOfBoundsException.
         */
        private final byte[] buffer;
        /**
         * Fill level: the next chunk is copied to this index, and writeTo sends bytes 0 to count.
         */
        private int count;

        ArrayDataSink(byte[] buffer) {
            this.buffer = buffer;
        }

        @Override
        public void processBuffer(byte[] buffer, int count) {
            System.arraycopy(buffer, 0, this.buffer, this.count, count);
            this.count += count;
        }

        @Override
        public void writeTo(ImageStream stream) {
            // Writes only the filled part of the array, not its full length.
            stream.write(buffer, 0, count);
        }
    }
}
