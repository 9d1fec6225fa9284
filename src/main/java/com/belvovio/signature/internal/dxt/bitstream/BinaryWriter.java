/*
 * Reads and writes 16- and 32-bit values through one cursor over a caller-supplied byte array,
 * which is kept by reference, so writes land in the caller's own buffer. Reads and writes share
 * that cursor, which starts at 0, and each call moves it on by the width of the value: 2 bytes for
 * 16-bit values and 4 bytes for 32-bit ones.
 */
package com.belvovio.signature.internal.dxt.bitstream;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.runtime.BitConverter;

public class BinaryWriter {

    private final byte[] data;
    private int position;

    public BinaryWriter(byte[] data) {
        if (data == null)
            throw new ArgumentNullException("data");

        this.data = data;
    }

    public final int readUInt16() {
        final int value = BitConverter.toUInt16(this.data, this.position);
        this.position += 2;

        return value;
    }

    public final int readInt32() {
        final int value = BitConverter.toInt32(this.data, this.position);
        this.position += 4;

        return value;
    }

    public final void writeUInt16(int value) {
        final byte[] bytes = BitConverter.getUInt16Bytes(value);
        this.writeBytes(bytes);
    }

    public final void writeInt32(int value) {
        final byte[] bytes = BitConverter.getInt32Bytes(value);
        this.writeBytes(bytes);
    }

    private void writeBytes(byte[] bytes) {
        // If the bytes would run past the end of data, System.arraycopy throws before position is
        // advanced.
        System.arraycopy(bytes, 0, this.data, this.position, bytes.length);
        this.position += bytes.length;
    }
}
