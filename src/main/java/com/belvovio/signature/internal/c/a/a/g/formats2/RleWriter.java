/*
 * Compresses incoming rows with one RleEncoder per logical row index. Each encoder writes into a
 * pair of buffers held in memory or in a cache stream. Once the expected byte count has arrived,
 * writeRow seeks to the data offset and emits every encoder's RLE-processor buffer, then every
 * data-processor buffer, and records the end position. onFinish disposes all buffers.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCacheManager;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleEncoder;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;

public final class RleWriter extends StreamingRasterBase {
    private RleEncoder[] rowWriters;
    /**
     * Uncompressed bytes still expected across all channels. Example: 300 row bytes, height 100
     * and 3 channels give 90000.
     */
    private int remaining;
    /**
     * Stays 0 until the buffers have been flushed, so getByteLength is 0 before then.
     */
    private long endPosition;

    public RleWriter(StreamSlice stream, long offset, PsdHeader header, ChunkRowWriter converter) {
        super(stream, offset, header, converter);
        remaining = getRowBytes() * header.getHeight() * header.getChannels();
    }

    @Override
    public long getByteLength() {
        return endPosition;
    }

    /**
     * Tries a byte array for each buffer and falls back to a cache stream on OutOfMemoryError.
     * Results are returned through the one-element arrays.
     */
    public static void allocateBuffers(int dataLen, int rleLen, RowBuffer[] data, RowBuffer[] rle) {
        rle[0] = null;
        data[0] = null;
        // If the second allocation fails, the finally block disposes whatever was already created.
        // Clearing the flag at the end keeps both buffers on success.
        boolean doDispose = true;

        try {
            try {
                data[0] = new RleWriter.MemoryRowBuffer(new byte[dataLen]);
            } catch (OutOfMemoryError e) {
                // fall back to a stream-backed buffer
            }

            if (data[0] == null) {
                try {
                    data[0] = new RleWriter.StreamRowBuffer(StreamCacheManager.createStream(dataLen));
                } catch (OutOfMemoryError e) {
                    throw new InvalidStructureException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }

            try {
                rle[0] = new RleWriter.MemoryRowBuffer(new byte[rleLen]);
            } catch (OutOfMemoryError e) {
                // fall back to a stream-backed buffer
            }

            if (rle[0] == null) {
                try {
                    rle[0] = new RleWriter.StreamRowBuffer(StreamCacheManager.createStream(rleLen));
                } catch (OutOfMemoryError e) {
                    throw new InvalidStructureException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }

            doDispose = false;
        } finally {
            if (doDispose) {
                if (data[0] != null) {
                    data[0].dispose();
                }

                if (rle[0] != null) {
                    rle[0].dispose();
                }
            }

        }

    }

    @Override
    protected void onAllocated() {
        PsdHeader header = getHeader();
        int height = header.getHeight();
        int rleLen = RleEncoder.rleTableSize(getRowBytes(), height);
        // One length entry per row: 2 bytes, or 4 for version 2. Example: height 100 gives 200, or
        // 400 for version 2.
        int dataLen = height * 2;
        if (getHeader().getVersion() == 2) {
            dataLen = dataLen * 2;
        }

        short channels = header.getChannels();
        rowWriters = new RleEncoder[channels];

        for(int z = 0; z < channels; ++z) {
            RleWriter.RowBuffer[] data = new RleWriter.RowBuffer[]{null};
            RleWriter.RowBuffer[] rle = new RleWriter.RowBuffer[]{null};
            allocateBuffers(dataLen, rleLen, data, rle);
            RleWriter.RowBuffer dstData = data[0];
            RleWriter.RowBuffer dstRle = rle[0];
            rowWriters[z] = new RleEncoder(rleLen, getRowBytes(), getHeader().getHeight(), getHeader().getHeight(), dstRle, dstData, getHeader().getVersion() == 2);
        }

    }

    @Override
    protected void writeRow(int logicalRow, long writePosition, byte[] encodedBuffer, int encodedLen) {
        StreamSlice dstStream = getStreamContainer();
        synchronized (dstStream.getSyncRoot()) {
            // logicalRow selects one of the per-channel encoders, and writePosition is not used.
            rowWriters[logicalRow].encode(encodedBuffer, 0, encodedLen);
            remaining -= encodedLen;
            // The flush happens only when remaining reaches exactly 0, so the output is written
            // once, after the last byte arrives.
            if (remaining == 0) {
                dstStream.seek(getDataOffset(), 0);
                short channels = getHeader().getChannels();

                int z;
                for(z = 0; z < channels; ++z) {
                    ((RleWriter.RowBuffer)rowWriters[z].getRleProcessor()).writeTo(dstStream);
                }

                for(z = 0; z < channels; ++z) {
                    ((RleWriter.RowBuffer)rowWriters[z].getDataProcessor()).writeTo(dstStream);
                }

                endPosition = dstStream.getPosition();
            }

        }
    }

    @Override
    protected void onFinish() {
        // Each buffer's dispose is wrapped so that a failure is logged and the other buffers are
        // still disposed.
        for(int z = 0; z < getHeader().getChannels(); ++z) {
            try {
                ((Disposable)rowWriters[z].getDataProcessor()).dispose();
            } catch (RuntimeException e) {
                Debug2.logLine(StringUtils.concat(new String[]{"Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()}));
            }

            try {
                ((Disposable)rowWriters[z].getRleProcessor()).dispose();
            } catch (RuntimeException e) {
                Debug2.logLine(StringUtils.concat(new String[]{"Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()}));
            }
        }

        super.onFinish();
    }

    /**
     * Fixed-size array buffer. position counts the bytes appended, and writeTo emits only those
     * bytes. Appending past the capacity makes arraycopy throw.
     */
    private static class MemoryRowBuffer extends RleWriter.RowBuffer {
        private final byte[] data;
        private int position;

        MemoryRowBuffer(byte[] data) {
            this.data = data;
        }

        @Override
        public void appendBytes(byte[] buffer, int len) {
            System.arraycopy(buffer, 0, data, position, len);
            position += len;
        }

        @Override
        public void writeTo(StreamSlice targetStream) {
            targetStream.write(data, 0, position);
        }
    }

    /**
     * Buffer backed by a cache stream. length tracks the bytes written so that writeTo rewinds and
     * copies exactly that amount.
     */
    private static class StreamRowBuffer extends RleWriter.RowBuffer {
        private final StreamSlice stream;
        private long length;

        StreamRowBuffer(StreamSlice stream) {
            this.stream = stream;
        }

        @Override
        public void appendBytes(byte[] buffer, int len) {
            stream.write(buffer, 0, len);
            length += len;
        }

        @Override
        public void writeTo(StreamSlice targetStream) {
            this.stream.seekBegin();
            this.stream.copyTo(targetStream, length);
        }

        @Override
        protected void releaseManagedResources() {
            // The cache stream belongs to this buffer, so it is disposed here before the base
            // cleanup.
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    public abstract static class RowBuffer extends DisposableBase implements ByteWriter {
        public abstract void writeTo(StreamSlice target);
    }
}
