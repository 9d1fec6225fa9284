/*
 * Wraps a BinaryWriter2 on the given stream and byte-reverses each int, short and long value
 * through BitUtils before passing it on, so multi-byte values reach the stream in the opposite
 * byte order from what BinaryWriter2 alone writes. Single bytes and byte ranges go through
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Unchecked;

public class BinaryWriter {

    private final com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2 writer;

    public BinaryWriter(Stream stream) {
        this.writer = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2(stream);
    }

    public Stream getStream() {
        return writer.getStream();
    }

    public void writeInt(int value) {
        writer.writeInt(BitUtils.reverseBytes(value));
    }

    @Unchecked(checked = false)
    public void writeLong(long value) {
        // The long passes through BitUtils.reverseBytes(long), and the low 32 bits of that result
        // are written with writeInt as four bytes.
        writer.writeInt((int)(BitUtils.reverseBytes(value) & 0xffffffffl));

    }


    @Unchecked(checked = false)
    public void writeUnsignedShort(int value) {
        writer.writeShort((short) (BitUtils.reverseUnsignedShort(value) & 0xffff));
    }

    public void writeShort(int value) {
        writer.writeShort(BitUtils.reverseBytes((short) value));
    }

    public void writeByte(byte value) {
        writer.writeByte(value);
    }

    public void writeBytes(byte[] buffer, int offset, int count) {
        writer.writeBytes(buffer, offset, count);
    }

    public void flush() {
        writer.flush();
    }
}
