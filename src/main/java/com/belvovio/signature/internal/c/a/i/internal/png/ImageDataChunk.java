/*
 * Carries image bytes set through setPayload and puts the type code equal to
 * PngChunkType.IMAGE_DATA in front of them when the payload is built. The length, position and
 * source properties are kept for callers and take no part in building the payload.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ImageDataChunk extends PngChunk {
    private byte[] payload;
    private int length;
    private long position;
    private Stream source;

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public Stream getSource() {
        return this.source;
    }

    public void setSource(Stream source) {
        this.source = source;
    }

    @Override
    protected byte[] buildPayload() {
        // The type code goes into its own 4-byte array so it can be written to the MemoryStream
        // before the payload. setPayload must be called first; a 100-byte payload yields 104 bytes
        // from toArray.
        byte[] type = new byte[4];
        ByteOrderUtils.writeUInt32(1229209940L, type, 0);
        MemoryStream output = new MemoryStream();
        output.write(type, 0, type.length);
        output.write(this.payload, 0, this.payload.length);
        return output.toArray();
    }

}
