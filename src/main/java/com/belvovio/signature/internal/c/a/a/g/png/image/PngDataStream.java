/*
 * Stream slice over a ColorSpace2 source that adds big-endian unsigned 16- and 32-bit reads and a
 * 32-bit write. PngChunk.writeTo uses the write for the length and CRC fields.
 */
package com.belvovio.signature.internal.c.a.a.g.png.image;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.libs.imaging.core.runtime.errors.PathSource;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class PngDataStream extends StreamSlice {
    /**
     * Wraps the source's input stream rather than the source itself, unlike the constructor below.
     */
    public PngDataStream(ColorSpace2 source) {
        super(source.toInputStream());
    }

    public PngDataStream(ColorSpace2 source, boolean ownsStream) {
        super(source, ownsStream);
    }

    public int readUint16() {
        byte[] buffer = new byte[2];
        // A single read call that returns fewer than 2 bytes is treated as a failure and throws
        // PathSource.
        if (this.read(buffer, 0, buffer.length) < buffer.length) {
            throw new PathSource("Could not read data.");
        } else {
            return (buffer[0] & 255) << 8 | buffer[1] & 255;
        }
    }

    public int readUint32() {
        byte[] buffer = new byte[4];
        if (this.read(buffer, 0, buffer.length) < buffer.length) {
            throw new PathSource("Could not read data.");
        } else {
            // Assembled most significant byte first, so bytes 00 00 01 00 give 256. The result is
            // an int, so a value of 2^31 or more comes back negative, and callers needing the
            // unsigned value must mask it with 0xFFFFFFFFL.
            return (buffer[0] & 255) << 24 | (buffer[1] & 255) << 16 | (buffer[2] & 255) << 8 | buffer[3] & 255;
        }
    }

    public void writeUint32(long value) {
        byte[] buffer = new byte[4];
        // Writes the low 32 bits, most significant byte first; any higher bits of value are
        // dropped.
        buffer[0] = (byte) (int) (value >> 24 & 255L);
        buffer[1] = (byte) (int) (value >> 16 & 255L);
        buffer[2] = (byte) (int) (value >> 8 & 255L);
        buffer[3] = (byte) (int) (value & 255L);
        this.write(buffer, 0, buffer.length);
    }
}
