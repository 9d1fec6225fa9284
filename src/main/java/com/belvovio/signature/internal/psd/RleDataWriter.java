package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IBufferProcessor;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.core.api.imaging.internal.rle.RleChannelEncoder;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;

/**
 * Writes the encoded bytes in RLE format. The encoded channels are buffered and
 * flushed to the stream once all of the data has been written.
 */
public final class RleDataWriter extends PackedRasterBase {

    /**
     * Holds one encoder per channel. remainingBytes counts the uncompressed bytes still expected,
     * and the flush runs when it reaches zero.
     */
    private RleChannelEncoder[] stream_buffers;
    private int remainingBytes;
    private long dataEnd;

    /**
     * Return the position in the stream where the data ends.
     * 
     * @return Stream position where the data ends.
     */
    @Override
    public long getDataEnd() {
        return dataEnd;
    }

    /**
     * Initializes a new instance of the {@link RleDataWriter} class.
     * 
     * @param stream
     *            The stream.
     * @param dataIndex
     *            Offset where the raw data begins.
     * @param header
     *            The PSD Header.
     * @param pathRecorder
     *            The path recorder.
     */
    public RleDataWriter(StreamContainer stream, long dataIndex, PsdHeader header, PathRecorder pathRecorder) {
        super(stream, dataIndex, header, pathRecorder);
        // Total uncompressed size. For example, a row length of 100, 50 rows and 3 channels gives
        // 15000.
        remainingBytes = getRowLength() * header.getHeight() * header.getChannels();
    }

