/*
 * Deflates every row written to it into one in-memory stream. flushChunks then ends compression
 * and reads the compressed bytes back in pieces of at most 32767 bytes, each placed in a new
 * DataChunk tied to the image stream. writeRow may be called any number of times before a single
 * flushChunks call, which disposes both streams.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.compression.CompressionStream;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.png.DataChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class ZlibChunkWriter implements ByteSink2 {
    private static final int CHUNK_SIZE = 32767;
    private final BigEndianStream imageSink;
    private MemoryStream2 buffer;
    private Stream deflateStream;

    public ZlibChunkWriter(BigEndianStream imageSink, int level) {
        this.imageSink = imageSink;
        buffer = new MemoryStream2();
        deflateStream = new CompressionStream(buffer, 0, level, true);
    }

    public void flushChunks() {
        // The compression stream is disposed before buffer is rewound, so no further compressed
        // bytes are added while it is read back.
        deflateStream.dispose();
        buffer.seek(0L, 0);
        byte[] chunkBuffer = BufferAllocator.allocate(CHUNK_SIZE);
        int iBytesInChunk;
        // Reading stops at the first empty read: 70000 compressed bytes give pieces of 32767,
        // 32767 and 4466.
        while ((iBytesInChunk = buffer.read(chunkBuffer, 0, chunkBuffer.length)) > 0) {
            // Copied into an exactly sized array so the last, shorter piece carries no stale bytes
            // from the previous read.
            byte[] bytesInChunk = new byte[iBytesInChunk];
            System.arraycopy(chunkBuffer, 0, bytesInChunk, 0, iBytesInChunk);
            DataChunk datachunk = new DataChunk();
            datachunk.setData(bytesInChunk);
            datachunk.setStream(imageSink);
        }
        buffer.dispose();
    }

    @Override
    public void writeRow(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation, Point2 firstOutOfRangePixelLocation) {
        // Only the bytes are used; the rectangle and pixel positions are ignored.
        deflateStream.write(data, 0, data.length);
    }

    @Override
    public void writeRowWithProgress(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation, Point2 firstOutOfRangePixelLocation, DecodeOptions callback) {
        throw new NotSupportedException3();
    }
}
