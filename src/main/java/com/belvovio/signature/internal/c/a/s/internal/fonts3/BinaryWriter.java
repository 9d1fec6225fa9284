/*
 * Writes bytes to a Stream2, adding big-endian helpers for 16-bit and fixed-width integers and
 * positioning through seekTo. dispose closes the stream only when this writer owns it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

class BinaryWriter implements IDisposable {
    private Stream2 stream;
    private boolean ownsStream;

    /**
     * Takes ownership, so disposing this writer also closes the stream.
     */
    public BinaryWriter(Stream2 stream) {
        this(stream, true);
    }

    public BinaryWriter(Stream2 stream, boolean ownsStream) {
        this.stream = stream;
        this.ownsStream = ownsStream;
    }

    public final void seekTo(long position) {
        this.stream.seek(position, 0);
    }

    public final void writeByte(byte value) {
        this.stream.writeByte(value);
    }

    /**
     * Emits value as two bytes, the high byte (bits 8 to 15) first and the low byte second.
     */
    public final void writeUInt16(int value) {
        this.stream.writeByte((byte) (TypeHelper.toInt32(Integer.valueOf(value), 8) >> 8));
        this.stream.writeByte(TypeHelper.toByte(Integer.valueOf(value), 8));
    }

    public final void writeOctet(byte value) {
        this.stream.writeByte(value);
    }

    // Writes the lowest byteCount bytes of value, most significant first.
    public final void writeFixedWidth(int byteCount, int value) {
        int remaining = byteCount;

        // The post-decrement makes the first shift 8*(byteCount-1). For byteCount 3 and value
        // 0x0A0B0C the shifts are 16, 8 and 0, giving bytes 0A 0B 0C. A byteCount of 0 writes
        // nothing.
        while (remaining-- > 0) {
            this.stream.writeByte((byte) (value >> 8 * remaining));
        }

    }

    public final void writeBytes(byte[] bytes) {
        this.stream.write(bytes, 0, bytes.length);
    }

    @Override
    public final void dispose() {
        if (this.ownsStream) {
            this.stream.close();
        }

    }
}
