/*
 * Compresses every byte block it receives into an in-memory buffer, and on finish cuts the
 * compressed stream into image data chunks written to the output stream. All processBytes calls
 * must come before finish, which completes the deflater and releases the buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.compression.DeflateOutputStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.png.chunks.ImageDataChunk;

class DeflateWriter implements BytePixelCallback {
    /**
     * Largest payload per chunk; 70000 compressed bytes become chunks of 32767, 32767 and 4466.
     */
    private static final int BUFFER_SIZE = 32767;
    private final BigEndianStream output;
    private DeflateOutputStream deflater;
    /**
     * Holds all compressed output until finish reads it back.
     */
    private ByteBuffer2 buffer;

    public DeflateWriter(BigEndianStream compressedData, int compressionLevel) {
        this.output = compressedData;
        this.buffer = new ByteBuffer2();
        this.deflater = new DeflateOutputStream(this.buffer, compressionLevel, true, true);
    }

    /**
     * Finishes compression and writes the compressed data to the output as image data chunks.
     */
    public void finish() {
        // Completing the deflater first pushes its last compressed bytes into the buffer before
        // anything is read.
        this.deflater.finish();
        // Writing left the position at the end, so it is moved back to the start for reading.
        this.buffer.seek(0L, 0);
        int br;
        byte[] buff = BufferFactory.createBuffer(BUFFER_SIZE);
        while ((br = this.buffer.read(buff, 0, buff.length)) > 0) {
            // Copying exactly br bytes keeps a short final read from carrying stale bytes of the
            // previous read into a chunk.
            byte[] nb = new byte[br];
            System.arraycopy(buff, 0, nb, 0, nb.length);
            ImageDataChunk ds = new ImageDataChunk();
            ds.setData(nb);
            ds.writeTo(this.output);
        }

        this.buffer.release();
    }

    @Override
    public void processBytes(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size) {
        // Only rawData is used and the geometry arguments are ignored, so blocks must arrive in
        // stream order.
        this.deflater.write(rawData, 0, rawData.length);
    }

    @Override
    public void processBytesWithOptions(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
