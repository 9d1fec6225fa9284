/*
 * Holds three unsigned 32-bit values read from a 12-byte record and writes them back to a stream
 * slice's underlying stream.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.headers;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.io.BinaryWriter;

public class HeaderEntry {
    private long firstValue;
    private long secondValue;
    private long thirdValue;

    /**
     * Reads offsets 0, 4 and 8, so the array needs at least 12 bytes; long fields hold the full
     * unsigned range.
     */
    public HeaderEntry(byte[] bytes) {
        this.firstValue = BitConverter2.readUInt32(bytes, 0);
        this.secondValue = BitConverter2.readUInt32(bytes, 4);
        this.thirdValue = BitConverter2.readUInt32(bytes, 8);
    }

    final void writeTo(StreamSlice stream) {
        // Writes at the base stream's current position, in the order the values were read.
        BinaryWriter binaryWriter = new BinaryWriter(stream.getBaseStream());
        binaryWriter.writeLong2(this.firstValue);
        binaryWriter.writeLong2(this.secondValue);
        binaryWriter.writeLong2(this.thirdValue);
    }
}
