/*
 * Writes integers to a StreamSlice by encoding them into a scratch buffer with the ByteWriter
 * converter and then writing the bytes that are needed.
 */
package com.belvovio.signature.internal.c.a.a.g.streams3;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.conversion.ByteWriter;

public class BinaryWriter {
    private StreamSlice output;
    private ByteWriter.Converter encoder;
    /**
     * One buffer is reused by every write, and it is large enough for the 8 bytes of a long.
     */
    private byte[] scratch = new byte[8];

    public BinaryWriter(StreamSlice output) {
        this.output = output;
        this.encoder = ByteWriter.getConverter();
    }

    public void writeShort(int value) {
        // Only the first two encoded bytes are written, so just 16 bits of the value reach the
        // output; which two bytes depends on the converter's byte order.
        this.encoder.putInt(value, this.scratch, 0);
        this.output.write(this.scratch, 0, 2);
    }

    public void writeLong(long value) {
        this.encoder.putLong(value, this.scratch, 0);
        // All 8 encoded bytes are written.
        this.output.write(this.scratch, 0, 8);
    }
}
