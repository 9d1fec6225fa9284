/*
 * Feeds image data through a deflate stream into an in-memory buffer, then on flushChunks slices
 * the compressed bytes into ImageDataChunk payloads of at most 32767 bytes, each given the output
 * PngStream as its source. processData may be called any number of times first; flushChunks
 * disposes both the deflater and the buffer, so it ends the writer's use.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.png.ImageDataChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.deflate.DeflateStream;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 Compresses image data and splits the compressed data into PNG image data chunks
 */
class IdatWriter implements ColorSpace2
{
    /**
     Maximum payload size of a single image data chunk
     */
    private static final int chunkLimit = 32767;
    private final PngStream output;
    private MemoryStream buffer;
    private DeflateStream deflater;

    public IdatWriter(PngStream output, int compressionLevel)
    {
        this.output = output;
        this.buffer = new MemoryStream();
        this.deflater = new DeflateStream(this.buffer, compressionLevel, true, true);
    }

    public void flushChunks()
    {
        // The deflater is disposed before the buffer is rewound, so the copy below starts only
        // after compression has ended.
        this.deflater.dispose();
        // copy data written to the memory stream into ImageDataChunks
        this.buffer.seek(0L, 0);

        byte[] data = MemoryUtils.allocateBytes(chunkLimit);
        int read;

        // Each read fills at most one chunk; e.g. 70000 buffered bytes read in full blocks give
        // payloads of 32767, 32767 and 4466.
        while ((read = this.buffer.read(data, 0, data.length)) > 0)
        {
            // Copied into an exact-size array because the read buffer is reused on the next pass
            // of the loop.
            byte[] temp = new byte[read];
            System.arraycopy(data, 0, temp, 0, read);
            ImageDataChunk chunk = new ImageDataChunk();
            chunk.setPayload(temp);
            chunk.setSource(this.output);
        }

        this.buffer.dispose();
    }

    @Override
    public void processData(Rectangle2 normalizedRectangle, byte[] data, Point2 dataOffset, Point2 dataSize)
    {
        deflater.write(data, 0, data.length);
    }

    @Override
    public void processDataWithProgress(Rectangle2 rectangle, byte[] data, Point2 dataOffset, Point2 dataSize, DecodeOptions progressFeedback)
    {
        throw new NotImplementedException();
    }
}
