/*
 * Writes a subclass body, which begins with the type tag, to a DataSink as a PNG chunk: length,
 * then body, then checksum.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.lib.core.base.graphics.png.DataSink;
import com.belvovio.signature.internal.lib.core.base.graphics.checksum.ChecksumCalculator;
import com.belvovio.signature.internal.io2.MemoryStream2;

public abstract class PngChunk {

    public void writeTo(DataSink stream) {

        //prepare data

        byte[] chunkBody = getBody();
        MemoryStream2 chunkStream = new MemoryStream2(chunkBody);

        ChecksumCalculator crc = new ChecksumCalculator();
        // The length excludes the tag, so a 17-byte IHDR body is written with length 13.
        long len = chunkStream.getLength() - 4;
        // The checksum covers both the tag and the data.
        int checksum = crc.compute(chunkStream);

        //write data

        stream.writeUInt32(len);
        stream.write(chunkBody, 0, (int) chunkStream.getLength());
        // Masking stops a negative int checksum from being sign-extended into the unsigned value.
        stream.writeUInt32(checksum & 0xFFFFFFFFL);
    }

    protected abstract byte[] getBody();
}
