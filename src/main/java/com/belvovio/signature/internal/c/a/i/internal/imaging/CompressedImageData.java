/*
 * Keeps image pixel bytes deflate-compressed in an in-memory buffer, in a direction fixed at
 * construction. A null source sets up writing: writeBytes compresses into the buffer after a
 * two-byte header, and toBytes closes the stream and returns the buffer. A non-null source sets up
 * reading: the header is skipped and readBytes inflates the rest.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.DeflateStream;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CompressedImageData extends ImageData2
{
    private MemoryStream dataStream;
    private DeflateStream zlibStream;

    public CompressedImageData(byte[] source, Size size, int channelCount)
    {
        super(size, channelCount);

        if (source == null)
        {
            initEncoder();
        }
        else
        {
            initDecoder(source);
        }
    }

    @Override
    protected boolean needsCopy()
    {
        // No defensive copy is made, so setPixels passes the caller's array straight to
        // writeBytes.
        return false;
    }

    @Override
    public byte[] toBytes()
    {
        // closing flushes the remaining compressed data
        zlibStream.close();

        // A length of exactly 2 means only the header is in the buffer, so an empty array is
        // returned instead. The stream is closed after this call, so no writeBytes may follow.
        return this.dataStream.getLength() == 2 ? new byte[0] : this.dataStream.toArray();
    }

    @Override
    public void readBytes(byte[] array)
    {
        long len = (long) getSize().getHeight() * getStride();
        PsdStreamUtils.validateByteArrayLength(len);

        // The whole image, height times stride bytes, must come back from this one read. Any
        // shorter count throws.
        if (zlibStream.read(array, 0, (int)len) != len)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("ZIP stream was not fully decompressed.");
        }
    }

    @Override
    public void writeBytes(byte[] array)
    {
        zlibStream.write(array, 0, array.length);
    }

    private void initEncoder()
    {
        this.dataStream = new MemoryStream();

        // zlib header bytes
        this.dataStream.writeByte((byte) 0x48);
        this.dataStream.writeByte((byte) 0x89);

        this.zlibStream = new DeflateStream(this.dataStream, 0, true);
    }

    private void initDecoder(byte[] source)
    {
        this.dataStream = new MemoryStream(source);

        // skip the 2-byte zlib header
        this.dataStream.readByte();
        this.dataStream.readByte();

        this.zlibStream = new DeflateStream(this.dataStream, 1, true);
    }
}
