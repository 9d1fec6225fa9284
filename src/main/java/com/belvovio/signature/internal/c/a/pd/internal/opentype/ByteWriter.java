/*
 * Writes big-endian integers and bytes into a caller-supplied array at a moving position, the
 * counterpart of ByteReader. The array never grows: a write past its end throws
 * ArrayIndexOutOfBoundsException, possibly after earlier bytes of the same value were stored, and
 * position moves only after all bytes are written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

class ByteWriter {
    private byte[] output;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }

        if (value > output.length) {
            throw new ArgumentException("Position is out of output bounds");
        }

        position = value;
    }

    public int getLength() {
        return output.length;
    }

    public ByteWriter(byte[] output) {
        Debug.assertMessage(output != null, "Output can not be null");

        this.output = output;
    }

    /**
     * E.g. 0x01020304 is stored as 01 02 03 04.
     */
    public void writeInt(int source) {
        output[position] = (byte) ((source >> 24) & 0xFF);
        output[position + 1] = (byte) ((source >> 16) & 0xFF);
        output[position + 2] = (byte) ((source >> 8) & 0xFF);
        output[position + 3] = (byte) (source & 0xFF);

        position += 4;
    }

    /**
     * Only the low 32 bits are kept, so values 0..4294967295 round-trip through
     * ByteReader.readUInt32 and higher bits are dropped.
     */
    public void writeUInt(long source) {
        output[position] = (byte) (((source & 0xffffffffL) >> 24) & 0xFFL);
        output[position + 1] = (byte) (((source & 0xffffffffL) >> 16) & 0xFFL);
        output[position + 2] = (byte) (((source & 0xffffffffL) >> 8) & 0xFFL);
        output[position + 3] = (byte) ((source & 0xffffffffL) & 0xFFL);

        position += 4;
    }

    public void writeShort(short source) {
        output[position] = (byte) ((source >> 8) & 0xFF);
        output[position + 1] = (byte) (source & 0xFF);

        position += 2;
    }

    /**
     * Keeps the low 16 bits, so 65535 and -1 both write FF FF; writeShort gives the same bytes for
     * the same low 16 bits.
     */
    public void writeUShort(int source) {
        output[position] = (byte) (((source & 0xffff) >> 8) & 0xff);
        output[position + 1] = (byte) ((source & 0xffff) & 0xff);

        position += 2;
    }

    public void writeByte(byte source) {
        output[position] = source;
        position += 1;
    }
}
