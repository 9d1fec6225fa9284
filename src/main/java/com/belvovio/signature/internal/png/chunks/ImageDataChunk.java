/*
 * encode joins the four-byte type code and the array given to setData through a ByteBuffer2, and
 * Chunk.writeTo then frames the result. The array is held by reference, so changes made to it
 * before writeTo appear in the output.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

/**
 * Image data chunk: writes the chunk type followed by the stored data.
 **/
public class ImageDataChunk extends Chunk {

    private byte[] data;
    private int size;
    private long position;
    private AsyncStream stream;

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public AsyncStream getStream() {
        return stream;
    }

    public void setStream(AsyncStream value) {
        stream = value;
    }

    @Override
    protected byte[] encode() {
        byte[] prefix = new byte[4];
        BigEndianBytes.writeUInt32(ChunkType.IMAGE_DATA, prefix, 0);

        // setData must have been given a non-null array first, or this.data.length throws; 100
        // data bytes give a 104-byte result and a length of 100.
        ByteBuffer2 buffer = new ByteBuffer2();
        buffer.write(prefix, 0, prefix.length);
        buffer.write(this.data, 0, this.data.length);

        byte[] data = buffer.toArray();

        return data;
    }
}
