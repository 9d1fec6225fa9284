/*
 * Writes one chunk to a ChunkSink as length, then body, then CRC. A subclass supplies the body
 * through getData, and the body starts with the 4-byte type.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.c.a.s.internal.checksum.Crc32Checksum;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.ChunkSink;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class ChunkWriter {
    public void writeTo(ChunkSink stream) {
        MemoryStream2 data = new MemoryStream2(getData());
        Crc32Checksum crc = new Crc32Checksum();
        // the chunk length does not count the 4-byte chunk type
        long length = data.getLength() - 4;
        // The CRC covers the whole array, type included. A 4-byte body such as EndChunk's
        // therefore gives length 0 and a checksum over the type alone.
        int checksum = crc.computeChecksum(data);
        
        stream.writeInt(TypeHelper.toInt(Long.valueOf(length), 11));
        stream.writeBytes(data.toArray(), 0, TypeHelper.toLength(Long.valueOf(data.getLength()), 11));
        stream.writeInt(TypeHelper.toInt(Integer.valueOf(checksum), 9));
    }

    protected abstract byte[] getData();
}
