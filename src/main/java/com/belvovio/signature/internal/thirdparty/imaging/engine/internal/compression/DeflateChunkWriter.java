package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.compression;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.png.chunks.ImageDataChunk;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Pixel callback which writes deflated output data to a BigEndianStream as image data chunks.
 */
public class DeflateChunkWriter implements BytePixelCallback
{
	/**
	 * Maximum chunk size.
	 */
	private static final int CHUNK_SIZE = 32767;

    /**
     * Zlib deflate level.
     */
    private int level;

    /**
     * Data sink for chunks.
     */
    private final BigEndianStream sink;

    /**
     * Data buffer.
     */
    private ByteArrayOutputStream buffer;

    /**
     * Deflater stream.
     */
    private DeflaterOutputStream deflaterStream;

    /**
     * Initializes a new instance of the DeflateChunkWriter class.
     *
     * @param sink  Data sink for chunks.
     * @param level Zlib deflate level.
     */
    public DeflateChunkWriter(BigEndianStream sink, int level)
    {
        // Compression settings are fixed here and cannot change for this writer afterwards.
        this.sink = sink;
        this.level = level;

        // All compressed output is held in memory and reaches the sink only when finish() runs.
        buffer = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(level);
        deflaterStream = new DeflaterOutputStream(buffer, deflater);
    }

    /**
     * Finish writing data.
     */
    public void finish()
    {
        try
        {
        	// finish() pushes the remaining compressed bytes and the zlib trailer into buffer, so
        	// the snapshot below holds a complete stream.
        	deflaterStream.finish();
            deflaterStream.close();
        }
        catch (IOException e)
        {
            throw new DataException("Could not close DeflaterOutputStream");
        }

        // The snapshot must come after close; bytes taken earlier would lack the stream's tail.
        ByteBuffer2 byteBuffer = new ByteBuffer2(buffer.toByteArray());

        // Play the buffered data into the BigEndianStream in chunks
        byteBuffer.seek(0L, 0);
        byte[] data = BufferFactory.createBuffer(CHUNK_SIZE);
        int count;

        // Each pass emits at most CHUNK_SIZE bytes. For example, 70000 compressed bytes give
        // chunks of 32767, 32767 and 4466. A finished zlib stream is never empty, so at least one
        // chunk is written.
        while ((count = byteBuffer.read(data, 0, data.length)) > 0)
        {
            // The chunk is trimmed to count so the last one carries no stale bytes from data.
            byte[] chunk = new byte[count];
            System.arraycopy(data, 0, chunk, 0, count);
            ImageDataChunk imageDataChunk = new ImageDataChunk();
            imageDataChunk.setData(chunk);

            imageDataChunk.writeTo(this.sink);
        }

        byteBuffer.close();
    }

    /**
     * Process raw byte data.
     *
     * @param rect   The region represented by this rowBytes buffer.
     * @param rowBuf The input buffer of byte data.
     * @param start  The initial offset to start reading from rowBuf. The value is region relative.
     * @param end    The terminal offset where the data ends in rowBuf. The value is region relative.
     */
    public void processBytes(Rectangle2 rect, byte[] rowBuf, IntPoint start, IntPoint end)
    {
        try
        {
            // The whole rowBuf is compressed; rect, start and end are not consulted.
            deflaterStream.write(rowBuf, 0, rowBuf.length);
        }
        catch (IOException e)
        {
            throw new DataException("Could not write data");
        }
    }

    public void processBytes(
        Rectangle2 rect, byte[] rowBuf, IntPoint start, IntPoint end, ImageData2 imageData)
    {
        throw new NotImplementedException2();
    }
}
