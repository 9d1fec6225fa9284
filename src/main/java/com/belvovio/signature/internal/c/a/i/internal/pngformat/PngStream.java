/*
 * Reads and writes big-endian integers, the byte order PNG uses, on top of a BoundedStream; short
 * reads throw ImageException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngformat;

import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PngStream extends BoundedStream {
    public PngStream(Stream baseStream) {
        super(baseStream);
    }
    
    PngStream(Stream baseStream, boolean attachHandler) {
        super(baseStream, attachHandler);
    }

    /**
     * Returns 0 to 65535; bytes 0x01 0x02 give 258.
     */
    public int readUInt16() {
        int result;
        byte[] buffer = new byte[2];
        if (readBlock(buffer, 0, buffer.length) < buffer.length) {
            throw new ImageException("Could not read data.");
        }
        result = ((buffer[0] & 255) << 8) | (buffer[1] & 255);
        return result;
    }

    /**
     * All four bytes fill the int, so values of 2^31 or more come back negative: bytes 0x80 0x00
     * 0x00 0x00 give Integer.MIN_VALUE.
     */
    public int readUInt32() {
        int result;
        byte[] buffer = new byte[4];
        if (readBlock(buffer, 0, buffer.length) < buffer.length) {
            throw new ImageException("Could not read data.");
        }
        result = ((buffer[0] & 255) << 24) | ((buffer[1] & 255) << 16) | ((buffer[2] & 255) << 8) | (buffer[3] & 255);
        return result;
    }

    /**
     * Only the low 16 bits are written, high byte first; 0x1234 goes out as 0x12 then 0x34.
     */
    public void writeUInt16(int value) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) (value >>> 8);
        buffer[1] = (byte) value;
        writeBlock(buffer, 0, buffer.length);
    }

    public void writeUInt64(long value) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (value >>> 24);
        buffer[1] = (byte) (value >> 16);
        buffer[2] = (byte) (value >> 8);
        buffer[3] = (byte) value;
        writeBlock(buffer, 0, buffer.length);
    }
    
}
