/*
 * Defines how a PNG chunk is framed when written: subclasses supply the type code plus payload,
 * and writeTo adds the length prefix and the CRC around it.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.zlib.Crc32;

public abstract class PngChunk {
    protected PngChunk() {
    }

    // Writes the data length, the chunk type and data, then the CRC.
    public void writeTo(PngDataStream stream) {
        byte[] buffer = this.getChunkData();
        // The CRC covers the type code and payload together, since both are in the buffer, while
        // the length field counts only the payload, hence the minus 4: an 8-byte gamma buffer gets
        // length 4.
        int crc = Crc32.computeCrcArray(buffer, buffer.length);
        stream.writeUint32(buffer.length - 4 & 0xFFFFFFFFL);
        stream.write(buffer, 0, buffer.length);
        stream.writeUint32(crc & 0xFFFFFFFFL);
    }

    /**
     * Must return the 4-byte type code followed by the payload; writeTo subtracts 4 for the length
     * field.
     */
    protected abstract byte[] getChunkData();
}