    /**
     * Allocates the index and data buffers, falling back to stream-backed storage
     * when an array cannot be allocated.
     * 
     * @param indexBufferSize
     *            Size of the index buffer.
     * @param segmentDataLength
     *            Size of the data buffer.
     * @param indexBuffer
     *            [Output] Buffer for index array.
     * @param dataBuffer
     *            [Output] Buffer for data segments.
     */
    public static void allocateBuffers(int indexBufferSize, int segmentDataLength,
            SegmentBuffer[] indexBuffer, SegmentBuffer[] dataBuffer) {
        // The outputs are cleared first so the finally block disposes only what this call
        // allocated.
        dataBuffer[0] = null;
        indexBuffer[0] = null;
        boolean success = false;
        try {
            try {
                // A plain array is tried first. An OutOfMemoryError switches to stream-backed
                // storage.
                indexBuffer[0] = new ArrayBuffer(new byte[indexBufferSize]);
            } catch (OutOfMemoryError exception) {
                // falls back to a stream-backed buffer below
            }
            if (indexBuffer[0] == null) {
                try {
                    indexBuffer[0] = new StreamBuffer(StreamCache.createStream(indexBufferSize));
                } catch (OutOfMemoryError e) {
                    throw new PsdImageException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }
            try {
                dataBuffer[0] = new ArrayBuffer(new byte[segmentDataLength]);
            } catch (OutOfMemoryError exception) {
                // falls back to a stream-backed buffer below
            }
            if (dataBuffer[0] == null) {
                try {
                    dataBuffer[0] = new StreamBuffer(StreamCache.createStream(segmentDataLength));
                } catch (OutOfMemoryError e) {
                    throw new PsdImageException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }
            success = true;
        } finally {
            // If the second buffer cannot be allocated, the first is disposed so nothing leaks
            // before the exception propagates.
            if (!success) {
                if (indexBuffer[0] != null) {
                    indexBuffer[0].dispose();
                }
                if (dataBuffer[0] != null) {
                    dataBuffer[0].dispose();
                }
            }
        }
    }

    /**
     * Allocates the RLE encoder and its buffers for every channel.
     */
    @Override
    protected void prepareBuffers() {
        PsdHeader h = getHeader();
        int rows = h.getHeight();
        int sliceSize = RleChannelEncoder.computeSliceSize(getRowLength(), rows);
        // Each row count takes 2 bytes, or 4 bytes for version 2. For example, 50 rows need 100 or
        // 200 bytes.
        int rowIndexLength = rows * 2;
        if (getHeader().getVersion() == 2) {
            rowIndexLength *= 2;
        }
        short channels = h.getChannels();
        stream_buffers = new RleChannelEncoder[channels];
        for (int i = 0; i < channels; i++) {
            SegmentBuffer[] indexBuffer = new SegmentBuffer[] { null };
            SegmentBuffer[] dataBuffer = new SegmentBuffer[] { null };
            // Every channel gets its own pair of buffers.
            allocateBuffers(rowIndexLength, sliceSize, indexBuffer, dataBuffer);
            SegmentBuffer indexBuf = indexBuffer[0];
            SegmentBuffer dataBuf = dataBuffer[0];
            stream_buffers[i] = new RleChannelEncoder(sliceSize, getRowLength(), getHeader().getHeight(),
                    getHeader().getHeight(), dataBuf, indexBuf, (getHeader().getVersion() == 2));
        }
    }

    /**
     * Writes a channel's data; once all data is written, the buffers are flushed
     * to the stream.
     * 
     * @param channel
     *            The channel.
     * @param buffer
     *            Input buffer.
     * @param bufferOffset
     *            The buffer offset.
     * @param count
     *            The length to write.
     */
    @Override
    protected void writeChannel(int channel, long bufferOffset, byte[] buffer, int count) {
        StreamContainer stream = getContainer();

        // The container is shared, so the writes and the final flush are done under its lock.
        synchronized (stream.getSyncRoot()) {
            stream_buffers[channel].write(buffer, 0, count);
            remainingBytes -= count;
            // Nothing reaches the stream until every channel's data has arrived. The first segment
            // of every channel is then written before any second segment, and this order must
            // match the layout the reader expects.
            if (remainingBytes == 0) {
                stream.seek(getDataOffset(), 0);
                short channels = getHeader().getChannels();
                for (int i = 0; i < channels; i++) {
                    ((SegmentBuffer) stream_buffers[i].getFirst()).writeTo(stream);
                }
                for (int i = 0; i < channels; i++) {
                    ((SegmentBuffer) stream_buffers[i].getSecond()).writeTo(stream);
                }
                // Until the flush runs, getDataEnd returns 0.
                dataEnd = stream.getPosition();
            }
        }
    }

    /**
     * Releases the managed resources.
     */
    @Override
    protected void onDispose() {
        // Each dispose is guarded separately, so one failure does not stop the others from being
        // released. Failures are only logged.
        for (int i = 0; i < getHeader().getChannels(); i++) {
            try {
                ((IDisposable) stream_buffers[i].getSecond()).dispose();
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringFormatter.concat(new String[] {
                        "Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString() }));
            }
            try {
                ((IDisposable) stream_buffers[i].getFirst()).dispose();
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringFormatter.concat(new String[] {
                        "Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString() }));
            }
        }

        super.onDispose();
    }

    /**
     * length counts the bytes written, so writeTo copies exactly that many bytes from the start of
     * the cache.
     */
    private static class StreamBuffer extends SegmentBuffer {
        private final StreamContainer stream;
        private long length;

        StreamBuffer(StreamContainer stream) {
            this.stream = stream;
        }

        /**
         * Processes the data.
         * 
         * @param buffer
         *            Input buffer
         * @param count
         *            Number of bytes to process.
         */
        @Override
        public void processBuffer(byte[] buffer, int count) {
            stream.write(buffer, 0, count);
            length += count;
        }

        /**
         * Writes the buffer to the specified stream by flushing the cache data.
         * 
         * @param stream
         *            Stream to write data on.
         */
        @Override
        public void writeTo(StreamContainer stream) {
            // The cache is rewound first because its position sits at the end of the last write.
            this.stream.seekBegin();
            this.stream.writeTo(stream, length);
        }

        /**
         * Releases the managed resources.
         */
        @Override
        protected void releaseManagedResources() {
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Fixed-size storage. An append that would exceed the array makes System.arraycopy throw.
     */
    private static class ArrayBuffer extends SegmentBuffer {

        private final byte[] buffer;
        private int count;

        ArrayBuffer(byte[] buffer) {
            this.buffer = buffer;
        }

        /**
         * Processes the data.
         * 
         * @param buffer
         *            Input buffer
         * @param count
         *            Number of bytes to process.
         */
        @Override
        public void processBuffer(byte[] buffer, int count) {
            System.arraycopy(buffer, 0, this.buffer, this.count, count);
            this.count += count;
        }

        /**
         * Writes the buffer to the specified stream by flushing the cache data.
         * 
         * @param stream
         *            Stream to write data on.
         */
        @Override
        public void writeTo(StreamContainer stream) {
            stream.write(buffer, 0, count);
        }

    }

    /**
     * Buffer for one segment of encoded data, backed by an array or a stream.
     */
    public static abstract class SegmentBuffer extends DisposableObject implements IBufferProcessor {
        /**
         * Processes the data.
         * 
         * @param buffer
         *            Input buffer
         * @param count
         *            Number of bytes to process.
         */
        @Override
        public abstract void processBuffer(byte[] buffer, int count);

        /**
         * Writes the buffer to the specified stream by flushing the cache data.
         * 
         * @param stream
         *            Stream to write data on.
         */
        public abstract void writeTo(StreamContainer stream);
    }
}
