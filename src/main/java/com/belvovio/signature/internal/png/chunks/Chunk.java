/*
 * Base of every PNG chunk writer. Subclasses build the type code and data in encode, and writeTo
 * frames the result on a BigEndianStream as length, then type plus data, then CRC. encode runs
 * anew on each writeTo.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.core.shared.base.internal.crc.Crc32Calculator;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Defines the image chunk.
 */
public abstract class Chunk {
    public void writeTo(BigEndianStream bigEndianStream) {
        ByteBuffer2 chunkData = new ByteBuffer2(this.encode());
        Crc32Calculator crc32 = new Crc32Calculator();

        // the written length excludes the four chunk type bytes
        long length = chunkData.getLength() - 4;
        // The CRC covers the type bytes as well as the data, since it is computed over the whole
        // encoded buffer; an 8-byte encoding gives length 4 and 16 bytes written.
        int crc = crc32.computeFrom(chunkData);

        bigEndianStream.writeUInt32(TypeHelper.castToUInt32((long) length, 11));
        bigEndianStream.writeRange(chunkData.toArray(), 0, TypeHelper.castToInt32((Object) chunkData.getLength(), 11));
        bigEndianStream.writeUInt32(TypeHelper.castToUInt32((int) crc, 9));
    }

    protected abstract byte[] encode();
}
