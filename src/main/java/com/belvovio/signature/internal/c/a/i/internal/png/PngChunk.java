/*
 * Base for the chunk writers here. Each subclass returns from buildPayload a byte array that
 * starts with the 4-byte type code, and writeTo frames that array as a length, the bytes
 * themselves, then a CRC-32.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.c.a.i.internal.checksum.Crc32;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public abstract class PngChunk {
    public void writeTo(PngStream output) {
        byte[] data = this.buildPayload();
        MemoryStream memory = new MemoryStream(data);
        Crc32 c = new Crc32();
        // The length excludes the 4-byte chunk type; the CRC covers type and data.
        long length = memory.getLength() - 4L;
        int crc = c.calculate(memory);
        output.writeUInt32(length);
        output.write(data, 0, (int) memory.getLength());
        // The mask widens the signed int CRC to its unsigned value, so -1 is written as
        // 4294967295.
        output.writeUInt32((long) crc & 0xFFFFFFFFL);
    }

    protected abstract byte[] buildPayload();
}
