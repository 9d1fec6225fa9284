/*
 * Reads and writes 16- and 32-bit integers most-significant byte first over the wrapped base
 * stream, using the read and write inherited from ImageStream. Each read fills a fixed-size array
 * and throws StreamException on a short read, so callers get either a whole value or an exception.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.errors.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class BigEndianStream extends ImageStream {
    public BigEndianStream(BaseStream baseStream) {
        super(baseStream);
    }

    public BigEndianStream(BaseStream baseStream, boolean isLeaveOpen) {
        super(baseStream, isLeaveOpen);
    }

    /**
     * Read unsigned short
     */
    public int readInt16() {
        byte[] data = new byte[2];
        if (read(data, 0, data.length) < data.length) {
            throw new StreamException("Could not read data.");
        }
        // Masking with 0xff stops each byte from sign-extending; bytes 0x01, 0x02 give 258.
        return ((data[0] & 0xff) << 8) | (data[1] & 0xff);
    }


    /**
     * Read unsigned int
     */
    public int readInt32() {
        byte[] data = new byte[4];
        if (read(data, 0, data.length) < data.length) {
            throw new StreamException("Could not read data.");
        }
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }


    /**
     * Write unsigned short
     */
    public void writeInt16(int value) {
        // Only the low 16 bits are written: 0x1234 goes out as 0x12 then 0x34.
        byte[] data = {(byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
        write(data, 0, data.length);
    }


    /**
     * Write unsigned int
     */
    public void writeInt32(long value) {
        // Bits above the low 32 of the long are dropped; 0x0A0B0C0D goes out as 0x0A, 0x0B, 0x0C,
        // 0x0D.
        byte[] data = {
                (byte) ((value >> 24) & 0xff), (byte) ((value >> 16) & 0xff), (byte) ((value >> 8) & 0xff),
                (byte) (value & 0xff)};
        write(data, 0, data.length);
    }
}
