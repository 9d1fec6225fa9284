/*
 * Builds an IDAT chunk body by appending the data bytes, as given, after the type tag.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ImageDataChunk extends PngChunk {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x49444154; //IDAT

        byte[] typeStream = new byte[4];
        ByteConverter.writeLong(type, typeStream, 0);

        MemoryStream2 chunkBody = new MemoryStream2();
        chunkBody.write(typeStream, 0, typeStream.length);
        // setData must be called before this; a null array fails here, while an empty array yields
        // a zero-length chunk.
        chunkBody.write(this.data, 0, this.data.length);

        return chunkBody.toArray();
    }
}
